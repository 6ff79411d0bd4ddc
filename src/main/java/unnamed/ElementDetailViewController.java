/*
 * Shows one GeoElement on a detail screen built by its presenter: a header from createDetailView,
 * content from createContentView, a floating action button and an optional sliding banner.
 * createView inflates the layout, finds the containers, binds them, sets the toolbar title and
 * registers with the event bus. detachView unregisters and drops the view references.
 * setPresenterAndElement may be called before or after createView, because binding only happens
 * while the root view exists. An attribute-change event for the bound element triggers a rebind.
 * When the banner changes, the old banner is hidden before the new one is shown.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.esri.appframework.R;
import com.esri.appframework.views.ViewAccessoryFab;
import com.esri.apps.androidpopups.RelatedRecordsListener;
import com.esri.apps.androidpopups.RelatedRecordsPresenter;
import com.esri.apps.commoncomponents.ActivateListener;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.legacy.BusProvider;
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewProvider;
import com.esri.apps.viewcontrollers.BaseViewController;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * View controller to show detailed information about a single {@link GeoElement}.
 */
public class ElementDetailViewController extends BaseViewController implements ActivateListener {

    private static final String TAG = "kw";

    private ViewGroup mRootView;

    private ViewGroup mHeaderViewGroup;
    private ViewGroup mContentViewGroup;
    private ViewAccessoryFab mFloatingActionButton;

    private GeoElement mElement;
    private ElementPresenter mPresenter;
    private RelatedFeature mRelatedFeature;
    private String mTitle;

    /**
     * When false, bindFloatingActionButton leaves the button's current accessory unchanged.
     */
    private boolean mShowFab = true;
    @LayoutRes
    private int mLayoutResId = 0;

    private boolean mShowBanners;
    private SlidingBanner mBanner;

    /**
     * Read each time a default provider is created, so a change affects only providers made after
     * it, not the one built in the constructor.
     */
    private int mDefaultScrollViewId = R.id.eaf_element_detail_content_container;
    private ScrollViewProvider mScrollViewProvider;

    private RelatedRecordsListener mRelatedRecordsListener;

    private ActivateListener mActivateListener;

    /**
     * Tracks bus registration so repeated createView and detachView calls register and unregister
     * at most once each.
     */
    private boolean isRegisteredWithBusProvider;

    public ElementDetailViewController() {
        mLayoutResId = R.layout.eaf_element_detail_view_controller;

        // Builds a default provider from the initial scroll view id, before any setter can run.
        mScrollViewProvider = createScrollViewProvider();
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        // Inflate our main view.
        mRootView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(getLayoutResId(), container, false);


        mHeaderViewGroup = (ViewGroup) mRootView.findViewById(R.id.eaf_element_detail_header_container);
        mContentViewGroup = (ViewGroup) mRootView.findViewById(R.id.eaf_element_detail_content_container);
        mFloatingActionButton = (ViewAccessoryFab) mRootView.findViewById(R.id.eaf_element_detail_floatingActionButton);

        // -1 is a sentinel that skips the color filter; the default returns a real color resource.
        int fabColorFilterId = getFabColorFilterResId();
        if (fabColorFilterId != -1) {
            mFloatingActionButton.setColorFilter(ContextCompat.getColor(container.getContext(), fabColorFilterId), PorterDuff.Mode.SRC_ATOP);
        }

        // bindView needs the three containers found above, so it must run after them.
        bindView();
        bindToolbarTitle();

        // Registration comes after binding; a bus event calls bindView, which needs the containers
        // and root view to exist.
        registerWithBusProvider();

        return mRootView;
    }

    private void registerWithBusProvider() {
        if (!isRegisteredWithBusProvider) {
            BusProvider.getInstance().register(this);
            isRegisteredWithBusProvider = true;
        }
    }

    @Override
    public void detachView() {
        // Unregisters before the container references are cleared, so no bus event can reach
        // bindView after that point.
        unregisterFromBusProvider();
        super.detachView();

        mFloatingActionButton = null;
        mContentViewGroup = null;
        mHeaderViewGroup = null;
        mRootView = null;
    }

