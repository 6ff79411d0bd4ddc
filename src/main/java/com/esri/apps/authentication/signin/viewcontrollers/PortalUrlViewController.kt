/*
 * Builds the portal URL screen in code: a single-line field, a sign-in button and one tappable row
 * per recent portal, stacked vertically. Pressing a keyboard action in the field, pressing the
 * button or tapping a row all pass a trimmed URL to the same consumer.
 */
package com.esri.apps.authentication.signin.viewcontrollers

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.apps.authentication.R
import com.esri.apps.authentication.repositories.RecentPortalsSettingsRepository
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.viewcontrollers.BaseMultiLayoutViewController

/**
 * Asks for a portal URL, offering the recently used ones, and hands the chosen URL to [onUrlEntered].
 */
class PortalUrlViewController(
    val clientId: String,
    private val onUrlEntered: Consumer<String>,
    private val recentPortalsSettingsRepository: RecentPortalsSettingsRepository
) : BaseMultiLayoutViewController() {

    override fun inflateInnerView(container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without a container the controller's own context is used.
        val context = container?.context ?: getContext()
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val urlField = EditText(context).apply {
            id = R.id.portal_url
            setHint(R.string.eaf_authentication_url_chooser_title)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_GO
        }
        // Trimming here means every path hands over the URL without surrounding spaces.
        val submit = { url: String -> onUrlEntered.accept(url.trim()) }
        // Any editor action submits, not only Go, and returning true marks the action as handled.
        urlField.setOnEditorActionListener { _, _, _ -> submit(urlField.text.toString()); true }
        layout.addView(urlField)
        layout.addView(Button(context).apply {
            setText(R.string.eaf_sign_in)
            setOnClickListener { submit(urlField.text.toString()) }
        })
        // The recent portals are read once per inflation; later changes show only when the view is
        // built again.
        recentPortalsSettingsRepository.recentPortals.recentItems.forEach { url ->
            layout.addView(TextView(context).apply {
                text = url
                setPadding(0, 24, 0, 24)
                setOnClickListener { submit(url) }
            })
        }
        return layout
    }
}
