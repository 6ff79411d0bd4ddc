/*
 * Function0 adapter for the palette's circle-conversion command; each invoke returns the palette's
 * current circle Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ConvertToCircleAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public ConvertToCircleAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.convertToCircleAction();
    }
}
