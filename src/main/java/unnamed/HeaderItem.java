/*
 * A selectable header row that shows a title and an optional divider, inflated from a layout the
 * caller supplies. bind first runs the base selection and click setup. It then looks up the title
 * and divider by fixed ids: a missing title logs a warning, and a missing divider is ignored.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;

public class HeaderItem extends SelectableRecyclerItem {
    private static final String TAG = "bp";

    /**
     * The only constructor overwrites this default. Because the view type is the layout id,
     * headers that share a layout share a view type and a registered item in RecyclerItemAdapter.
     */
    private int mLayoutResource = R.layout.eaf_header_adapter_item_view;
    private int mTitleTextViewId = R.id.result_summary_header_item_view;
    private int mTitleDividerId = R.id.result_summary_header_divider;
    private String mTitle;
    private boolean mShowDivider;
    private Object mTag;

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HeaderItem(String title, int layoutResource, boolean showDivider) {
        mTitle = title;
        mLayoutResource = layoutResource;
        mShowDivider = showDivider;
    }

    @Override
    public int getLayoutResource() {
        return mLayoutResource;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder) {
        // Records the holder position, applies the selected state and installs the click listener
        // that drives selection.
        super.bind(viewHolder);

        TextView titleView = viewHolder.itemView.findViewById(mTitleTextViewId);
        if (titleView != null) {
            titleView.setText(mTitle);
        } else {
            Log.w(TAG, "viewHolder.itemView not TextView, itemView: " + viewHolder.itemView);
        }
        View divider = viewHolder.itemView.findViewById(mTitleDividerId);
        // Uses GONE rather than INVISIBLE, so a hidden divider takes up no space.
        if (divider != null) {
            divider.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
        }
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
