/*
 * Supplies the MapDataTransferComponent from which map-data transfer code reads its services.
 */
package unnamed

interface MapDataTransferComponentProvider {
	
	fun getComponent(): MapDataTransferComponent
}
