/*
 * Maps time relations to codes, with UNKNOWN at -1 and three others at 0 to 2, and decodes them
 * but exposes no code accessor.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TimeRelation {
    UNKNOWN(-1),
    OVERLAPS(0),
    AFTERSTARTOVERLAPSEND(1),
    OVERLAPSSTARTWITHINEND(2);


    private final int mValue;

    TimeRelation(int value) {
        mValue = value;
    }

    public static TimeRelation fromValue(int value) {

        TimeRelation result = null;

        for (TimeRelation type : TimeRelation.values()) {

            if (value == type.mValue) {
                result = type;
                break;
            }

        }

        // Codes below -1 or above 2 reach here with result still null and throw.
        if (result == null) {
            throw new UnsupportedOperationException("Value " + value + " not found in CoreTimeRelation.values()");
        }

        return result;
    }

}
