package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract base class that implements many methods from {@link SelectableItem}.
 */
public abstract class SelectableRecyclerItem implements RecyclerItem, SelectableItem {
    @SuppressWarnings("unused")
    private static final String TAG = "bo";

    /**
     * -1 until the first bind; isSameViewHolder throws while it is -1.
     */
    private int mViewHolderPosition = -1;
    private boolean mSelectable;
    private boolean mSelected;

    /**
     * Copy-on-write allows listeners to be added while notifyOnClickListeners is iterating.
     */
    private final Collection<View.OnClickListener> mSelectableOnClickListeners = new CopyOnWriteArrayList<>();

    public abstract int getLayoutResource();

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself; the parent still
        // supplies layout params.
        View v = layoutInflater.inflate(getLayoutResource(), parent, false);
        return v;
    }

    @Override
    public void bind(final RecyclerView.ViewHolder viewHolder) {
        updateViewHolderPosition(viewHolder);
        viewHolder.itemView.setSelected(isSelected());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ViewHolder may since have been bound at another position; do nothing in
                // that case so we don't toggle the selected state of another item
                if(!isSameViewHolder(viewHolder)) {
                    return;
                }

                notifyOnClickListeners(viewHolder);
            }
        });
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type, so items with the same layout share recycled
        // holders.
        return getLayoutResource();
    }

    // SelectableItem

    /**
     * Note: this Item is only considered selected if {@link #setSelectable(boolean) selectable is true also}.
     * @return whether this item is selectable and selected
     */
    @Override
    public boolean isSelected() {
        // An item marked selected reports false until it is also made selectable.
        return mSelectable && mSelected;
    }

    @Override
    public void setSelected(boolean selectedState) {
        mSelected = selectedState;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    @Override
    public void addOnClickListener(RecyclerView.ViewHolder holder, View.OnClickListener onClickListener) {
        // The adapter passes a new listener on every bind; it replaces the one from the last bind.
        mSelectableOnClickListeners.clear();
        mSelectableOnClickListeners.add(onClickListener);
    }

    // End Selectable

    protected void updateViewHolderPosition(RecyclerView.ViewHolder holder) {
        // Stores -1 (NO_POSITION) if the holder has no adapter position, the same as never bound.
        mViewHolderPosition = holder.getAdapterPosition();
    }

    protected boolean isSameViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (mViewHolderPosition == -1) {
            throw new RuntimeException(SelectableRecyclerItem.this.getClass().getSimpleName()
                    + " must call through to super.onBind() to use this method.");
        }
        // False once the holder has been rebound at another position since this item's bind.
        return mViewHolderPosition == viewHolder.getAdapterPosition();
    }

    @CallSuper
    protected void notifyOnClickListeners(RecyclerView.ViewHolder holder) {
        // notify every registered listener with the item view
        for (View.OnClickListener listener : mSelectableOnClickListeners) {
            listener.onClick(holder.itemView);
        }
    }

}
