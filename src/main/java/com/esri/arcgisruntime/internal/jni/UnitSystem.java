/*
 * Maps the imperial and metric unit systems to codes 0 and 1, converted both ways.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UnitSystem {
	IMPERIAL(0),
	METRIC(1);

	private final int mValue;

	UnitSystem(int value) {
		mValue = value;
	}

	public static UnitSystem fromValue(int value) {
		UnitSystem result = null;

		for (UnitSystem type : UnitSystem.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Codes other than 0 or 1 throw rather than return null.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUnitSystem.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
