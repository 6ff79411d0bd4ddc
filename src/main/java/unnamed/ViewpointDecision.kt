/*
 * Contract for predicates that decide whether an operation handles a viewpoint request.
 */
package unnamed

interface ViewpointDecision {
    fun isApplicable(request: ViewpointRequest, viewpointOwner: ViewpointSource): Boolean
}
