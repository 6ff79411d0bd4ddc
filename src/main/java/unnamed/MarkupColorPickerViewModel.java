/*
 * Builds one selectable item per MarkupColor value and keeps a single item selected once the user
 * picks one. Each item gets a ColorSelectionObserver. When an item turns selected, that observer
 * clears the other items and raises the color-selected event with the chosen item, which callers
 * read through getColorSelectedEvent.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.appframework.R;
import com.esri.apps.event.Event;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.mvvm.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class MarkupColorPickerViewModel extends ViewModel
{
	@SuppressWarnings("unused") private static final String TAG = "nz";

	private final RaisableEventImpl<MarkupColorViewModel> mColorSelectedEvent = new RaisableEventImpl<>();
	private final List<MarkupColorViewModel> mColors = new ArrayList<>();

	public MarkupColorPickerViewModel(@NonNull MarkupColor initialColor)
	{
		super(R.layout.eaf_markup_color_picker_view_model);

		for (MarkupColor color : MarkupColor.values())
		{
			MarkupColorViewModel colorViewModel = new MarkupColorViewModel(color);

			mColors.add(colorViewModel);

			// Colors are matched by code, so the item whose code equals initialColor's starts out
			// selected.
			if (colorViewModel.getColor().getCode() == initialColor.getCode())
			{
				// This runs before the observer is attached, so the initial choice raises no
				// color-selected event.
				colorViewModel.setSelected(true);
			}

			colorViewModel.addOnPropertyChangedCallback(new ColorSelectionObserver());
		}
	}

	@NonNull
	public Event<MarkupColorViewModel> getColorSelectedEvent()
	{
		return mColorSelectedEvent.getReadOnlyEvent();
	}

	@Bindable
	public List<MarkupColorViewModel> getColors()
	{
		return mColors;
	}

	class ColorSelectionObserver extends Observable.OnPropertyChangedCallback
	{
		@Override
		public void onPropertyChanged(Observable observable, int propertyId)
		{
			if (propertyId != BindingIds.selected)
			{
				return;
			}

			MarkupColorViewModel colorViewModel = (MarkupColorViewModel)observable;

			if (!colorViewModel.isSelected())
			{
				return;
			}

			// Deselect any other selected color.
			for (MarkupColorViewModel vm : mColors)
			{
				// Each deselection notifies again with selected false, and those calls return at
				// the isSelected check above, so this loop does not cascade.
				if (vm != observable)
				{
					vm.setSelected(false);
				}
			}

			// Notify listeners that selected color has changed.
			mColorSelectedEvent.raise(MarkupColorPickerViewModel.this, colorViewModel);
		}
	}
}
