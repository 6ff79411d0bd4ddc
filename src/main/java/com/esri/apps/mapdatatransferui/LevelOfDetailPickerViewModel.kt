/*
 * Backs a single-choice picker over levels of detail, with one child view model per Lod and a
 * toolbar whose close icon raises the cancel event. Checking a child unchecks every other child,
 * notifies the selectedLevelOfDetail binding and raises the selected event with that child's Lod.
 * On creation the first child is marked default and the child matching the initial Lod is checked.
 */
package com.esri.apps.mapdatatransferui

import androidx.databinding.Bindable
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.ToolbarViewModel
import com.esri.apps.mvvmcomponents.databinding.addOnPropertyChangedCallback

class LevelOfDetailPickerViewModel(
    private val resourceProvider: ResourceProvider,
    levelsOfDetail: List<Lod>,
    initialSelectedLevelOfDetail: Lod
) : ViewModel(R.layout.level_of_detail_picker_view_model) {

    @JvmField
    internal val _onCanceledEvent = RaisableEventImpl<Unit?>()
    val onCanceledEvent = _onCanceledEvent.readOnlyEvent

    /**
     * Keep this declared above levelOfDetailViewModels: initializers run in order, and checking a
     * child in init can lead to onCheckedChanged, which raises this event.
     */
    private val _onLevelOfDetailSelectedEvent = RaisableEventImpl<Lod?>()
    val onLevelOfDetailSelectedEvent = _onLevelOfDetailSelectedEvent.readOnlyEvent

    val toolbarViewModel: ToolbarViewModel = createToolbarViewModel(resourceProvider)
    val levelOfDetailViewModels: List<LevelOfDetailViewModel> = createLevelOfDetailViewModels(levelsOfDetail)

    @get:Bindable
    val selectedLevelOfDetail: LevelOfDetailViewModel?
        get() {
            // Computed on every read from the children, so it is null if no child is checked, for
            // example when the initial Lod is not in the list.
            return levelOfDetailViewModels.firstOrNull { it.isChecked }
        }

    /**
     * Runs after the children and their callbacks exist, because property initializers run before
     * init; an empty list leaves nothing default or checked.
     */
    init {
        levelOfDetailViewModels.firstOrNull()?.setDefault(true)
        levelOfDetailViewModels.firstOrNull { it.levelOfDetail == initialSelectedLevelOfDetail }?.isChecked = true
    }

    private fun createToolbarViewModel(resourceProvider: ResourceProvider) =
        ToolbarViewModel(resourceProvider.getString(R.string.level_of_detail_picker_title)).apply {
            setNavigationIconId(R.drawable.close_white_24dp)
            setNavigationRunnable(Runnable {
                _onCanceledEvent.raise(this@LevelOfDetailPickerViewModel, Unit)
            })
        }

    private fun createLevelOfDetailViewModels(levelsOfDetail: List<Lod>): List<LevelOfDetailViewModel> {
        return levelsOfDetail.map { levelOfDetail ->
            LevelOfDetailViewModel(resourceProvider, levelOfDetail).also {
                it.addOnPropertyChangedCallback { viewModel, propertyId ->
                    if (propertyId == BR.checked) {
                        onCheckedChanged(viewModel as LevelOfDetailViewModel)
                    }
                }
            }
        }
    }

    private fun onCheckedChanged(levelOfDetailViewModel: LevelOfDetailViewModel) {
        // Unchecks are ignored, including those made by the loop below, so only a newly checked
        // child notifies and raises the event.
        if (!levelOfDetailViewModel.isChecked) {
            return
        }

        levelOfDetailViewModels.forEach {
            if (it != levelOfDetailViewModel) {
                it.isChecked = false
            }
        }

        notifyPropertyChanged(BR.selectedLevelOfDetail)
        _onLevelOfDetailSelectedEvent.raise(this, levelOfDetailViewModel.levelOfDetail)
    }
}
