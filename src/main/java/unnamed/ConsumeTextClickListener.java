/*
 * Positive-button listener that hands the consumer and edit field to
 * TextInputDialog.onPositiveClick, which passes the trimmed text to the consumer.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.esri.apps.legacy.function.Consumer;

class ConsumeTextClickListener implements DialogInterface.OnClickListener {
    private final Consumer consumer;
    private final EditText editText;

    public ConsumeTextClickListener(Consumer consumer, EditText editText) {
        this.consumer = consumer;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TextInputDialog.onPositiveClick(consumer, editText, dialogInterface, i);
    }
}
