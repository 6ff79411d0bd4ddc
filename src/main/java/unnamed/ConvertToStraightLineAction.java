/*
 * Function0 adapter for the palette's straight-line conversion command; each invoke returns the
 * palette's current straight-line Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class ConvertToStraightLineAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public ConvertToStraightLineAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.convertToStraightLineAction();
    }
}
