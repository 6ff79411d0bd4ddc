package com.esri.arcgisruntime.internal.jni;

/** [Internal Use Only] Class for managed layers. */
public class ManagedLayer extends CoreLayer {

    /**
     * Creates a new ManagedLayer instance and takes ownership of the specified handle.
     *
     * @param handle The handle to take.
     * @return A new ManagedLayer instance, or null if the handle is 0.
     */
    public static ManagedLayer fromHandle(long handle) {
        // A zero handle means there is no native object, so null is returned and nothing is taken
        // over.
        if (handle != 0) {
            ManagedLayer managedLayer = new ManagedLayer();
            // dispose of the underlying handle if it already has one
            if (managedLayer.mHandle != 0) {
                nativeDestroy(managedLayer.mHandle);
            }
            // From here the instance owns the handle, so the caller must not destroy it
            // separately.
            managedLayer.mHandle = handle;
            return managedLayer;
        } else {
            return null;
        }
    }

    /** Initializes an empty ManagedLayer. */
    private ManagedLayer() {}
}
