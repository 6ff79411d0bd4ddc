package unnamed;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class SelectionAdapter extends BaseAdapter {

    private List<Object> mItems;
    private int mSelectedIndex = Integer.MAX_VALUE;

    public boolean hasSelection() {
        // Integer.MAX_VALUE means no selection; the field starts there.
        return mSelectedIndex != Integer.MAX_VALUE;
    }

    /**
     * Sets the index of the item that will draw as selected, adjusted with
     * {@link #adjustForSelection(int)} for the current selection.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = adjustForSelection(selectedIndex);
    }

    /**
     * Returns the adjusted selected index that was previously set.
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Shifts up by one when at or after the current selection. Example: selection 2 and clicked 3
     * gives 4; clicked 1 stays 1.
     */
    private int adjustForSelection(int clickedIndex) {
        return mSelectedIndex <= clickedIndex ? clickedIndex + 1 : clickedIndex;
    }
}
