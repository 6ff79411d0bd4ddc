package com.esri.apps.content.host

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.esri.apps.androidcore.R
import com.esri.apps.androidcore.activities.ActivityDependencyRegistry
import com.esri.apps.androidcore.application.EsriApplication
import java.util.UUID

/**
 * Hosts caller-supplied content in a frameless dialog fragment and forwards its lifecycle,
 * back-key and dismissal events to a delegate. start stores the delegate and optional params in
 * the application-wide activity dependency registry under keys derived from a random fragment tag,
 * and puts only those keys into the fragment arguments. Each callback looks the delegate up again
 * through the arguments and the registry, so a missing entry silences that callback. The
 * application context must be an EsriApplication, since the registry is reached by casting it.
 */
class ContentDialogFragment : DialogFragment() {

    /* Typically, a dialog will block user interaction until it is dismissed. However, some dialogs simply display
     * information and do not require a specific user action in order to be dismissed. In this case, the dialog may
     * be non-blocking. */
    data class Params(
        val theme: Int? = null,
        val allowDismiss: Boolean? = null
    )

    companion object {

        /**
         * Both keys share the random tag, so each shown dialog gets its own registry entries; the
         * params key goes into the arguments even when no params were stored, and the later lookup
         * then finds no entry and returns null.
         */
        fun start(activity: AppCompatActivity, delegate: Delegate, params: Params?) {
            val fragmentManager = activity.supportFragmentManager
            val tag = UUID.randomUUID().toString()
            val uniqueDelegateId = "$tag-delegate"
            val uniqueParamsId = "$tag-params"
            val delegateRegistry = getActivityDependencyRegistry(activity)
            delegateRegistry.put(uniqueDelegateId, delegate)
            if (params != null) {
                delegateRegistry.put(uniqueParamsId, params)
            }

            val contentDialog = ContentDialogFragment()

            val fragmentArguments = Bundle()
            fragmentArguments.putString(UNIQUE_DELEGATE_ID_BUNDLE_KEY, uniqueDelegateId)
            fragmentArguments.putString(UNIQUE_PARAMS_ID_BUNDLE_KEY, uniqueParamsId)
            contentDialog.arguments = fragmentArguments

            // Without a theme in params, STYLE_NORMAL is passed as the theme argument of setStyle.
            val theme = params?.theme ?: STYLE_NORMAL
            contentDialog.setStyle(STYLE_NO_FRAME, theme)

            contentDialog.show(fragmentManager, tag)
        }

        /**
         * Returns null before the fragment has a context, when the arguments lack the key, or when
         * the registry holds no entry; the !! relies on the arguments that start sets.
         */
        private fun getDelegate(dialogFragment: DialogFragment): Delegate? {
            val context = dialogFragment.context ?: return null
            val bundle = dialogFragment.arguments!!
            val uniqueDelegateIdBundleKey = getUniqueDelegateIdBundleKey(bundle) ?: return null
            val delegateRegistry = getActivityDependencyRegistry(context)
            return if (!delegateRegistry.has(uniqueDelegateIdBundleKey)) null else delegateRegistry.get(
                uniqueDelegateIdBundleKey
            ) as Delegate?
        }

        /**
         * Same lookup as getDelegate but for the params entry, so it is null whenever start
         * received no params.
         */
        private fun getParams(dialogFragment: DialogFragment): Params? {
            val context = dialogFragment.context ?: return null
            val bundle = dialogFragment.arguments!!
            val uniqueParamsIdBundleKey = getUniqueParamsIdBundleKey(bundle) ?: return null
            val delegateRegistry = getActivityDependencyRegistry(context)
            return if (!delegateRegistry.has(uniqueParamsIdBundleKey)) null else delegateRegistry.get(
                uniqueParamsIdBundleKey
            ) as Params?
        }

        private fun getUniqueDelegateIdBundleKey(bundle: Bundle): String? {
            return bundle.getString(UNIQUE_DELEGATE_ID_BUNDLE_KEY)
        }

        private fun getUniqueParamsIdBundleKey(bundle: Bundle): String? {
            return bundle.getString(UNIQUE_PARAMS_ID_BUNDLE_KEY)
        }

        private fun getActivityDependencyRegistry(context: Context): ActivityDependencyRegistry {
            return getEsriApplication(context).activityDependencyRegistry
        }

        private fun getEsriApplication(context: Context): EsriApplication {
            return context.applicationContext as EsriApplication
        }

        /**
         * Bundle keys under which the registry IDs travel in the fragment arguments.
         */
        private const val UNIQUE_DELEGATE_ID_BUNDLE_KEY = "uniqueDelegateId"

        private const val UNIQUE_PARAMS_ID_BUNDLE_KEY = "uniqueParamsId"
    }

    /**
     * Only onViewCreated must be implemented; the other callbacks default to doing nothing, and
     * onBackKeyPressed defaults to leaving the key unhandled.
     */
    interface Delegate {
        fun onCreateDialogFragment(contentDialogFragment: ContentDialogFragment) {}

        fun onViewCreated(
            contentDialogFragment: ContentDialogFragment,
            viewGroup: ViewGroup,
            savedInstanceState: Bundle?
        )

        fun onStartDialogFragment(contentDialogFragment: ContentDialogFragment) {}

        fun onStopDialogFragment(contentDialogFragment: ContentDialogFragment) {}

        fun onDismissDialogFragment(contentDialogFragment: ContentDialogFragment) {}

        fun onBackKeyPressed(): Boolean {
            return false
        }

    }

    /**
     * Each lifecycle override calls super first and then the delegate, if it can be found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDelegate(this)?.onCreateDialogFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.root_container, container)
        // The delegate gets the root_container view group from the inflated layout to place its
        // own content in.
        val viewGroup = view.findViewById<View>(R.id.root_container) as ViewGroup
        getDelegate(this)?.onViewCreated(this, viewGroup, savedInstanceState)
        return view
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // override back button, if delegate supports handling it
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                val delegate = getDelegate(this@ContentDialogFragment)

                var isHandled = false
                // Only a back-key release reaches the delegate; key downs, other keys and a
                // missing delegate all return false, so the dialog handles the key normally.
                when {
                    delegate == null -> isHandled = false
                    keyEvent!!.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> isHandled =
                        delegate.onBackKeyPressed()
                }

                return isHandled
            }
        })
        return dialog
    }

    override fun onStart() {
        super.onStart()
        getDelegate(this)?.onStartDialogFragment(this)
    }

    override fun onStop() {
        super.onStop()
        getDelegate(this)?.onStopDialogFragment(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The key listener is cleared before dismissal so later key events no longer look up the
        // delegate; the delegate hears of the dismissal after the framework handles it.
        getDialog()?.setOnKeyListener(null)
        super.onDismiss(dialog)
        getDelegate(this)?.onDismissDialogFragment(this)

        // If this dialog is non-blocking, there may be an activity beneath the dialog still present on the stack.
        // We will manually dismiss it.
        getParams(this)?.allowDismiss?.let {
            // Only an explicit false finishes the hosting activity; null or true leaves it
            // running, and a fragment with no activity throws here.
            if (!it) activity?.finish() ?: throw NullPointerException()
        }
    }

}
