/*
 * Maps four sync directions to codes 0 to 3, converted both ways by fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

/** [Internal Use Only] */
public enum SyncDirection {
	NONE(0),
	DOWNLOAD(1),
	UPLOAD(2),
	BIDIRECTIONAL(3);

	private final int mValue;

	SyncDirection(int value) {
		mValue = value;
	}

	public static SyncDirection fromValue(int value) {
		SyncDirection result = null;

		for (SyncDirection type : SyncDirection.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// A code with no match, such as 4, leaves result null and throws instead of returning
		// null.
		if (null == result)
			throw new UnsupportedOperationException("Value " + value + " not found in CoreSyncDirection.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
