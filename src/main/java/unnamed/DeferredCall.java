/*
 * Captures every argument of a confirmation-dialog request at construction so the dialog can be
 * shown later, for example when the Runnable is posted to run afterwards; run() then forwards them
 * unchanged to the controller.
 */
package unnamed;

/** Runnable that defers a call showing a confirmation dialog. */
class DeferredCall implements Runnable {
  private final BaseBrowseController controller;
  private final int id;
  private final int restStringId;
  private final int positiveStringId;
  private final Runnable positiveAction;
  private final int negativeStringId;
  private final Runnable negativeAction;

  public DeferredCall(
      BaseBrowseController controller,
      int id,
      int restStringId,
      int positiveStringId,
      Runnable positiveAction,
      int negativeStringId,
      Runnable negativeAction) {
    this.controller = controller;
    this.id = id;
    this.restStringId = restStringId;
    this.positiveStringId = positiveStringId;
    this.positiveAction = positiveAction;
    this.negativeStringId = negativeStringId;
    this.negativeAction = negativeAction;
  }

  @Override
  public void run() {
    // The ids and actions are passed in the same order the constructor received them, matching the
    // parameter order of showConfirmationDialog.
    controller.showConfirmationDialog(
        id, restStringId, positiveStringId, positiveAction, negativeStringId, negativeAction);
  }
}
