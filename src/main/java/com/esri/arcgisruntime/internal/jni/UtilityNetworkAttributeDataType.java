/*
 * Maps four attribute data types to codes 0 to 3, decoded by fromValue, with no accessor for the
 * code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityNetworkAttributeDataType {
	INTEGER(0),
	FLOAT(1),
	DOUBLE(2),
	BOOLEAN(3);

	private final int mValue;

	UtilityNetworkAttributeDataType(int value) {
		mValue = value;
	}

	public static UtilityNetworkAttributeDataType fromValue(int value) {
		UtilityNetworkAttributeDataType result = null;

		for (UtilityNetworkAttributeDataType type : UtilityNetworkAttributeDataType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// For example, fromValue(2) returns DOUBLE, while 4 throws.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilityNetworkAttributeDataType.values()");

		return result;
	}
}
