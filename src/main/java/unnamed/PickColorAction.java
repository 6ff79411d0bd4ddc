/*
 * Function0 adapter for the palette's color-picker command; each invoke returns the palette's
 * current pick-color Runnable without running it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

class PickColorAction implements Function0 {
    private final MarkupToolPaletteViewModel viewModel;

    public PickColorAction(MarkupToolPaletteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return viewModel.pickColorAction();
    }
}
