/*
 * Function0 adapter for the palette's fill-toggle command; each invoke returns the palette's
 * current fill Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ToggleFillAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public ToggleFillAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.toggleFillAction();
    }
}
