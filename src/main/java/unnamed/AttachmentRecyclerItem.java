/*
 * Represents one attachment of a feature as a row in a RecyclerView adapter. The constructor
 * checks the shared AttachmentsCache to choose the starting download state. bind resets the row's
 * RemovableView, passes feature, attachment and state to the AttachmentView, and routes its clicks
 * to the base class's selection listeners and to the optional AttachmentItemListener. Removal is
 * split into two steps: a cancel click only asks the listener through onRemoveRequested, and the
 * caller then drives animateRemoval, which runs the given Runnable once the animation stops. Two
 * items are equal when they hold the same feature/attachment pair.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;
import com.esri.appframework.views.AttachmentView;
import com.esri.appframework.views.RemovableView;
import com.esri.apps.androidattachments.AttachmentsCache;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

/**
 * RecyclerItem that represents a {@link com.esri.arcgisruntime.data.ArcGISFeature} attachment. Stores a reference
 * to the attachment and displays it in the UI using an {@link AttachmentView}.
 */
public class AttachmentRecyclerItem extends SelectableRecyclerItem implements RemovableItem {
    /*
     * Listener on an AttachmentRecyclerItem
     */
    public interface AttachmentItemListener {
        /**
         * Fired when the attachment view itself is clicked, after the adapter's selection
         * listeners have been notified.
         */
        void onItemClicked(AttachmentRecyclerItem source);
        /**
         * Fired from the attachment view's cancel control; the item does not remove itself, so the
         * receiver decides whether to call animateRemoval and update the adapter.
         */
        void onRemoveRequested(AttachmentRecyclerItem source);
    }

    /*
     * ViewHolder for an attachment view that can be animated out through its RemovableView.
     */
    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the row so it can show removal text and play the removal animation; it is reset on
         * every bind.
         */
        @NonNull
        private final RemovableView mRemovableView;
        @NonNull
        private final AttachmentView mAttachmentView;

        public AttachmentViewHolder(View v) {
            super(v);
            mRemovableView = v.findViewById(R.id.eaf_attachment_removableView);
            mAttachmentView = v.findViewById(R.id.eaf_attachment_recycler_item_AttachmentView);
        }
    }

    @NonNull
    private final ArcGISFeature mFeature;
    @NonNull
    private Attachment mAttachment;
    private AttachmentItemListener mListener;
    /**
     * Within this class the state is chosen only in the constructor, from the cache, and is handed
     * to the AttachmentView on each bind.
     */
    private AttachmentView.DownloadState mDownloadState;

    public AttachmentRecyclerItem(@NonNull ArcGISFeature feature, @NonNull Attachment attachment) {
        mFeature = feature;
        mAttachment = attachment;

        // Example: an attachment already in the cache starts as DOWNLOADED, so the view is bound
        // in its downloaded state. Any other attachment starts as NOT_DOWNLOADED.
        if (AttachmentsCache.getInstance().contains(feature, attachment)) {
            mDownloadState = AttachmentView.DownloadState.DOWNLOADED;
        } else {
            mDownloadState = AttachmentView.DownloadState.NOT_DOWNLOADED;
        }
    }

    /*
     * This instance should be considered equal to another instance if they represent the same
     * Attachment.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachmentRecyclerItem that = (AttachmentRecyclerItem) o;

        // Equality is delegated to AttachmentUtils on the pair. RecyclerItemAdapter.removeItem and
        // indexOfItem use List.indexOf, so a new item built for the same attachment finds the row
        // that is already in the list.
        final Pair<ArcGISFeature, Attachment> thisFeatureAttachment = Pair.create(mFeature, mAttachment);
        final Pair<ArcGISFeature, Attachment> thatFeatureAttachment = Pair.create(that.mFeature, that.mAttachment);

        return AttachmentUtils.isSameAttachment(thisFeatureAttachment, thatFeatureAttachment);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.eaf_attachment_recycler_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new AttachmentViewHolder(view);
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder) {
        // super.bind is not called, so clicks on the whole row do nothing. Selection clicks arrive
        // only through the AttachmentView callback below.
        updateSelection(viewHolder);

        final AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        // Holders are recycled and may have played animateRemoval for an earlier item, so the
        // removable state is cleared before new content is shown.
        holder.mRemovableView.reset();
        holder.mAttachmentView.setAttachment(mFeature, mAttachment, mDownloadState);
        holder.mAttachmentView.setListener(new AttachmentView.AttachmentClickListener() {
            @Override
            public void onItemClicked(AttachmentView source, Attachment attachment, ArcGISFeature feature) {
                // Reaches the listener that RecyclerItemAdapter.onBindViewHolder registered, which
                // calls markSelected for this item.
                notifyOnClickListeners(viewHolder);
                if (mListener != null) {
                    mListener.onItemClicked(AttachmentRecyclerItem.this);
                }
            }

            @Override
            public void onCancelClicked(AttachmentView source, Attachment attachment, ArcGISFeature feature) {
                if (mListener != null) {
                    mListener.onRemoveRequested(AttachmentRecyclerItem.this);
                }
            }
        });
    }

    @Override
    public void animateRemoval(RecyclerView.ViewHolder holder, final Runnable r) {
        AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
        attachmentViewHolder.mRemovableView.setRemovalText(R.string.eaf_removed_attachment);
        // The Runnable runs on both end and cancel. Work the caller puts there, such as removing
        // the item from the adapter, therefore still happens when the animation is interrupted. A
        // null Runnable is skipped.
        attachmentViewHolder.mRemovableView.startRemoval(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (r != null) {
                    r.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (r != null) {
                    r.run();
                }
            }
        });
    }

    public void setListener(AttachmentItemListener listener) {
        mListener = listener;
    }

    /*
     * Records the adapter position and applies the selected state without installing the default
     * click listener of the base class.
     */
    private void updateSelection(RecyclerView.ViewHolder holder) {
        // Stores the adapter position that isSameViewHolder compares against later.
        updateViewHolderPosition(holder);
        holder.itemView.setSelected(isSelected());
    }


}
