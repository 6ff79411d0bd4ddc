/*
 * RecyclerView that shows a feature's attachments as AttachmentRecyclerItems in a
 * RecyclerItemAdapter. setAttachments builds a fresh adapter when the feature's object id changes.
 * Otherwise it diffs freshly built items against the current adapter, adds the new ones, and
 * removes the stale ones, animating a removal when the item supports it and its row is on screen.
 * Each item's click and remove requests are forwarded to an optional ItemActionListener, together
 * with the adapter the item was built for.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AttachmentRecyclerItem;
import unnamed.RecyclerItemAdapter;
import unnamed.RecyclerItem;
import unnamed.RemovableItem;
import unnamed.CollectionUtils;
import unnamed.FeatureIds;

public class AttachmentsRecyclerView extends RecyclerView {

    private ArcGISFeature mFeature;
    private Collection<Attachment> mAttachments;
    private ItemActionListener mListener;

    public interface ItemActionListener {
        void onItemSelected(RecyclerItemAdapter adapter,
                            AttachmentRecyclerItem item);

        void onItemDeleted(RecyclerItemAdapter adapter,
                           AttachmentRecyclerItem item);
    }

    public AttachmentsRecyclerView(Context context) {
        super(context);
    }

    public AttachmentsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachmentsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Narrows the return type with a cast, so installing any other adapter type makes this throw
     * ClassCastException.
     */
    @Override
    public RecyclerItemAdapter getAdapter() {
        return (RecyclerItemAdapter) super.getAdapter();
    }

    public void setListener(ItemActionListener listener) {
        mListener = listener;
    }

    /**
     * The attachments collection must be non-null, since createItems reads its size and iterates
     * it.
     */
    public void setAttachments(ArcGISFeature feature,
                               Collection<Attachment> attachments) {
        ArcGISFeature oldFeature = mFeature;

        mFeature = feature;
        mAttachments = attachments;

        // The same object id keeps the current adapter and patches it; on a first call or a
        // different feature, a new adapter replaces everything.
        if (FeatureIds.haveSameObjectId(oldFeature, mFeature)) {
            refreshItems();
        } else {
            // Different feature: replace the adapter
            RecyclerItemAdapter adapter = new RecyclerItemAdapter();
            List<RecyclerItem> items = createItems(adapter);
            adapter.addItems(items);
            setAdapter(adapter);
        }
    }

    private void refreshItems() {
        final RecyclerItemAdapter adapter = getAdapter();

        // The fresh items are only compared against the current ones here; only the added ones end
        // up in the adapter.
        CollectionUtils.CollectionDiff<RecyclerItem> diff = CollectionUtils.diff(
                adapter.getItems(),
                createItems(getAdapter()));

        List<RecyclerItem> added = diff.getAdded();
        List<RecyclerItem> removed = diff.getRemoved();

        // Items are added only when the diff found some.
        if (!CollectionUtils.isNullOrEmpty(added)) {
            adapter.addItems(added);
        }

        for (final RecyclerItem removedRecyclerItem : removed) {
            // The holder is looked up before removal, while the item still has its adapter
            // position; it is null when that row is off screen.
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(adapter.indexOfItem(removedRecyclerItem));

            // A visible removable item is removed only after its animation finishes; otherwise it
            // is removed at once.
            if (holder != null && removedRecyclerItem instanceof RemovableItem) {
                ((RemovableItem) removedRecyclerItem).animateRemoval(holder, new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeItem(removedRecyclerItem);
                    }
                });
            } else {
                adapter.removeItem(removedRecyclerItem);
            }
        }
    }

    private List<RecyclerItem> createItems(RecyclerItemAdapter adapter) {
        // Items follow the collection's iteration order, one per attachment.
        List<RecyclerItem> items = new ArrayList<>(mAttachments.size());

        for (Attachment attachment : mAttachments) {
            items.add(createItem(adapter, attachment));
        }

        return items;
    }

    /**
     * The listener closures capture the adapter passed in, which is the one reported back through
     * ItemActionListener.
     */
    private AttachmentRecyclerItem createItem(final RecyclerItemAdapter adapter,
                                              Attachment attachment) {
        AttachmentRecyclerItem item = new AttachmentRecyclerItem(mFeature, attachment);
        item.setListener(new AttachmentRecyclerItem.AttachmentItemListener() {
            @Override
            public void onRemoveRequested(AttachmentRecyclerItem clicked) {
                if (mListener != null) {
                    mListener.onItemDeleted(adapter, clicked);
                }
            }

            @Override
            public void onItemClicked(AttachmentRecyclerItem clicked) {
                if (mListener != null) {
                    mListener.onItemSelected(adapter, clicked);
                }
            }
        });

        return item;
    }

}
