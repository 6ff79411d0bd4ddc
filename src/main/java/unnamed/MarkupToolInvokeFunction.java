/*
 * Kotlin one-argument function that forwards its argument to MarkupTool.onShareScreenshotOption
 * and returns the result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

class MarkupToolInvokeFunction implements Function1
{
    private final MarkupTool markupTool;

    public MarkupToolInvokeFunction(final MarkupTool markupTool)
    {
        this.markupTool = markupTool;
    }

    @Override
    public Object invoke(final Object p1)
    {
        return markupTool.onShareScreenshotOption(p1);
    }
}
