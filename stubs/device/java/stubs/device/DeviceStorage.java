package stubs.device;

// Device stand-in, storage part: a phone keeps the app's data and its external files folder on its
// default storage volume; Robolectric has none, so StorageManager could not name or size the volume.
// Used by Device, and by tests through @Config(shadows = DeviceStorage.class).

import android.content.Context;
import android.os.storage.StorageManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

@Implements(StorageManager.class)
public class DeviceStorage extends ShadowStorageManager {

    @Implementation
    protected UUID getUuidForPath(File path) throws IOException {
        String target = path.getCanonicalPath();
        Context context = RuntimeEnvironment.getApplication();
        File external = context.getExternalFilesDir(null);
        for (File root : new File[] {context.getDataDir(), external == null ? null : external.getParentFile()}) {
            if (root != null && (target + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
                return StorageManager.UUID_DEFAULT;
            }
        }
        throw new FileNotFoundException("Failed to find a storage device for " + path);
    }

    @Implementation
    protected long getAllocatableBytes(UUID storageUuid) throws IOException {
        if (!StorageManager.UUID_DEFAULT.equals(storageUuid)) throw new FileNotFoundException("No storage volume " + storageUuid);
        return RuntimeEnvironment.getApplication().getDataDir().getUsableSpace();
    }
}
