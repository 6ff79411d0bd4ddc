/*
 * Extends a list preference with a description read from its XML attributes and shows that
 * description next to the title of its selection dialog. When a dialog is requested, the
 * preference passes its key and stored description to the nested fragment's factory, which puts
 * both into the fragment's arguments. When the dialog is created, the fragment reads the
 * description back from its arguments. Once the dialog content is attached to a window, it moves
 * the title template into a data-bound view built for the description.
 */
package com.esri.appframework.common.preference

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.ListPreferenceDialogFragmentCompat
import com.esri.appframework.R
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import unnamed.DescriptionSectionViewModel
import unnamed.DialogFragmentFactory

open class DescriptionListPreference : ListPreference, DialogFragmentFactory {

    /**
     * Stays empty when no description attribute is set.
     */
    private var description: String = ""

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadDescription(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        loadDescription(attrs)
    }

    override fun createDialogFragment(key: String?): DialogFragment {
        // The !! throws if the caller passes a null key.
        return newDialogFragment(key!!)
    }

    /**
     * Open so subclasses can return another dialog fragment. By default it uses the description
     * read at construction.
     */
    open fun newDialogFragment(key: String): ListPreferenceDialogFragmentCompat {
        return DescriptionDialogFragment.newInstance(key, description)
    }

    private fun loadDescription(attrs: AttributeSet?) {
        attrs?.let {
            // With 0 for both the default style attribute and the default style resource, the
            // value can come only from the element's attributes or the theme.
            val attrArray = context.theme.obtainStyledAttributes(
                it, R.styleable.DescriptionListPreference, 0, 0
            )
            val text = attrArray.getString(R.styleable.DescriptionListPreference_description)
            // The array is recycled after the string is read and before the result is stored.
            attrArray.recycle()
            description = text ?: ""
        }
    }

    class DescriptionDialogFragment : ListPreferenceDialogFragmentCompat() {
        lateinit var description: String

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Reading from the arguments rather than relying on the field set in newInstance also
            // covers a fragment the system recreated, which gets its arguments back but not its
            // fields. It also sets the lateinit field before bindTitleTemplate reads it.
            description = arguments?.getString("description") ?: ""
            val dialog = super.onCreateDialog(savedInstanceState)
            val contentView: View? = dialog.findViewById(android.R.id.content)
            // If the dialog has no content view at this point, no listener is added and the
            // description is never shown.
            contentView?.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                // The listener stays registered, so this runs on every attach, not just the first.
                override fun onViewAttachedToWindow(v: View) {
                    v?.let {
                        bindTitleTemplate(it)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // unused
                }

            })
            return dialog
        }

        // Moves the dialog's title template into a view that also shows the description.
        private fun bindTitleTemplate(contentView: View) {
            val titleTemplate = contentView.findViewById<View>(R.id.title_template)
            // A missing title template or a parent that is not a ViewGroup leaves the dialog
            // unchanged.
            if (titleTemplate != null) {
                val parent = titleTemplate.parent as? ViewGroup

                if (parent != null) {
                    // A view can have only one parent, so it must be removed before it is added to
                    // the description view.
                    parent.removeView(titleTemplate)

                    val titleTempateViewModel =
                        DescriptionSectionViewModel(description)
                    val descriptionView: ViewGroup =
                        DataBindingUtils.createView(parent.context, parent, titleTempateViewModel) as ViewGroup
                    descriptionView.addView(titleTemplate, 0)

                    parent.addView(descriptionView, 0)
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object DescriptionDialogFactory {
            fun newInstance(
                key: String,
                description: String
            ): ListPreferenceDialogFragmentCompat {
                val fragment =
                    DescriptionDialogFragment()
                // The description is kept in this field and in the arguments alongside the key.
                fragment.description = description

                // The capacity of 1 is only a hint; the bundle grows to hold both entries.
                val bundle = Bundle(1)
                // The base preference dialog finds its preference through the "key" argument.
                bundle.putString("key", key)
                bundle.putString("description", description)
                fragment.arguments = bundle

                return fragment
            }
        }
    }
}
