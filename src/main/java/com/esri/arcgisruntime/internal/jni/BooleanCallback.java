/*
 * Single-method callback that passes one primitive boolean value to its implementer.
 */
package com.esri.arcgisruntime.internal.jni;

public interface BooleanCallback {
	void accept(boolean value);
}
