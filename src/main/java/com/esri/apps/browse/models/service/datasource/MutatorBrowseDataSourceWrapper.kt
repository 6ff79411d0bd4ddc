package com.esri.apps.browse.models.service.datasource

import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.legacy.function.Consumer

/** Hands every item of the wrapped source to [mutator] before passing it on. */
class MutatorBrowseDataSourceWrapper(
    wrappedBrowseDataSource: BrowseDataSource,
    private val mutator: Consumer<BrowseItem>
) : BrowseDataSourceWrapper(wrappedBrowseDataSource) {

    override fun getBrowseItems(): List<BrowseItem> = super.getBrowseItems().onEach { mutator.accept(it) }
}
