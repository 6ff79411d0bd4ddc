/*
 * Observable wrapper around one MarkupColor with a selected flag, used as an item in the color
 * picker.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.esri.appframework.R;
import com.esri.apps.mvvm.ViewModel;

public class MarkupColorViewModel extends ViewModel
{
	@SuppressWarnings("unused") private static final String TAG = "oa";

	private MarkupColor mColor;
	private boolean mSelected;

	public MarkupColorViewModel(@NonNull MarkupColor color)
	{
		super(R.layout.eaf_markup_color_view_model);

		mColor = color;
	}

	@Bindable
	public MarkupColor getColor()
	{
		return mColor;
	}

	@Bindable
	public boolean isSelected()
	{
		return mSelected;
	}

	public void setSelected(boolean selected)
	{
		mSelected = selected;

		// Notifies even when the value is unchanged; the picker's ColorSelectionObserver reacts to
		// this id to keep one item selected.
		notifyPropertyChanged(BindingIds.selected);
	}
}
