/*
 * Hosts the settings UI. It inflates a layout, puts a root preference fragment into its container
 * through the fragment manager, and adds one more fragment for each nested preference screen the
 * user opens. A stack of titles tracks the back stack: each added fragment pushes its screen
 * title, each up press pops one, and the toolbar is refreshed to show the top title. Once the root
 * fragment exists, its preference manager goes to bindPreferenceManager, an empty hook for
 * subclasses. Changes to the unit type and photo attachment size settings become bus events when
 * the injected repository supports them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.esri.appframework.R;
import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.legacy.BusProvider;
import com.squareup.otto.Bus;
import com.esri.apps.repositories.KeyValueRepository;
import com.esri.apps.settings.units.UnitsSettingsRepository;
import com.esri.apps.viewcontrollers.BaseViewController;

import java.util.Stack;

import kotlin.jvm.functions.Function0;

public class SettingsViewController extends BaseViewController implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {
    private static final String TAG = SettingsViewController.class.getSimpleName();
    /**
     * Used both as the root fragment's tag and as its back stack name, so saveState can pop back
     * to and including the root.
     */
    private static final String ROOT_PREFERENCE_FRAGMENT_TAG = "preferenceFragmentRoot";
    private PreferenceManager mPreferenceManager;
    private View mRootView;
    /**
     * The context is looked up on each call, so the provider uses the controller's context at that
     * moment.
     */
    private ResourceProvider mResourceProvider = new ResourceProviderImpl(new Function0<Context>() {
        public Context invoke() {
            return getViewContext();
        }
    });
    /**
     * Kept in step with the back stack; the bottom entry is the settings title pushed by
     * createView.
     */
    private Stack<CharSequence> mPreferenceScreenTitles = new Stack<>();
    /**
     * Its type is checked in onSharedPreferenceChanged to decide which events can be posted.
     */
    private KeyValueRepository mKeyValueRepository;

    public SettingsViewController(KeyValueRepository _keyValueRepository) {
        mKeyValueRepository = _keyValueRepository;
    }

    private Context getViewContext() {
        return getContext();
    }

    public View createView(ViewGroup container, Bundle savedInstanceState) {
        mRootView = getDependencyContainer()
                .getLayoutInflater()
                .inflate(R.layout.settings_fragment, container, false);

        final FragmentManager fragmentManager = resolveFragmentManager();
        // Reuses a root fragment the manager already holds under the tag and creates one only when
        // none is found.
        PreferenceFragmentCompat preferenceFragment = (PreferenceFragmentCompat) fragmentManager
                .findFragmentByTag(ROOT_PREFERENCE_FRAGMENT_TAG);
        if (preferenceFragment == null)
            preferenceFragment = createPreferenceFragment();
        final PreferenceFragmentCompat finalPreferenceFragment = preferenceFragment;

        // Each back stack change rebinds the root fragment's preference manager, not the manager
        // of a nested screen on top.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                final PreferenceManager preferenceManager = finalPreferenceFragment.getPreferenceManager();
                bindPreferenceManager(preferenceManager, mRootView);
            }
        });

        // The root itself goes on the back stack, so once nested screens are popped one entry is
        // left and an up press pops it as well.
        fragmentManager
                .beginTransaction()
                .replace(R.id.settings_fragment_container, preferenceFragment, ROOT_PREFERENCE_FRAGMENT_TAG)
                .addToBackStack(ROOT_PREFERENCE_FRAGMENT_TAG)
                .commit();
        mPreferenceScreenTitles.push(getDependencyContainer().getCurrentActivity().getString(R.string.eaf_settings_toolbar_title));
        updateToolbarTitle();
        final View rootView = mRootView;
        // Posted after the commit, so it runs once the queued transaction has executed and the
        // fragment's preference manager can be read.
        new Handler().post(new Runnable() {
            public void run() {
                bindFragmentPreferences(finalPreferenceFragment, rootView);
            }
        });

        return mRootView;
    }

    private void bindFragmentPreferences(final PreferenceFragmentCompat preferenceFragmentCompat, View rootView) {
        mPreferenceManager = preferenceFragmentCompat.getPreferenceManager();
        bindPreferenceManager(mPreferenceManager, rootView);
    }

    /**
     * Empty hook that subclasses override to work with the manager and root view; it is called
     * after creation and again on every back stack change.
     */
    protected void bindPreferenceManager(PreferenceManager preferenceManager, View rootView) {
    }

    public void detachView() {
        // Drops the reference so the controller does not hold on to a detached view.
        mRootView = null;
        super.detachView();
    }

    public Bundle saveState() {
        final FragmentManager fragmentManager = resolveFragmentManager();
        // Popping after the manager has saved its state throws, hence this check.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            // Inclusive pop removes the root and every nested screen before state is saved. A
            // manager that has already stopped (the dialog closing) keeps them; they go with it.
            fragmentManager.popBackStackImmediate(ROOT_PREFERENCE_FRAGMENT_TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return super.saveState();
    }

    public boolean onUpPressed() {
        final FragmentManager fragmentManager = resolveFragmentManager();
        // Example: the root plus one nested screen gives a count of 2, so the nested screen is
        // popped, its title removed, and true returned because 2 > 1. With only the root, the
        // count is 1: the root is popped too, the settings title removed, and the superclass
        // decides the result.
        final int fragmentCount = fragmentManager.getBackStackEntryCount();
        if (fragmentCount > 0) {
            fragmentManager.popBackStack();
            mPreferenceScreenTitles.pop();
            updateToolbarTitle();
        }
        return fragmentCount > 1 || super.onUpPressed();
    }

    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat,
                                           PreferenceScreen preferenceScreen) {
        // Each nested screen is a new fragment from the same factory, told through
        // ARG_PREFERENCE_ROOT to show only the subtree under the screen's key.
        final PreferenceFragmentCompat fragment = createPreferenceFragment();
        final Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT,
                preferenceScreen.getKey());
        fragment.setArguments(args);
        final FragmentManager fragmentManager = resolveFragmentManager();
        // The screen key serves as both fragment tag and back stack name, and
        // findPreferenceManagerByTag looks fragments up by that key.
        fragmentManager
                .beginTransaction()
                .replace(R.id.settings_fragment_container, fragment, preferenceScreen.getKey())
                .addToBackStack(preferenceScreen.getKey())
                .commit();
        mPreferenceScreenTitles.push(preferenceScreen.getTitle());
        updateToolbarTitle();
        // Returning true tells the preference library the navigation has been handled.
        return true;
    }

    // translates changes to settings into bus events
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Android can pass a null key when preferences are cleared; such calls are ignored.
        if (key == null) return;
        final Bus busProvider = BusProvider.getInstance();

        // The two keys are checked separately. Each event is posted only when the repository
        // implements the matching type; otherwise an error is logged and nothing is posted.
        if (key.equals(getString(R.string.eaf_setting_unit_type_key))) {
            if (mKeyValueRepository instanceof UnitsSettingsRepository) {
                busProvider.post(new UnitsPreferenceChangeEvent(
                        ((UnitsSettingsRepository) mKeyValueRepository).getUnits()));
            } else {
                Log.e(TAG, "Please implement `UnitsSettingsRepository` for busProvider events to work");
            }
        }

        if (key.equals(getString(R.string.eaf_setting_photo_attachment_size_key))) {
            if (mKeyValueRepository instanceof BrowseSettingsRepository) {
                // The size is resolved through the resource provider, which uses the controller's
                // context at the moment of the change.
                busProvider.post(new PhotoAttachmentItemSizePreferenceChangeEvent(((BrowseSettingsRepository) mKeyValueRepository).getBrowseConfig().getSize(mResourceProvider)));
            } else
                Log.e(TAG, "Please implement `PhotoAttachmentSettingsRepository` for busProvider events to work");
        }
    }

    /**
     * Every fragment, root and nested, comes from here, so a subclass can supply a different
     * fragment type.
     */
    protected PreferenceFragmentCompat createPreferenceFragment() {
        return new SettingsPreferenceFragment(this);
    }

    protected FragmentManager resolveFragmentManager() {
        // A manager registered in the dependency container takes precedence. Otherwise the current
        // activity's support manager is used, and the result is null if that activity is not an
        // AppCompatActivity.
        FragmentManager fragmentManager = getDependencyContainer().get(FragmentManager.class);
        if (fragmentManager != null)
            return fragmentManager;
        final Activity activity = getDependencyContainer().getCurrentActivity();
        if (activity instanceof AppCompatActivity) {
            fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        }
        return fragmentManager;
    }

    protected void updateToolbarTitle() {
        final Toolbar toolbar = findToolbar();
        if (toolbar == null) return;
        // An empty stack gives an empty title instead of making peek throw.
        toolbar.setTitle(mPreferenceScreenTitles.empty() ? "" : mPreferenceScreenTitles.peek());
    }

    protected Toolbar findToolbar() {
        return getToolbarFromContainer();
    }

    protected PreferenceManager getCurrentPreferenceManager() {
        return mPreferenceManager;
    }

    /**
     * Pops both the back stack and the title stack but leaves the toolbar title as it is.
     */
    protected void navigateBack() {
        resolveFragmentManager().popBackStack();
        mPreferenceScreenTitles.pop();
    }

    protected PreferenceManager findPreferenceManagerByTag(String tag) {
        // Returns null when no fragment has the tag; because of the cast, a fragment found under
        // the tag must be a ConfigurablePreferenceFragment.
        final ConfigurablePreferenceFragment preferenceFragment = (ConfigurablePreferenceFragment) resolveFragmentManager().findFragmentByTag(tag);
        if (preferenceFragment == null) {
            return null;
        } else {
            return preferenceFragment.getPreferenceManager();
        }
    }
}
