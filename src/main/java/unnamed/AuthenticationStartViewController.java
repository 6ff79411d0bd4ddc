/*
 * Builds the start screen where the user picks how to sign in, and reports each user action to an
 * optional listener. When the inner view is inflated, the toolbar is hidden. A start view model is
 * then put together from the brand view model, a group of two method commands and an indeterminate
 * progress view model, and data binding turns it into a view. A click on the first command reaches
 * the listener as an OAuth selection and a click on the second as a portal selection. The start
 * button and the view's attach and detach events are forwarded too. Every callback checks the
 * listener for null, so a controller built without one ignores events.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.esri.appframework.R;
import com.esri.apps.authenticationui.AuthenticationMethodGroupViewModel;
import com.esri.apps.authenticationui.LegacyApplicationStartViewModel;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.command.CommandViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel;
import com.esri.apps.viewcontrollers.BaseMultiLayoutViewController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class AuthenticationStartViewController extends BaseMultiLayoutViewController {

	/**
	 * Tag passed from the two click handlers to notifyMethodSelected to choose which listener
	 * callback fires.
	 */
	enum AuthenticationMethod {
		OAUTH,
		PORTAL
	}

	public interface AuthenticationListener {
		void onOAuthSelected();      // OAuth
		void onPortalSelected();     // Portal
		void onStartPressed();       // Start pressed
		void onStartViewAttached();  // Start appeared
		void onStartViewDetached();  // Start destroyed
	}

	/**
	 * May be null; every call site checks it before invoking.
	 */
	protected AuthenticationListener mListener;
	private ViewModel mAppBrandViewModel;

	public AuthenticationStartViewController(ViewModel _appBrandViewModel,
											 boolean _isForAutoSignin,
											 AuthenticationListener authenticationListener) {
		mAppBrandViewModel = _appBrandViewModel;
		mListener = authenticationListener;
	}

	private static final String TAG = AuthenticationStartViewController.class.getSimpleName();

	@Override
	public View inflateInnerView(ViewGroup container, Bundle savedInstanceState) {
		// Turn off the toolbar for the authentication screen
		final Toolbar toolbar = getToolbarFromContainer();
		// The container may have no toolbar, and then nothing is hidden.
		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}

		LegacyApplicationStartViewModel legacyStartViewModel =
				new LegacyApplicationStartViewModel(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						if (mListener != null) mListener.onStartPressed();
						// A Kotlin Function0 of Unit called from Java must return the Unit
						// singleton.
						return Unit.INSTANCE;
					}
				});
		legacyStartViewModel.setAppBrandViewModel(mAppBrandViewModel);
		legacyStartViewModel.setControlsViewModel(new AuthenticationMethodGroupViewModel(createCommands()));
		legacyStartViewModel.setViewProgressIndeterminateViewModel(new ProgressViewModel(R.layout.authentication_splash_screen_indeterminate_progress_view_model));
		final View inflatedStartView = DataBindingUtils.createView(getContext(), container, legacyStartViewModel);
		inflatedStartView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (mListener != null) mListener.onStartViewAttached();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (mListener != null) mListener.onStartViewDetached();
				// The listener removes itself on the first detach, so a view attached again
				// reports neither attach nor detach.
				inflatedStartView.removeOnAttachStateChangeListener(this);
			}
		});
		return inflatedStartView;
	}

	/**
	 * List order is fixed: the OAuth command with the primary layout, then the portal command with
	 * the secondary layout.
	 */
	private List<CommandViewModel> createCommands() {

		final CommandViewModel oAuthCommandViewModel =
				new CommandViewModel(null, new Function1<Object, Unit>() {
					@Override
					public Unit invoke(Object o) {
						return onOAuthClick(o);
					}
				},
						null, null, null, null,
						R.layout.authentication_method_command_primary);
		final CommandViewModel portalAuthCommandViewModel =
				new CommandViewModel(null, new Function1<Object, Unit>() {
					@Override
					public Unit invoke(Object o) {
						return onPortalClick(o);
					}
				},
						null, null, null, null,
						R.layout.authentication_method_command_secondary);
		ArrayList<CommandViewModel> commandViewModels = new ArrayList<CommandViewModel>();
		commandViewModels.add(oAuthCommandViewModel);
		commandViewModels.add(portalAuthCommandViewModel);
		return commandViewModels;
	}

	final Unit onOAuthClick(Object param) {
		notifyMethodSelected(AuthenticationMethod.OAUTH);
		return Unit.INSTANCE;
	}

	private Unit onPortalClick(Object param) {
		notifyMethodSelected(AuthenticationMethod.PORTAL);
		return Unit.INSTANCE;
	}

	private void notifyMethodSelected(AuthenticationMethod authenticationMethod) {
		if (mListener != null) {
			// Any value other than OAUTH is treated as a portal selection.
			if (authenticationMethod == AuthenticationMethod.OAUTH) {
				mListener.onOAuthSelected();
			} else {
				mListener.onPortalSelected();
			}
		}
	}
}
