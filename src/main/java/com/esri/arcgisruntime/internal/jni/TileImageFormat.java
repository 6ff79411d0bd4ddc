/*
 * Maps tile image formats to integer codes, with UNKNOWN at -1 and the rest from 0 to 6, converted
 * both ways.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TileImageFormat {

	UNKNOWN(-1),
	PNG(0),
	PNG8(1),
	PNG24(2),
	PNG32(3),
	JPG(4),
	MIXED(5),
	LERC(6);

	private final int mValue;

	TileImageFormat(int value) {
		mValue = value;
	}

	/**
	 * Scans in order, so fromValue(4) returns JPG and -1 maps to UNKNOWN, but 7 throws.
	 */
	public static TileImageFormat fromValue(int value) {
		TileImageFormat result = null;

		for (TileImageFormat type : TileImageFormat.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		if (null == result)
			throw new UnsupportedOperationException(
					"Value " + value + " not found in CoreTileImageFormat.values()");

		return result;
	}

	public int getValue() {
		return mValue;
	}
}
