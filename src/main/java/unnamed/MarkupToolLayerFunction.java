/*
 * Kotlin one-argument function that passes the stored layer and its argument to
 * MarkupTool.onLayerSelected and returns the result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

class MarkupToolLayerFunction implements Function1
{
    private final MarkupGroup layer;
    private final MarkupTool markupTool;

    public MarkupToolLayerFunction(final MarkupTool markupTool, final MarkupGroup layer)
    {
        this.markupTool = markupTool;
        this.layer = layer;
    }

    @Override
    public Object invoke(final Object p1)
    {
        return markupTool.onLayerSelected(layer, p1);
    }
}
