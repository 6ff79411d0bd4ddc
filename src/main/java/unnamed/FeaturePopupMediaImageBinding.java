/*
 * Declares the scroll container, error views, progress bar and root layout of the image media
 * popup layout, plus its bound view model, as an abstract data-binding base.
 * FeaturePopupMediaImageBindingImpl supplies these views and also holds the title, caption and
 * image views as private fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidpopups.FeaturePopupMediaImageViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class FeaturePopupMediaImageBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView featurePopupMediaElementScrollView;

  @NonNull
  public final ImageView featurePopupMediaImageErrorImageView;

  @NonNull
  public final TextView featurePopupMediaImageErrorTextView;

  @NonNull
  public final ConstraintLayout featurePopupMediaImageErrorViewGroup;

  /**
   * Passed, together with the error group, to the image-loading adapter in the subclass's
   * executeBindings, which receives them alongside the URL.
   */
  @NonNull
  public final CircularProgressBar featurePopupMediaImageProgressBar;

  @NonNull
  public final LinearLayout featurePopupMediaImageRootLayout;

  /**
   * The subclass copies this into a local both when binding and in the click callback. A null
   * value binds null texts and a null URL and makes clicks do nothing.
   */
  @Bindable
  protected FeaturePopupMediaImageViewModel mViewModel;

  protected FeaturePopupMediaImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView featurePopupMediaElementScrollView, ImageView featurePopupMediaImageErrorImageView,
      TextView featurePopupMediaImageErrorTextView,
      ConstraintLayout featurePopupMediaImageErrorViewGroup,
      CircularProgressBar featurePopupMediaImageProgressBar,
      LinearLayout featurePopupMediaImageRootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featurePopupMediaElementScrollView = featurePopupMediaElementScrollView;
    this.featurePopupMediaImageErrorImageView = featurePopupMediaImageErrorImageView;
    this.featurePopupMediaImageErrorTextView = featurePopupMediaImageErrorTextView;
    this.featurePopupMediaImageErrorViewGroup = featurePopupMediaImageErrorViewGroup;
    this.featurePopupMediaImageProgressBar = featurePopupMediaImageProgressBar;
    this.featurePopupMediaImageRootLayout = featurePopupMediaImageRootLayout;
  }
}
