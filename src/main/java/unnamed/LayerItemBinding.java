/*
 * Abstract binding base for a layer list row that holds its check box, load-warning image, name
 * text and warning text, along with the bound layer item view model. A subclass supplies the
 * already looked-up views through the constructor and implements setViewModel.
 */
package unnamed;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayerItemBinding extends ViewDataBinding {
    public final android.widget.CheckBox eafLayerCheckBox;
    public final android.widget.ImageView eafLayerLoadWarningImage;
    public final android.widget.TextView eafLayerName;
    public final android.widget.TextView eafLayerWarningText;
    @Bindable protected LayerItemViewModel mViewModel;

    /**
     * The views arrive already resolved, so this constructor only stores them for the subclass and
     * its callers.
     */
    protected LayerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox eafLayerCheckBox, android.widget.ImageView eafLayerLoadWarningImage, android.widget.TextView eafLayerName, android.widget.TextView eafLayerWarningText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafLayerCheckBox = eafLayerCheckBox;
        this.eafLayerLoadWarningImage = eafLayerLoadWarningImage;
        this.eafLayerName = eafLayerName;
        this.eafLayerWarningText = eafLayerWarningText;
    }

    public abstract void setViewModel(LayerItemViewModel viewModel);
}
