/*
 * Drives the explorer settings screen on top of SettingsViewController, using a
 * ConfigurablePreferenceFragment inflated from R.xml.explorer_settings. Preference clicks are
 * routed by key: sign-in and sign-out go to one consumer, the units screen switches the toolbar to
 * a back icon, and About pushes a navigation request. A shared-preference listener, registered
 * after createView and removed in detachView, refreshes dependent entries on the units screen. The
 * toolbar navigation button and the back key both use the fragment back-stack depth to choose
 * between leaving a nested screen and dismissing the whole screen.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.esri.appframework.common.preference.DisplayCoordinatePrecisionPreference
import com.esri.appframework.common.preference.ImperialMetricUnitsPreference
import com.esri.appframework.viewcontrollers.settings.AboutPreference
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.concurrency.ThreadingUtils
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.viewcontrollers.navigation.NavigationRequest
import com.esri.apps.viewcontrollers.navigation.NavigationViewController
import com.esri.explorer.R

/**
 * The controller handles preference tree clicks itself and also listens for shared-preference
 * changes through the inherited onSharedPreferenceChanged.
 */
internal class SettingsScreenController(private val onDismissClickListener: View.OnClickListener, private val signOutListener: Consumer<Boolean>, private val navigationViewController: NavigationViewController, explorerSettingsRepository: AppSettingsRepository) : SettingsViewController(explorerSettingsRepository), PreferenceManager.OnPreferenceTreeClickListener {

    override fun createView(parentView: ViewGroup, savedState: Bundle?): View? {
        val view = super.createView(parentView, savedState)

        setUpToolbarNavigation()

        // Registration is posted to a handler rather than run inline, so it happens only after
        // createView and the current message have finished.
        ThreadingUtils.createHandler().post { registerSharedPreferenceListener() }

        return view
    }

    override fun detachView() {
        // The listener is removed before the parent detaches, so change callbacks stop before the
        // parent's teardown runs.
        unregisterSharedPreferenceListener()
        super.detachView()
    }

    override fun createPreferenceFragment(): PreferenceFragmentCompat {
        return ConfigurablePreferenceFragment(this, this, R.xml.explorer_settings, null)
    }

    private fun updatePreferenceVisibility(preferenceManager: PreferenceManager) {
        // The account state is read once. User and sign-out are shown together, and sign-in is
        // shown only in the opposite case. A preference missing from the manager is skipped
        // through the safe call.
        val signedOutOrGuest = isSignedOutOrGuest
        findUserPreference(preferenceManager)?.isVisible = !signedOutOrGuest
        findSignOutPreference(preferenceManager)?.isVisible = !signedOutOrGuest
        findSignInPreference(preferenceManager)?.isVisible = signedOutOrGuest
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val preferenceKey = preference.key

        // Sign-out and sign-in share one consumer: it receives true for sign-out and false for
        // sign-in.
        if (preferenceKey == getString(R.string.settings_sign_out_key)) {
            //sign out
            signOutListener.accept(true)
        } else if (preferenceKey == getString(R.string.settings_sign_in_key)) {
            //sign in
            signOutListener.accept(false)
        } else if (preferenceKey == getString(R.string.setting_units_key)) {
            //units nested screen: show back icon
            setBackIcon()
        } else if (preferenceKey == getString(R.string.eaf_setting_about_key)) {
            //go to about screen
            val aboutPreference = preference as AboutPreference
            // Passing 0 for both animation resources supplies no animation resources for the About
            // transition.
            val navigationRequest = NavigationRequest.Builder(aboutPreference.aboutViewController).setAnimationResources(0, 0).create()
            navigationViewController.goTo(navigationRequest)
        } else {
            // Keys not handled here return false, so the click is treated as unhandled.
            return false
        }

        return true
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // The base handling runs first, and then the units-screen entries are refreshed.
        super.onSharedPreferenceChanged(sharedPreferences, key)

        // Both branches act only if the units screen's preference manager can be found by its tag.
        // The nullable casts skip any preference that is absent.
        if (key == getString(R.string.eaf_setting_unit_type_key)) {
            //update measurement unit entries according to unit system
            findPreferenceManagerByTag(getString(R.string.setting_units_key))?.let { unitsPrefManager ->
                (unitsPrefManager.findPreference(getString(R.string.eaf_setting_distance_measurement_key)) as ImperialMetricUnitsPreference?)?.resetEntries()
                (unitsPrefManager.findPreference(getString(R.string.eaf_setting_area_measurement_key)) as ImperialMetricUnitsPreference?)?.resetEntries()
            }
        } else if (key == getString(R.string.eaf_setting_display_coordinates_key)) {
            //update coordinate precision visibility according to coordinate format
            findPreferenceManagerByTag(getString(R.string.setting_units_key))?.let { unitsPrefManager ->
                ((unitsPrefManager.findPreference(getString(R.string.eaf_setting_display_coordinate_precision_key))) as DisplayCoordinatePrecisionPreference?)?.updateVisibility()
            }
        }
    }

