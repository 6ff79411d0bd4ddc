/*
 * Binding adapters that configure a RecyclerView from layout attributes. Two of them install a
 * vertical LinearLayoutManager, one sets the fixed-size hint, and one adds an item decoration that
 * reserves space under items and paints a bar in that space. The view-model arguments of the
 * layout-manager adapters are never read; they only cause the binding to call the adapter.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout managers and item dividers for recycler views.
 */
public class RecyclerViewBindingAdapters {

    private RecyclerViewBindingAdapters() {
    }

    /**
     * Gives the list a vertical linear layout manager once a view model is bound.
     */
    @BindingAdapter("recyclerViewLayoutManager")
    public static void bindRecyclerViewLayoutManager(RecyclerView recyclerView, Object viewModel) {
        // An existing manager and its state are left in place, so rebinding with another view
        // model does not replace it.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    /**
     * For a list inside another scrolling view: the list itself never scrolls vertically.
     */
    @BindingAdapter("recyclerViewNoVerticalScrollLayoutManager")
    public static void bindRecyclerViewNoVerticalScrollLayoutManager(RecyclerView recyclerView, Object viewModel) {
        // Unlike the adapter above, this one replaces any existing manager on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @BindingAdapter("recyclerViewHasFixedSize")
    public static void bindRecyclerViewHasFixedSize(RecyclerView recyclerView, boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * Draws a divider of the given height and color under each item, inset by the margins. The
     * last item gets one only when showLastDivider is set.
     */
    @BindingAdapter({"dividerShowLast", "dividerHeight", "dividerColor", "dividerMarginLeft",
            "dividerMarginTop", "dividerMarginRight", "dividerMarginBottom"})
    public static void bindRecyclerViewAdapter(RecyclerView recyclerView, final boolean showLastDivider,
            final int dividerHeight, @ColorInt int dividerColor, final float marginLeft, final float marginTop,
            final float marginRight, final float marginBottom) {
        // A single Paint is shared by every draw of this decoration, so onDraw does not allocate
        // one per frame.
        final Paint paint = new Paint();
        paint.setColor(dividerColor);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (hasDivider(view, parent)) {
                    // Only the bottom offset grows: it is the margin above plus the bar height
                    // plus the margin below, truncated to int. Left and right margins only inset
                    // the painted bar. For example, marginTop 4.5, height 2 and marginBottom 4.5
                    // reserve 11 pixels.
                    outRect.set(0, 0, 0, (int) (marginTop + dividerHeight + marginBottom));
                }
            }

            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (hasDivider(child, parent)) {
                        // The bar starts marginTop below the child's laid-out bottom, inside the
                        // space that getItemOffsets reserved. It spans the list's width minus its
                        // padding and the side margins.
                        float top = child.getBottom() + marginTop;
                        canvas.drawRect(parent.getPaddingLeft() + marginLeft, top,
                                parent.getWidth() - parent.getPaddingRight() - marginRight, top + dividerHeight, paint);
                    }
                }
            }

            private boolean hasDivider(View view, RecyclerView parent) {
                // NO_POSITION covers views not tied to an adapter item. With 5 items and
                // showLastDivider false, positions 0 to 3 get a divider and position 4 does not.
                int position = parent.getChildAdapterPosition(view);
                return position != RecyclerView.NO_POSITION
                        && (showLastDivider || position < parent.getAdapter().getItemCount() - 1);
            }
        });
    }
}
