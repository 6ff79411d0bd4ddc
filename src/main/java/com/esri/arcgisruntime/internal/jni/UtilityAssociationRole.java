/*
 * Maps three association roles to codes 0 to 2, and fromValue decodes a code, but the enum offers
 * no accessor to read it back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityAssociationRole {
    NONE(0),
    CONTAINER(1),
    STRUCTURE(2);

    private final int mValue;

    UtilityAssociationRole(int value) {
        mValue = value;
    }

    public static UtilityAssociationRole fromValue(int value) {
        UtilityAssociationRole result = null;

        for (UtilityAssociationRole type : UtilityAssociationRole.values()) {
            if (value == type.mValue) {
                result = type;
                break;
            }
        }
        // Codes outside 0 to 2, for example -1, throw instead of returning null.
        if (result == null)
            throw new UnsupportedOperationException(
                    "Value " + value + " not found in CoreUtilityAssociationRole.values()");

        return result;
    }
}
