/*
 * Maps three text antialiasing modes to codes 0 to 2, and offers fromValue for decoding but no
 * accessor for the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TextAntialiasingMode {
	NONE(0),
	NORMAL(1),
	FORCE(2);

	private final int mValue;

	TextAntialiasingMode(int value) {
		mValue = value;
	}

	public static TextAntialiasingMode fromValue(int value) {
		TextAntialiasingMode result = null;

		for (TextAntialiasingMode type : TextAntialiasingMode.values()) {
			if (value == type.mValue) {
				result = type;
				break;
			}
		}

		// Unmatched codes such as -1 throw rather than yield null.
		if (null == result)
			throw new UnsupportedOperationException("Value " + value +
					" not found in CoreTextAntialiasingMode.values()");

		return result;
	}
}
