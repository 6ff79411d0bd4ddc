/*
 * Declares the views of the chart media popup layout and the view model they show, as an abstract
 * data-binding base. FeaturePopupMediaChartBindingImpl looks the views up, passes them to the
 * constructor and fills them from mViewModel on each rebind. The fields are final and set once, so
 * a binding stays tied to the view tree it was built from.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidpopups.FeaturePopupMediaChartViewModel;

public abstract class FeaturePopupMediaChartBinding extends ViewDataBinding {
  @NonNull
  public final TextView featurePopupMediaChartCaption;

  @NonNull
  public final FrameLayout featurePopupMediaChartChartview;

  @NonNull
  public final FrameLayout featurePopupMediaChartLegend;

  @NonNull
  public final ConstraintLayout featurePopupMediaChartRootLayout;

  @NonNull
  public final TextView featurePopupMediaChartTitle;

  @NonNull
  public final ScrollView featurePopupMediaElementScrollView;

  /**
   * Read by the subclass's executeBindings and may be null; in that case null texts and sub-models
   * are bound instead of the model's values.
   */
  @Bindable
  protected FeaturePopupMediaChartViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks; the chart subclass
   * passes 3.
   */
  protected FeaturePopupMediaChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView featurePopupMediaChartCaption, FrameLayout featurePopupMediaChartChartview,
      FrameLayout featurePopupMediaChartLegend, ConstraintLayout featurePopupMediaChartRootLayout,
      TextView featurePopupMediaChartTitle, ScrollView featurePopupMediaElementScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featurePopupMediaChartCaption = featurePopupMediaChartCaption;
    this.featurePopupMediaChartChartview = featurePopupMediaChartChartview;
    this.featurePopupMediaChartLegend = featurePopupMediaChartLegend;
    this.featurePopupMediaChartRootLayout = featurePopupMediaChartRootLayout;
    this.featurePopupMediaChartTitle = featurePopupMediaChartTitle;
    this.featurePopupMediaElementScrollView = featurePopupMediaElementScrollView;
  }
}
