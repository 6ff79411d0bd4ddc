/*
 * A vertical layout that keeps an inflated header at index 0 and shows or hides one content child
 * at index 1 when the header's clickable area is tapped. Constructors read the styled attributes
 * first, because they set the starting collapsed state and title and can choose which header
 * layout gets inflated. onFinishInflate takes the single XML child as the collapsible view and
 * sets its visibility and the arrow's angle without animation. After that, setCollapsed records
 * the new state and runs a fade animation and an arrow rotation. A collapsible view must be set
 * before setCollapsed runs, or it throws.
 */
package com.esri.appframework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.esri.appframework.R;

/**
 * View that allows a single child to be collapsed by clicking on its header.
 */
public class CollapsibleView extends LinearLayout {

    /**
     * The arrow rests at 0 degrees while collapsed and at 180 degrees while expanded, as chosen in
     * getArrowRotationForState.
     */
    private static final float DOWN_ROTATION = 0.0F;
    private static final float UP_ROTATION = 180.0F;

    private ImageView mCollapseImageView;
    private TextView mTitleTextView;
    private View mCollapsibleView;

    /**
     * Stays false when built without attributes, so a view built in code starts expanded. When
     * attributes are given, readStyledAttributes defaults it to true.
     */
    private boolean mCollapsed;
    private String mTitle;

    /**
     * The header_layout_id attribute replaces this, but only when the attribute is present.
     */
    @LayoutRes
    private int mHeaderViewGroupLayoutResId = R.layout.eaf_collapsible_view;

    public CollapsibleView(Context context) {
        super(context);
        initViews(null);
    }

    public CollapsibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CollapsibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @TargetApi(21)
    public CollapsibleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // This must run before the inflate below, because it can change the header layout id and
        // it sets mTitle, which applyTitle uses.
        readStyledAttributes(attrs);
        setOrientation(VERTICAL);

        // The header is inflated without attaching, so its layout params come from this parent. It
        // is then added by hand at index 0, so any XML children follow it.
        ViewGroup headerViewGroup = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(mHeaderViewGroupLayoutResId, this, false);

        mCollapseImageView = (ImageView) headerViewGroup.findViewById(R.id.eaf_collapse_imageView);

        View clickableArea = headerViewGroup.findViewById(R.id.eaf_attachment_title_linearLayout);
        // Each tap flips the state. This throws if no collapsible view has been set.
        clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!mCollapsed);
            }
        });

        mTitleTextView = (TextView) headerViewGroup.findViewById(R.id.eaf_collapsible_title_textView);

        // onFinishInflate relies on this order: the header at 0 and the content child at 1.
        addView(headerViewGroup, 0);
        applyTitle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();
        // The count includes the header, so 2 means exactly one XML child, and 3 or more is
        // rejected.
        if (childCount > 2) {
            throw new IllegalArgumentException("You may only set a single child in XML.");
        } else if (childCount == 2) {
            setCollapsibleView(getChildAt(1));
            // The starting visibility is applied directly, so inflation shows no animation.
            if (mCollapsed) {
                mCollapsibleView.setVisibility(GONE);
            } else {
                mCollapsibleView.setVisibility(VISIBLE);
            }
        }

        // Need to apply rotations on finish inflate if they're set from XML.
        mCollapseImageView.setRotation(getArrowRotationForState());
    }

    public void setCollapsibleView(View collapsibleView) {
        mCollapsibleView = collapsibleView;
    }

    /**
     * Set the collapsed state of the view. This will animate the collapsible view
     * according to the state specified.
     *
     * @param collapsed
     *      Whether the view should be collapsed.
     */
    public void setCollapsed(boolean collapsed) {
        if (mCollapsibleView == null) {
            throw new NullPointerException("Set the collapsible view before calling setCollapsed.");
        }

        // The state is stored before animating, because animateArrow reads it to pick the target
        // angle.
        mCollapsed = collapsed;
        if (mCollapsed) {
            // collapse
            animateCollapse();
        } else {
            // expand
            animateExpand();
        }
    }

    public void setTitle(@StringRes int titleResId) {
        mTitleTextView.setText(titleResId);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    private void readStyledAttributes(AttributeSet attrs) {
        // With no attributes the defaults stay: expanded, no title and the default header layout.
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CollapsibleView, 0, 0);

        try {
            // If the XML omits the attribute, the view starts collapsed.
            mCollapsed = a.getBoolean(R.styleable.CollapsibleView_collapsed, true);
            mTitle = a.getString(R.styleable.CollapsibleView_collapsing_title);

            if (a.hasValue(R.styleable.CollapsibleView_header_layout_id)) {
                mHeaderViewGroupLayoutResId = a.getResourceId(R.styleable.CollapsibleView_header_layout_id, 0);
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            a.recycle();
        }
    }

    private void applyTitle() {
        setTitle(mTitle);
    }

    private void animateCollapse() {
        animateArrow();
        // The view fades to alpha 0 and becomes GONE only when the fade ends, so it stops taking
        // layout space after the fade.
        mCollapsibleView.animate().alpha(0.0F).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCollapsibleView.setVisibility(GONE);
            }
        }).start();
    }

    private void animateExpand() {
        animateArrow();
        mCollapsibleView.setVisibility(VISIBLE);
        // Clearing the listener detaches the collapse callback from the view's animator, so a
        // collapse fade that has not finished cannot set GONE after an expand.
        mCollapsibleView.animate().setListener(null).alpha(1.0F).start();
    }

    private void animateArrow() {
        mCollapseImageView.animate().rotation(getArrowRotationForState())
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private float getArrowRotationForState() {
        return mCollapsed ? DOWN_ROTATION : UP_ROTATION;
    }
}
