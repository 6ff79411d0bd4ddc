package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableDelegate;
import com.esri.arcgisruntime.internal.jni.CoreRaster;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a raster, created from a source file path or from a raster function. Loading is delegated to the
 * internal raster instance.
 */
public class Raster implements Loadable {

	private final CoreRaster mCoreRaster;
	private final LoadableDelegate mLoadableInner;

	protected String mPath;
	private RasterFunction mRasterFunction;

	/**
	 * Shared with every PendingRequest started by the listener below; each request receives this
	 * same list.
	 */
	private final List<PendingRequest> mPendingRequests = new ArrayList<>();

	private final CoreRequestRequiredListener mCoreRequestRequiredCallbackListener = new CoreRequestRequiredListener() {

		@Override
		public void onRequestRequired(CoreRequest request) {

			// The overridable method decides how the core request is answered. The default
			// implementation throws, and that exception propagates out of this callback.
			ListenableFuture<?> future = Raster.this.onRequestRequired(request);

			// A null future means no response will come, so the core request is cancelled rather
			// than left waiting.
			if (future != null) {
				new PendingRequest(request, future, mPendingRequests).start();
			} else {
				request.cancel();
			}
		}
	};

	/**
	 * Creates a new instance of a Raster by its internal implementation instance.
	 *
	 * @param impl Raster internal implementation instance
	 */
	protected Raster(CoreRaster impl) {
		mCoreRaster = impl;
		// Field initializers run before the constructor body, so the listener field is already set
		// when it is passed here.
		mLoadableInner = new LoadableDelegate(this, impl, mCoreRequestRequiredCallbackListener);
	}

	/**
	 * Creates an instance of a Raster by specifying the path to the source file.
	 *
	 * @param path Path to the source file
	 */
	public Raster(String path) {
		// this(...) must be the first statement, so the null check runs in a static helper before
		// the CoreRaster is built. mRasterFunction stays null here and is read lazily from the
		// core.
		this(createCoreRasterFromPath(path));
		mPath = path;
	}

	/**
	 * Creates an instance of a Raster from a RasterFunction.
	 *
	 * @param rasterFunction Raster function.
	 */
	public Raster(RasterFunction rasterFunction) {
		this(createCoreRasterFromFunction(rasterFunction));
		mRasterFunction = rasterFunction;
	}

	private static CoreRaster createCoreRasterFromPath(String path) {
		Preconditions.checkNotNull(path, "path");
		return new CoreRaster(path);
	}

	private static CoreRaster createCoreRasterFromFunction(RasterFunction rasterFunction) {
		Preconditions.checkNotNull(rasterFunction, "rasterFunction");
		return new CoreRaster(rasterFunction.getInternal());
	}

	/**
	 * Gets the path to the source file. If no path was given, it is read from the internal raster instance.
	 *
	 * @return Path to the source file
	 */
	public String getPath() {
		// Lazy cache. If the core also returns null, it is queried again on every call.
		if (mPath == null) {
			mPath = mCoreRaster.getPath();
		}
		return mPath;
	}

	/**
	 * Gets the RasterFunction. If none was given, it is read from the internal raster instance.
	 *
	 * @return RasterFunction, or null.
	 */
	public RasterFunction getRasterFunction() {
		// Lazy cache. A null result is not remembered, so the core is queried again on the next
		// call.
		if (mRasterFunction == null) {
			mRasterFunction =  RasterFunction.createFromInternal(mCoreRaster.getRasterFunction());
		}

		return mRasterFunction;
	}

	/**
	 * Gets the current load status.
	 *
	 * @return Load status of this Raster.
	 */
	@Override
	public LoadStatus getLoadStatus() {
		return mLoadableInner.getLoadStatus();
	}

	/**
	 * Gets the current load error.
	 *
	 * @return ArcGISRuntimeException indicating what went wrong.
	 */
	@Override
	public ArcGISRuntimeException getLoadError() {
		return mLoadableInner.getLoadError();
	}

	@Override
	public void loadAsync() {
		mLoadableInner.loadAsync();
	}

	@Override
	public void retryLoadAsync() {
		mLoadableInner.retryLoadAsync();
	}

	@Override
	public void cancelLoad() {
		mLoadableInner.cancelLoad();
	}

	@Override
	public void addDoneLoadingListener(Runnable listener) {
		mLoadableInner.addDoneLoadingListener(listener);
	}

	@Override
	public boolean removeDoneLoadingListener(Runnable listener) {
		return mLoadableInner.removeDoneLoadingListener(listener);
	}

	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
		mLoadableInner.addLoadStatusChangedListener(listener);
	}

	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
		return mLoadableInner.removeLoadStatusChangedListener(listener);
	}

	/**
	 * Implement this method to handle requests. A null result cancels the request. The default implementation throws
	 * an UnsupportedOperationException.
	 *
	 * @param request Core request that requires a response
	 * @return A {@link ListenableFuture} that holds the request response
	 */
	protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Gets the Raster internal implementation instance.
	 *
	 * @return Internal raster instance
	 */
	public CoreRaster getInternal() {
		return mCoreRaster;
	}

	/**
	 * Creates a new instance of a Raster from a corresponding internal implementation instance.
	 *
	 * @param impl Raster implementation instance to create a new instance of
	 * @return Raster instance, or null if impl is null
	 */
	public static Raster createFromInternal(CoreRaster impl) {
		// Each call builds a new wrapper, so two calls with the same impl return distinct Raster
		// objects around one core instance.
		return impl != null ? new Raster(impl) : null;
	}
}
