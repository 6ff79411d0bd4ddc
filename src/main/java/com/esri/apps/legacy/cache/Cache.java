/*
 * Caches values as files. The resolver turns a key into a relative id, which names a file under a
 * directory in the app's cache, and it loads the value when no file is there. Loads and puts run
 * on a shared background executor and report back on the UI thread. Each write goes through the
 * serializer and then trims the directory, deleting the least recently modified files until the
 * total size fits. A loaded value is handed on as read back from its file, unless the value is
 * null or could not be written.
 */
package com.esri.apps.legacy.cache;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.esri.apps.concurrency.ThreadingUtils;
import com.esri.apps.legacy.utils.UiUtils;
import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A file cache of values that a resolver names and loads; loads read the file when present.
 */
public abstract class Cache<K, V> {

    public interface Resolver<K, V> {
        String getId(K key);

        Future<V> load(K key);
    }

    public interface FileSerializer<V> {
        boolean write(V value, File file);

        V read(File file);
    }

    /**
     * Files named by id under one directory, trimmed (oldest first) to a maximum size.
     */
    public static class FileCache {
        private final File mDirectory;
        private final long mMaxBytes;

        FileCache(File directory, long maxBytes) {
            mDirectory = directory;
            mMaxBytes = maxBytes;
        }

        @NonNull
        public File getFile(String id) {
            return new File(mDirectory, id);
        }

        public Uri getUri(String id) {
            return Uri.fromFile(getFile(id));
        }

        /**
         * Synchronized so that concurrent writes don't trim at the same time. Example: with a
         * limit of 20 MB and files of 15, 8 and 3 MB from oldest to newest, the total is 26 MB.
         * Deleting the 15 MB file leaves 11 MB, and the loop stops.
         */
        synchronized void trim() {
            List<File> files = new ArrayList<>();
            collectFiles(mDirectory, files);
            Collections.sort(files, Comparator.comparingLong(File::lastModified));
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            for (int i = 0; i < files.size() && total > mMaxBytes; i++) {
                total -= files.get(i).length();
                files.get(i).delete();
            }
        }

        /**
         * Walks subdirectories too, since ids may contain path separators. A directory that can't
         * be listed adds nothing.
         */
        private static void collectFiles(File directory, List<File> files) {
            File[] children = directory.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        collectFiles(child, files);
                    } else {
                        files.add(child);
                    }
                }
            }
        }
    }

    private final Resolver<K, V> mResolver;
    private final FileSerializer<V> mSerializer;
    private final FileCache mFileCache;

    /**
     * @param directoryName directory under the app's cache directory
     * @param maxSizeMegabytes size the files are trimmed to
     */
    protected Cache(Context context, String directoryName, int maxSizeMegabytes,
            Resolver<K, V> resolver, FileSerializer<V> serializer) {
        mResolver = resolver;
        mSerializer = serializer;
        // The 1024L factors make the product a long, so large megabyte counts don't overflow int;
        // 20 MB gives 20971520 bytes.
        mFileCache = new FileCache(new File(context.getCacheDir(), directoryName), maxSizeMegabytes * 1024L * 1024L);
    }

    public Resolver<K, V> getResolver() {
        return mResolver;
    }

    public FileCache getFileCache() {
        return mFileCache;
    }

    public boolean contains(K key) {
        return getFile(key).exists();
    }

    public void remove(K key) {
        getFile(key).delete();
    }

    /**
     * Writes value to the cache in the background; callback gets whether it was written.
     */
    public void put(final K key, final V value, final FutureCallback<Boolean> callback) {
        ThreadingUtils.getMultipleThreadExecutor().execute(() -> {
            final boolean written = write(key, value);
            if (callback != null) {
                // The written flag is posted to the UI thread; without a callback, the write
                // simply runs.
                UiUtils.runOnUiThread(() -> callback.onSuccess(written));
            }
        });
    }

    public void load(K key, CacheLoadCallback<V> callback) {
        load(key, callback, false);
    }

    /**
     * @param refresh load from the resolver even when the value is cached
     */
    protected void load(final K key, final CacheLoadCallback<V> callback, final boolean refresh) {
        if (callback != null) {
            // Called synchronously on the caller's thread, before the load is queued.
            callback.onPreLoad();
        }
        ThreadingUtils.getMultipleThreadExecutor().execute(() -> {
            try {
                File file = getFile(key);
                // With refresh, or with no cached file, this background thread blocks on the
                // resolver's future.
                if (refresh || !file.exists()) {
                    V loaded = mResolver.load(key).get();
                    // A null value, or one the serializer failed to write, is delivered as loaded
                    // without reading the file; a null arrives as onSuccess(null).
                    if (loaded == null || !write(key, loaded)) {
                        deliver(callback, loaded, null);
                        return;
                    }
                }
                // Reached with either a freshly written file or an existing one. The delivered
                // value is what the serializer reads back.
                deliver(callback, mSerializer.read(file), null);
            } catch (ExecutionException e) {
                // Unwraps the future's failure, so the callback receives the resolver's own error.
                deliver(callback, null, e.getCause());
            } catch (Exception e) {
                // Covers every other exception, including one thrown by the resolver's getId or by
                // the serializer.
                deliver(callback, null, e);
            }
        });
    }

    private void deliver(final CacheLoadCallback<V> callback, final V value, final Throwable error) {
        if (callback == null) {
            return;
        }
        UiUtils.runOnUiThread(() -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(error);
            }
        });
    }

    private boolean write(K key, V value) {
        File file = getFile(key);
        // An id with path parts, such as items/x, needs its parent directories created before
        // writing.
        file.getParentFile().mkdirs();
        boolean written = mSerializer.write(value, file);
        // Trims even when the write failed, so the limit holds after every write. The new file is
        // the newest, so it is deleted last.
        mFileCache.trim();
        return written;
    }

    private File getFile(K key) {
        return mFileCache.getFile(mResolver.getId(key));
    }
}
