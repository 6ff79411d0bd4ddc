/*
 * Function0 adapter for the palette's arrowhead-toggle command; each invoke returns the palette's
 * current arrowhead Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ToggleArrowheadAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public ToggleArrowheadAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.toggleArrowheadAction();
    }
}
