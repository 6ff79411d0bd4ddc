/*
 * Runnable that calls showLayerPicker on the stored MarkupTool when run.
 */
package unnamed;

class MarkupToolRunnable implements Runnable
{
    private final MarkupTool markupTool;

    public MarkupToolRunnable(final MarkupTool markupTool)
    {
        this.markupTool = markupTool;
    }

    @Override
    public void run()
        {
        markupTool.showLayerPicker();
    }
}
