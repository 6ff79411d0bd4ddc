package com.esri.apps.browse.viewmodels;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.apps.analytics.AnalyticsManager;
import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;
import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.browse.models.service.datasource.BrowseDataSource;
import com.esri.apps.browse.models.service.datasource.BrowseDataSourceManager;
import com.esri.apps.concurrency.ThreadingUtils;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.legacy.utils.HtmlUtils;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.EndlessRecyclerViewScrollListener;
import com.esri.apps.mvvmcomponents.EndlessScrollingViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.ToolbarHostViewModel;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel;
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * This ViewModel is responsible for displaying a list of Portal Browse Items and exposes the ability for the UserInteractionListener
 * to perform the Portal Browse Item data fetching and downloading.
 */
public class BrowseViewModel extends ViewModel implements EndlessScrollingViewModel, ToolbarHostViewModel {
  /**
   * Time in milliseconds to wait after the last keystroke before a non-empty query is applied. It
   * is passed to Handler.postDelayed.
   */
  private static final long QUERY_TEXT_THROTTLE_DELAY = 500;
  private static final String TAG = BrowseViewModel.class.getSimpleName();

  private UserInteractionListener mUserInteractionListener;
  @NonNull
  protected ResourceProvider mResourceProvider;
  private ToolbarViewModel mToolbarViewModel;

  private SubtitlesProvider mItemSubtitlesProvider;

  private List<ViewModel> mItemViewModels;

  private BrowseDataSourceManager mDataSourceManager;

  private boolean mRefreshing;
  private boolean mCheckingForMoreItems;
  private boolean mShouldShowProgressBar;
  @Nullable
  private Supplier<Boolean> mShouldTrackMaps;

  /**
   * Pool of item view models, keyed by data source and then by item. Each rebuild replaces it, so
   * view models for items that are gone are dropped.
   */
  private Map<BrowseDataSource, Map<BrowseItem, BrowseItemViewModel>> mViewModelMap = new HashMap<>();
  private String mSearchQuery = "";
  private boolean hideBrowseHeaderOnSearch = false;
  private RaisableEventImpl<Void> mReloadEvent = new RaisableEventImpl<>();
  private EmptyStateViewModel mEmptyStateViewModel = new EmptyStateViewModel();
  private List<BrowseDataSource> mDataSources;

  private Handler mQueryTextThrottleHandler;
  private Runnable mQueryTextThrottleRunnable;

  /* Will listen to changes on data sources. */

