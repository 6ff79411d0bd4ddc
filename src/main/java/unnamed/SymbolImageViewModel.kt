/*
 * Holds a nullable symbol for the symbol image layout and notifies the binding under BR.symbol on
 * each reassignment.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.symbology.Symbol

class SymbolImageViewModel(symbol: Symbol?) : ViewModel(R.layout.eaf_symbol_image_view) {

    @get:Bindable
    var symbol: Symbol? by bindable(
        BR.symbol,
        symbol
    )
}
