/*
 * Fills a ConstraintLayout with image buttons for bottom toolbar commands, laid out as one
 * horizontal chain, and keeps a toolbar view model's height in step with a view's measured height.
 * bindBottomToolbarActions picks which commands get a button, builds the buttons and an optional
 * overflow button, attaches popup menus, then gives the views ids, links them with a ConstraintSet
 * and applies a spread-inside chain. The binding adapters run independently; the private helpers
 * are only called from bindBottomToolbarActions.
 */
package com.esri.apps.mvvmcomponents.databinding.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import java.lang.ref.WeakReference
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableArrayList
import androidx.databinding.adapters.ListenerUtil
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel
import com.esri.apps.mvvmcomponents.databinding.BindingAdapters
import com.esri.apps.mvvmcomponents.toolbar.ActionToolbarViewModel

@BindingAdapter("bindBottomToolbarActions")
fun bindBottomToolbarActions(constraintLayout: ConstraintLayout, actions: List<BottomToolbarMenuItemCommandViewModel>) {
    // An empty list returns before removeAllViews, so any buttons from an earlier binding stay in
    // place.
    if (actions.isEmpty()) return
    constraintLayout.removeAllViews()
    val shownViews = mutableListOf<View>()
    // At most four slots are used: four or fewer commands each get a button, while five or more
    // show the first three plus an overflow button. For example, 6 commands show indices 0 to 2,
    // and takeLast(3) puts indices 3 to 5 in the overflow popup.
    val viewActions = if (actions.size > 4) actions.take(3) else actions
    // A copy of the container's own background drawable is given to every action view, including
    // the overflow button.
    val actionViewBackground = constraintLayout.background
    shownViews.addAll(createShownViews(constraintLayout.context, actionViewBackground, viewActions))

    if (actions.size > 4){
        val neverShownActions = actions.takeLast(actions.size - 3)
        val overflowView = createOverflowView(constraintLayout.context, actionViewBackground)
        shownViews.add(overflowView)
        createPopup(neverShownActions, overflowView)
    }

    shownViews.forEach {
        // Ids must be set before the ConstraintSet is cloned, because the set stores constraints
        // by view id; views added without ids could not be connected or chained.
        it.id = View.generateViewId()
        constraintLayout.addView(it)
    }
    val constraintSet = ConstraintSet()
    // The clone is taken after the views are added, so the set starts from the layout's current
    // children.
    constraintSet.clone(constraintLayout)
    constraintViewsToEachOther(shownViews, constraintSet)
    setChainStyleToViews(shownViews, constraintSet, constraintLayout, ConstraintSet.CHAIN_SPREAD_INSIDE)
}

private fun createShownViews(
    context: Context,
    actionViewBackground: Drawable?,
    alwaysShownActions: List<BottomToolbarMenuItemCommandViewModel>
): MutableList<View> {
    val shownViews: MutableList<View> = mutableListOf()
    alwaysShownActions.forEach { action ->
        val itemView = LayoutInflater.from(context).inflate(R.layout.bottom_toolbar_action_view_layout, null) as ImageView
        // newDrawable plus mutate gives each button its own drawable state, so pressed or ripple
        // state on one button does not show on the others. A drawable with no constant state is
        // shared as it is.
        itemView.background = actionViewBackground?.constantState?.newDrawable(context.resources)?.mutate() ?: actionViewBackground
        itemView.contentDescription = action.title
        action.iconDrawableResId?.let {
            itemView.setImageResource(it)
        }
        action.iconTintColorResId?.let {
            val tintedColor = ContextCompat.getColor(context, it)
            // The tint is applied only when the command supplies a colour resource; otherwise the
            // icon keeps its own colours.
            itemView.setColorFilter(tintedColor, PorterDuff.Mode.SRC_ATOP)
        }

        itemView.setOnClickListener {
            // The command receives itself as the argument to execute.
            action.execute(action)
        }

        // A command with sub-commands keeps its click listener and also gets a popup, bound to the
        // same button, that lists those sub-commands.
        if (!action.subCommandViewModels.isNullOrEmpty()){
            createPopup(action.subCommandViewModels, itemView)
        }
        shownViews.add(itemView)
    }
    return shownViews
}