    private void unregisterFromBusProvider() {
        if (isRegisteredWithBusProvider) {
            BusProvider.getInstance().unregister(this);
            isRegisteredWithBusProvider = false;
        }
    }

    /**
     * Only read when createView inflates the layout, so it must be set before then to take effect.
     */
    public void setLayoutResId(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public void setDefaultScrollViewId(int defaultScrollViewId) {
        mDefaultScrollViewId = defaultScrollViewId;
    }

    public void setShowFab(boolean showFab) {
        mShowFab = showFab;
    }

    public void setShowBanners(boolean showBanners) {
        mShowBanners = showBanners;
    }

    public boolean isShowBanners() {
        return mShowBanners;
    }

    /**
     * Sets the presenter and GeoElement that this view will bind.
     *
     * @param presenter     The presenter of element to be shown.
     * @param element       GeoElement to show.
     * @param relatedFeature Feature related to the GeoElement to be shown.
     */
    public void setPresenterAndElement(@NonNull ElementPresenter presenter, @NonNull GeoElement element, @Nullable RelatedFeature relatedFeature) {
        mPresenter = presenter;
        mElement = element;
        mRelatedFeature = relatedFeature;

        // Before createView the values are only stored; createView binds them later.
        if (mRootView != null) {
            bindView();
        }
    }

    public ElementPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * @return The GeoElement currently bound to this controller.
     */
    public GeoElement getElement() {
        return mElement;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setRelatedRecordsListener(RelatedRecordsListener relatedRecordsListener) {
        mRelatedRecordsListener = relatedRecordsListener;
    }

    @Subscribe
    public void onGeoElementAttributesChanged(@NonNull GeoElementHolder event) {
        // Identity comparison: the event must carry the same GeoElement instance, and events for
        // any other element are ignored.
        if (event.getElement() == mElement) {
            bindView();
        }
    }

    public void notifyContentAttached() {
        // Only the first child of the content container is passed, and only to presenters that
        // implement ViewVisibilityListener; otherwise, or before the view exists, nothing happens.
        if (mPresenter instanceof ViewVisibilityListener && mContentViewGroup != null && mContentViewGroup.getChildCount() > 0) {
            ((ViewVisibilityListener) mPresenter).resetView(mContentViewGroup.getChildAt(0));
        }
    }

    public void setContentActive(boolean visible) {
        // Same guard as above, so presenters without visibility handling or an unbuilt view make
        // this a no-op.
        if (mPresenter instanceof ViewVisibilityListener && mContentViewGroup != null && mContentViewGroup.getChildCount() > 0) {
            ((ViewVisibilityListener) mPresenter).setViewVisibility(mContentViewGroup.getChildAt(0), visible);
        } 
    }

    public void setActivateListener(ActivateListener activateListener) {
        mActivateListener = activateListener;
    }

    @Override
    public void onActivated() {
        if (mActivateListener != null) {
            mActivateListener.onActivated();
        }
    }

    @Override
    public void onDeactivated() {
        if (mActivateListener != null) {
            mActivateListener.onDeactivated();
        }
    }

    /**
     * Gets the layout resource id for use inflating the detail view.
     *
     * @return View resource id.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return mLayoutResId;
    }

    @ColorRes
    protected int getFabColorFilterResId() {
        return R.color.eaf_map_view_fab_color_filter;
    }

    /**
     * Binds data from the {@link GeoElement} set on this controller.
     */
    protected void bindView() {
        // Both containers are cleared first, so a missing presenter or element leaves the screen
        // empty. The containers must exist, so this runs only between createView and detachView.
        mHeaderViewGroup.removeAllViews();
        mContentViewGroup.removeAllViews();

        if (mPresenter == null || mElement == null) {
            Log.d(TAG, "bindView: no GeoElement to show details for.");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mRootView.getContext());

        View headerView = mPresenter.createDetailView(inflater, mHeaderViewGroup, mElement, mRelatedFeature);
        if (headerView != null) {
            mHeaderViewGroup.addView(headerView);
        }

        View contentView = mPresenter.createContentView(inflater, mContentViewGroup, mElement, mRelatedFeature);
        if (contentView != null) {
            mContentViewGroup.addView(contentView);
        }

        // A provider from the presenter replaces the current one; otherwise a fresh default is
        // built from the current scroll view id, so a provider from an earlier presenter is never
        // kept.
        ScrollViewProvider scrollViewProvider = mPresenter.getScrollViewProvider(contentView);
        if(scrollViewProvider != null)
            mScrollViewProvider = scrollViewProvider;
        else
            mScrollViewProvider = createScrollViewProvider();

        if (contentView == null) {
            Log.w(TAG, "bindView: contentView is null!");
        }

        // The relay sends clicks to notifyRelatedRecordsClicked, which reads the listener at click
        // time, so a listener set after binding is still used.
        if (mPresenter instanceof RelatedRecordsPresenter && contentView != null) {
            ((RelatedRecordsPresenter) mPresenter).attachListener(contentView, new RelatedRecordsRelay(this));
        }

        bindFloatingActionButton();
        bindBanner();
    }

    void notifyRelatedRecordsClicked(FeatureTable featureTable, List list, RelatedFeature relatedFeature) {
        if (mRelatedRecordsListener != null) {
            mRelatedRecordsListener.relatedRecordsClicked(featureTable, list, relatedFeature);
        } 
    }

    protected void bindFloatingActionButton() {
        if (mShowFab) {
            // The accessory comes from the presenter for the current element and is wrapped
            // together with that element.
            ElementViewAccessory elementViewAccessory = ElementViewAccessory.fromElementAccessory(mPresenter.getElementAccessory(mElement), mElement);
            mFloatingActionButton.setViewAccessory(elementViewAccessory);
        }
    }

    protected void bindBanner() {
        // A banner is used only when banners are enabled and the presenter is a BannerProvider; in
        // every other case, passing null hides the current banner.
        if (isShowBanners() && mPresenter instanceof BannerProvider) {
            SlidingBanner banner = ((BannerProvider) mPresenter).getBanner(getElement());
            setBanner(banner);
        } else {
            setBanner((SlidingBanner)null);
        }
    }

    /**
     * The new banner is stored before the old one is hidden, so the hide callback shows whichever
     * banner is current when hiding ends. If the banner was cleared meanwhile, or the view was
     * detached, nothing is shown.
     */
    private void setBanner(SlidingBanner banner) {
        // Keep the previous banner to hide it first.
        SlidingBanner previousBanner = mBanner;

        // Assign the new banner
        mBanner = banner;

        if (previousBanner != null) {
            // Hide then show.
            previousBanner.hide(new Runnable() {
                @Override
                public void run() {
                    if (mBanner != null && mRootView != null) {
                        showBanner();
                    }
                }
            });
        } else if (mBanner != null) {
            showBanner();
        }
    }

    private void showBanner() {
        // An unattached banner is attached after the next global layout, once the root has been
        // laid out.
        if (!mBanner.isAttached()) {
            final SlidingBanner banner = mBanner;
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so it runs only once.
                    mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Comparing against the captured banner drops a banner that was replaced
                    // before the layout pass, so it is never attached.
                    if (banner != mBanner) {
                        return;
                    }
                    mBanner.attach(mRootView);
                    mBanner.show();
                }
            });
        } else {
            mBanner.show();
        }
    }

    /**
     * The title applies only if it was set before createView, and only when the container provides
     * a toolbar.
     */
    private void bindToolbarTitle() {
        Toolbar toolbar = getToolbarFromContainer();
        if (toolbar != null) {
            if (mTitle != null) {
                toolbar.setTitle(mTitle);
            }
        }
    }

    private ScrollViewProvider createScrollViewProvider() {
        return new ScrollViewProvider(mDefaultScrollViewId);
    }

}
