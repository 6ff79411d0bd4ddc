package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItem {

    /**
     * Creates the View of this item for the given parent.
     * @param parent the parent the View will be attached to
     * @return the created View
     */
    View createView(ViewGroup parent);

    /**
     * Receives the view returned by createView; bind later gets the same holder back and may cast
     * it.
     */
    RecyclerView.ViewHolder createViewHolder(View view);

    /**
     * Clients should inflate views in {@link #createView(ViewGroup)}.
     * @param viewHolder the ViewHolder to bind
     */
    void bind(RecyclerView.ViewHolder viewHolder);

    /**
     * Items returning the same value must build interchangeable views, since one registered item
     * creates views for all of them.
     */
    int getViewType();
}
