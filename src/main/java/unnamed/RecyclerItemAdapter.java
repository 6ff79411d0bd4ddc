/*
 * A RecyclerView adapter in which each RecyclerItem supplies its own view, holder and binding.
 * Items are kept in a list for positions and registered by view type in a map, so
 * onCreateViewHolder can ask one item of that type to inflate and build the holder. Binding is
 * delegated to the item. For SelectableItem rows, a click listener is then added that calls
 * markSelected, which makes the clicked item the only selected one and notifies only the rows
 * whose state it sets. Changes to the list and to selection run under one lock and notify the
 * RecyclerView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter that can display Views of different types. Allows different view types by
 * using a {@link RecyclerItem}.
 */
public class RecyclerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("unused")
    private static final String TAG = "bq";

    protected List<RecyclerItem> mRecyclerItems = new ArrayList<>();
    /**
     * Holds one item per view type, and later registrations replace earlier ones. removeItem
     * leaves entries in place, so a removed item can still be the one that creates views for its
     * type.
     */
    protected Map<Integer, RecyclerItem> mRecyclerItemMap = new HashMap<>();
    /**
     * Guards the list while items are added, removed or selected.
     */
    private final Object mLock = new Object();

    public RecyclerItemAdapter() {
        this(Collections.<RecyclerItem>emptyList());
    }

    public RecyclerItemAdapter(@NonNull List<RecyclerItem> items) {
        addItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any registered item of this type builds the view. The item at the position being created
        // is not used.
        final RecyclerItem recyclerItem = mRecyclerItemMap.get(viewType);
        final View view = recyclerItem.createView(parent);
        final RecyclerView.ViewHolder viewHolder = recyclerItem.createViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecyclerItem recyclerItem = getItem(position);
        recyclerItem.bind(holder);
        // Added on every bind, after item.bind. The click ends in markSelected for this item.
        if (recyclerItem instanceof SelectableItem) {
            SelectableItem selectable = (SelectableItem) recyclerItem;
            selectable.addOnClickListener(holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markSelected(recyclerItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerItems.size();
    }

    @NonNull
    public List<RecyclerItem> getItems() {
        return Collections.unmodifiableList(mRecyclerItems);
    }

    public int getRecyclerItemCount() {
        return mRecyclerItems.size();
    }

    public RecyclerItem getItem(@IntRange(from=0) int position) {
        // Positions past the end give null rather than an exception. getItemViewType calls getItem
        // without a null check.
        if (position >= mRecyclerItems.size()) {
            return null;
        }

        return mRecyclerItems.get(position);
    }

    /**
     * If the collection is null or empty, then do nothing.
     * @param items - the collection to add.
     */
    public void addItems(Collection<RecyclerItem> items) {
        // A null or empty collection inserts nothing and sends no notification.
        if (CollectionUtils.isNullOrEmpty(items)) {
            return;
        }

        // The start position is taken before adding. Example: with 3 items and 2 added, this
        // reports an insert of 2 rows starting at position 3.
        int start = mRecyclerItems.size();
        synchronized (mLock) {
            for (RecyclerItem item : items) {
                if (item != null) {
                    registerItem(item);
                }
            }
            mRecyclerItems.addAll(items);
        }
        notifyItemRangeInserted(start, items.size());
    }

    public void removeItem(RecyclerItem item) {
        synchronized (mLock) {
            // indexOf uses the items' equals. A missing item gives -1, which removeItemAt ignores.
            int position = mRecyclerItems.indexOf(item);
            removeItemAt(position);
        }
    }

    public void removeItemAt(int position) {
        synchronized (mLock) {
            // Out-of-range positions leave the list unchanged and send no notification.
            if (position >= 0 && position < mRecyclerItems.size()) {
                mRecyclerItems.remove(position);
                notifyItemRemoved(position);
            }

        }
    }
    
    public int indexOfItem(RecyclerItem recyclerItem) {
        return mRecyclerItems.indexOf(recyclerItem);
    }

    /**
     * Marks the specified item as selected, deselecting any other items. Use of this method is
     * optional and must be integrated into a RecyclerItem implementation, for example, by
     * extending SelectableRecyclerItem or by implementing the
     * {@link SelectableItem} interface.
     * @param selected the item to select
     */
    public void markSelected(@NonNull RecyclerItem selected) {
        // Example: with A selected and C clicked among A, B and C, A is cleared and notified, C is
        // set and notified, and B is not touched.
        synchronized (mLock) {
            int numItems = getRecyclerItemCount();
            for (int i=0; i<numItems; i++) {
                RecyclerItem nextItem = getItem(i);
                if (nextItem instanceof SelectableItem) {
                    SelectableItem nextSelectableItem = (SelectableItem) nextItem;
                    // Matches by identity, not equals. The chosen item is notified even when it
                    // was already selected.
                    if (nextItem == selected) {
                        nextSelectableItem.setSelected(true);
                        notifyItemChanged(i);
                    } else if (nextSelectableItem.isSelected()) {
                        nextSelectableItem.setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    protected void registerItem(@NonNull RecyclerItem item) {
        // The item's view type is the key. For SelectableRecyclerItem that key is the layout
        // resource id.
        mRecyclerItemMap.put(item.getViewType(), item);
    }

}
