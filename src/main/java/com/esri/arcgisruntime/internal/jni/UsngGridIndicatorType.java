/*
 * Gives two grid indicator kinds the codes 0 and 1, read by getValue, with no reverse lookup.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UsngGridIndicatorType {
	LATITUDEBANDINDICATORS(0),
	NORTHSOUTHINDICATORS(1);

	private final int mValue;

	UsngGridIndicatorType(int value) {
		mValue = value;
	}


	public int getValue() {
		return mValue;
	}
}
