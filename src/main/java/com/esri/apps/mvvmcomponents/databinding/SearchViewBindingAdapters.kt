/*
 * Wires an AppCompat SearchView to a search view model through binding adapters. Several adapters
 * reach into the widget's internal views by their AppCompat ids, mainly the autocomplete text
 * field, and throw if an id is missing. Query text, focus, submissions and clicked suggestions
 * flow from the widget into the view model. The model's query and suggestions flow back; the
 * suggestions travel through a SuggestionsAdapter, which a property callback keeps current while
 * the view is in a window.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.Observable
import com.esri.apps.legacy.SearchSuggestion
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.SearchViewModel
import androidx.appcompat.R as AppCompatR

/**
 * !! throws if the layout has no view with this id.
 */
private val SearchView.searchText: SearchView.SearchAutoComplete
    get() = findViewById<SearchView.SearchAutoComplete>(AppCompatR.id.search_src_text)!!

/**
 * Shows every suggestion it holds; the view model has already matched them to the query.
 */
private class SuggestionsAdapter : BaseAdapter(), Filterable {
    var suggestions: List<SearchSuggestion> = emptyList()
    /**
     * Set by bindSuggestions to remove the listeners it registered, so a later call can detach
     * them before replacing this adapter.
     */
    var release: (() -> Unit)? = null

    override fun getCount() = suggestions.size
    override fun getItem(position: Int) = suggestions[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        ((convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView)
            .apply { text = suggestions[position].title }

    override fun getFilter() = object : Filter() {
        // Returns the full list for any constraint, so the text field's own filtering never hides
        // a suggestion.
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = suggestions; count = suggestions.size }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}

@BindingAdapter("searchViewEditTextColor")
fun bindSearchViewEditTextColor(searchView: SearchView, color: Int) = searchView.searchText.setTextColor(color)

@BindingAdapter("hideMagnifier")
fun bindHideMagnifier(searchView: SearchView, hideMagnifier: Boolean) {
    if (!hideMagnifier) return
    // Zero-size layout params make the icon take no space as well as draw nothing. A false value
    // returns early and restores nothing.
    searchView.findViewById<ImageView>(AppCompatR.id.search_mag_icon)!!.apply {
        setImageDrawable(null)
        layoutParams = LinearLayout.LayoutParams(0, 0)
    }
}

@BindingAdapter("textCursorDrawable")
fun bindTextCursorDrawable(searchView: SearchView, drawableRes: Int) {
    // setTextCursorDrawable exists only from API 29, so older devices keep the default cursor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) searchView.searchText.setTextCursorDrawable(drawableRes)
}

/**
 * The plate under the text takes the active color while the text has focus.
 */
@BindingAdapter("searchViewPlateActiveColor", "searchViewPlateInactiveColor")
fun bindSearchViewPlateColors(searchView: SearchView, activeColor: Int, inactiveColor: Int) {
    val plate = searchView.findViewById<View>(AppCompatR.id.search_plate)!!
    val update = {
        ViewCompat.setBackgroundTintList(plate,
            ColorStateList.valueOf(if (searchView.searchText.hasFocus()) activeColor else inactiveColor))
    }
    val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ -> update() }
    // Focus listeners live on the window's ViewTreeObserver, so this one is added on attach and
    // removed on detach. The check below covers a view that is already attached when bound, since
    // no attach event will come for it.
    searchView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
            update()
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        }
    })
    if (ViewCompat.isAttachedToWindow(searchView)) searchView.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    update()
}

@BindingAdapter("onFocusChange")
fun bindOnFocusChange(searchView: SearchView, viewModel: SearchViewModel) =
    searchView.setOnQueryTextFocusChangeListener { _, hasFocus -> viewModel.isFocused = hasFocus }

@BindingAdapter("onQueryTextChanged")
fun bindOnQueryTextChanged(searchView: SearchView, viewModel: SearchViewModel) =
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            viewModel.submit(query)
            // Returning false lets SearchView carry on with its default submit handling after the
            // view model has received the query.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            viewModel.queryText = newText
            return true
        }
    })

/**
 * Keeps the drop-down showing the view model's suggestions.
 */
