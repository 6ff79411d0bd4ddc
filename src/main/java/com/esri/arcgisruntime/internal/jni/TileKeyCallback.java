package com.esri.arcgisruntime.internal.jni;

public interface TileKeyCallback {
	/**
	 * Single-method callback that is handed one CoreTileKey per invocation.
	 */
	void accept(CoreTileKey CoreTileKey);
}
