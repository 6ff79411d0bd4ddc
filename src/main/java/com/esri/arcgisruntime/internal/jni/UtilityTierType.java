/*
 * Maps two tier types to codes 1 and 2, decoded by fromValue with no accessor for the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTierType {
    HIERARCHICAL(1),
    PARTITIONED(2);

    private final int mValue;

    UtilityTierType(int value) {
        mValue = value;
    }

    public static UtilityTierType fromValue(int value) {
        UtilityTierType result = null;

        for (UtilityTierType type : UtilityTierType.values()) {
            if (value == type.mValue) {
                result = type;
                break;
            }
        }
        // A code of 0 or 3 leaves result null and throws.
        if (result == null)
            throw new UnsupportedOperationException(
                    "Value " + value + " not found in CoreUtilityTierType.values()");

        return result;
    }
}
