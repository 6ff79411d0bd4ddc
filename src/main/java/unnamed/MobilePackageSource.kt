/*
 * Pairs a mobile map package with an optional item id, web map id and renamed title.
 */
package unnamed

import com.esri.arcgisruntime.mapping.MobileMapPackage

class MobilePackageSource(
    val mobileMapPackage: MobileMapPackage,
    itemId: String?,
    val webmapItemId: String? = null,
    val renamedTitle: String? = null
) : ItemSource(itemId)
