package com.esri.arcgisruntime.internal.e.b;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.b.c;
import com.esri.arcgisruntime.internal.b.i;
import com.esri.arcgisruntime.internal.d.e_2;
import com.esri.arcgisruntime.internal.d.k_2;
import com.esri.arcgisruntime.internal.d.s;
import com.esri.arcgisruntime.internal.e.a.a.d;
import com.esri.arcgisruntime.internal.e.a.a.l;
import com.esri.arcgisruntime.internal.p.ac;
import com.esri.arcgisruntime.internal.p.e;
import com.esri.arcgisruntime.internal.p.o;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads one file into a temporary file, then moves it to mFilePath, reporting cumulative bytes
 * to an optional listener as it goes.
 */
public final class FileDownloader {

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4; //4 Kb of buffer.
    private static final int EOF = -1;
    private DownloadProgressListener mProgressListener;
    private Map<String, String> mRequestParameters;
    private RemoteResource mRemoteResource;
    private String mRequestUrl;
    private String mFilePath;
    private String mFileName;

    //This value can be changed by the background thread so it needs to be volatile
    private volatile long mDownloadSize;

    /**
     * Creates a new FileDownloader associated with the respective RemoteResource for configuration
     *
     * @param remoteResource that will be used to configure the download
     * @param requestUrl     the location of the file to download.
     * @param requestParams  any parameters that need to be passed to the request.
     * @param filePath       path to store the file while downloading.
     */
    public FileDownloader(RemoteResource remoteResource, String requestUrl, Map<String, String> requestParams, String filePath) {
        mRequestUrl = requestUrl;
        mRequestParameters = requestParams;
        mFilePath = filePath;
        mRemoteResource = remoteResource;
    }

    /**
     * Download a file from url to directory.
     *
     * @return Future.
     */
    public ListenableFuture<?> downloadAsync() {

        //send the task to background
        c<Void> task = new c<>(new Callable<Void>() {
            @Override
            public Void call() throws IOException, InterruptedException {
                downloadFile();
                return null;
            }
        });
        // The task runs on the shared executor. The returned future finishes when downloadFile
        // returns or throws.
        i.a().execute(task);
        return task;
    }

    /**
     * Downdload file from remote url to directory. Report progress.
     *
     * @return The number of bytes downloaded.
     * @throws IOException More error details provided.
     */
    private Long downloadFile() throws IOException, InterruptedException {

        // This counts the bytes actually written. mDownloadSize holds the expected total and is
        // filled in by the response callback.
        long downloadSize = 0;

        //for copying stream from request to file

        int n;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        //The destination file; its name is used as the prefix of the temporary file.
        File destinationFile = new File(mFilePath);
        mFileName = destinationFile.getName();

        //Download into a temporary file in the temporary directory first.
        File temporaryFile = File.createTempFile(mFileName, null, new File(o.a()));
        // The finally block always runs. After a successful rename the temporary path no longer
        // exists, so the delete only matters after a failure or a copy.
        try {
            //the request is made synchronously on this background thread
            d request = new d(mRemoteResource, mRequestUrl, mRequestParameters, false, new l() {
                @Override
                public void a(s response) {
                    if (response != null) {

                        //try to use the value of HTTP/HTTPS header for content-length since this should hold the size of the file.
                        k_2 responseBody = response.b();
                        if (responseBody != null) {
                            // A negative value counts as an unknown size and triggers the
                            // Content-Disposition fallback below.
                            mDownloadSize = responseBody.c();

                            //if its still negative, the content-length header was not set
                            if (mDownloadSize < 0) {

                                //Fall back to the size given in the Content-Disposition header.
                                e_2[] headerArray = response.b("Content-Disposition");

                                if (headerArray != null && headerArray.length > 0) {
                                    // find() matches anywhere in the value, so "attachment;
                                    // size=2048" yields "2048". Because \d* can match nothing,
                                    // "size=" yields an empty group.
                                    Pattern sizePattern = Pattern.compile("size=(\\d*)");
                                    // Only the first Content-Disposition header is examined.
                                    String sizeHeaderValue = headerArray[0].e();
                                    if (sizeHeaderValue != null) {
                                        Matcher matcher = sizePattern.matcher(sizeHeaderValue);
                                        if (matcher.find()) {
                                            String sizeString = matcher.group(1);
                                            if (ac.b(sizeString)) {
                                                try {
                                                    // Digits that overflow a long throw here. The
                                                    // exception is swallowed and mDownloadSize keeps its
                                                    // negative value.
                                                    mDownloadSize = Long.parseLong(sizeString);
                                                } catch (NumberFormatException ignored) {
                                                    //if we got here, there is no more information to get the size of the file.
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Try-with-resources closes the input stream before the file stream. Both are closed
            // if the copy fails.
            try (FileOutputStream f = o.b(temporaryFile)) {
                try (InputStream in = request.a()) {
                    // Checked once before the first read and again after every chunk, so an
                    // interrupt stops the copy at a chunk boundary.
                    e.a(Thread.currentThread(), "Thread has been interrupted during file download.");
                    while (EOF != (n = in.read(buffer))) {
                        e.a(Thread.currentThread(), "Thread has been interrupted during file download.");
                        f.write(buffer, 0, n);
                        downloadSize += n;
                        // This runs once per chunk, on the background thread, with the running
                        // total. For example, a 10000-byte file reports 4096, 8192 and then 10000
                        // when reads fill the 4 KB buffer.
                        notifyProgress(downloadSize);
                    }
                }
            }

            //Attempt to use the default rename method provided by java first.
            //This happens when the temp file was downloaded to the same volume as the destination file.
            if (!temporaryFile.renameTo(destinationFile)) {
                // This fallback handles a failed rename, for example when the temporary directory
                // is on a different volume from the destination.
                o.a(temporaryFile, destinationFile);
            }

        } finally {
            //regardless of success or not, delete the temp file
            temporaryFile.delete();
        }
        // The caller in downloadAsync discards this count, and the future yields null.
        return downloadSize;
    }

    /**
     * Set the DownloadProgressListener
     *
     * @param listener DownloadProgressListener
     */
    public void setProgressListener(DownloadProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Reports the download progress to the listener, if one is set.
     *
     * @param sizeBytes Download size in bytes
     */
    private void notifyProgress(final long sizeBytes) {
        // Copied to a local so the null check and the call use the same reference.
        DownloadProgressListener listener = mProgressListener;
        if (listener != null) {
            // The total may be negative when neither header gave a size, so listeners must handle
            // an unknown total.
            listener.onProgress(sizeBytes, mDownloadSize);
        }
    }

    /**
     * Listener for feedback on the current download progress.
     */
    public interface DownloadProgressListener {
        /**
         * Return the progress of the download
         *
         * @param currentSize      Current download size in bytes.
         * @param downloadTotalize Total size of the file being downloaded.
         */
        void onProgress(long currentSize, long downloadTotalize);
    }
}
