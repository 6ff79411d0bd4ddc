package com.esri.arcgisruntime.internal.jni;

/** [Internal Use Only] Class for managed layers. */
public class ManagedLayerVariant extends CoreLayer {

    /**
     * Creates a new ManagedLayerVariant instance and takes ownership of the specified handle.
     *
     * @param handle The handle to take.
     * @return A new ManagedLayerVariant instance, or null if the handle is 0.
     */
    public static ManagedLayerVariant fromHandle(long handle) {
        // A zero handle means there is no native object, so null is returned and nothing is taken
        // over.
        if (handle != 0) {
            // The constructor is private, so fromHandle is the only way to build an instance.
            ManagedLayerVariant managedLayerVariant = new ManagedLayerVariant();
            // dispose of the underlying handle if it already has one
            if (managedLayerVariant.mHandle != 0) {
                nativeDestroy(managedLayerVariant.mHandle);
            }
            // From here the instance owns the handle, so the caller must not destroy it
            // separately.
            managedLayerVariant.mHandle = handle;
            return managedLayerVariant;
        } else {
            return null;
        }
    }

    /** Initializes an empty ManagedLayerVariant. */
    private ManagedLayerVariant() {}
}
