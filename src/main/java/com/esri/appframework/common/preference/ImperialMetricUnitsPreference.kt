/*
 * Turns a list preference into a choice between a metric and an imperial set of units, picked by
 * the units setting. The attribute constructors load four string arrays from XML, and
 * onGetDefaultValue records the XML default. On attach, the preference builds a units repository
 * over the shared preferences, fills in the entries and values of the current set, and falls back
 * to the default when the stored value is not among them. resetEntries repeats this after the
 * units setting changes. The context-only constructor loads no arrays, so applying entries needs
 * one of the constructors that take attributes.
 */
package com.esri.appframework.common.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.ArrayRes
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import com.esri.appframework.R
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.settings.units.UnitsSettingsRepository
import com.esri.apps.settings.units.UnitsSettingsRepositoryImpl

class ImperialMetricUnitsPreference : ListPreference {

    /**
     * Filled by readAttributes. The entries and entry values of a set should line up index by
     * index.
     */
    private lateinit var imperialUnitEntries: Array<CharSequence>
    private lateinit var metricUnitEntries: Array<CharSequence>
    private lateinit var imperialUnitEntryValues: Array<CharSequence>
    private lateinit var metricUnitEntryValues: Array<CharSequence>

    /**
     * Set only in onGetDefaultValue, which runs only when the XML gives a default value.
     */
    private lateinit var unitsDefaultValue: String

    private val resourceProvider: ResourceProvider = ResourceProviderImpl { context }

    /**
     * Created on attach, so the apply methods and resetEntries need attach to have run.
     */
    private lateinit var unitsSettingsRepository: UnitsSettingsRepository

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        readAttributes(attrs)
    }

    /**
     * Entries are cleared first so the null checks in the apply methods let the other unit set
     * through. The value is cleared too, so the default is restored last: the XML default when the
     * current unit set has it, else that set's first unit. This needs onGetDefaultValue to have run.
     */
    fun resetEntries() {
        clearEntries()
        applyEntries()
        applyEntryValues()
        restoreDefaultValue()
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)

        unitsSettingsRepository = UnitsSettingsRepositoryImpl(
            resourceProvider,
            SharedPreferencesRepository(sharedPreferences!!)
        )

        applyEntries()
        applyEntryValues()
        // For example, a value saved while metric was active is missing from the imperial values,
        // so the index is -1 and the default replaces it.
        if (findIndexOfValue(value) < 0) restoreDefaultValue()
    }

    override fun onGetDefaultValue(array: TypedArray, index: Int): Any {
        // The cast requires the XML default to be a string.
        unitsDefaultValue = super.onGetDefaultValue(array, index) as String
        return unitsDefaultValue
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        if (restoreValue) {
            super.onSetInitialValue(restoreValue, defaultValue)
        } else {
            // When not restoring a stored value, the default is set directly. The cast fails on a
            // null or non-string default.
            value = defaultValue as String
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // A missing array attribute gives resource id 0, and getStringArray(0) then throws
        // Resources.NotFoundException.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ImperialMetricUnitPreference)
        with(attributes) {
            metricUnitEntries = loadEntries(getResourceId(R.styleable.ImperialMetricUnitPreference_metricEntries, 0))
            metricUnitEntryValues = loadEntries(getResourceId(R.styleable.ImperialMetricUnitPreference_metricEntryValues, 0))
            imperialUnitEntries = loadEntries(getResourceId(R.styleable.ImperialMetricUnitPreference_imperialEntries, 0))
            imperialUnitEntryValues = loadEntries(getResourceId(R.styleable.ImperialMetricUnitPreference_imperialEntryValues, 0))
        }
        attributes.recycle()
    }

    private fun loadEntries(@ArrayRes arrayResId: Int): Array<CharSequence> {
        // Copies the String array into a new CharSequence array, the type ListPreference entries
        // use.
        return context.resources.getStringArray(arrayResId).toList().toTypedArray()
    }

    private fun applyEntries() {
        // Fills entries only while they are null, so the current set stays until clearEntries
        // runs.
        if (entries == null) {
            entries = if (unitsSettingsRepository.isMetric()) metricUnitEntries else imperialUnitEntries
        }
    }

    private fun applyEntryValues() {
        if (entryValues == null) {
            entryValues = if (unitsSettingsRepository.isMetric()) metricUnitEntryValues else imperialUnitEntryValues
        }
    }

    private fun clearEntries() {
        entries = null
        entryValues = null
        value = null
    }

    private fun restoreDefaultValue() {
        // For example, if the imperial values do not contain the XML default, the first imperial
        // value is chosen. An empty value array would throw here.
        value = if (findIndexOfValue(unitsDefaultValue) >= 0) unitsDefaultValue else entryValues[0].toString()
    }
}
