/*
 * Maps unit kinds to codes, with UNKNOWN at -1 and three kinds at 0 to 2, decoded by fromValue
 * with no code accessor.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UnitType {
	UNKNOWN(-1),
	LINEARUNIT(0),
	ANGULARUNIT(1),
	AREAUNIT(2);

	private final int mValue;

	UnitType(int value) {
		mValue = value;
	}

	public static UnitType fromValue(int value) {
		UnitType result = null;

		for (UnitType type : UnitType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// For example, fromValue(3) throws.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUnitType.values()");

		return result;
	}

}
