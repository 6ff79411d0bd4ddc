/*
 * Kotlin one-argument function that passes the stored index and its argument to
 * MarkupTool.onSharePortalOption and returns the tool's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

class MarkupToolIndexedFunction implements Function1
{
    private final int index;
    private final MarkupTool markupTool;

    public MarkupToolIndexedFunction(final MarkupTool markupTool, final int index)
    {
        this.markupTool = markupTool;
        this.index = index;
    }

    @Override
    public Object invoke(final Object p1)
    {
        return markupTool.onSharePortalOption(index, p1);
    }
}
