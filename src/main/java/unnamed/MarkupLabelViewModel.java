/*
 * Holds a markup label's color, raw title, display title and selection flag for data binding, with
 * the color defaulting to RED. Setting the title also recomputes the display title, which
 * substitutes the localized "none" text for a null or empty title. The element constructor copies
 * the color and label once, so later changes to that element are not followed.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.esri.appframework.R;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvm.ViewModel;

/**
 * ViewModel that shows and lets the user select/deselect a label
 * associated with a drawing in a Markup layer.
 */
public class MarkupLabelViewModel extends ViewModel {

    private MarkupColor mColor = MarkupColor.RED;

    private String mTitle;

    private String mDisplayTitle;

    private boolean mSelected;

    public MarkupLabelViewModel() {
        super(R.layout.eaf_markup_label_view_model);

        // Runs the display-title fallback at construction, so getDisplayTitle already returns the
        // "none" text before any title is set.
        setTitle((String) null);
    }

    public MarkupLabelViewModel(@NonNull MarkupElement markupElement) {
        this();

        setColor(markupElement.getColor());
        // Even a null or empty label yields a usable display title through updateDisplayTitle.
        setTitle(markupElement.getLabel());
    }

    @Bindable
    public MarkupColor getColor() {
        return mColor;
    }

    public void setColor(MarkupColor color) {
        mColor = color;
        notifyPropertyChanged(BindingIds.color);
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String name) {
        mTitle = name;
        notifyPropertyChanged(BindingIds.title);

        // The title and displayTitle change notifications fire separately, title first.
        updateDisplayTitle(mTitle);
    }

    @Bindable
    public String getDisplayTitle() {
        return mDisplayTitle;
    }

    @Bindable
    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        notifyPropertyChanged(BindingIds.selected);
    }

    private void updateDisplayTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            title = EsriAppContextProvider.getContext().getString(R.string.eaf_none);
        }
        mDisplayTitle = title;
        notifyPropertyChanged(BindingIds.displayTitle);
    }
}
