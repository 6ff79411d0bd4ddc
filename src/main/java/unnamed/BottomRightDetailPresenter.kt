/*
 * Adapts a DetailTextHolder to the DetailTextModel interface. Its text lives in an observable
 * value seeded from the holder, and each later change to that value is written back to the holder.
 * Color changes skip the observable and go straight to the holder.
 */
package unnamed

import com.esri.apps.event.observable.MutableObservableValue
import com.esri.apps.event.observable.MutableObservableValueImpl

class BottomRightDetailPresenter(private val bottomRightDetail: DetailTextHolder) :
    DetailTextModel {
    /**
     * A null holder text starts the value as an empty string, so observers never receive null as
     * the initial value.
     */
    private val text: MutableObservableValue<String> = MutableObservableValueImpl<String>(bottomRightDetail.bottomRightDetailText.orEmpty())

    init {
        // Keep the detail's text in sync with the observable value
        getDetailTextValue().valueChangedEvent.subscribe { _, s -> bottomRightDetail.bottomRightDetailText = s }
    }

    override fun getDetailTextValue(): MutableObservableValue<String> {
        return text
    }

    override fun setDetailTextColor(detailTextColorResId: Int?) {
        bottomRightDetail.setBottomRightDetailTextColor(detailTextColorResId)
    }
}
