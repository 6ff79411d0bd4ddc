/*
 * Adds no members to the observable key-value repository it extends.
 */
package unnamed

import com.esri.apps.repositories.ObservableKeyValueRepository

interface BrowseGroupsSettings : ObservableKeyValueRepository
