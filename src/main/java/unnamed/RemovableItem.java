package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * r may be null, so implementations must check it before running it.
 */
public interface RemovableItem {
    /**
     * Animates the removal of this item from the UI.
     * @param r A Runnable to be executed after the removal animation has finished.
     */
    void animateRemoval(RecyclerView.ViewHolder viewHolder, @Nullable Runnable r);
}
