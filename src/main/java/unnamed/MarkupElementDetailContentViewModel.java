/*
 * Detail-panel model for one markup element. It lists label choices, namely an unlabeled entry
 * plus each distinct labeled color and label pair in the layer, and writes the chosen one back to
 * the element. Choosing an entry reaches LabelSelectionObserver, which updates the element and
 * rebuilds the list. Outside changes to the element's color or label reach
 * ElementPropertyObserver, which also rebuilds. setMarkupElement swaps the observed element;
 * passing null ends the subscription.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.esri.appframework.R;
import com.esri.apps.event.Event;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvm.ViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MarkupElementDetailContentViewModel extends ViewModel
{
	@SuppressWarnings("unused") private static final String TAG = "ob";

	private boolean mEditable;
	private List<MarkupLabelViewModel> mLabels = new ArrayList<>();
	private final RaisableEventImpl<Void> mNewLabelEvent = new RaisableEventImpl<>();
	private final MarkupGroup mMarkupLayer;

	private MarkupElement mMarkupElement;
	/**
	 * Holds the one callback registered on mMarkupElement; it is null while nothing is subscribed.
	 */
	private Observable.OnPropertyChangedCallback mMarkupElementPropertyChangedCallback;

	public MarkupElementDetailContentViewModel(@NonNull MarkupGroup layer, @NonNull MarkupElement element)
	{
		super(R.layout.eaf_markup_element_detail_content_view_model);

		mMarkupLayer = layer;

		mMarkupElement = element;
		subscribeToElement();

		buildLabels();
	}

	@Bindable
	public MarkupElement getMarkupElement()
	{
		return mMarkupElement;
	}

	public void setMarkupElement(MarkupElement element)
	{
		// This must run before the field is replaced, because removal needs the element the
		// callback was registered on.
		unsubscribeFromElement();

		mMarkupElement = element;

		subscribeToElement();
	}

	@Bindable
	public boolean isEditable()
	{
		return mEditable;
	}

	public void setEditable(boolean editable)
	{
		mEditable = editable;

		notifyPropertyChanged(BindingIds.editable);
	}

	@Bindable
	public List<MarkupLabelViewModel> getLabels()
	{
		return mLabels;
	}

	public Event<Void> getNewLabelEvent()
	{
		return mNewLabelEvent.getReadOnlyEvent();
	}

	public void requestNewLabel()
	{
		mNewLabelEvent.raise(this, null);
	}

	/**
	 * Replaces the whole list rather than editing it, then notifies so bound views reload.
	 */
	private void setLabels(List<MarkupLabelViewModel> labels)
	{
		mLabels = labels;

		notifyPropertyChanged(BindingIds.labels);
	}

	private void buildLabels()
	{
		List<MarkupLabelViewModel> labels = new ArrayList<>();
		// Tracks keys already listed so each pair appears once; for example, three elements
		// labeled "Site" in the same color give a single entry.
		HashSet<LabelKey> labelSet = new HashSet<>();

		// The first entry carries no label; it takes the element's color and is selected
		// when the element has no label.
		MarkupLabelViewModel first = new MarkupLabelViewModel();

		if (StringUtils.isEmpty(mMarkupElement.getLabel()))
		{
			first.setColor(mMarkupElement.getColor());
			first.setSelected(true);
		}
		else
		{
			first.setColor(MarkupDefaults.DEFAULT_MARKER_COLOR);
		}

		labelSet.add(new LabelKey(first));
		labels.add(first);

		// Then each distinct labeled color/label pair used by the layer's elements.
		for (MarkupElement markupElement : mMarkupLayer.getElements())
		{
			LabelKey labelKey = new LabelKey(markupElement);

			if (StringUtils.isEmpty(labelKey.mLabel))
			{
				// Unlabeled elements are all covered by the first entry.
				continue;
			}

			if (labelSet.contains(labelKey))
			{
				continue;
			}

			labelSet.add(labelKey);

			MarkupLabelViewModel label = createLabel(markupElement);
			labels.add(label);
		}

		for (MarkupLabelViewModel label : labels)
		{
			// Observers are attached only after the selections are set, so the initial selections
			// do not trigger a rebuild.
			label.addOnPropertyChangedCallback(new LabelSelectionObserver());
		}

		setLabels(labels);
	}

	private MarkupLabelViewModel createLabel(@NonNull MarkupElement markupElement)
	{
		MarkupLabelViewModel label = new MarkupLabelViewModel(markupElement);

		LabelKey labelKey = new LabelKey(label);

		// Mark as selected if this is the current element's label.
		if (labelKey.equals(new LabelKey(mMarkupElement)))
		{
			label.setSelected(true);
		}

		return label;
	}

	private void subscribeToElement()
	{
		// Does nothing for a null element, which setMarkupElement(null) relies on to stop
		// listening.
		if (mMarkupElement != null)
		{
			mMarkupElementPropertyChangedCallback = new ElementPropertyObserver();
			mMarkupElement.addOnPropertyChangedCallback(mMarkupElementPropertyChangedCallback);
		}
	}

	private void unsubscribeFromElement()
	{
		if (mMarkupElementPropertyChangedCallback != null)
		{
			mMarkupElement.removeOnPropertyChangedCallback(mMarkupElementPropertyChangedCallback);
			mMarkupElementPropertyChangedCallback = null;
		}
	}

	/**
	 * Identifies a label choice by its color plus its label text.
	 */
	class LabelKey
	{
		private MarkupColor mColor;
		private String mLabel;

		public LabelKey(@NonNull MarkupLabelViewModel labelViewModel)
		{
			mColor = labelViewModel.getColor();
			mLabel = labelViewModel.getTitle();
		}

		public LabelKey(@NonNull MarkupElement element)
		{
			mColor = element.getColor();
			mLabel = element.getLabel();
		}

		@Override
		public int hashCode()
		{
			// Combines the color hash with the label hash; a null label adds nothing.
			int h = mColor.hashCode() * 42;

			if (mLabel != null)
			{
				h += mLabel.hashCode();
			}

			return h;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (!(obj instanceof LabelKey))
			{
				return false;
			}

			LabelKey labelKey = (LabelKey)obj;

			// Colors are compared by reference.
			if (labelKey.mColor != mColor)
			{
				return false;
			}

			// Any two empty labels count as equal, so an unlabeled entry and an unlabeled element
			// with the same color give equal keys.
			return (StringUtils.isEmpty(labelKey.mLabel) && StringUtils.isEmpty(mLabel)) ||
				StringUtils.areEqual(labelKey.mLabel, mLabel);
		}
	}

	class LabelSelectionObserver extends Observable.OnPropertyChangedCallback
	{
		@Override
		public void onPropertyChanged(Observable observable, int propertyId)
		{
			MarkupLabelViewModel labelViewModel = (MarkupLabelViewModel)observable;

			if (propertyId != BindingIds.selected || !labelViewModel.isSelected())
			{
				return;
			}

			// Unsubscribing keeps these two writes from reaching ElementPropertyObserver, so the
			// list is rebuilt once below with both values already set.
			unsubscribeFromElement();
			mMarkupElement.setColor(labelViewModel.getColor());
			mMarkupElement.setLabel(labelViewModel.getTitle());
			subscribeToElement();

			// The rebuilt list selects the entry that matches the element's new color and label.
			buildLabels();
		}
	}

	class ElementPropertyObserver extends Observable.OnPropertyChangedCallback
	{
		@Override
		public void onPropertyChanged(Observable observable, int propertyId)
		{
			// Only color and label changes affect the list; other properties are ignored.
			if (propertyId == BindingIds.color || propertyId == BindingIds.label)
			{
				buildLabels();
			}
		}
	}
}
