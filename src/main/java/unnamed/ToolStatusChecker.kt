/*
 * True only when the tool's status equals MapToolStatus.Active.
 */
package unnamed

fun isActive(mapTool: MapToolBase) = isActiveStatus(mapTool)

private fun isActiveStatus(mapTool: MapToolBase) = (mapTool.status == MapToolBase.MapToolStatus.Active)
