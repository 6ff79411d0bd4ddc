package com.esri.arcgisruntime.internal.jni;

/** [Internal Use Only] Managed implementation of CoreSymbol. */
public class ManagedSymbol extends CoreSymbol {
	/**
	 * Creates a new ManagedSymbol instance and takes ownership of the specified handle.
	 *
	 * @param handle The handle to take.
	 * @return A new ManagedSymbol instance, or null if the handle is 0.
	 */
	public static ManagedSymbol fromHandle(long handle) {
		// A zero handle means there is no native object, so null is returned.
		if (handle != 0) {
			ManagedSymbol managedSymbol = new ManagedSymbol();
			// dispose of the underlying handle if it already has one
			if (managedSymbol.mHandle != 0) {
				nativeDestroy(managedSymbol.mHandle);
			}
			// From here the instance owns the handle, so the caller must not destroy it
			// separately.
			managedSymbol.mHandle = handle;
			return managedSymbol;
		} else {
			return null;
		}
	}

	/** Initializes an empty ManagedSymbol. */
	private ManagedSymbol() {}
}
