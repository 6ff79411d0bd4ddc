package stubs.device;

// Device stand-in: the storage service of a phone, for StorageManager.getUuidForPath and getAllocatableBytes,
// which Robolectric leaves without volumes. One emulated volume holds the external storage; its free space is
// the folder's usable space, or less when -Ddevice.freeBytes names a smaller number (a nearly full phone).

import android.content.Context;
import android.os.Environment;
import android.os.storage.IStorageManager;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import java.io.File;
import java.lang.reflect.Proxy;
import org.robolectric.util.ReflectionHelpers;

public final class StorageVolumes {
    private static final String VOLUME_UUID = "0f3c7a52-6d1e-4b8a-9e21-5c4d2b7a1e90";

    private StorageVolumes() {
    }

    public static void install(Context context) {
        String files = context.getExternalFilesDir(null).getAbsolutePath();
        File root = new File(files.substring(0, files.indexOf("/Android/data/")));
        VolumeInfo volume = new VolumeInfo("emulated;0", VolumeInfo.TYPE_EMULATED, null, null);
        volume.path = root.getAbsolutePath();
        volume.fsUuid = VOLUME_UUID;
        volume.state = VolumeInfo.STATE_MOUNTED;
        IStorageManager service = (IStorageManager) Proxy.newProxyInstance(IStorageManager.class.getClassLoader(),
                new Class<?>[] {IStorageManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getVolumes":
                            return new VolumeInfo[] {volume};
                        case "getAllocatableBytes":
                            File dir = VOLUME_UUID.equals(args[0]) ? root : Environment.getDataDirectory();
                            return Math.min(dir.getUsableSpace(), Long.getLong("device.freeBytes", Long.MAX_VALUE));
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? false : type == int.class ? 0 : type == long.class ? 0L : null;
                    }
                });
        ReflectionHelpers.setField(context.getSystemService(StorageManager.class), "mStorageManager", service);
    }
}
