/*
 * Holds the optional action Runnables for the selected markup element and the color to show on the
 * color picker; each setter notifies binding. createCommands turns whichever Runnables are
 * non-null into an ordered command list. Each command gets a small Function0 adapter that reads
 * its Runnable back through the package-private accessors when invoked, so it returns the Runnable
 * set at that moment, including null if it has since been cleared. Because inclusion is decided
 * when the list is built, commands must be rebuilt after a Runnable goes from null to set.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.esri.appframework.R;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.command.CommandViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * UI element that displays actions that can be taken on an instance of
 * {@link MarkupElement}.
 */
public class MarkupToolPaletteViewModel extends ViewModel {

    private static final String TAG = "oe";

    // Action to delete the selected item.
    private Runnable mDeleteRunnable;

    // Action to toggle an arrowhead on the selected item.
    private Runnable mToggleArrowheadRunnable;

    // Action to toggle a fill on the selected item.
    private Runnable mToggleFillRunnable;

    // Action to convert the selected item to a circle.
    private Runnable mConvertToCircleRunnable;

    // Action to convert the selected item to a rectangle.
    private Runnable mConvertToRectangleRunnable;

    // Action to convert the selected item to a straight line.
    private Runnable mConvertToStraightLineRunnable;

    // Action to revert the shape of a smart shape to freehand.
    private Runnable mRevertShapeRunnable;

    // Action to show color picker.
    private Runnable mPickColorRunnable;

    // The color to show on the color picker.
    private MarkupColor mCurrentColor;

    /**
     * All actions and the current color start null, so createCommands returns an empty list until
     * Runnables are set.
     */
    public MarkupToolPaletteViewModel() {
        super(R.layout.eaf_markup_element_tool_palette);
    }

    @Bindable
    public Runnable getDeleteRunnable() {
        return mDeleteRunnable;
    }

    public void setDeleteRunnable(Runnable deleteRunnable) {
        mDeleteRunnable = deleteRunnable;
        notifyPropertyChanged(BindingIds.deleteRunnable);
    }

    @Bindable
    public Runnable getToggleArrowheadRunnable() {
        return mToggleArrowheadRunnable;
    }

    public void setToggleArrowheadRunnable(Runnable toggleArrowheadRunnable) {
        mToggleArrowheadRunnable = toggleArrowheadRunnable;
        notifyPropertyChanged(BindingIds.toggleArrowheadRunnable);
    }

    @Bindable
    public Runnable getToggleFillRunnable() {
        return mToggleFillRunnable;
    }

    public void setToggleFillRunnable(Runnable toggleFillRunnable) {
        mToggleFillRunnable = toggleFillRunnable;
        notifyPropertyChanged(BindingIds.toggleFillRunnable);
    }

    @Bindable
    public Runnable getConvertToCircleRunnable() {
        return mConvertToCircleRunnable;
    }

    public void setConvertToCircleRunnable(Runnable convertToCircleRunnable) {
        mConvertToCircleRunnable = convertToCircleRunnable;
        notifyPropertyChanged(BindingIds.convertToCircleRunnable);
    }

    @Bindable
    public Runnable getConvertToRectangleRunnable() {
        return mConvertToRectangleRunnable;
    }

    public void setConvertToRectangleRunnable(Runnable convertToRectangleRunnable) {
        mConvertToRectangleRunnable = convertToRectangleRunnable;
        notifyPropertyChanged(BindingIds.convertToRectangleRunnable);
    }

    @Bindable
    public Runnable getConvertToStraightLineRunnable() {
        return mConvertToStraightLineRunnable;
    }

    public void setConvertToStraightLineRunnable(Runnable convertToStraightLineRunnable) {
        mConvertToStraightLineRunnable = convertToStraightLineRunnable;
        notifyPropertyChanged(BindingIds.convertToStraightLineRunnable);
    }

    @Bindable
    public Runnable getRevertShapeRunnable() {
        return mRevertShapeRunnable;
    }

    public void setRevertShapeRunnable(Runnable revertShapeRunnable) {
        mRevertShapeRunnable = revertShapeRunnable;
        notifyPropertyChanged(BindingIds.revertShapeRunnable);
    }

    @Bindable
    public Runnable getPickColorRunnable() {
        return mPickColorRunnable;
    }

    public void setPickColorRunnable(Runnable pickColorRunnable) {
        mPickColorRunnable = pickColorRunnable;
        notifyPropertyChanged(BindingIds.pickColorRunnable);
    }

    @Bindable
    public MarkupColor getCurrentColor() {
        return mCurrentColor;
    }

    /**
     * Set by MarkupElementSummaryViewModel from the selected element's color; createCommands reads
     * the color from its argument instead of from this field.
     */
    public void setCurrentColor(MarkupColor currentColor) {
        mCurrentColor = currentColor;
        notifyPropertyChanged(BindingIds.currentColor);
    }