private fun createOverflowView(context: Context, actionViewBackground: Drawable?): View {
    val overflowMenuIcon = LayoutInflater.from(context).inflate(R.layout.bottom_toolbar_action_view_layout, null) as ImageView
    overflowMenuIcon.setImageResource(R.drawable.eaf_overflow_black_87)
    overflowMenuIcon.background = actionViewBackground?.constantState?.newDrawable(context.resources)?.mutate() ?: actionViewBackground
    val color = ContextCompat.getColor(context, R.color.feature_action_color)
    // Unlike the command buttons, the overflow icon always gets the fixed feature_action_color
    // tint.
    overflowMenuIcon.imageTintList = ColorStateList.valueOf(color)
    return overflowMenuIcon
}

private fun createPopup (neverShownActions: List<BottomToolbarMenuItemCommandViewModel>,
                         overflowView: View){

    val popupMenuItems = ObservableArrayList<MenuItemViewModel>()

    val menuItemViewModels = neverShownActions.map { popupMenuCommand ->
        if (popupMenuCommand.menuResId == 0 || popupMenuCommand.menuItemId == 0) {
            MenuItemViewModel(popupMenuCommand.title, Runnable {
                popupMenuCommand.execute(popupMenuCommand)
            })
        } else {
            MenuItemViewModel(
                    popupMenuCommand.menuResId,
                    popupMenuCommand.menuItemId,
                    Runnable {
                        popupMenuCommand.execute(popupMenuCommand)
                    }
            )
        }
    }

    popupMenuItems.addAll(menuItemViewModels)

    BindingAdapters.bindPopupMenu(
            overflowView,
            popupMenuItems,
            Gravity.TOP,
            R.style.BottomToolbarPopupMenu
    )
}

// Constrains the views to each other such that they can be styled as a chain
private fun constraintViewsToEachOther(
        views: List<View>,
        constraintSet: ConstraintSet) {
    var previousView: View? = null
    views.forEach { view ->
        val lastView = views.size - 1 == views.indexOf(view)
        if (previousView == null){
            // If this is the first view, constrain it to the start of the container
            constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        } else {
            // End -> end constraint between view and its previous sibling
            constraintSet.connect(view.id, ConstraintSet.END, previousView!!.id, ConstraintSet.END)
            if (lastView){
                // Constrain the last view to the end of its parent
                constraintSet.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
        }
        previousView = view
    }
}

// Styles the constrained views as a chain within the parent view
private fun setChainStyleToViews(
        views: List<View>,
        constraintSet: ConstraintSet,
        constraintLayout: ConstraintLayout,
        chainStyle: Int
) {
    val viewIds = views.map { it.id }.toIntArray()
    // A chain needs at least two ids. With one view the function returns before applyTo, so the
    // constraints built in constraintViewsToEachOther are never applied to the layout.
    if (viewIds.size < 2) return
    constraintSet.createHorizontalChainRtl(
            ConstraintSet.PARENT_ID, ConstraintSet.START,
            ConstraintSet.PARENT_ID, ConstraintSet.END,
            viewIds, null, chainStyle
    )
    constraintSet.applyTo(constraintLayout)
}

@BindingAdapter("bind:heightChangeListener")
fun bindHeightChangeListener(view: View, viewModel: ActionToolbarViewModel) {
    // The listener reaches the view only through a weak reference, so it does not keep the view
    // alive by itself.
    val viewRef = WeakReference(view)
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Runs on every global layout pass, so the view model's height follows any later
            // change in the measured height.
            viewRef.get()?.let { viewModel.height = it.measuredHeight }
        }
    }
    // trackListener stores the new listener under this tag and returns the one stored before.
    // Removing that earlier listener keeps rebinding from stacking several listeners on the same
    // view.
    ListenerUtil.trackListener(view, listener, R.id.bottomToolbarHeightListener)
        ?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