@BindingAdapter("suggestions")
fun bindSuggestions(searchView: SearchView, viewModel: SearchViewModel) {
    val searchText = searchView.searchText
    (searchText.adapter as? SuggestionsAdapter)?.release?.invoke()
    val adapter = SuggestionsAdapter()
    searchText.setAdapter(adapter)
    // Copies the list, with null becoming empty. The drop-down opens only when the field has
    // focus, there is something to show and the field has a window token, because showDropDown
    // needs a window.
    val update = {
        adapter.suggestions = viewModel.suggestions.orEmpty()
        adapter.notifyDataSetChanged()
        if (searchText.hasFocus() && adapter.count > 0 && searchText.windowToken != null) searchText.showDropDown()
    }
    val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Other property changes on the view model are ignored.
            if (propertyId == BR.suggestions) update()
        }
    }
    val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            viewModel.addOnPropertyChangedCallback(callback)
            update()
        }

        override fun onViewDetachedFromWindow(v: View) {
            viewModel.removeOnPropertyChangedCallback(callback)
        }
    }
    searchView.addOnAttachStateChangeListener(attachListener)
    adapter.release = {
        searchView.removeOnAttachStateChangeListener(attachListener)
        viewModel.removeOnPropertyChangedCallback(callback)
    }
    // An already attached view gets no attach callback, so the callback is registered here
    // directly.
    if (ViewCompat.isAttachedToWindow(searchView)) viewModel.addOnPropertyChangedCallback(callback)
    update()
}

@BindingAdapter("submitSuggestion")
fun bindSubmitSuggestion(searchView: SearchView, viewModel: SearchViewModel) =
    searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
        // Returning true stops SearchView from rewriting the query text when a suggestion is
        // highlighted.
        override fun onSuggestionSelect(position: Int) = true

        override fun onSuggestionClick(position: Int): Boolean {
            // getOrNull skips a position that no longer exists in the view model's list. Returning
            // true stops SearchView's own click handling.
            viewModel.suggestions?.getOrNull(position)?.let(viewModel::submitSuggestion)
            return true
        }
    })

/**
 * The drop-down is as wide as its anchor view.
 */
@BindingAdapter("dropDownWidthToAnchor")
fun bindDropDownWidthToAnchor(searchView: SearchView, viewModel: SearchViewModel) {
    searchView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        val searchText = searchView.searchText
        // Runs after every layout of the search view, so the width follows the anchor's size. The
        // anchor is looked up from the root because it may lie outside the search view, and a
        // missing anchor changes nothing.
        view.rootView.findViewById<View>(searchText.dropDownAnchor)?.let { searchText.dropDownWidth = it.width }
    }
}

@BindingAdapter("removeSearchEditFrameMargins")
fun bindRemoveSearchEditFrameMargins(searchView: SearchView, viewModel: SearchViewModel) {
    val frame = searchView.findViewById<View>(AppCompatR.id.search_edit_frame)!!
    (frame.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(0, 0, 0, 0)
        // Reassigning the params makes the frame request a new layout with the cleared margins.
        frame.layoutParams = it
    }
}

@BindingAdapter("query")
fun setQuery(searchView: SearchView, query: String?) {
    // Skips equal text, so a value echoed back from onQueryTextChange does not reset the field.
    // Null counts as empty, and false means the query is not submitted.
    if (searchView.query.toString() != query.orEmpty()) searchView.setQuery(query, false)
}

/**
 * A compact search view shows only its icon until it is opened; the binding hands over !compact.
 */
@BindingAdapter("compactSearch")
fun bindCompactSearch(searchView: SearchView, notCompact: Boolean) = searchView.setIconifiedByDefault(!notCompact)

@BindingAdapter("focus")
fun bindFocus(searchView: SearchView, focused: Boolean) {
    // Focus is requested on the inner text field, but clearing applies to the whole SearchView.
    if (focused) searchView.searchText.requestFocus() else searchView.clearFocus()
}

@BindingAdapter("suggestionThreshold")
fun bindSuggestionThreshold(searchView: SearchView, threshold: Int) {
    // AutoCompleteTextView treats values of zero or below as 1.
    searchView.searchText.threshold = threshold
}

@BindingAdapter("dropDownAnchor")
fun bindDropDownAnchor(searchView: SearchView, anchorId: Int) {
    // A value of 0 means no anchor was given, so the current anchor is kept.
    if (anchorId != 0) searchView.searchText.dropDownAnchor = anchorId
}
