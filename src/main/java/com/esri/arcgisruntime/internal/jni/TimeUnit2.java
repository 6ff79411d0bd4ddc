/*
 * Maps time units to codes, with UNKNOWN at -1 and the rest at 0 to 9, converted both ways.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TimeUnit2 {
    UNKNOWN(-1),
    /**
     * Codes follow the alphabetical order of the names, not unit length, so DAYS is 1 but HOURS is
     * 3, and comparing codes does not order durations.
     */
    CENTURIES(0),
    DAYS(1),
    DECADES(2),
    HOURS(3),
    MILLISECONDS(4),
    MINUTES(5),
    MONTHS(6),
    SECONDS(7),
    WEEKS(8),
    YEARS(9);

    private final int mValue;

    TimeUnit2(int value) {
        mValue = value;
    }

    public static TimeUnit2 fromValue(int value) {

        TimeUnit2 result = null;

        for (TimeUnit2 type : TimeUnit2.values()) {

            if (value == type.mValue) {
                result = type;
                break;
            }
        }

        if (result == null) {
            throw new UnsupportedOperationException("Value " + value + " not found in CoreTimeUnit.values()");
        }

        return result;
    }

    public int getValue() {
        return mValue;
    }
}
