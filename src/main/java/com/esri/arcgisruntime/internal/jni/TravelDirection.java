/*
 * Maps two travel directions to codes 0 and 1, converted both ways by fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TravelDirection {
	FROMFACILITY(0),
	TOFACILITY(1);

	private final int mValue;

	TravelDirection(int value) {
		mValue = value;
	}

	public static TravelDirection fromValue(int value) {
		TravelDirection result = null;

		for (TravelDirection type : TravelDirection.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Any code other than 0 or 1 leaves result null and throws.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreTravelDirection.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
