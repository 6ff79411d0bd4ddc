/*
 * Maps three sync models to codes 0, 1 and 2, converted both ways by fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

/** [Internal Use Only] */
public enum SyncModel {
	NONE(0),
	GEODATABASE(1),
	LAYER(2);

	private final int mValue;

	SyncModel(int value) {
		mValue = value;
	}

	/**
	 * Does a linear search over the constants, so fromValue(2) yields LAYER, and any code outside
	 * 0 to 2 throws.
	 */
	public static SyncModel fromValue(int value) {
		SyncModel result = null;

		for (SyncModel type : SyncModel.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		if (null == result)
			throw new UnsupportedOperationException("Value " + value + " not found in CoreSyncModel.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
