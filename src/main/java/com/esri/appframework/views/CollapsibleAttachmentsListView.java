/*
 * Wraps an AttachmentsRecyclerView in a CollapsibleView, titled with the pluralised attachment
 * count, and hides the whole view when there are none. setAttachments sets the title and
 * visibility from the incoming collection, passes the data to the recycler, then re-registers an
 * adapter observer so that later inserts, removals or full changes recompute the count from the
 * adapter. Re-registration is needed because the recycler may replace its adapter on each call.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import java.util.Collection;

import unnamed.RecyclerItemAdapter;

public class CollapsibleAttachmentsListView extends FrameLayout {

    private CollapsibleView mCollapsibleView;
    private AttachmentsRecyclerView mRecyclerView;
    private RecyclerView.AdapterDataObserver mDataObserver;

    public CollapsibleAttachmentsListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CollapsibleAttachmentsListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollapsibleAttachmentsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CollapsibleAttachmentsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.eaf_attachments_view, this);

        mCollapsibleView = (CollapsibleView) findViewById(R.id.eaf_attachments_collapsibleView);
        mRecyclerView = (AttachmentsRecyclerView) findViewById(R.id.eaf_attachments_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Only these three callbacks can change the item count; range changes and moves keep the
        // count, so they are not overridden.
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshTitleAndVisibility();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refreshTitleAndVisibility();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refreshTitleAndVisibility();
            }
        };
    }

    @NonNull
    public AttachmentsRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @NonNull
    public CollapsibleView getCollapsibleView() {
        return mCollapsibleView;
    }

    public void setAttachments(ArcGISFeature feature, Collection<Attachment> attachments) {
        // The attachments collection must be non-null.
        int count = attachments.size();

        setupTitle(count);
        setupVisibility(count);

        mRecyclerView.setAttachments(feature, attachments);

        // Must run after the recycler has its data, because that call may install a new adapter,
        // and before the first call getAdapter would return null.
        registerDataObserver();
    }

    private void refreshTitleAndVisibility() {
        int count = mRecyclerView.getAdapter().getRecyclerItemCount();

        setupTitle(count);
        setupVisibility(count);
    }

    private void setupTitle(int count) {
        // A count of zero hides the view and keeps the old title.
        if (count == 0) {
            setVisibility(GONE);
            return;
        }

        // The count is passed twice: once to pick the plural form and once as the format argument,
        // e.g. 3 picks the plural form and inserts 3.
        String title = getResources().getQuantityString(R.plurals.attachments_count, count, count);
        mCollapsibleView.setTitle(title);
    }

    private void setupVisibility(int count) {
        if (count == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Unregistering first stops the observer from being registered twice on the same adapter,
     * which RecyclerView's observable rejects with IllegalStateException; unregistering an
     * observer it never had also throws that, which is caught here.
     */
    private void registerDataObserver() {
        RecyclerItemAdapter adapter = mRecyclerView.getAdapter();
        try {
            adapter.unregisterAdapterDataObserver(mDataObserver);
        } catch (IllegalStateException ignored) {
            // Observer was not registered yet
        }
        adapter.registerAdapterDataObserver(mDataObserver);
    }

}
