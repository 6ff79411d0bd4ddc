/*
 * Kotlin one-argument function that forwards its argument to MarkupTool.onShareFileOption and
 * returns the result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

class MarkupToolValueFunction implements Function1
{
    private final MarkupTool markupTool;

    public MarkupToolValueFunction(final MarkupTool markupTool)
    {
        this.markupTool = markupTool;
    }

    @Override
    public Object invoke(final Object p1)
    {
        return markupTool.onShareFileOption(p1);
    }
}