  private Observable.OnPropertyChangedCallback mBrowseDataSourceChangeListener = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      // Only a title change triggers a rebuild, because the title decides whether a source gets a
      // heading row.
      if (propertyId == BR.title) {
        updateBrowseItems();
      }
    }
  };
  private EndlessRecyclerViewScrollListener mEndlessRecyclerViewScrollListener;

  /**
   * @param dataSources Firstly fetch data from this sources.
   * @param listener    Receives requests from this ViewModel.
   */
  public BrowseViewModel(@NonNull List<BrowseDataSource> dataSources, @NonNull UserInteractionListener listener,
                         @NonNull ResourceProvider resourceProvider
  ) {
    super(R.layout.eaf_browse_view_model);

    mUserInteractionListener = listener;
    mResourceProvider = resourceProvider;
    // Overridable getters are called here while the object is still being built, so overrides must
    // not depend on subclass fields.
    mItemSubtitlesProvider = BrowseItemSubtitlesProvidersKt.createDefaultBrowseItemSubtitlesProvider(resourceProvider, getSubtitleProvider());
    mDataSourceManager = new BrowseDataSourceManager();

    // Fetching event will be called when a fetch begins, and again when it ends.
    mDataSourceManager.getFetchingEvent().subscribe(this::onFetchingChanged);

    // Flag read from resources that decides whether typing a query shows the toolbar progress bar.
    mShouldShowProgressBar = mResourceProvider.getBoolean(R.bool.eaf_browse_show_horizontal_progress_bar);

    initDataSourceManager(dataSources);

    mQueryTextThrottleHandler = ThreadingUtils.createHandler();

    mToolbarViewModel = new BrowseToolbarViewModel(getToolbarTitle());

    // This relies on mSearchQuery starting as "" rather than null, because updateEmptyState calls
    // trim on it.
    updateEmptyState();
  }

  /**
   * @param dataSources Firstly fetch data from this sources.
   * @param listener    Receives requests from this ViewModel.
   * @param menuItems   Menu items to put in browse toolbar.
   */
  public BrowseViewModel(@NonNull List<BrowseDataSource> dataSources, @NonNull UserInteractionListener listener,
                         @NonNull ResourceProvider resourceProvider,
                         @NonNull List<MenuItemViewModel> menuItems,
                         @Nullable Supplier<Boolean> shouldTrackMaps
  ) {
    this(dataSources, listener, resourceProvider);

    // This is set only after the delegated constructor returns. While it stays null, the map count
    // is always tracked.
    mShouldTrackMaps = shouldTrackMaps;

    for (MenuItemViewModel viewModel : menuItems) {
      mToolbarViewModel.getMenuItems().add(viewModel);
    }
  }

  /**
   * @param dataSources Firstly fetch data from this sources.
   * @param listener    Receives requests from this ViewModel.
   * @param menuItems   Menu items to put in browse toolbar.
   */
  public BrowseViewModel(@NonNull List<BrowseDataSource> dataSources, @NonNull UserInteractionListener listener,
                         @NonNull ResourceProvider resourceProvider,
                         @NonNull List<MenuItemViewModel> menuItems){
    this(dataSources, listener, resourceProvider);

    for (MenuItemViewModel viewModel : menuItems) {
      mToolbarViewModel.getMenuItems().add(viewModel);
    }

  }

  private Unit onFetchingChanged(Object sender, Boolean fetching) {
    if (!fetching) {

      // A null supplier means tracking is on. Tracking happens only when a fetch ends.
      if (mShouldTrackMaps == null || mShouldTrackMaps.get()) {
        AnalyticsManager.track("Number of maps",
            AnalyticsManager.binDescription(mDataSourceManager.allBrowseItemsCount()));
      }
    }

    // Rebuilding the list here adds or removes the trailing progress row as fetching starts and
    // stops.
    setCheckingForMoreItems(fetching);
    return Unit.INSTANCE;
  }

  public void setDataSources(@NonNull List<BrowseDataSource> dataSources) {

    // Remove listeners from old Data Sources before replacing them.
    if (mDataSources != null) {
      for (BrowseDataSource dataSource : mDataSources) {
        dataSource.removeOnPropertyChangedCallback(mBrowseDataSourceChangeListener);
      }
    }

    // Clearing the manager before re-adding means the old sources are never fetched alongside the
    // new ones.
    mDataSourceManager.clear();
    initDataSourceManager(dataSources);
  }

  public void onQueryTextChange(String newText) {

    // Repeating the current query cancels any pending change, and does not start a new timer or
    // trigger a search.
    if (StringUtils.areEqual(mSearchQuery, newText)) {
      mQueryTextThrottleHandler.removeCallbacks(mQueryTextThrottleRunnable);
      showProgressBarVisibility(false);
      return;
    }

    // Cancelling the pending runnable means only the last text typed within the delay is applied.
    mQueryTextThrottleHandler.removeCallbacks(mQueryTextThrottleRunnable);

    // Empty text is applied at once, so clearing the search reloads right away. Any other text
    // waits 500 ms.
    final long delay = !StringUtils.isEmpty(newText) ? QUERY_TEXT_THROTTLE_DELAY : 0;

    mQueryTextThrottleRunnable = new Runnable() {
      @Override
      public void run() {
        setSearchQuery(newText);
        mUserInteractionListener.onSearchQueryChange(newText);
      }
    };

    // The progress bar shows while the delay runs. It is hidden again when a page result or
    // rebuild arrives.
    showProgressBarVisibility(mShouldShowProgressBar);
    mQueryTextThrottleHandler.postDelayed(mQueryTextThrottleRunnable, delay);
  }

  @Bindable
  public EmptyStateViewModel getEmptyStateViewModel() {
    return mEmptyStateViewModel;
  }

  /**
   * Returns the bindable {@link ToolbarViewModel}
   */
  @Bindable
  @Override
  public ToolbarViewModel getToolbar() {
    return mToolbarViewModel;
  }

  public String getToolbarTitle() {
    return mResourceProvider.getString(R.string.eaf_maps_title);
  }

  public SubtitlesProvider getSubtitleProvider() {
    return (item) -> null;
  }

  @Bindable
  public boolean isCheckingForMoreItems() {
    return mCheckingForMoreItems;
  }

  // EndlessScrollingViewModel

  @Override
  public void onLoadMore() {
    fetchNextPage();
  }

  @Override
  public void setEndlessRecyclerViewScrollListener(EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener) {
    mEndlessRecyclerViewScrollListener = endlessRecyclerViewScrollListener;
  }

  /**
   * Fetches the next page of browse items for the current {@link BrowseDataSource}s
   */
  public void fetchNextPage() {
    // Don't fetch next page if we are currently fetching.
    if (mDataSourceManager.isFetching()) {
      return;
    }

    // Fetch next page from each data source.
    mDataSourceManager.fetchNextPage(this::onNextPageFetched);
  }

  /**
   * A null or empty result means no source returned more items, so the refresh indicators are
   * switched off.
   */
  private void onNextPageFetched(Map<BrowseDataSource, List<BrowseItem>> result) {
    if (result == null || result.isEmpty()) {
      Log.d(TAG, "fetchNextPage: No more browse items");
      setRefreshing(false);
      showProgressBarVisibility(false);
    } else {
      for (BrowseDataSource source : result.keySet()) {
        Log.d(TAG, String.format("Received %d items from %s", result.get(source).size(), source.toString()));
      }
      updateBrowseItems();
    }
  }

  public void reset() {
    mDataSourceManager.reset();

    if (mEndlessRecyclerViewScrollListener != null) {
      mEndlessRecyclerViewScrollListener.resetState();
    }
  }

  public void stop() {
    mDataSourceManager.stop();
  }

  /**
   * Rebuilds the {@link BrowseItemViewModel}s from the browse items of the {@link BrowseDataSource}s and fetches
   * the next page if there are none yet.
   */
  public void updateBrowseItems() {

    // The rebuild happens first, so the emptiness check below sees the current items.
    notifyBrowseItemChanges();

    // If we already have cached items, don't request new.
    if (mItemViewModels == null || mItemViewModels.isEmpty()) {
      // This does nothing while a fetch is already running.
      fetchNextPage();
    } else {
      setRefreshing(false);
      showProgressBarVisibility(false);
    }
  }

  public void notifyBrowseItemChanges() {
    // Flatten the list of Browse Items contained in each Browse Data Source.
    List<ViewModel> updatedViewModels = flattenMapToItemModels(mDataSourceManager.getBrowseItemMap());
    // Assigning inside the call passes the old and new lists to the change notification in one
    // step.
    notifyPropertyChanged(mItemViewModels, mItemViewModels = updatedViewModels, BR.itemViewModels);
  }

  public void clearItemViewModels() {
    // This needs a list from an earlier rebuild, because mItemViewModels is only assigned in
    // notifyBrowseItemChanges.
    mItemViewModels.clear();
    notifyPropertyChanged(BR.itemViewModels);
  }

  /**
   * Called when a refresh is initiated from the View.  This is the initiation point for refreshing the
   * current ViewModel.
   */
  public void onRefresh() {
    setRefreshing(true);
    mUserInteractionListener.onRefresh();

    mReloadEvent.raise(this, null);
  }

  public void refresh() {
    reset();

    // During a fetch, the list is not rebuilt here; the running fetch rebuilds it when its page
    // arrives.
    if (!mDataSourceManager.isFetching()) {
      updateBrowseItems();
    }
  }

  public void resetSearch() {
    ToolbarViewModel toolbar = getToolbar();
    if (toolbar instanceof BrowseToolbarViewModel && isSearchActive()) {
      ((BrowseToolbarViewModel) toolbar).resetSearch();
    }
  }

  public boolean isSearchActive() {
    ToolbarViewModel toolbar = getToolbar();
    return toolbar instanceof BrowseToolbarViewModel && ((BrowseToolbarViewModel) toolbar).getSearchActive();
  }

  /**
   * Observable back to the View telling whether to display the refresh progress indicator.
   */
  @Bindable
  public boolean isRefreshing() {
    return mRefreshing;
  }

  /**
   * Return a boolean to tell if items are fetching.
   */
  public boolean isFetching() {
    return mDataSourceManager.isFetching();
  }

  /**
   * Observable back to the View containing the list of {@link BrowseItemViewModel}s to display.
   */
  @Bindable
  public List<ViewModel> getItemViewModels() {
    return mItemViewModels;
  }

  public UserInteractionListener getUserInteractionListener() {
    return mUserInteractionListener;
  }

  private void setRefreshing(boolean refreshing) {
    // The old value is boxed so it can be compared with the new one inside notifyPropertyChanged.
    Boolean oldValue = mRefreshing;
    notifyPropertyChanged(oldValue, mRefreshing = refreshing, BR.refreshing);
  }

  private void setCheckingForMoreItems(boolean checkingForMoreItems) {
    mCheckingForMoreItems = checkingForMoreItems;
    notifyBrowseItemChanges();
    notifyPropertyChanged(BR.checkingForMoreItems);
  }

  private void setSearchQuery(String query) {
    mSearchQuery = query;
    updateEmptyState();
  }

  public void setHideBrowseHeaderOnSearch(boolean hideBrowseHeaderOnSearch) {
    this.hideBrowseHeaderOnSearch = hideBrowseHeaderOnSearch;
  }

  private void updateEmptyState() {
    // Trimming makes a whitespace-only query show the no-maps texts instead of the no-results
    // texts.
    CharSequence emptyStateTitle = HtmlUtils.fromHtml(StringUtils.isEmpty(mSearchQuery.trim()) ?
        mResourceProvider.getString(R.string.eaf_no_maps_title) :
        mResourceProvider.getString(R.string.eaf_no_results_title));
    CharSequence emptyStateMessage = HtmlUtils.fromHtml(StringUtils.isEmpty(mSearchQuery.trim()) ?
        mResourceProvider.getString(R.string.eaf_no_maps_description) :
        mResourceProvider.getString(R.string.eaf_no_results_description, mSearchQuery));
    mEmptyStateViewModel.setTitle(emptyStateTitle.toString());
    mEmptyStateViewModel.setMessage(emptyStateMessage.toString());
  }

  private List<ViewModel> flattenMapToItemModels(Map<BrowseDataSource, List<BrowseItem>> browseItemMap) {
    List<ViewModel> outViewModels = new ArrayList<>();

    if (browseItemMap != null) {
      // This builds a fresh map and swaps it in at the end, so the old pool stays readable during
      // the loop.
      Map<BrowseDataSource, Map<BrowseItem, BrowseItemViewModel>> updatedViewModelMap = new HashMap<>(browseItemMap.size());

      for (BrowseDataSource source : browseItemMap.keySet()) {
        List<BrowseItem> browseItems = browseItemMap.get(source);
        // Every source gets an entry, even an empty one, so the put below never finds a null inner
        // map.
        updatedViewModelMap.put(source, new HashMap<>(browseItems.size()));

        if (browseItems.isEmpty()) {
          continue;
        }

        // Include a heading for the data source's title.
        if (!StringUtils.isEmpty(source.getTitle()) && canShowBrowseHeader()) {
          outViewModels.add(new BrowseHeadingViewModel(source));
        }

        // Create ViewModels for BrowseItems that do not already have ViewModels in the pooled map.
        for (BrowseItem item : browseItemMap.get(source)) {
          BrowseItemViewModel viewModel = null;
          // Reusing the pooled view model keeps its identity across rebuilds; setBrowseItem then
          // refreshes the item it shows.
          if (mViewModelMap.get(source) != null) {
            viewModel = mViewModelMap.get(source).get(item);
          }

          if (viewModel == null) {
            viewModel = new BrowseItemViewModel(item, source, mUserInteractionListener, mItemSubtitlesProvider, mResourceProvider);
          } else {
            viewModel.setBrowseItem(item);
          }

          outViewModels.add(viewModel);
          updatedViewModelMap.get(source).put(item, viewModel);
        }

      }

      // The progress row is appended only under real items, so an empty list shows the empty state
      // alone.
      if (!outViewModels.isEmpty() && isCheckingForMoreItems()) {
        outViewModels.add(createProgressViewModel());
      }

      // Cache the current BrowseItemViewModel objects by storing them in a map.
      mViewModelMap = updatedViewModelMap;
    }
    return outViewModels;
  }

  private void initDataSourceManager(List<BrowseDataSource> browseDataSources) {
    mDataSources = browseDataSources;

    for (BrowseDataSource source : mDataSources) {
      source.addOnPropertyChangedCallback(mBrowseDataSourceChangeListener);
      mDataSourceManager.add(source);
    }
  }


  private ProgressViewModel createProgressViewModel() {
    ProgressViewModel viewModel = new ProgressViewModel(R.layout.browse_indeterminate_progress_view_model);
    viewModel.setEnabled(true);
    return viewModel;
  }

  private void showProgressBarVisibility(boolean visible) {
    ToolbarViewModel toolbar = getToolbar();
    if (toolbar instanceof BrowseToolbarViewModel) {
      ((BrowseToolbarViewModel) toolbar).setShowProgressBar(visible);
    }
  }

  public void addReloadEventListener(Function2 listener) {
    mReloadEvent.subscribe(listener);
  }

  public void removeReloadEventListener(Function2 listener) {
    mReloadEvent.unsubscribe(listener);
  }

  private boolean canShowBrowseHeader() {
    // Headers are hidden only when hiding is enabled and a query is present.
    return !hideBrowseHeaderOnSearch || !StringUtils.isNotEmpty(mSearchQuery);
  }

}
