/*
 * A singleton disk cache of attachment data keyed by a (feature, attachment) pair. Its resolver
 * turns each pair into a path-like id and fetches the data from the attachment, failing at once
 * when offline and nothing has been fetched yet. Its file serializer copies streams into files and
 * opens them again for reading. init must supply a Context before the first getInstance call,
 * because the constructor reads the cache directory name from resources. The two-argument
 * overloads wrap the pair and delegate to the base Cache.
 */
package com.esri.apps.androidattachments;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.esri.apps.androidcore.strings.StringExtensionsKt;
import com.esri.apps.legacy.cache.Cache;
import com.esri.apps.legacy.cache.CacheLoadCallback;
import com.esri.apps.legacy.utils.ConnectivityUtils;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.google.common.base.Charsets;
import com.google.common.base.Supplier;
import com.google.common.io.ByteStreams;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.Future;

public class AttachmentsCache extends Cache<Pair<ArcGISFeature, Attachment>, InputStream>
{
	private static final String TAG = AttachmentsCache.class.getSimpleName();

	/**
	 * Stays null until init is called; getContext throws a NullPointerException before that.
	 */
	private static Supplier<Context> sContextSupplier;

	private AttachmentsCache()
	{
		super(getContext(),
				getContext().getString(R.string.attachments_cache_directory),
				20,
				createResolver(), // Attachment resolver
				createFileSerializer()); // File-based InputStream serializer
	}

	public static void init(Supplier<Context> supplier)
	{
		sContextSupplier = supplier;
	}

	/**
	 * The holder class is initialised only on its first use, so the instance is built lazily; the
	 * JVM's class initialisation makes that happen only once across threads.
	 */
	public static AttachmentsCache getInstance()
	{
		return LazyHolder.INSTANCE;
	}

	@NonNull
	public File getFile(ArcGISFeature feature, Attachment attachment)
	{
		// Builds the same id the resolver uses for put and load, so the file matches the stored
		// entry.
		String id = getResolver().getId(Pair.create(feature, attachment));
		return getFileCache().getFile(id);
	}

	public Uri getUri(ArcGISFeature feature, Attachment attachment)
	{
		String id = getResolver().getId(Pair.create(feature, attachment));
		return getFileCache().getUri(id);
	}

	public void remove(ArcGISFeature feature, Attachment attachment)
	{
		remove(Pair.create(feature, attachment));
	}

	public boolean contains(ArcGISFeature feature, Attachment attachment)
	{
		return contains(Pair.create(feature, attachment));
	}

	public void put(ArcGISFeature feature, Attachment attachment, InputStream inputStream)
	{
		// A null callback means the caller isn't told whether the write succeeded.
		put(Pair.create(feature, attachment), inputStream, null);
	}

	public void put(ArcGISFeature feature, Attachment attachment, InputStream inputStream, FutureCallback<Boolean> futureCallback)
	{
		put(Pair.create(feature, attachment), inputStream, futureCallback);
	}

	public void load(ArcGISFeature feature, Attachment attachment, CacheLoadCallback<InputStream> loadCallback)
	{
		load(Pair.create(feature, attachment), loadCallback);
	}

	private static Resolver<Pair<ArcGISFeature, Attachment>, InputStream> createResolver()
	{
		return new Resolver<Pair<ArcGISFeature, Attachment>, InputStream>()
		{
			@Override
			public String getId(Pair<ArcGISFeature, Attachment> featureAttachmentPair)
			{
				ArcGISFeatureTable featureTable = featureAttachmentPair.first.getFeatureTable();
				String objectIdField = featureTable.getObjectIdField();

				Map<String, Object> attributes = featureAttachmentPair.first.getAttributes();
				// String.valueOf turns a missing object id into the text "null" instead of
				// throwing.
				String objectId = String.valueOf(attributes.get(objectIdField));

				// Example: layer "parcels", object id 42, attachment 7 named photo.jpg gives
				// parcels/42/7/photo.jpg, so each table and feature gets its own directory level.
				return getTableId(featureTable) + File.separator + objectId + File.separator + featureAttachmentPair.second.getId() + File.separator + featureAttachmentPair.second.getName();
			}

			@Override
			public Future<InputStream> load(Pair<ArcGISFeature, Attachment> featureAttachmentPair)
			{
				// Only when the data hasn't been fetched and there is no connection does this fail
				// immediately, instead of waiting on a network request.
				if (!featureAttachmentPair.second.hasFetchedData() && !ConnectivityUtils.hasInternetConnection(getContext()))
				{
					return Futures.immediateFailedFuture(new SocketTimeoutException());
				}

				return featureAttachmentPair.second.fetchDataAsync();
			}

			// Falls back in order: the feature layer's id, then a hash of the service URI, then
			// the table name.
			private String getTableId(ArcGISFeatureTable featureTable)
			{
				String tableId = null;

				FeatureLayer featureLayer = featureTable.getFeatureLayer();
				if (featureLayer != null)
				{
					tableId = featureLayer.getId();
				}
				else if (featureTable instanceof ServiceFeatureTable)
				{
					ServiceFeatureTable serviceFeatureTable = (ServiceFeatureTable) featureTable;
					String uri = serviceFeatureTable.getUri();
					if (StringUtils.isNotEmpty(uri))
					{
						// Hashing the URI keeps its separators out of the cache path.
						tableId = StringExtensionsKt.md5(uri, Charsets.UTF_8);
					}
				}

				if (tableId == null)
				{
					tableId = featureTable.getTableName();
				}

				return tableId;
			}
		};
	}

	private static FileSerializer<InputStream> createFileSerializer()
	{
		return new FileSerializer<InputStream>()
		{
			@Override
			public boolean write(InputStream t, File f)
			{
				// Returns false if the copy fails. The input stream is left open here, so closing
				// it is up to the caller.
				boolean success = true;

				OutputStream outputStream = null;

				try
				{
					outputStream = new FileOutputStream(f);

					// Use Guava to read all of the InputStream
					// and write to the OutputStream
					ByteStreams.copy(t, outputStream);
				}
				catch (IOException e)
				{
					success = false;
				}
				finally
				{
					// Closing in finally releases the file handle even after a failed copy; an
					// error on close is only logged and doesn't change the result.
					if (outputStream != null)
					{
						try
						{
							outputStream.close();
						}
						catch (IOException e)
						{
							Log.e(TAG, "Error closing output stream", e);
						}
					}
				}

				return success;
			}

			@Override
			public InputStream read(File f)
			{
				// A missing file yields null rather than an exception, so callers must check for
				// null.
				InputStream inputStream = null;

				try
				{
					inputStream = new FileInputStream(f);
				}
				catch (FileNotFoundException e)
				{
					Log.d(TAG, "Cannot create InputStream from non-existent file", e);
				}

				return inputStream;
			}
		};
	}

	private static Context getContext()
	{
		return sContextSupplier.get();
	}

	static class LazyHolder
	{
		private static final AttachmentsCache INSTANCE = new AttachmentsCache();

		private LazyHolder()
		{
		}
	}
}
