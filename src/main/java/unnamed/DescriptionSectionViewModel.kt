/*
 * A view model that gives a description string to a fixed section-title layout.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel

class DescriptionSectionViewModel(val description: String)
    : ViewModel(R.layout.eaf_description_list_preference_title_section)
