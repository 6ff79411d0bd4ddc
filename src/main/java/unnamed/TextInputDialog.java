/*
 * Shows Android alert dialogs, chiefly a text entry dialog whose OK button is enabled only while a
 * validator accepts the text. The small listener classes keep their arguments and call the
 * package-level static handlers here. Those handlers trim and deliver the text, run optional
 * cancel callbacks, and let the keyboard's Done action press OK. The dialog must be shown before
 * its OK button can be looked up and tied to the validator.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.esri.appframework.R;
import com.esri.apps.legacy.function.Consumer;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.views.helpers.DisableButtonValidatorTextWatcher;
import com.esri.apps.views.helpers.ShowKeyboardOnFocusHelper;
import com.google.common.base.Function;

public class TextInputDialog
{
    private static final String TAG = "ig";

    private TextInputDialog()
    {
        // don't instantiate
    }

    /**
     * Message-only dialog with one OK button that just dismisses it.
     */
    public static void showMessageDialog(Context context, @StringRes int title, @StringRes int message)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.eaf_ok, null)
                .show();

    }

    public static AlertDialog showTextInputDialog(Context context, @StringRes int title, @StringRes int message,
                                                  @StringRes int okButtonLabel, @StringRes int cancelButtonLabel,
                                                  String initialValue, @StringRes int hint,
                                                  Consumer<String> consumer)
    {
        // Uses the non-blank validator, with no text selection and no cancel callbacks.
        return
                showTextInputDialogWithValidator(
                        context, title, message,
                     okButtonLabel, cancelButtonLabel,
                     initialValue, hint,
                     consumer, NonBlankValidator.INSTANCE,
                     false, null, null);
    }

    static Boolean isNonBlank(String text) {
        // Null counts as blank, and so does text made only of spaces.
        return text != null && StringUtils.isNotEmpty(text.trim());
    }

    public static AlertDialog showTextInputDialogWithValidator(Context context, @StringRes int title, @StringRes int message,
                                                  @StringRes int okButtonLabel, @StringRes int cancelButtonLabel,
                                                  String initialValue, @StringRes int hint,
                                                  Consumer<String> consumer,
                                                  @NonNull Function<String, Boolean> validator,
                                                  boolean selectAll,
                                                  Runnable onCancelClick,
                                                  Runnable onDialogCancel
    )
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View dlgAlertEditText = inflater.inflate(R.layout.eaf_alert_dialog_edit_text_layout, null);

        final EditText editText = dlgAlertEditText.findViewById(R.id.eaf_alert_dialog_editText);
        editText.setHint(hint);

        if (initialValue != null) {
            editText.append(initialValue);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(dlgAlertEditText)
                .setPositiveButton(okButtonLabel, new ConsumeTextClickListener(consumer, editText))
                .setNegativeButton(cancelButtonLabel, new RunnableClickListener(onCancelClick))
                .setOnCancelListener(new RunnableCancelListener(onDialogCancel))
                .setCancelable(true);
        // A message id of 0 means no message line is added.
        if (message != 0) {
            builder.setMessage(message);
        }
        // show() creates the dialog's buttons, so the positive button can be fetched only after
        // this call.
        AlertDialog alertDialog = builder.show();
        Button buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Back still cancels the dialog, but a touch outside it no longer does.
        alertDialog.setCanceledOnTouchOutside(false);

        // Despite the variable name, a true result enables OK, while null or false leaves it
        // disabled.
        Boolean isEmpty = validator.apply(editText.getText().toString());
        buttonOk.setEnabled(isEmpty != null && isEmpty);

        editText.setOnEditorActionListener(new EditorActionListener(validator, editText, buttonOk));

        editText.setOnFocusChangeListener(new ShowKeyboardOnFocusHelper(alertDialog.getWindow()));
        editText.addTextChangedListener(new DisableButtonValidatorTextWatcher(buttonOk, validator));

        if (selectAll) {
            // Selecting the whole text lets the first keystroke replace the initial value.
            editText.setSelection(0, editText.length());
        }
        return alertDialog;
    }

    static void onPositiveClick(Consumer consumer, EditText editText, DialogInterface dialog, int which) {
        // The consumer gets the text trimmed, so input ' a ' is delivered as 'a'.
        String text = editText.getText().toString().trim();
        consumer.accept(text);
    }

    static void onNegativeClick(Runnable onCancelClick, DialogInterface dialog, int which) {
        // Either cancel callback may be null, in which case nothing extra runs.
        if (onCancelClick != null) {
            onCancelClick.run();
        }
    }

    static void onDialogCancel(Runnable onDialogCancel, DialogInterface dialog) {
        if (onDialogCancel != null) {
            onDialogCancel.run();
        }

    }

    static boolean onEditorAction(Function validator, EditText editText, Button buttonOk, TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Only the Done action is reported as handled, even when the text is invalid and OK is not
        // pressed. Any other action returns false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Boolean isEmpty = (Boolean) validator.apply(editText.getText().toString());
            if (isEmpty != null && isEmpty) {
                // performClick runs the positive listener, delivering the text exactly as tapping
                // OK would.
                buttonOk.performClick();
            }
            handled = true;
        }

        return handled;
    }
}
