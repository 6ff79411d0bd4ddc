package com.esri.appframework.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.esri.apps.legacy.utils.UiUtils;

/**
 * ViewPager implementation that can reverse item order when working within the context of a right-to-left language and allows caller to turn on or off the ability to scroll through the view pager.
 */
@Deprecated
public class RtlViewPager extends BaseViewPager {
    /**
     * Logical index as seen by callers and the inner adapter. In RTL, ViewPager's own index is the
     * mirror of this.
     */
    private int mCurrentItem;
    private PagerAdapter mInnerAdapter;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The caller's unwrapped adapter is kept, so getInnerAdapter returns it rather than the
        // wrapper.
        mInnerAdapter = adapter;

        if (adapter == null) {
            super.setAdapter(null);
            return;
        }

        // In LTR the adapter is passed unchanged, and logical and pager indices are equal.
        if (!UiUtils.isDeviceUsingRtlLanguage(getContext())) {
            super.setAdapter(adapter);
        } else {
            /*
             * Wrap the existing adapter, so that we're able to reverse their item index for our usage, but communicate with ViewPager using the conventional index.
             */
            super.setAdapter(new WrappedPagerAdapter(adapter));
        }

        // Selects the first logical item. In RTL with 5 items, that is pager page 4. An empty
        // adapter is skipped.
        if (adapter.getCount() > 0) {
            setCurrentItem(0);
        }
    }

    /**
     * Return a reference to the adapter that this ViewPager is actually backing its items with. As this may be a WrappedPagerAdapter, calling code usually should not access this.
     */
    public PagerAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        mCurrentItem = item;
        // The logical index is stored, and ViewPager receives the mirrored one.
        super.setCurrentItem(toActualItemIndex(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentItem = item;
        super.setCurrentItem(toActualItemIndex(item));
    }

    @Override
    public int getCurrentItem() {
        // Returns the logical index, not ViewPager's own position.
        return mCurrentItem;
    }

    public int getActualCurrentItem() {
        return toActualItemIndex(mCurrentItem);
    }

    /**
     * Sets the current item pointer in this view pager without actually updating the pages currently displayed.
     */
    public void setCurrentItemWithoutUpdatingPager(int item) {
        mCurrentItem = toActualItemIndex(item);
    }

    /**
     * Takes an index in the adapter and returns the corresponding page index in this ViewPager. Normally, these two are the same, but if we're using an RTL language, the pager's display order is reversed.
     */
    public int toActualItemIndex(int item) {
        // The RTL check runs on every call, so the mapping follows the current locale.
        if (!UiUtils.isDeviceUsingRtlLanguage(getContext())) {
            return item;
        } else {
            return mirrorItemIndex(item);
        }
    }

    /**
     * With 5 items, 0 maps to 4, 4 maps to 0 and 2 stays 2. The count comes from the adapter set
     * on the pager, and the wrapper reports the inner adapter's count.
     */
    private int mirrorItemIndex(int item) {
        PagerAdapter adapter = getAdapter();
        int count = adapter.getCount();
        return count - 1 - item;
    }

    /**
     * Wrap inner adapter with the same methods, but index translation.
     */
    public class WrappedPagerAdapter extends PagerAdapter {

        /**
         * Positions from ViewPager are mirrored before they reach this adapter. Calls without a
         * position are forwarded unchanged.
         */
        private PagerAdapter mWrappedPagerAdapter;

        public WrappedPagerAdapter(PagerAdapter wrappedPagerAdapter) {
            mWrappedPagerAdapter = wrappedPagerAdapter;
            mWrappedPagerAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    WrappedPagerAdapter.super.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mWrappedPagerAdapter.destroyItem(container, mirrorItemIndex(position), object);
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public void destroyItem(View container, int position, Object object) {
            mWrappedPagerAdapter.destroyItem(container, mirrorItemIndex(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mWrappedPagerAdapter.finishUpdate(container);
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public void finishUpdate(View container) {
            mWrappedPagerAdapter.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return mWrappedPagerAdapter.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            int position = mWrappedPagerAdapter.getItemPosition(object);
            if (position == POSITION_UNCHANGED || position == POSITION_NONE) {
                return position;
            }
            return mirrorItemIndex(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mWrappedPagerAdapter.getPageTitle(mirrorItemIndex(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mWrappedPagerAdapter.getPageWidth(mirrorItemIndex(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mWrappedPagerAdapter.instantiateItem(container, mirrorItemIndex(position));
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(View container, int position) {
            return mWrappedPagerAdapter.instantiateItem(container, mirrorItemIndex(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mWrappedPagerAdapter.isViewFromObject(view, object);
        }

        @Override
        public void notifyDataSetChanged() {
            mWrappedPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mWrappedPagerAdapter.restoreState(state, loader);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the inner adapter, so its own notifyDataSetChanged
            // reaches them directly.
            mWrappedPagerAdapter.registerDataSetObserver(observer);
        }

        @Override
        public Parcelable saveState() {
            return mWrappedPagerAdapter.saveState();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mWrappedPagerAdapter.setPrimaryItem(container, mirrorItemIndex(position), object);
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            mWrappedPagerAdapter.setPrimaryItem(container, mirrorItemIndex(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mWrappedPagerAdapter.startUpdate(container);
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @Override
        public void startUpdate(View container) {
            mWrappedPagerAdapter.startUpdate(container);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mWrappedPagerAdapter.unregisterDataSetObserver(observer);
        }
    }
}
