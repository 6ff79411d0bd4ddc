/*
 * Applies when the request is not visible at the current map scale and the request carries a
 * minimum or maximum scale.
 */
package unnamed

class ScaleLimitedDecision: ViewpointDecision {
    override fun isApplicable(request: ViewpointRequest, viewpointOwner: ViewpointSource)
        : Boolean {

        return !request.isVisibleAtScale(viewpointOwner.mapScale) &&
            hasScaleLimits(request)
    }

    private fun hasScaleLimits(request: ViewpointRequest): Boolean {
        return request.minScale != null || request.maxScale != null
    }
}
