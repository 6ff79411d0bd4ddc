/*
 * Adapts a toolbar menu command so that it runs a Runnable fetched at execution time rather than
 * at construction.
 */
package unnamed

import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel

/**
 * Each execution calls runnableProvider again, and a null result makes that execution do nothing.
 */
class RunnableMenuItemCommandViewModel(
  private val runnableProvider: () -> Runnable?,
  iconDrawableResId: Int?,
  iconTintColorResId: Int?,
  throttleExecuteMillis: Int,
  title: String? = null
) : BottomToolbarMenuItemCommandViewModel(
  0,
  0,
  title,
  action = { runnableProvider()?.run() },
  iconDrawableResId = iconDrawableResId,
  // A tint of 0 means no tint.
  iconTintColorResId = iconTintColorResId?.takeIf { it != 0 },
  throttleExecuteMillis = throttleExecuteMillis
)
