/*
 * Lets layouts bind a Symbol to a SymbolImageView through android:src. A null symbol is assigned
 * as it is.
 */
package unnamed

import androidx.databinding.BindingAdapter

import com.esri.appframework.views.SymbolImageView
import com.esri.arcgisruntime.symbology.Symbol

object SymbolImageViewBindings{
    @BindingAdapter("android:src")
    @JvmStatic
    fun bindSymbol(symbolImageView: SymbolImageView, symbol: Symbol?) {
        symbolImageView.symbol = symbol
    }
}
