/*
 * Function0 adapter for the palette's rectangle-conversion command; each invoke returns the
 * palette's current rectangle Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ConvertToRectangleAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public ConvertToRectangleAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.convertToRectangleAction();
    }
}
