/*
 * Shows this list preference only while the coordinate display setting is decimal degrees. On
 * attach to a preference hierarchy, it builds a coordinate settings repository over that
 * hierarchy's shared preferences and then sets its visibility. updateVisibility can be called
 * again later to re-check after the setting changes, but only after attach, because the repository
 * it reads is created there.
 */
package com.esri.appframework.common.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.settings.coordinates.DisplayCoordinates
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepository
import com.esri.apps.settings.coordinates.DisplayCoordinatesSettingsRepositoryImpl

class DisplayCoordinatePrecisionPreference : ListPreference {

    /**
     * Created in onAttachedToHierarchy. Calling updateVisibility before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var displayCoordinateSettingsRepository: DisplayCoordinatesSettingsRepository

    private val resourceProvider: ResourceProvider = ResourceProviderImpl { context }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)

        // Shared preferences are reachable only once the preference is attached to a manager. The
        // !! throws if the manager provides none.
        displayCoordinateSettingsRepository = DisplayCoordinatesSettingsRepositoryImpl(
            resourceProvider,
            SharedPreferencesRepository(sharedPreferences!!)
        )

        updateVisibility()
    }

    fun updateVisibility() {
        // Every coordinate format other than decimal degrees hides the preference.
        this.isVisible = when (displayCoordinateSettingsRepository.getDisplayCoordinates()) {
            DisplayCoordinates.DecimalDegrees -> true
            else -> false
        }
    }
}