    override fun bindPreferenceManager(preferenceFragment: PreferenceManager, rootView: View) {
        super.bindPreferenceManager(preferenceFragment, rootView)

        // Sign-in and sign-out visibility is reapplied every time a preference manager is bound,
        // so it follows the current account.
        updatePreferenceVisibility(preferenceFragment)
    }

    private fun setUpToolbarNavigation() {
        setCloseIcon()
        findToolbar().setNavigationOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                val fragmentManager = resolveFragmentManager()
                // A count of 2 means a nested screen sits above the root settings: it is popped,
                // and the close icon and title are restored. A count of 1 means the root is
                // showing, so the whole screen is dismissed.
                if (fragmentManager.backStackEntryCount > 1) {//need to go back to settings first
                    navigateBack()
                    setCloseIcon()
                    updateToolbarTitle()
                } else {
                    onDismissClickListener.onClick(view)
                }
            }
        })
    }

    /**
     * Returns true when it pops a nested screen; otherwise the decision is left to the parent's
     * onBackPressed.
     */
    override fun onBackPressed(): Boolean {
        // The back key on a nested screen goes back as the toolbar's back icon does.
        val nested = resolveFragmentManager().backStackEntryCount > 1
        if (nested) { navigateBack(); setCloseIcon(); updateToolbarTitle() }
        return nested || super.onBackPressed()
    }

    private fun setCloseIcon() {
        findToolbar().setNavigationIcon(R.drawable.eaf_close_white_24dp)
        findToolbar().setNavigationContentDescription(R.string.eaf_close)
    }

    private fun setBackIcon() {
        findToolbar().setNavigationIcon(R.drawable.eaf_arrow_back_white_24dp)
        findToolbar().setNavigationContentDescription(R.string.navigate_up)
    }

    private fun registerSharedPreferenceListener() {
        // If the manager has no SharedPreferences, nothing is registered and change callbacks
        // never arrive.
        getCurrentPreferenceManager().sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    private fun unregisterSharedPreferenceListener() {
        getCurrentPreferenceManager().sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun findUserPreference(preferenceManager: PreferenceManager): Preference? {
        return preferenceManager.findPreference(getString(R.string.settings_user_key))
    }

    private fun findSignInPreference(preferenceManager: PreferenceManager): Preference? {
        return preferenceManager.findPreference(getString(R.string.settings_sign_in_key))
    }

    private fun findSignOutPreference(preferenceManager: PreferenceManager): Preference? {
        return preferenceManager.findPreference(getString(R.string.settings_sign_out_key))
    }

    private val isSignedOutOrGuest: Boolean
        get() {
            // The value is recomputed on every access from the AccountManager singleton. No active
            // account counts the same as a guest.
            val accountManager = AccountManager.getInstance()
            val activeAccount = accountManager.activeAccount
            return activeAccount == null || activeAccount.isGuest
        }

    companion object {

        private val className = SettingsViewController::class.java.simpleName
    }
}
