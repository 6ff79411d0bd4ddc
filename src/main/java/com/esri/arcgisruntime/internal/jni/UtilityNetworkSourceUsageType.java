/*
 * Maps eight source usage types to codes 0 to 7, decoded by fromValue with no accessor for the
 * code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityNetworkSourceUsageType {
	DEVICE(0),
	/**
	 * JUNCTION here is code 1, unlike code 0 in UtilityNetworkSourceType, so codes cannot be
	 * passed between the two enums.
	 */
	JUNCTION(1),
	LINE(2),
	ASSEMBLY(3),
	SUBNETLINE(4),
	STRUCTUREJUNCTION(5),

	STRUCTURELINE(6),
	STRUCTUREBOUNDARY(7);

	private final int mValue;

	UtilityNetworkSourceUsageType(int value) {
		mValue = value;
	}

	public static UtilityNetworkSourceUsageType fromValue(int value) {
		UtilityNetworkSourceUsageType result = null;

		for (UtilityNetworkSourceUsageType type : UtilityNetworkSourceUsageType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUtilityNetworkSourceUsageType.values()");

		return result;
	}
}
