/*
 * Pairs each symbol kind with a fixed integer code, from -1 for UNKNOWN up to 13, and turns a code
 * back into its constant; no accessor reads the code back out.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SymbolType {
	UNKNOWN(-1),
	SIMPLEFILLSYMBOL(0),
	SIMPLELINESYMBOL(1),
	SIMPLEMARKERSYMBOL(2),
	PICTUREMARKERSYMBOL(3),
	TEXTSYMBOL(4),
	SIMPLEMARKERSCENESYMBOL(5),
	MODELSCENESYMBOL(6),
	DISTANCECOMPOSITESCENESYMBOL(7),
	UNSUPPORTEDSYMBOL(8),
	COMPOSITESYMBOL(9),
	PICTUREFILLSYMBOL(10),
	MULTILAYERPOINTSYMBOL(11),
	MULTILAYERPOLYLINESYMBOL(12),
	MULTILAYERPOLYGONSYMBOL(13);

	private final int mValue;

	SymbolType(int value) {
		mValue = value;
	}

	/**
	 * Scans values() in declaration order for a matching code, so fromValue(9) gives
	 * COMPOSITESYMBOL, while an unlisted code such as 14 throws.
	 */
	public static SymbolType fromValue(int value) {
		SymbolType result = null;

		for (SymbolType type : SymbolType.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		if (null == result)
			throw new UnsupportedOperationException("Value " + value + " not found in CoreSymbolType.values()");

		return result;
	}

}
