/*
 * Maps ten attribute comparison operators to codes 0 to 9, converted both ways by fromValue and
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityAttributeComparisonOperator {
	EQUAL(0),
	NOTEQUAL(1),
	GREATERTHAN(2),
	GREATERTHANEQUAL(3),
	LESSTHAN(4),
	LESSTHANEQUAL(5),
	INCLUDESTHEVALUES(6),
	DOESNOTINCLUDETHEVALUES(7),
	INCLUDESANY(8),
	DOESNOTINCLUDEANY(9);

	private final int mValue;

	UtilityAttributeComparisonOperator(int value) {
		mValue = value;
	}

	/**
	 * Does a linear scan in declaration order, so fromValue(5) yields LESSTHANEQUAL.
	 */
	public static UtilityAttributeComparisonOperator fromValue(int value) {
		UtilityAttributeComparisonOperator result = null;

		for (UtilityAttributeComparisonOperator type : UtilityAttributeComparisonOperator.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Any code below 0 or above 9 throws rather than returning null.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilityAttributeComparisonOperator.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
