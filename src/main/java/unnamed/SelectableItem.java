package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Represents a SelectableItem in a {@link RecyclerItemAdapter}. This means that
 * when selected and rendered, the view itemView property {@link View#setSelected(boolean)} will be set.
 * Clients will need to implement the UI changes to indicate an item is selected.
 */
public interface SelectableItem {
    void setSelected(boolean selectedState);
    boolean isSelected();
    /**
     * The adapter calls this on every bind with a listener that marks the item selected.
     * Implementations may ignore the holder.
     */
    void addOnClickListener(RecyclerView.ViewHolder viewHolder, @Nullable View.OnClickListener onClickListener);
}