    /**
     * Returns a new list that is empty when no element is given; otherwise it holds one command
     * per non-null Runnable in fixed order: delete, arrowhead, fill, circle, rectangle, straight
     * line, revert, pick color. For example, with only delete and pick color set, the list holds
     * those two commands in that order.
     */
    public List<CommandViewModel> createCommands(MarkupElement selectedElement) {
        List<CommandViewModel> commands = new ArrayList<>();
        if (selectedElement == null) {
            return commands;
        }

        // Populate the list of available tools.
        if (getDeleteRunnable() != null) {
            // The adapter is passed instead of the Runnable, so the command looks up the delete
            // Runnable each time it is invoked.
            commands.add(new RunnableMenuItemCommandViewModel(
                    new DeleteAction(this),
                    R.drawable.eaf_ic_delete_black_24dp,
                    0,
                    500,
                    title(R.string.eaf_markup_delete)
            ));
        }
        if (getToggleArrowheadRunnable() != null) {
            commands.add(new RunnableMenuItemCommandViewModel(
                    new ToggleArrowheadAction(this),
                    R.drawable.eaf_markup_arrow_black_24dp,
                    0,
                    0,
                    title(R.string.eaf_markup_toggle_arrowhead)
            ));
        }
        if (getToggleFillRunnable() != null) {
            commands.add(new RunnableMenuItemCommandViewModel(
                    new ToggleFillAction(this),
                    R.drawable.eaf_markup_fill_black_24dp,
                    0,
                    0,
                    title(R.string.eaf_markup_toggle_fill)
            ));
        }
        if (getConvertToCircleRunnable() != null) {
            commands.add(new RunnableMenuItemCommandViewModel(
                    new ConvertToCircleAction(this),
                    R.drawable.eaf_markup_smart_shape_circle_black_24dp,
                    0,
                    0,
                    title(R.string.eaf_markup_convert_to_circle)
            ));
        }
        if (getConvertToRectangleRunnable() != null) {
            commands.add(new RunnableMenuItemCommandViewModel(
                    new ConvertToRectangleAction(this),
                    R.drawable.eaf_markup_smart_shape_square_black_24dp,
                    0,
                    0,
                    title(R.string.eaf_markup_convert_to_rectangle)
            ));
        }
        if (getConvertToStraightLineRunnable() != null) {
            commands.add(new RunnableMenuItemCommandViewModel(
                    new ConvertToStraightLineAction(this),
                    R.drawable.eaf_markup_smart_shape_straightline_black_24dp,
                    0,
                    0,
                    title(R.string.eaf_markup_convert_to_straight_line)
            ));
        }
        if (getRevertShapeRunnable() != null) {
            commands.add(new RunnableMenuItemCommandViewModel(
                    new RevertShapeAction(this),
                    R.drawable.eaf_markup_smart_shape_freehand_black_24dp,
                    0,
                    0,
                    title(R.string.eaf_markup_revert_shape)
            ));
        }
        if (getPickColorRunnable() != null) {
            // Stays 0 when the element has no color; otherwise it is the fill color resource id of
            // the element's color, passed where the other commands pass 0.
            int colorId = 0;
            if (selectedElement != null && selectedElement.getColor() != null) {
                colorId = selectedElement.getColor().getFillColorResId();
            }
            commands.add(new RunnableMenuItemCommandViewModel(
                    new PickColorAction(this),
                    R.drawable.eaf_markup_color_picker_black_24dp,
                    colorId,
                    500,
                    title(R.string.eaf_markup_pick_color)
            ));
        }

        return commands;
    }


    private static String title(int resId) {
        // Resolved through the app-wide context each time commands are built, so titles follow the
        // locale in effect at that call.
        return com.esri.apps.legacy.EsriAppContextProvider.getContext().getString(resId);
    }

    /* package private */ final Runnable deleteAction() {
        // Called by DeleteAction on each invoke; returns the current Runnable, or null if it has
        // been cleared.
        return getDeleteRunnable();
    }

    /* package private */ final Runnable toggleArrowheadAction() {
        // Called by ToggleArrowheadAction on each invoke; returns the current Runnable or null.
        return getToggleArrowheadRunnable();
    }

    /* package private */ final Runnable toggleFillAction() {
        return getToggleFillRunnable();
    }

    /* package private */ final Runnable convertToCircleAction() {
        return getConvertToCircleRunnable();
    }

    /* package private */ final Runnable convertToRectangleAction() {
        return getConvertToRectangleRunnable();
    }

    /* package private */ final Runnable convertToStraightLineAction() {
        return getConvertToStraightLineRunnable();
    }

    /* package private */ final Runnable revertShapeAction() {
        return getRevertShapeRunnable();
    }

    /* package private */ final Runnable pickColorAction() {
        // Called by PickColorAction on each invoke; returns the current Runnable or null.
        return getPickColorRunnable();
    }
}
