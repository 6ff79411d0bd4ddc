/*
 * Lists geo elements grouped into sections, with each section's rows drawn and bound by that
 * section's ElementPresenter and optional count headers between sections. setContent replaces the
 * whole list with a new RecyclerItemAdapter, while addSection and addContent2 append to the
 * adapter already set and log an error if there is none. Both paths go through buildItems, which
 * drops empty sections and gives every kept section its own view type. selectElement finds an
 * element's row by identity, scrolls to it and marks it selected; a row tap reports the element
 * and its presenter to the listener.
 */
package com.esri.appframework.viewcontrollers.map.infopanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;
import com.esri.appframework.views.RemovableView;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ElementPresenter;
import unnamed.HeaderItem;
import unnamed.InfoPanelContent;
import unnamed.RecyclerItem;
import unnamed.RecyclerItemAdapter;
import unnamed.SelectableRecyclerItem;

public class ElementSummaryRecyclerView extends RecyclerView {

    private static final String TAG = ElementSummaryRecyclerView.class.getSimpleName();

    private ElementSelectionListener mListener;

    // Next view type for a kept section; never reused, so sections added later never share one.
    private int mNextItemType = 1;

    public ElementSummaryRecyclerView(Context context) {
        super(context);
        setupLayoutManager(context);
    }

