/*
 * Maps three propagator function types to codes 1 to 3, converted both ways by fromValue and
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityPropagatorFunctionType {
	BITWISEAND(1),
	MAX(2),
	MIN(3);

	private final int mValue;

	UtilityPropagatorFunctionType(int value) {
		mValue = value;
	}

	public static UtilityPropagatorFunctionType fromValue(int value) {
		UtilityPropagatorFunctionType result = null;

		for (UtilityPropagatorFunctionType type : UtilityPropagatorFunctionType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Codes start at 1, so 0 has no constant and throws, as does 4.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilityPropagatorFunctionType.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
