package com.esri.apps.androidpopups.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel;
import com.esri.apps.androidpopups.BR;
import com.esri.apps.androidpopups.generated.callback.OnClickListener;
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel;
import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding;

/**
 * Drives one attachment row from an AttachmentItemViewModel. The title shows the item's name, and
 * the subtitle shows its size or its download error. A download or error icon appears for remote
 * or failed items, and a nested cancelable progress indicator is fed by the item's download
 * progress. Property changes set bits in a dirty mask under the object lock; executeBindings
 * snapshots and clears the mask, derives branch bits, reads only the properties those bits need
 * and updates only the affected views. Both a row click and the indicator's cancel action end in
 * the view model's onClick.
 */
public class FeaturePopupAttachmentListItemBindingImpl extends FeaturePopupAttachmentListItemBinding
		implements OnClickListener.Listener, com.esri.apps.androidpopups.generated.callback.Runnable.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts INCLUDES;

	@Nullable
	private static final SparseIntArray VIEWS;

	static {
		// There are seven bound slots. Slot 3, the download frame, includes the progress-indicator
		// layout, and that layout's binding lands in slot 5.
		INCLUDES = new ViewDataBinding.IncludedLayouts(
				7);
		INCLUDES.setIncludes(3 , new String [] {
					"cancelable_circular_progress_indicator"},
				new int [] {5}, new int [] {R.layout.cancelable_circular_progress_indicator});

		// The icon has an id but no expression, so it is mapped by id alone into slot 6.
		VIEWS = new SparseIntArray();
		VIEWS.put(com.esri.apps.androidpopups.R.id.eaf_feature_popup_attachment_list_item_icon, 6);
	}

	@Nullable
	private final CancelableCircularProgressIndicatorBinding mboundView3;

	@NonNull
	private final ImageView mboundView4;

	@Nullable
	private final Runnable mCallback8;

	@Nullable
	private final View.OnClickListener mCallback7;

	/**
	 * The bits are 0x1 download progress, 0x2 view model, 0x4 downloadFailed, 0x8 size, 0x10
	 * downloadErrorMessage, 0x20 remote and 0x40 full rebind. executeBindings adds 0x80 and higher
	 * for branch choices. Starting at -1 keeps hasPendingBindings true until the first pass.
	 */
	private long mDirtyFlags = -1L;

	public FeaturePopupAttachmentListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS));
	}

	private FeaturePopupAttachmentListItemBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// There are two observable local fields: field 0 is the current download-progress object
		// and field 1 is the view model itself.
		super(bindingComponent, root, 2
						, (FrameLayout) bindings[3]
						, (ImageView) bindings[6]
						, (TextView) bindings[2]
						, (TextView) bindings[1]
						, (ConstraintLayout) bindings[0]
				);
		this.eafFeaturePopupAttachmentListItemDownloadFrame.setTag(null);
		this.eafFeaturePopupAttachmentListItemSize.setTag(null);
		this.eafFeaturePopupAttachmentListItemTitle.setTag(null);
		this.mboundView3 =
				(CancelableCircularProgressIndicatorBinding)bindings[5];
		// Links the included indicator to this binding. Invalidation, pending checks, the
		// lifecycle owner and execution are all forwarded to it further down.
		setContainedBinding(mboundView3);
		this.mboundView4 = (ImageView)bindings[4];
		this.mboundView4.setTag(null);
		this.rootView.setTag(null);
		setRootTag(root);
		// listeners
		mCallback8 = new com.esri.apps.androidpopups.generated.callback.Runnable(this, 2);
		mCallback7 = new OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 64 is the full-rebind bit 0x40 alone. Every primary mask tested in executeBindings
			// includes it, so a full pass refreshes every view.
			this.mDirtyFlags = 64;
		}
		this.mboundView3.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}
		// The row still counts as pending while the included indicator has work, even when this
		// mask is clear.
		if (this.mboundView3.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId,
			Object object,
			int fieldId) {
		switch (localFieldId) {
			case 0 : {
				return onChangeViewModelDownloadProgress((ProgressInfoViewModel) object, fieldId);
			}
			case 1 : {
				return onChangeViewModel((AttachmentItemViewModel) object, fieldId);
			}
		}
		return false;
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		this.mboundView3.setLifecycleOwner(lifecycleOwner);
	}

	private boolean onChangeViewModelDownloadProgress(ProgressInfoViewModel ViewModel, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				this.mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Each property gets its own bit. downloadProgress reuses 0x1, so a new progress object is
	 * re-read and re-registered exactly as a change inside the old one would be.
	 */
	private boolean onChangeViewModel(AttachmentItemViewModel ViewModel, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				this.mDirtyFlags |= 0x2L;
			}
			return true;
		}
		else if (fieldId == BR.downloadFailed) {
			synchronized(this) {
				this.mDirtyFlags |= 0x4L;
			}
			return true;
		}
		else if (fieldId == BR.size) {
			synchronized(this) {
				this.mDirtyFlags |= 0x8L;
			}
			return true;
		}
		else if (fieldId == BR.downloadErrorMessage) {
			synchronized(this) {
				this.mDirtyFlags |= 0x10L;
			}
			return true;
		}
		else if (fieldId == BR.remote) {
			synchronized(this) {
				this.mDirtyFlags |= 0x20L;
			}
			return true;
		}
		else if (fieldId == BR.downloadProgress) {
			synchronized(this) {
				this.mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void setViewModel(@Nullable AttachmentItemViewModel ViewModel) {
		// Re-targets local field 1 to the new view model, so its property changes reach
		// onChangeViewModel.
		updateRegistration(1, ViewModel);
		this.mViewModel = ViewModel;
		synchronized(this) {
			this.mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (BR.viewModel == variableId) {
			setViewModel((AttachmentItemViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		@Nullable AttachmentItemViewModel viewModel = this.mViewModel;
		Drawable viewModelDownloadFailedFileDownloadBlack5424dpErrorRed24dp = null;
		boolean viewModelDownloadFailed = false;
		boolean notViewModelDownloadFailed = false;
		boolean viewModelRemote = false;
		String viewModelNameWithExtension = null;
		ProgressInfoViewModel viewModelDownloadProgress = null;
		boolean viewModelDownloadFailedViewModelRemote = false;
		int viewModelRemoteViewModelDownloadFailedVISIBLEINVISIBLE = 0;
		String viewModelSize = null;
		String viewModelDownloadFailedViewModelDownloadErrorMessageViewModelSize = null;
		String viewModelDownloadErrorMessage = null;

		// 0x7f covers every primary bit. When none is set, all property reads in this block are
		// skipped.
		if ((dirtyFlags & 0x7fL) != 0) {

			// 0x5e means the view model, downloadFailed, size, the error message or a full rebind
			// changed; these are the inputs of the subtitle and the icon.
			if ((dirtyFlags & 0x5eL) != 0) {
				if (viewModel != null) {
					// read viewModel.downloadFailed
					viewModelDownloadFailed = viewModel.getDownloadFailed();
				}
				// read !viewModel.downloadFailed
				notViewModelDownloadFailed = !viewModelDownloadFailed;
				// 0x400 (not failed) asks for the size and 0x200 (failed) asks for the error
				// message, so only the text that will be shown is read below.
				if((dirtyFlags & 0x5eL) != 0) {
					if(notViewModelDownloadFailed) {
						dirtyFlags |= 0x400L;
					}
					else {
						dirtyFlags |= 0x200L;
					}
				}
				if((dirtyFlags & 0x46L) != 0) {
					if(notViewModelDownloadFailed) {
						dirtyFlags |= 0x1000L;
					}
					else {
						dirtyFlags |= 0x800L;
					}
				}
				// 0x46 narrows the inputs to the view model, downloadFailed or a full rebind,
				// which are all the icon depends on. A size change alone keeps the current
				// drawable.
				if((dirtyFlags & 0x46L) != 0) {
					// read !viewModel.downloadFailed ? @drawable/file_download_black_54_24dp : @drawable/error_red_24dp
					viewModelDownloadFailedFileDownloadBlack5424dpErrorRed24dp = getDrawableFromResource(this.mboundView4,
							((notViewModelDownloadFailed) ? (com.esri.apps.androidpopups.R.drawable.file_download_black_54_24dp) : (com.esri.apps.androidpopups.R.drawable.error_red_24dp)));
				}
			}
			if ((dirtyFlags & 0x43L) != 0) {

				if (viewModel != null) {
					// read viewModel.downloadProgress
					viewModelDownloadProgress = viewModel.getDownloadProgress();
				}
				// Re-registers field 0 on whichever progress object is current, including null.
				// Changes inside that object then set 0x1.
				updateRegistration(0, viewModelDownloadProgress);
			}
			// 0x66 adds remote to the visibility inputs. A remote item sets 0x100 and a local item
			// sets 0x80. The 0x80 bit triggers a fresh downloadFailed read below, because when
			// only remote changed (0x20) the block above did not run and the flag would still be
			// false.
			if((dirtyFlags & 0x66L) != 0) {
				if (viewModel != null) {
					// read viewModel.remote
					viewModelRemote = viewModel.isRemote();
				}
				if ((dirtyFlags & 0x66L) != 0) {
					if(viewModelRemote) {
						dirtyFlags |= 0x100L;
					}
					else {
						dirtyFlags |= 0x80L;
					}
				}
			}
			if((dirtyFlags & 0x42L) != 0) {
				if (viewModel != null) {
					// read viewModel.nameWithExtension
					viewModelNameWithExtension = viewModel.getNameWithExtension();
				}
			}

		}

		if ((dirtyFlags & 0x80L) != 0) {
			if (viewModel != null) {
				// read viewModel.downloadFailed
				viewModelDownloadFailed = viewModel.getDownloadFailed();
			}
		}
		if ((dirtyFlags & 0x200L) != 0) {
			if (viewModel != null) {
				// read viewModel.downloadErrorMessage
				viewModelDownloadErrorMessage = viewModel.getDownloadErrorMessage();
			}
		}
		if ((dirtyFlags & 0x400L) != 0) {
			if (viewModel != null) {
				// read viewModel.size
				viewModelSize = viewModel.getSize();
			}
		}
		// Worked cases: any remote item gets VISIBLE. A local item that failed gets VISIBLE. A
		// local item that has not failed gets INVISIBLE, so its icon keeps its space.
		if ((dirtyFlags & 0x66L) != 0) {
			// read viewModel.remote ? true : viewModel.downloadFailed
			viewModelDownloadFailedViewModelRemote = ((viewModelRemote) ? (true) : (viewModelDownloadFailed));
			if ((dirtyFlags & 0x66L) != 0) {
				if(viewModelDownloadFailedViewModelRemote) {
					dirtyFlags |= 0x4000L;
				}
				else {
					dirtyFlags |= 0x2000L;
				}
			}
			viewModelRemoteViewModelDownloadFailedVISIBLEINVISIBLE = ((viewModelDownloadFailedViewModelRemote) ? (View.VISIBLE) : (View.INVISIBLE));
		}
		// With downloadFailed false the subtitle gets the size; with it true it gets the error
		// message. A null view model leaves the negated flag true and the size null, so the
		// subtitle is cleared.
		if ((dirtyFlags & 0x5eL) != 0) {
			// read !viewModel.downloadFailed ? viewModel.size : viewModel.downloadErrorMessage
			viewModelDownloadFailedViewModelDownloadErrorMessageViewModelSize = ((notViewModelDownloadFailed) ? (viewModelSize) : (viewModelDownloadErrorMessage));
		}

		if ((dirtyFlags & 0x46L) != 0) {
			ImageViewBindingAdapter.setImageDrawable(this.mboundView4, viewModelDownloadFailedFileDownloadBlack5424dpErrorRed24dp);
		}
		if ((dirtyFlags & 0x66L) != 0) {
			this.mboundView4.setVisibility(viewModelRemoteViewModelDownloadFailedVISIBLEINVISIBLE);
		}
		if ((dirtyFlags & 0x42L) != 0) {
			TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemTitle, viewModelNameWithExtension);
		}
		if ((dirtyFlags & 0x5eL) != 0) {
			TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemSize, viewModelDownloadFailedViewModelDownloadErrorMessageViewModelSize);
		}
		// The listeners never change, so they are attached only on a full rebind.
		if ((dirtyFlags & 0x40L) != 0) {
			this.mboundView3.setCancelListener(mCallback8);
			this.rootView.setOnClickListener(mCallback7);
		}
		// When there is no view model, a null progress object is passed through to the indicator.
		if ((dirtyFlags & 0x43L) != 0) {
            this.mboundView3.setViewModel(viewModelDownloadProgress);
		}
		// Runs the included indicator's pending bindings after its view model has been set above.
		executeBindingsOn(mboundView3);
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
		AttachmentItemViewModel viewModel = mViewModel;
		boolean viewModelJavaLangObjectNull = false;

		// A click with no view model set is ignored.
		viewModelJavaLangObjectNull = (viewModel) != (null);
		if (viewModelJavaLangObjectNull) {
			viewModel.onClick(callbackArg_0);
		}
	}
	@Override
	public final void _internalCallbackRun(int sourceId ) {
		AttachmentItemViewModel viewModel = mViewModel;
		boolean viewModelJavaLangObjectNull = false;

		viewModelJavaLangObjectNull = (viewModel) != (null);
		// The cancel action reuses the row's onClick and passes the row root as the clicked view.
		if (viewModelJavaLangObjectNull) {
			viewModel.onClick(rootView);
		}
	}
}
