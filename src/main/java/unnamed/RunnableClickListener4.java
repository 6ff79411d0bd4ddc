package unnamed;

import android.content.DialogInterface;

/**
 * A dialog click listener that passes the click together with the given action on to
 * {@link BaseBrowseController}.
 */
class RunnableClickListener4 implements DialogInterface.OnClickListener {

  private final Runnable action;

  public RunnableClickListener4(Runnable action) {
    this.action = action;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // BaseBrowseController dismisses the dialog and runs the action, with the dialog and button
    // index passed on unchanged.
    BaseBrowseController.dismissAndRunNegative(action, dialog, which);
  }
}
