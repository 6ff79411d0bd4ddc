/*
 * Keyboard action listener for the text dialog. It forwards its validator, field and OK button to
 * TextInputDialog.onEditorAction, so the Done key presses OK only while the validator accepts the
 * text.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Function;

class EditorActionListener implements TextView.OnEditorActionListener {
    private final Function validator;
    private final EditText editText;
    private final Button buttonOk;

    public EditorActionListener(Function validator, EditText editText, Button buttonOk) {
        this.validator = validator;
        this.editText = editText;
        this.buttonOk = buttonOk;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return TextInputDialog.onEditorAction(validator, editText, buttonOk, textView, i, keyEvent);
    }
}
