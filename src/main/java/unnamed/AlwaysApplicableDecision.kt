/*
 * Viewpoint decision whose check returns true for every request and source.
 */
package unnamed

class AlwaysApplicableDecision: ViewpointDecision {
    override fun isApplicable(request: ViewpointRequest, viewpointOwner: ViewpointSource)
        : Boolean {

        return true
    }
}
