/*
 * Exposes the show-groups setting from a resource-keyed observable store, both as its resolved key
 * text and as its current value.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.repositories.ObservableKeyValueRepository

class ShowBrowseGroupsRepository(resourceProvider: ResourceProvider, repository: ObservableKeyValueRepository) :
    ResourceKeyedObservableKeyValueRepository(
        resourceProvider,
        repository
    ), BrowseGroupsSettings {
    companion object {
        /**
         * Resource id of the key; the store is queried by this id, not by the key text.
         */
        private val SHOW_BROWSE_GROUPS_KEY_ID = R.string.eaf_setting_show_groups_key
    }
    /**
     * Resolves the resource id into the key text on every read.
     */
    val showBrowseGroupsKey: String
        get() = resourceProvider.getString(
            SHOW_BROWSE_GROUPS_KEY_ID
        )

    /**
     * If the setting has never been stored, groups are shown, as in the settings screen.
     */
    val isShowBrowseGroups: Boolean
        get() = get(SHOW_BROWSE_GROUPS_KEY_ID, Boolean::class.javaObjectType) ?: true

}
