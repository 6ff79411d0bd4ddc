/*
 * Hosts the root NavigatingViewController and ties it to a BrowseSyncViewModel. In onCreate, the
 * base class builds the controller through createViewController. The view model then handles the
 * launch intent and restores its session. The application's PermissionsDelegate is shared with the
 * controller's dependencies and receives permission results. The message factory's target view
 * changes with the back stack: it uses the topmost dialog's view if there is one, otherwise the
 * root coordinator layout.
 */
package com.esri.explorer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import com.esri.appframework.BaseViewControllerActivity
import com.esri.apps.androidcomponents.fragments.topmostFragment
import com.esri.apps.androidcore.permission.PermissionsDelegate
import com.esri.apps.androidcore.permission.PermissionsRequester
import com.esri.apps.androidmessaging.SimpleMessageFactory
import com.esri.apps.authentication.signin.authchallenge.ChallengePresenter
import com.esri.apps.authentication.signin.authchallenge.ViewControllerDialogChallengePresenter
import com.esri.apps.viewcontrollers.ViewController
import unnamed.AppDependencyHolder
import unnamed.BrowseSyncViewModel
import unnamed.NavigatingViewController

class MainActivity : BaseViewControllerActivity() {

    private lateinit var permissionsDelegate: PermissionsDelegate
    private lateinit var mainController: BrowseSyncViewModel

    /**
     * The cast throws if the view with the root id is not a ViewGroup.
     */
    private fun findRootViewGroup(): ViewGroup = findViewById<View>(getRootViewId()) as ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because createViewController reads this lateinit
        // field, and reading it unset throws.
        permissionsDelegate = (application as ExplorerApplication).permissionsDelegate

        super.onCreate(savedInstanceState)

        // The listener only fires on later back-stack changes, which is why the root view is set
        // as the starting target below.
        registerBackStackListener()

        // The cast holds because createViewController always builds a
        // NavigatingViewController.
        val controller = getOrCreateViewController() as NavigatingViewController

        val rootViewProvider: () -> ViewGroup = { findRootViewGroup() }
        // Messages start out attached to the root coordinator layout.
        configureMessageFactory(rootViewProvider)

        mainController = BrowseSyncViewModel(application as ExplorerApplication, controller)
        mainController.handleIntent(intent)
        mainController.restoreSession()
    }

    private fun registerBackStackListener() {
        supportFragmentManager.addOnBackStackChangedListener {
            val topMostFragment = supportFragmentManager.topmostFragment
            // A DialogFragment whose view is a ViewGroup gets the messages. A non-dialog fragment,
            // an empty stack or a dialog without a view makes them fall back to the root layout.
            var viewGroup = (topMostFragment as? DialogFragment)?.view as? ViewGroup
            if (viewGroup != null) {
                // ViewGroupProvider holds this exact dialog view until the next back-stack change.
                configureMessageFactory(ViewGroupProvider(viewGroup))
            } else {
                configureMessageFactory({ findRootViewGroup() })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model is active from onStart to onStop, which follows visibility and not focus.
        mainController.onResume()
    }

    override fun onStop() {
        super.onStop()
        mainController.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mainController.handleIntent(intent)
        // A new intent is followed by completeIntentHandler; the launch intent is followed by
        // restoreSession instead.
        mainController.completeIntentHandler()
    }

    override fun createViewController(): ViewController {
        val challengePresenter = ViewControllerDialogChallengePresenter()

        // The delegate is registered as the PermissionsRequester, which is why it must be set
        // before super.onCreate.
        val container = this.createDependencyBuilder()
                .setDependency(PermissionsRequester::class.java, permissionsDelegate)
                .setDependency(ChallengePresenter::class.java, challengePresenter)
                .create()

        val controller = NavigatingViewController()
        controller.setDependencyContainer(container)
        // The controller and the challenge presenter share this one container.
        challengePresenter.dependencyContainer = container

        return controller
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results are not passed to super and go only to the same delegate that was registered in
        // createViewController.
        permissionsDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * This needs ExplorerApplication.initServices to have set the container. It throws if the
     * message factory is not a SimpleMessageFactory.
     */
    private fun configureMessageFactory(rootViewProvider: () -> ViewGroup) {
        (AppDependencyHolder.appDependencyContainer.getComponent().getMessageFactory() as SimpleMessageFactory).setViewGroupProvider(rootViewProvider)
    }

    @IdRes
    private fun getRootViewId(): Int = R.id.eaf_navigation_view_controller_coordinatorLayout
}
