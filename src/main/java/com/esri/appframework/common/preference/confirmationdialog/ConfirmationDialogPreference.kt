/*
 * Provides a dialog preference whose confirmation message and behavior class both come from XML
 * attributes. On construction, init reads both attributes, builds the behavior reflectively with
 * this preference as the argument, and sets enabled from the behavior's flag. The nested fragment,
 * created through createDialogFragment, puts the message into the alert builder. On a positive
 * close it calls the behavior's doAction with a callback that refreshes the enabled state.
 */
package com.esri.appframework.common.preference.confirmationdialog

import android.util.AttributeSet
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat

import com.esri.appframework.R

import unnamed.DialogFragmentFactory

class ConfirmationDialogPreference : DialogPreference, DialogFragmentFactory {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    class ConfirmationDialogPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

        /**
         * Lazy so the cast runs only after the base class has resolved preference from the key
         * argument; it assumes the fragment belongs to a ConfirmationDialogPreference.
         */
        private val confirmationDialogPreference by lazy{
            preference as ConfirmationDialogPreference
        }

        override fun onDialogClosed(positiveResult: Boolean) {
            if (positiveResult) {
                // The enabled state is refreshed only when the behavior invokes this callback, and
                // a negative close does nothing at all.
                confirmationDialogPreference.confirmationDialogBehavior.doAction {
                    confirmationDialogPreference.updateState()
                }
            }
        }

        override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
            // Only a message read from XML is put on the builder.
            confirmationDialogPreference.message?.let {
                builder.setMessage(it)
            }
            super.onPrepareDialogBuilder(builder)
        }

        companion object {
            fun newInstance(key: String?): ConfirmationDialogPreferenceDialogFragment {
                val fragment =
                    ConfirmationDialogPreferenceDialogFragment()
                val args = Bundle(1)
                // PreferenceDialogFragmentCompat reads this key argument to find its preference.
                args.putString("key", key)
                fragment.arguments = args
                return fragment
            }
        }
    }

    override fun createDialogFragment(key: String): ConfirmationDialogPreferenceDialogFragment {
        return ConfirmationDialogPreferenceDialogFragment.newInstance(key)
    }

    private var message: String? = null

    private lateinit var confirmationDialogBehavior: ConfirmationDialogBehavior

    private fun init(attrs: AttributeSet?) {

        if (attrs != null) {
            val theme = context.theme
            val ta = theme.obtainStyledAttributes(
                attrs,
                R.styleable.ConfirmationDialogPreference,
                0, 0
            )
            message = ta.getString(R.styleable.ConfirmationDialogPreference_message)
            // The behavior attribute must be present, because a null name makes the !! below
            // throw.
            val behaviorClassName =
                ta.getString(R.styleable.ConfirmationDialogPreference_behavior)
            ta.recycle()
            // The behavior class is named in XML and built through its first constructor.
            val kclass = Class.forName(behaviorClassName!!).kotlin
            confirmationDialogBehavior =
                kclass.constructors.first().call(this) as ConfirmationDialogBehavior
        }

        // The enabled state follows the behavior as soon as the behavior is built.
        updateState()
    }

    private fun updateState() {
        setEnabled(confirmationDialogBehavior.enabled)
    }
}
