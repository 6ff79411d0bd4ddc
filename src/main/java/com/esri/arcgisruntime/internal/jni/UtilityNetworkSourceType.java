/*
 * Maps the two network source types, JUNCTION and EDGE, to codes 0 and 1, decoded by fromValue
 * with no code accessor.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityNetworkSourceType {
	JUNCTION(0),
	EDGE(1);

	private final int mValue;

	UtilityNetworkSourceType(int value) {
		mValue = value;
	}

	public static UtilityNetworkSourceType fromValue(int value) {
		UtilityNetworkSourceType result = null;

		for (UtilityNetworkSourceType type : UtilityNetworkSourceType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Any other code throws rather than returning null.
		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilityNetworkSourceType.values()");

		return result;
	}
}