    public ElementSummaryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager(context);
    }

    public ElementSummaryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutManager(context);
    }

    public ElementSelectionListener getListener() {
        return mListener;
    }

    public void setListener(ElementSelectionListener listener) {
        this.mListener = listener;
    }

    public void setContent(List<InfoPanelContent.Section> content) {
        setContent(content, null, false);
    }

    /**
     * The related feature is passed to every element row and on to its presenter. With
     * alwaysShowSectionHeaders false, headers appear only when more than one section is given.
     */
    public void setContent(List<InfoPanelContent.Section> content, @Nullable RelatedFeature relatedFeature, boolean alwaysShowSectionHeaders) {

        List<RecyclerItem> items = buildItems(content, relatedFeature, alwaysShowSectionHeaders, false);
        RecyclerItemAdapter adapter = new RecyclerItemAdapter(items);
        // A new adapter is created each time, so any selection or sections appended to the
        // previous adapter are dropped.
        setAdapter(adapter);
    }

    public void selectElement(final GeoElement element, final boolean scrollTo) {

        Adapter adapter = getAdapter();
        if (!(adapter instanceof RecyclerItemAdapter)) {
            Log.e(TAG, "selectResult(): adapter is not type RecyclerAdapter");
            return;
        }

        final RecyclerItemAdapter recyclerAdapter = (RecyclerItemAdapter)adapter;
        List<RecyclerItem> items = recyclerAdapter.getItems();
        // Matches by reference, not equality, and stops at the first match, so an element listed
        // in two sections is only selected in the first.
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (item instanceof ElementItem) {
                final ElementItem elementRecyclerItem = (ElementItem) item;
                if (elementRecyclerItem.getElement() == element) {
                    final int elementIndex = i;
                    // Posted to the view's message queue, so scrolling and marking run after work
                    // already pending on the UI thread, such as layout of a freshly set adapter.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollTo) {
                                smoothScrollToPosition(elementIndex);
                            } else {
                                scrollToPosition(elementIndex);
                            }
                            recyclerAdapter.markSelected(elementRecyclerItem);
                        }
                    });
                    break;
                }
            }
        }
    }

    public void addSection(InfoPanelContent.Section section) {
        addContent2(Arrays.asList(section));
    }

    public void addContent2(List<InfoPanelContent.Section> content) {

        Adapter adapter = getAdapter();
        if (!(adapter instanceof RecyclerItemAdapter)) {
            Log.e(TAG, "addContent(): adapter is not type RecyclerAdapter");
            return;
        }

        RecyclerItemAdapter recyclerItemAdapter = (RecyclerItemAdapter)adapter;
        // Appended sections always get headers, and every header is padded on top because it
        // follows rows already in the list.
        List<RecyclerItem> items = buildItems(content, null, true, true);
        recyclerItemAdapter.addItems(items);
    }

    private void setupLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    private String buildSectionTitle(String baseTitle, int count) {
        // count picks the plural form and is also a format argument, with a null title becoming an
        // empty string. For example, count 1 and count 3 may use different wordings of the same
        // header.
        return getContext().getResources().getQuantityString(R.plurals.eaf_result_summary_section_header, count, Strings.nullToEmpty(baseTitle), count);
    }

    private HeaderItem createSectionHeader(String baseTitle, int count, boolean padTop) {

        String title = buildSectionTitle(baseTitle, count);
        HeaderItem headerItem = new HeaderItem(title, R.layout.eaf_result_summary_header_item_view, padTop);
        // The tag keeps the unformatted title and count next to the formatted header text.
        headerItem.setTag(new SectionHeader(baseTitle, count));
        return headerItem;
    }


    private List<RecyclerItem> buildItems(List<InfoPanelContent.Section> sections, @Nullable RelatedFeature relatedFeature, boolean alwaysShowSectionHeaders, boolean onDemandSections) {

        if (null == sections || sections.size() < 1) {
            return Collections.emptyList();
        }

        List<RecyclerItem> items = new ArrayList<>();

        // Counts every given section, including ones skipped below, so a call with two sections,
        // one of them empty, still shows a header.
        boolean showSectionHeaders = alwaysShowSectionHeaders || sections.size() > 1;

        // Counts only the sections that are kept, starting at 1 on every call. Each kept section
        // takes its own view type from mNextItemType, shared by every element of that section.
        int elementIndex = 1;

        for (InfoPanelContent.Section section : sections) {
            ElementPresenter presenter = section.getPresenter();
            List<GeoElement> elements = section.getElements();

            // A section with no presenter or no elements adds neither a header nor rows, and does
            // not use up a view type.
            if (null == presenter || null == elements || 0 == elements.size()) {
                continue;
            }

            // Only the first kept section of a setContent call sits unpadded at the top. For
            // example, sections A (2 elements), B (no presenter) and C (1 element) give header A
            // unpadded and header C padded.
            boolean padSectionHeaderTop = onDemandSections || elementIndex != 1;

            if (showSectionHeaders) {
                HeaderItem headerItem = createSectionHeader(presenter.getTitle(), elements.size(), padSectionHeaderTop);
                items.add(headerItem);
            }
            // If this is the view's first build, that example gives A's rows type 1 and C's row
            // type 2, and a later addSection starts at 3. Since RecyclerView recycles by view
            // type, a recycled row is rebound only by items of the section whose presenter built
            // it.
            int itemType = mNextItemType++;
            for (GeoElement element : elements) {
                ElementItem elementItem = new ElementItem(element, presenter, relatedFeature, itemType);
                items.add(elementItem);
            }
            elementIndex++;
        }
        // For that example the list holds header A, A's two rows, header C and C's row.
        return items;
    }

    static class SectionHeader {
        public String baseTitle;
        public int count;

        public SectionHeader(String baseTitle, Integer count) {
            this.baseTitle = baseTitle;
            this.count = count;
        }
    }

    /**
     * One row per element; its view is built by the section's presenter inside a RemovableView and
     * rebound through the same presenter.
     */
    class ElementItem extends SelectableRecyclerItem {

        private final GeoElement mElement;
        private final ElementPresenter mPresenter;
        private final RelatedFeature mRelatedFeature;
        private int mItemType;


        /**
         * itemType is the per-section number from buildItems and is used as the RecyclerView view
         * type.
         */
        public ElementItem(@NonNull GeoElement element, @NonNull ElementPresenter presenter, @Nullable RelatedFeature relatedFeature, @IntRange(from = 0) int itemType) {
            mElement = element;
            mPresenter = presenter;
            mRelatedFeature = relatedFeature;
            mItemType = itemType;
            setSelectable(true);
        }

        public GeoElement getElement() {
            return mElement;
        }

        @Override
        public int getViewType() {
            return mItemType;
        }

        @Override
        public View createView(ViewGroup parent) {

            // The row's root is a full-width, content-height RemovableView holding whatever
            // summary view the presenter creates for this element.
            RemovableView removableView = new RemovableView(ElementSummaryRecyclerView.this.getContext());
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            removableView.setLayoutParams(params);
            View contentView = mPresenter.createSummaryView(
                    LayoutInflater.from(ElementSummaryRecyclerView.this.getContext()),
                    removableView,
                    mElement,
                    mRelatedFeature);
            removableView.setContentView(contentView);
            return removableView;
        }

        @Override
        public int getLayoutResource() {
            // Returns 0, as this row builds its view in createView.
            return 0;
        }

        @Override
        public ViewHolder createViewHolder(View itemView) {
            ViewHolder viewHolder = new ViewHolder(itemView) {};
            return viewHolder;
        }

        @Override
        public void bind(ViewHolder holder) {
            super.bind(holder);

            // The cast holds because createView always returns a RemovableView. The presenter
            // binds into the content view it created, which is reused for any row of the same view
            // type.
            RemovableView removableView = (RemovableView)holder.itemView;
            mPresenter.bindSummaryView(removableView.getContentView(), mElement, mRelatedFeature);
        }


        @Override
        public void notifyOnClickListeners(ViewHolder holder) {
            // The superclass handling runs first, then the element and its presenter go to the
            // listener, if one is set.
            super.notifyOnClickListeners(holder);

            if (ElementSummaryRecyclerView.this.mListener != null) {
                ElementSummaryRecyclerView.this.mListener.onElementSelected(mElement, mPresenter);
            }
        }
    }


    public interface ElementSelectionListener {

        void onElementSelected(GeoElement ge, ElementPresenter presenter);

    }

}
