/*
 * Maps four U-turn policies to codes 0 to 3, converted both ways by fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UTurnPolicy {
	NOTALLOWED(0),
	ALLOWEDATDEADENDS(1),
	ALLOWEDATINTERSECTIONS(2),
	ALLOWEDATDEADENDSANDINTERSECTIONS(3);

	private final int mValue;

	UTurnPolicy(int value) {
		mValue = value;
	}

	/**
	 * Scans the constants in order, so fromValue(3) gives ALLOWEDATDEADENDSANDINTERSECTIONS, and
	 * codes outside 0 to 3 throw.
	 */
	public static UTurnPolicy fromValue(int value) {
		UTurnPolicy result = null;

		for (UTurnPolicy type : UTurnPolicy.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreUTurnPolicy.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
