package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.esri.apps.legacy.function.Consumer;

/**
 * Positive-button listener. It hands the consumer the field's trimmed text through
 * TextInputDialog.onPositiveClick.
 */
class ConsumeTextClickListener implements DialogInterface.OnClickListener {
    private final Consumer arg$0;
    private final EditText arg$1;

    public ConsumeTextClickListener(Consumer consumer, EditText editText) {
        arg$0 = consumer;
        arg$1 = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TextInputDialog.onPositiveClick(arg$0, arg$1, dialogInterface, i);
    }
}
