/*
 * Maps the two tier topology types to codes 1 and 2, decoded by fromValue with no accessor for the
 * code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTierTopologyType {
    RADIAL(1),
    MESH(2);

    private final int mValue;

    UtilityTierTopologyType(int value) {
        mValue = value;
    }

    public static UtilityTierTopologyType fromValue(int value) {
        UtilityTierTopologyType result = null;

        for (UtilityTierTopologyType type : UtilityTierTopologyType.values()) {
            if (value == type.mValue) {
                result = type;
                break;
            }
        }
        // Numbering starts at 1, so code 0 throws here instead of mapping to a constant.
        if (result == null)
            throw new UnsupportedOperationException(
                    "Value " + value + " not found in CoreUtilityTierTopologyType.values()");

        return result;
    }
}
