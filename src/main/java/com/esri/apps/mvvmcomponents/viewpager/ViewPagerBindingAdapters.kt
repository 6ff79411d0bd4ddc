package com.esri.apps.mvvmcomponents.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.viewpagerindicator.CirclePageIndicator
import java.util.WeakHashMap

/**
 * One page per view model, titled by the title delegate. A page whose view model stays in the list keeps its view.
 */
private class ViewModelPagerAdapter(var viewModels: List<ViewModel>) : PagerAdapter() {
    var titleDelegate: ((ViewModel) -> String?)? = null
    private val shown = HashMap<View, ViewModel>()

    override fun getCount() = viewModels.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        DataBindingUtils.createView(container.context, container, viewModels[position]).also {
            container.addView(it)
            shown[it] = viewModels[position]
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        shown.remove(item)
        container.removeView(item as View)
    }

    override fun getItemPosition(item: Any) = viewModels.indexOf(shown[item]).takeIf { it >= 0 } ?: PagerAdapter.POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = titleDelegate?.invoke(viewModels[position])
}

private val titleDelegates = WeakHashMap<ViewPager, (ViewModel) -> String?>()
private val pageChangeListeners = WeakHashMap<ViewPager, ViewPager.OnPageChangeListener>()
private val keyListeners = WeakHashMap<ViewPager, ViewPager.OnPageChangeListener>()
private val selectedPages = HashMap<String, Int>()

/**
 * Shows the tabs, starting at the initial view model. A pager with a key starts instead at the
 * page last selected under that key.
 */
@BindingAdapter("pagerTabs", "pagerInitialViewModel", "pagerKey", "pagerIndicator", requireAll = false)
fun bindPagerAdapter(viewPager: ViewPager, tabs: List<ViewModel>?, initialViewModel: ViewModel?,
                     key: String?, indicator: CirclePageIndicator?) {
    val adapter = (viewPager.adapter as? ViewModelPagerAdapter)?.apply {
        viewModels = tabs.orEmpty()
        notifyDataSetChanged()
    } ?: ViewModelPagerAdapter(tabs.orEmpty()).apply { titleDelegate = titleDelegates[viewPager] }.also { viewPager.adapter = it }
    val initialPage = initialViewModel?.let { adapter.viewModels.indexOf(it) } ?: key?.let { selectedPages[it] } ?: -1
    if (initialPage in 0 until adapter.count) viewPager.currentItem = initialPage
    // The listener of an earlier adapter is removed here: removing it while the pager calls its listeners breaks their loop.
    keyListeners.remove(viewPager)?.let(viewPager::removeOnPageChangeListener)
    if (key != null) {
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedPages[key] = position
            }
        }
        keyListeners[viewPager] = listener
        viewPager.addOnPageChangeListener(listener)
    }
    indicator?.setViewPager(viewPager)
}

/**
 * Calls the listener with each selected page, and at once with the current page when asked to.
 */
@BindingAdapter("pagerOnPageSelected", "pagerNotifyCurrentPage", requireAll = false)
fun bindPagerOnPageChangeListener(viewPager: ViewPager, onPageSelected: ((Int) -> Unit)?, notifyCurrentPage: Boolean?) {
    pageChangeListeners.remove(viewPager)?.let(viewPager::removeOnPageChangeListener)
    if (onPageSelected == null) return
    val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = onPageSelected(position)
    }
    pageChangeListeners[viewPager] = listener
    viewPager.addOnPageChangeListener(listener)
    if (notifyCurrentPage == true) onPageSelected(viewPager.currentItem)
}

@BindingAdapter("pagerTitleDelegate")
fun bindTitleDelegate(viewPager: ViewPager, titleDelegate: ((ViewModel) -> String?)?) {
    if (titleDelegate == null) titleDelegates.remove(viewPager) else titleDelegates[viewPager] = titleDelegate
    (viewPager.adapter as? ViewModelPagerAdapter)?.let {
        it.titleDelegate = titleDelegate
        it.notifyDataSetChanged()
    }
}
