/*
 * Maps two grid label units to codes 0 and 1, converted both ways by fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UsngGridLabelUnit {

    KILOMETERSMETERS(0),
    METERS(1);

    private final int mValue;

    UsngGridLabelUnit(int value) {
        mValue = value;
    }

    public static UsngGridLabelUnit fromValue(int value) {

        UsngGridLabelUnit result = null;

        for (UsngGridLabelUnit type : UsngGridLabelUnit.values()) {
            if (value == type.mValue) {
                result = type;
                break;
            }
        }
        // The null check turns a miss, such as code 2, into an exception instead of a null return.
        if (result == null)
            throw new UnsupportedOperationException("Value " + value + " not found in CoreUSNGGridLabelUnit.values()");

        return result;
    }

    public int getValue() {
        return mValue;
    }
}
