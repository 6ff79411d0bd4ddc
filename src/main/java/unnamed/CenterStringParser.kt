/*
 * Parses the first two comma-separated fields of a string into center X and Y doubles.
 */
package unnamed

class CenterStringParser(centerString: String) {

  val centerX: Double?
  val centerY: Double?
  val isValid: Boolean

  init {
    var foundX: Double? = null
    var foundY: Double? = null

    val splitString = centerString.split(",")
    // With a single field both values stay null. Any fields after the second are ignored.
    if (splitString.size >= 2) {
      foundX = splitString[0].toDoubleOrNull()
      foundY = splitString[1].toDoubleOrNull()
    }
    centerX = foundX
    centerY = foundY
    isValid = centerX != null && centerY != null
  }

}
