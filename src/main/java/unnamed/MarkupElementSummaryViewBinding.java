/*
 * Abstract data-binding base for a markup element summary layout: it holds the layout's content
 * FrameLayout, set once from the constructor argument, and a bindable
 * MarkupElementSummaryViewModel field that subclasses fill in.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MarkupElementSummaryViewBinding extends ViewDataBinding {
    // Items
    @NonNull
    public final android.widget.FrameLayout eafMarkupElementSummaryViewContentFrame;
    // Variables
    @Bindable protected MarkupElementSummaryViewModel mViewModel;

    protected MarkupElementSummaryViewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout eafMarkupElementSummaryViewContentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafMarkupElementSummaryViewContentFrame = (android.widget.FrameLayout) eafMarkupElementSummaryViewContentFrame;
    }

}
