/*
 * Start screen that wires its sign-in and optional guest buttons to a SignInListener2, and fills a
 * ViewPager with one page per layout resource id, tied to a circle page indicator. setPresenter
 * binds the child views and installs the pager adapter, so it must run before the view is
 * attached, because onAttachedToWindow calls the listener with no null check. Button clicks and
 * the attach event are forwarded to the listener.
 */
package com.esri.appframework.viewcontrollers.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.esri.appframework.R;
import com.esri.apps.legacy.utils.ObjectUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class StartView extends ConstraintLayout {

    private static final long CROSSFADE_DURATION = 1000L;
    private static final long CROSSFADE_DELAY = 2000L;

    private SignInListener2 mListener;

    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    private Button mAnonymousSignInButton;

    public StartView(Context context) {
        super(context);
    }

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mListener is only assigned in setPresenter, so attaching this view before setPresenter
        // has run throws a NullPointerException here.
        mListener.onAttached();
    }

    /**
     * The layout's children must already exist, since bindViews looks them up with findViewById;
     * the listener is stored first so the click handlers it installs can reach it.
     */
    public void setPresenter(List<Integer> layouts,
                             SignInListener2 listener) {
        mListener = listener;

        bindViews();
        setupViewPager(layouts);
    }

    private void bindViews() {
        Button signInButton = (Button) findViewById(R.id.eaf_start_view_controller_sign_in_button);
        // The sign-in button is mandatory in the layout, checked through ObjectUtils.requireState
        // with a message naming this class.
        ObjectUtils.requireState(signInButton != null, getClass().getSimpleName() + " 'sign in' button can't be null");
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSignInClicked();
            }
        });

        mAnonymousSignInButton = (Button) findViewById(R.id.eaf_start_view_controller_sign_in_as_guest_button);

        // The guest button is optional: layouts without it simply get no guest sign-in handler.
        if (mAnonymousSignInButton != null) {
            mAnonymousSignInButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onGuestSignInClicked();
                }
            });
        }

        // The pager and indicator are not checked for null, but setupViewPager dereferences both,
        // so the layout must contain them.
        mViewPager = (ViewPager) findViewById(R.id.eaf_start_view_controller_viewPager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.eaf_start_view_controller_viewPagerIndicator);
    }

    private void setupViewPager(List<Integer> layouts) {
        mViewPager.setAdapter(new LayoutPagerAdapter(layouts));
        mPageIndicator.setViewPager(mViewPager);
    }

    class LayoutPagerAdapter extends PagerAdapter {

        private List<Integer> mLayoutIds;

        public LayoutPagerAdapter(@NonNull List<Integer> layoutIds) {
            mLayoutIds = layoutIds;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return mLayoutIds == null ? 0 : mLayoutIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: layouts [a, b, c] give a count of 3, and position 1 inflates b; it is
            // inflated without attaching, then added to the container and returned as the page
            // key.
            int layoutId = mLayoutIds.get(position);
            View v = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
            container.addView(v, 0);
            return v;
        }

        /**
         * Removes the same view that instantiateItem returned, since that view is the page's key
         * object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }

    public interface SignInListener2 {

        void onAttached();

        void onSignInClicked();

        void onGuestSignInClicked();
    }
}
