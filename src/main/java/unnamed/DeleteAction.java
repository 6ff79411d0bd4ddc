/*
 * Function0 adapter for the palette's delete command; each invoke returns the palette's current
 * delete Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class DeleteAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public DeleteAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.deleteAction();
    }
}
