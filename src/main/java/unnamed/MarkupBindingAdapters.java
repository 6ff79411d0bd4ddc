/*
 * Data binding adapters that apply a MarkupColor to views: they fill a GradientDrawable
 * background, tint an image button, and give the color picker's RecyclerView a grid layout. Each
 * adapter works only on the view it is given and keeps no state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MarkupBindingAdapters
{
	@SuppressWarnings("unused") private static final String TAG = "nq";

	private MarkupBindingAdapters()
	{
	}

	@BindingAdapter("bind:markupColorBackground")
	public static void bindMarkupColorBackground(@NonNull View view, @NonNull MarkupColor markupColor)
	{
		Drawable background = view.getBackground();

		// mutate() gives this view its own drawable state, so recoloring does not spread to other
		// views built from the same background resource.
		Drawable mutate = background.mutate();

		// Backgrounds of any other drawable type are left unchanged.
		if (mutate instanceof GradientDrawable)
		{
			GradientDrawable gradientDrawable = (GradientDrawable)mutate;

			int color = markupColor.getFillColor(view.getContext());

			gradientDrawable.setColor(color);
		}
	}

	@BindingAdapter("bind:markupColorBackground")
	public static void bindMarkupColorBackground(@NonNull FrameLayout view, @NonNull MarkupColor markupColor)
	{
		// The cast selects the View overload; without it the call would resolve to this same
		// method and recurse.
		bindMarkupColorBackground((View)view, markupColor);
	}

	@BindingAdapter("bind:markupColorTint")
	public static void bindMarkupColorTint(@NonNull ImageButton view, @Nullable MarkupColor markupColor)
	{
		if (markupColor != null)
		{
			view.setColorFilter(markupColor.getFillColor(view.getContext()));
		}
		else
		{
			// A null color clears any earlier tint.
			view.setColorFilter(null);
		}
	}

	@BindingAdapter("bind:markupColorPickerRecyclerViewLayoutManager")
	public static void bindMarkupColorPickerRecyclerViewLayoutManager(@NonNull RecyclerView view, @NonNull MarkupColorPickerViewModel viewModel)
	{
		// A new three-column grid is set each time the binding runs.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);

		view.setLayoutManager(layoutManager);
	}
}
