/*
 * Abstract base for the popup-details binding. It exposes the ScrollView, RecyclerView and WebView
 * as public final fields, set once from constructor arguments the subclass pulls out of its
 * mapBindings array. It also holds the bindable FeaturePopupDetailsViewModel that the subclass
 * assigns and reads.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.androidpopups.FeaturePopupDetailsViewModel;

public abstract class FeaturePopupDetailsBindingBase extends ViewDataBinding {
    @Bindable
    protected FeaturePopupDetailsViewModel mViewModel;

    @NonNull
    public final ScrollView eafFeaturePopupDetailsDescriptionScrollview;
    @NonNull
    public final RecyclerView eafFeaturePopupDetailsRecyclerView;
    @NonNull
    public final WebView eafFeaturePopupDetailsWebview;

    /**
     * The subclass supplies the views in this order from slots 0, 3 and 2 of its binding array.
     * Swapping arguments would assign views to the wrong fields.
     */
    protected FeaturePopupDetailsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        ,  ScrollView eafFeaturePopupDetailsDescriptionScrollview,  RecyclerView eafFeaturePopupDetailsRecyclerView,  WebView eafFeaturePopupDetailsWebview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafFeaturePopupDetailsDescriptionScrollview = eafFeaturePopupDetailsDescriptionScrollview;
        this.eafFeaturePopupDetailsRecyclerView = eafFeaturePopupDetailsRecyclerView;
        this.eafFeaturePopupDetailsWebview = eafFeaturePopupDetailsWebview;
    }
}
