package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Creates the {@link DialogFragment} for the specified tag.
 */
public interface DialogFragmentFactory {
    /**
     * The tag is the only input for choosing which dialog to build.
     */
    DialogFragment createDialogFragment(String dialogFragmentTag);
}
