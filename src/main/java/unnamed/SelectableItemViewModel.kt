package unnamed

import androidx.databinding.Bindable
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

/**
 * A view model whose visual state is populated by a wrapped view model; selecting it checks it and notifies `onItemSelected` with the wrapped view model
 */
class SelectableItemViewModel<T : ViewModel> protected constructor() : ViewModel(0) {

    @get:Bindable
    var isChecked by bindable(BindingIds.checked, false)

    @get:Bindable
    lateinit var contentViewModel: T

    private lateinit var onItemSelected: (viewModel: T) -> Unit

    constructor(contentViewModel: T, initialChecked: Boolean, onItemSelected: (viewModel: T) -> Unit) : this() {
        this.contentViewModel = contentViewModel
        this.onItemSelected = onItemSelected
        // Both lateinit fields are set first because select reads them; with initialChecked,
        // onItemSelected fires before construction finishes.
        if (initialChecked) {
            select()
        }
    }

    /**
     * Calls onItemSelected even when already checked.
     */
    fun select() {
        isChecked = true
        onItemSelected(contentViewModel)
    }
}
