/*
 * Function0 adapter for the palette's revert-shape command; each invoke returns the palette's
 * current revert Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class RevertShapeAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public RevertShapeAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.revertShapeAction();
    }
}
