package unnamed;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Function;

/**
 * Forwards editor actions to TextInputDialog.onEditorAction. That handler clicks OK on Done only
 * when the validator accepts the current text.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    private final Function arg$0;
    private final EditText arg$1;
    private final Button arg$2;

    public EditorActionListener(Function function, EditText editText, Button button) {
        arg$0 = function;
        arg$1 = editText;
        arg$2 = button;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return TextInputDialog.onEditorAction(arg$0, arg$1, arg$2, textView, i, keyEvent);
    }
}
