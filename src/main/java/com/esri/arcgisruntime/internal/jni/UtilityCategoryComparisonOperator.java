/*
 * Maps two category comparison operators to codes 0 and 1, converted both ways by fromValue and
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityCategoryComparisonOperator {
	EXISTS(0),
	DOESNOTEXIST(1);

	private final int mValue;

	UtilityCategoryComparisonOperator(int value) {
		mValue = value;
	}

	public static UtilityCategoryComparisonOperator fromValue(int value) {
		UtilityCategoryComparisonOperator result = null;

		for (UtilityCategoryComparisonOperator type : UtilityCategoryComparisonOperator.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}
		// Codes other than 0 and 1 leave result null and throw instead of returning null.
		if (result == null)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilityCategoryComparisonOperator.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
