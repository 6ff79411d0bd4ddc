/*
 * Maps three association types to codes that start at 1, converted both ways by fromValue and
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityAssociationType {
    /**
     * There is no constant for 0, so fromValue(0) throws, and callers must not treat 0 as a
     * default here.
     */
    CONNECTIVITY(1),
    CONTAINMENT(2),
    ATTACHMENT(3);

    private final int mValue;

    UtilityAssociationType(int value) {
        mValue = value;
    }

    public static UtilityAssociationType fromValue(int value) {
        UtilityAssociationType result = null;

        for (UtilityAssociationType type : UtilityAssociationType.values()) {
            if (value == type.mValue) {
                result = type;
                break;
            }
        }
        if (result == null)
            throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAssociationType.values()");

        return result;
    }

    public int getValue() {
        return mValue;
    }
}
