/*
 * Puts indentation and a depth-based bullet in front of a layer item's text. Items that are not
 * LayerItemViewModel2 are left unchanged.
 */
package unnamed

import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.esri.appframework.R

object TextViewBindings {
    @BindingAdapter("bind:bullets")
    @JvmStatic
    fun bindBullets(textView: TextView, layerItemViewModel: LayerItemViewModel) {
        val viewModel = layerItemViewModel as? LayerItemViewModel2
        viewModel?.let {
            val context = textView.context
            val depth = it.layerContentItem.depth
            // Depth 0 or less gets no bullet. Odd depths use bullet_separator, and even depths use
            // the hollow separator.
            val bullet = when {
                depth > 0 -> when (depth % 2) {
                    0 -> context.getString(R.string.eaf_bullet_hollow_separator) + " "
                    else -> context.getString(R.string.bullet_separator) + " "
                }
                else -> ""
            }
            var indent = ""
            // Adds two spaces for each level past the first. For example, depth 3 gives four
            // spaces, while depth 1 or less gives none because the range is empty.
            for (i in 2..depth) {
                indent += "  "
            }
            textView.text = indent + bullet + textView.text
        }
    }
}
