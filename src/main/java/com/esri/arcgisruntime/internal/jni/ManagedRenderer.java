package com.esri.arcgisruntime.internal.jni;

/** [Internal Use Only] Managed renderer object */
public class ManagedRenderer extends CoreRenderer {

    /**
     * Creates a new ManagedRenderer instance and takes ownership of the specified handle.
     *
     * @param handle The handle to take.
     * @return A new ManagedRenderer instance, or null if the handle is 0.
     */
    public static ManagedRenderer fromHandle(long handle) {
        // A zero handle means there is no native object, so null is returned and no ownership is
        // taken.
        if (handle != 0) {
            ManagedRenderer managedRenderer = new ManagedRenderer();
            // dispose of the underlying handle if it already has one
            if (managedRenderer.mHandle != 0) {
                nativeDestroy(managedRenderer.mHandle);
            }
            // From here the instance owns the handle, so the caller must not destroy it
            // separately.
            managedRenderer.mHandle = handle;
            return managedRenderer;
        } else {
            return null;
        }
    }

    /** Initializes an empty ManagedRenderer. */
    private ManagedRenderer() {}
}
