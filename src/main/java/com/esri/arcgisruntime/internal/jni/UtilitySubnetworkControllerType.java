/*
 * Maps three subnetwork controller types to codes 0 to 2, decoded by fromValue with no code
 * accessor.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilitySubnetworkControllerType {
	NONE(0),
	SOURCE(1),
	SINK(2);

	private final int mValue;

	UtilitySubnetworkControllerType(int value) {
		mValue = value;
	}

	public static UtilitySubnetworkControllerType fromValue(int value) {
		UtilitySubnetworkControllerType result = null;

		for (UtilitySubnetworkControllerType type : UtilitySubnetworkControllerType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Codes outside 0 to 2 throw, while fromValue(2) returns SINK.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilitySubnetworkControllerType.values()");

		return result;
	}
}
