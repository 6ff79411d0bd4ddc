/*
 * Detail provider for the graphics of one markup layer. It decides which graphics have details,
 * supplies titles and notes, and builds summary and content views backed by markup view models.
 * Each lookup maps the graphic back to its MarkupElement through the layer. The editable flag and
 * tool palette set here apply to views built afterward. A new-label request from a content view is
 * re-raised on getNewLabelEvent together with its element.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.R;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.event.Event;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.event.interop.EventHandler;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;

public class MarkupElementRenderer extends GraphicDetailProvider
{
	@SuppressWarnings("unused") private static final String TAG = "nr";

	private boolean mEditable;
	private final MarkupGroup mMarkupLayer;
	private final RaisableEventImpl<MarkupElement> mNewLabelEvent = new RaisableEventImpl<>();

	/**
	 * This is the default palette, replaceable through setToolPaletteViewModel; summaries show it
	 * only while editing is enabled.
	 */
	private MarkupToolPaletteViewModel mToolPaletteViewModel = new MarkupToolPaletteViewModel();

	public MarkupElementRenderer(@NonNull MarkupGroup markupLayer)
	{
		mMarkupLayer = markupLayer;
	}

	@Override
	public String getTitle()
	{
		return mMarkupLayer.getName();
	}

	@Override
	public boolean isDetailsAvailable(@NonNull GeoElement geoElement)
	{
		if (!(geoElement instanceof Graphic))
		{
			return false;
		}

		Graphic graphic = (Graphic)geoElement;

		MarkupElement markupElement = mMarkupLayer.findElement(graphic);

		if (markupElement == null)
		{
			return false;
		}

		// The graphic must be the element's own graphic, not just any graphic the layer maps to
		// that element.
		return (graphic == markupElement.getGraphic());
	}

	@Override
	public String getElementTitle(Context context, GeoElement geoElement)
	{
		MarkupElement markupElement = mMarkupLayer.findElement((Graphic)geoElement);

		String label = markupElement.getLabel();

		// An empty label is shown as the eaf_none string instead.
		if (!StringUtils.isNotEmpty(label))
		{
			label = context.getString(R.string.eaf_none);
		}

		return label;
	}

	@Override
	public View createSummaryView(LayoutInflater inflater, ViewGroup container, GeoElement geoElement, RelatedFeature relatedFeature)
	{
		// Inflated without a view model; bindSummaryView attaches one.
		ViewDataBinding binding = DataBindingUtil.inflate(
			inflater,
			R.layout.eaf_markup_element_summary_view_model,
			container,
			false);

		return binding.getRoot();
	}

	@Override
	public void bindSummaryView(View summaryView, GeoElement geoElement, RelatedFeature relatedFeature)
	{
		MarkupElement markupElement = mMarkupLayer.findElement((Graphic)geoElement);

		// A fresh summary model is made on each bind, so a reused view takes on the new element.
		MarkupElementSummaryViewModel viewModel = new MarkupElementSummaryViewModel();
		viewModel.setMarkupElement(markupElement);
		viewModel.setToolPaletteViewModel(isEditable() ? mToolPaletteViewModel : null);

		// Bind view to view model.
		DataBindingUtils.bindViewModel(summaryView, viewModel);

		// Tag view for future use.
		summaryView.setTag(viewModel);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, GeoElement geoElement, RelatedFeature relatedFeature)
	{
		MarkupElement markupElement = mMarkupLayer.findElement((Graphic)geoElement);

		MarkupElementDetailContentViewModel viewModel = new MarkupElementDetailContentViewModel(mMarkupLayer, markupElement);
		// The flag is read once at creation; later setEditable calls do not reach this view.
		viewModel.setEditable(mEditable);

		viewModel.getNewLabelEvent().subscribe(new EventHandler()
		{
			@Override
			public void onRaised(Object sender, Object args)
			{
				raiseNewLabel(sender, (Void)args);
			}

			public void raiseNewLabel(Object sender, Void args)
			{
				// Forwards the request with the element this view shows, so subscribers know which
				// element needs a label.
				mNewLabelEvent.raise(this, markupElement);
			}
		});

		ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewModel.getLayoutResId(), container, false);
		binding.setVariable(BindingIds.viewModel, viewModel);

		View view = binding.getRoot();

		// Captured when the view is built, so the detach check below can tell whether the notes
		// changed during this viewing.
		final String previousNotes = markupElement.getNotes();

		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(View v)
			{
			}

			@Override
			public void onViewDetachedFromWindow(View v)
			{
				// Stop listening for changes to the markup element.
				viewModel.setMarkupElement(null);

				String notes = markupElement.getNotes();

				// A note is counted only when the notes end non-empty and differ from their value
				// at creation; clearing the notes or leaving them unchanged records nothing.
				if (StringUtils.isNotEmpty(notes) && !StringUtils.areEqual(notes, previousNotes))
				{
					AnalyticsTracker tracker = AnalyticsTracker.getInstance();
					tracker.trackEvent("Markup", "Note Added");
				}
			}
		});

		return view;
	}

	@Override
	protected String getSummaryText(Context context, GeoElement geoElement, RelatedFeature relatedFeature)
	{
		MarkupElement markupElement = mMarkupLayer.findElement((Graphic)geoElement);

		// The element's notes serve as the summary text.
		return markupElement.getNotes();
	}

	@NonNull
	public Event<MarkupElement> getNewLabelEvent()
	{
		return mNewLabelEvent.getReadOnlyEvent();
	}

	public boolean isEditable()
	{
		return mEditable;
	}

	public void setEditable(boolean editable)
	{
		mEditable = editable;
	}

	public void setToolPaletteViewModel(MarkupToolPaletteViewModel toolPaletteViewModel)
	{
		// Affects only summaries bound after this call.
		mToolPaletteViewModel = toolPaletteViewModel;
	}
}
