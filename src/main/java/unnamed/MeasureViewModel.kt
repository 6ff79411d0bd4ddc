/*
 * Drives a measuring tool: a measurement model, its formatted value, and two linked spinners for
 * measurement type and unit. Choosing a type saves its position to a settings repository, checks
 * that entry and swaps in the distance or area unit list. It then reselects the unit remembered
 * for that mode. Choosing a unit checks it and sets it on the measurement. A geometry or unit
 * change makes the model recompute its value, and a value change reformats the displayed text. The
 * init order matters, because type selection reads remembered unit indices that are computed from
 * lists built earlier.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.databinding.Bindable
import androidx.databinding.Observable
import com.esri.appframework.R
import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.commonruntime.units.AreaUnits
import com.esri.apps.commonruntime.units.LinearUnits
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.CheckableViewModel
import com.esri.apps.mvvmcomponents.spinner.SpinnerItem
import com.esri.apps.settings.units.UnitsSettingsRepository
import com.esri.arcgisruntime.geometry.Unit
import java.text.NumberFormat
import java.util.Locale

class MeasureViewModel(
    private val resourceProvider: ResourceProvider,
    private val resourceKeyedObservableKeyValueRepository: ResourceKeyedObservableKeyValueRepository,
    private val unitsSettingsRepository: UnitsSettingsRepository
) : ViewModel(R.layout.eaf_measure_tool_view_model) {

    /**
     * The callback registered in init observes this model; nothing else in this class changes its
     * value directly.
     */
    val measurement = MeasurementModel()

    /**
     * Only formatMeasurement writes this, so it always holds numberFormat output.
     */
    @get:Bindable
    var measurementText: String? by bindable(BindingIds.measurementText, null)

    /**
     * Holds a reference to either distanceUnitsSpinnerItems or areaUnitsSpinnerItems, not a copy,
     * so checked states persist per list across swaps.
     */
    @get:Bindable
    var measureUnitsSpinnerItems: List<SpinnerItem> by bindable(BindingIds.measureUnitsSpinnerItems, ArrayList())

    @get:Bindable
    var measureTypesSpinnerItems: List<SpinnerItem> by bindable(BindingIds.measureTypesSpinnerItems, ArrayList())

    /**
     * Saves the position as the remembered index for the current mode. It then checks that entry
     * and applies its unit. A position outside the list, such as -1, checks nothing and applies no
     * unit, but is still saved as the remembered index.
     */
    @get:Bindable
    var selectedMeasureUnitPosition: Int by bindable(BindingIds.selectedMeasureUnitPosition, -1, { _: Int, selectedPosition: Int ->
        if (isDistanceMode()) {
            lastSelectedDistanceUnitIndex = selectedPosition
        } else {
            lastSelectedAreaUnitIndex = selectedPosition
        }

        setCheckedSpinnerItem(
            measureUnitsSpinnerItems,
            selectedPosition
        ) { model: CheckableViewModel ->
            measurement.setUnit((model as MeasureUnitViewModel).unitItem.unit)
        }
    })

    /**
     * Persists the position, checks the matching type entry and rebuilds the unit spinner for that
     * type. An out-of-range position is still persisted but checks nothing and leaves the unit
     * spinner as it was.
     */
    @get:Bindable
    var selectedMeasureTypePosition: Int by bindable(BindingIds.selectedMeasureTypePosition, -1, { _: Int, selectedPosition: Int ->
        resourceKeyedObservableKeyValueRepository[MEASURE_TYPE_SETTING_KEY] = selectedPosition

        setCheckedSpinnerItem(
            measureTypesSpinnerItems,
            selectedPosition
        ) { model: CheckableViewModel ->
            refreshUnitSpinner(
                (model as MeasureTypeViewModel).measurementType
            )
        }
    })

    /**
     * Uses the default locale with at most two fraction digits, so in an English locale 1234.567
     * shows as "1,234.57".
     */
    private val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault()).apply { maximumFractionDigits = 2 }

    /**
     * Built once in init and swapped into measureUnitsSpinnerItems; never rebuilt afterwards.
     */
    private val distanceUnitsSpinnerItems = ArrayList<SpinnerItem>()
    private val areaUnitsSpinnerItems = ArrayList<SpinnerItem>()

    /**
     * Hold the last unit position for each mode, so switching type restores the previous unit.
     * selectDefaultUnits overwrites these starting values, and either may become -1 if its default
     * unit is missing.
     */
    private var lastSelectedDistanceUnitIndex: Int = 0
    private var lastSelectedAreaUnitIndex: Int = 0

    /**
     * Forms the recompute chain: a geometry or unit change triggers calculateValue, and the
     * resulting value change updates measurementText.
     */
    private val measurementPropertyChangeListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when (propertyId) {
                BindingIds.geometry,
                BindingIds.unit ->
                    measurement.calculateValue()
                BindingIds.value ->
                    formatMeasurement(measurement.value)
            }
        }
    }

    init {
        // Gives the text a formatted zero before any measurement exists.
        formatMeasurement(0.0)

        // Registered before the selections below, so the unit applied during init already triggers
        // a recalculation.
        measurement.addOnPropertyChangedCallback(measurementPropertyChangeListener)

        // The unit lists must exist before selectDefaultUnits searches them, and the defaults must
        // be set before the type selection reads them.
        initUnitItems()
        populateMeasureTypes()
        selectDefaultUnits()
        // Restores the saved type position, falling back to 0 (distance mode) when none is stored.
        selectedMeasureTypePosition = resourceKeyedObservableKeyValueRepository
            .get(MEASURE_TYPE_SETTING_KEY, Int::class.javaObjectType) ?: 0
    }

    /**
     * Any position other than 0, including -1, counts as area mode.
     */
    fun isDistanceMode(): Boolean = selectedMeasureTypePosition == 0

    private fun initUnitItems() {
        addUnitItems(distanceUnitsSpinnerItems, LINEAR_UNIT_ITEMS)
        addUnitItems(areaUnitsSpinnerItems, AREA_UNIT_ITEMS)
    }

    private fun addUnitItems(list: MutableList<SpinnerItem>, unitItems: Array<UnitOption>) {
        // Each option yields a closed-spinner model and a dropdown model, both checked only for
        // the first option. Later selection changes touch only the dropdown model.
        unitItems.forEachIndexed { i, unitItem ->
            list.add(
                SpinnerItem(
                    MeasureUnitViewModel(
                        unitItem,
                        R.layout.eaf_measure_unit_spinner_text,
                        i == 0, resourceProvider
                    ),
                    MeasureUnitViewModel(
                        unitItem,
                        R.layout.eaf_checkable_spinner_dropdown_item,
                        i == 0,
                        resourceProvider
                    )
                )
            )
        }
    }

    private fun populateMeasureTypes() {
        // Entries follow the declaration order of MeasurementType, so spinner positions match enum
        // ordinals.
        measureTypesSpinnerItems = MeasurementType.values().mapIndexed { i, measurementType ->
            SpinnerItem(
                MeasureTypeViewModel(
                    measurementType,
                    R.layout.eaf_spinner_text,
                    i == 0,
                    resourceProvider
                ),
                MeasureTypeViewModel(
                    measurementType,
                    R.layout.eaf_checkable_spinner_dropdown_item,
                    i == 0,
                    resourceProvider
                )
            )
        }
    }

    /**
     * Positions come from the order of the unit arrays below. Metric gives kilometers at 4 and
     * square kilometers at 5; otherwise miles and square miles both sit at 2.
     */
    private fun selectDefaultUnits() {
        if (unitsSettingsRepository.isMetric) {
            lastSelectedDistanceUnitIndex = findUnitIndex(
                distanceUnitsSpinnerItems,
                LinearUnits.kilometers
            )
            lastSelectedAreaUnitIndex = findUnitIndex(
                areaUnitsSpinnerItems,
                AreaUnits.kilometers
            )
        } else {
            lastSelectedDistanceUnitIndex = findUnitIndex(
                distanceUnitsSpinnerItems,
                LinearUnits.miles
            )
            lastSelectedAreaUnitIndex = findUnitIndex(
                areaUnitsSpinnerItems,
                AreaUnits.miles
            )
        }
    }

    private fun formatMeasurement(d: Double) {
        measurementText = numberFormat.format(d)
    }

    private fun refreshUnitSpinner(measurementType: MeasurementType) {
        // The list is chosen from the argument, while the remembered index is chosen from
        // isDistanceMode.
        measureUnitsSpinnerItems =
            if (measurementType == MeasurementType.Distance) distanceUnitsSpinnerItems
            else areaUnitsSpinnerItems

        // Read before the reset below, because setting -1 also writes -1 into the remembered index
        // for the current mode.
        val position = if (isDistanceMode()) lastSelectedDistanceUnitIndex
        else lastSelectedAreaUnitIndex
        // The setter applies a unit only on a change; the same position in the other list is cleared first.
        selectedMeasureUnitPosition = -1
        selectedMeasureUnitPosition = position
    }

    /**
     * Checks exactly the dropdown model at selectedPosition, unchecks all others, and passes only
     * the checked model to the consumer.
     */
    private fun setCheckedSpinnerItem(
        list: List<SpinnerItem>,
        selectedPosition: Int,
        selectedItemModelConsumer: Consumer<CheckableViewModel>
    ) {
        list.forEachIndexed { i, item ->
            val model = item.dropDownViewModel as CheckableViewModel
            if (i == selectedPosition) {
                model.isChecked = true
                selectedItemModelConsumer.accept(model)
            } else model.isChecked = false
        }
    }

    // Returns -1 when no item in the list uses the given unit.
    private fun findUnitIndex(list: ArrayList<SpinnerItem>, unit: Unit): Int {
        // Linear scan over the closed-spinner models that returns the first entry whose unit
        // equals the argument.
        list.forEachIndexed { i, item ->
            if ((item.viewModel as MeasureUnitViewModel).unitItem.unit == unit) return i
        }

        return -1
    }

    companion object {
        /**
         * Array order fixes spinner positions, so reordering changes the default indices picked by
         * selectDefaultUnits.
         */
        private val LINEAR_UNIT_ITEMS = arrayOf(
            UnitOption(
                LinearUnits.feet,
                R.string.unit_linear_feet,
                R.string.unit_linear_feet_abbr
            ),
            UnitOption(
                LinearUnits.yards,
                R.string.unit_linear_yards,
                R.string.unit_linear_yards_abbr
            ),
            UnitOption(
                LinearUnits.miles,
                R.string.unit_linear_miles,
                R.string.unit_linear_miles_abbr
            ),
            UnitOption(
                LinearUnits.meters,
                R.string.unit_linear_meters,
                R.string.unit_linear_meters_abbr
            ),
            UnitOption(
                LinearUnits.kilometers,
                R.string.unit_linear_kilometers,
                R.string.unit_linear_kilometers_abbr
            ),
            UnitOption(
                LinearUnits.nauticalMiles,
                R.string.unit_linear_nautical_miles,
                R.string.unit_linear_nautical_miles_abbr
            )
        )

        /**
         * Acres and hectares are never chosen as defaults; they are reachable only by user
         * selection.
         */
        private val AREA_UNIT_ITEMS = arrayOf(
            UnitOption(
                AreaUnits.feet,
                R.string.unit_area_sq_feet,
                R.string.unit_area_sq_feet_abbr
            ),
            UnitOption(
                AreaUnits.yards,
                R.string.unit_area_sq_yards,
                R.string.unit_area_sq_yards_abbr
            ),
            UnitOption(
                AreaUnits.miles,
                R.string.unit_area_sq_miles,
                R.string.unit_area_sq_miles_abbr
            ),
            UnitOption(
                AreaUnits.acres,
                R.string.unit_area_acres,
                R.string.unit_area_acres_abbr
            ),
            UnitOption(
                AreaUnits.meters,
                R.string.unit_area_sq_meters,
                R.string.unit_area_sq_meters_abbr
            ),
            UnitOption(
                AreaUnits.kilometers,
                R.string.unit_area_sq_kilometers,
                R.string.unit_area_sq_kilometers_abbr
            ),
            UnitOption(
                AreaUnits.hectares,
                R.string.unit_area_hectares,
                R.string.unit_area_hectares_abbr
            )
        )

        /**
         * Repository key, given as a string resource id, under which the selected type position is
         * stored as an Int.
         */
        @StringRes
        private val MEASURE_TYPE_SETTING_KEY = R.string.eaf_setting_measure_type
    }
}
