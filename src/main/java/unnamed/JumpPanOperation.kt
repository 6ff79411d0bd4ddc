/*
 * Moves a ViewpointSource to a target geometry in three chained animations: zoom out from the
 * current scale, pan to the center of the geometry's extent at that zoomed-out scale, then zoom
 * back to the starting scale at the new center. show() captures the starting scale and hands
 * everything to a one-shot JumpPanJob. Its execute() starts each applyViewpoint call only from the
 * success callback of the call before it. The returned future is true only when all three stages
 * report true, false once any stage reports false or null, and carries the error if any stage
 * fails.
 */
package unnamed

import android.util.Log
import com.esri.apps.legacyconcurrency.addCallback
import com.esri.apps.legacyconcurrency.initListenableFuture
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Geometry

/**
 * Defaults: jump out by adding 20000 to the scale value, with 0.5 s zoom animations and a 1.5 s
 * pan.
 */
class JumpPanOperation(private val jumpScaleDelta: Double = 20000.0,
                       private val scaleAnimationDurationSeconds: Float = 0.5f,
                       private val panAnimationDurationSeconds: Float = 1.5f): PanOperation {
    override fun show(request: ViewpointRequest, viewpointOwner: ViewpointSource): ListenableFuture<Boolean> {
        Log.d("JumpPanOperation", "show()")

        // Read once here so the final stage returns to the scale in effect when show() was called;
        // e.g. 10000 gives a jump scale of 30000 with the default delta.
        val originalScale = viewpointOwner.mapScale

        val jumpJob = JumpPanJob(request.geometry,
                viewpointOwner,
                originalScale,
                originalScale + jumpScaleDelta,
                scaleAnimationDurationSeconds,
                panAnimationDurationSeconds)

        return jumpJob.execute()
    }

    private class JumpPanJob(private val geometry: Geometry,
                             private val viewpointOwner: ViewpointSource,
                             private val originalScale: Double,
                             private val jumpScale: Double,
                             private val scaleAnimationDuration: Float,
                             private val panAnimationDuration: Float) {

        /**
         * Execute the job by applying the individual stage viewpoints, each one only
         * after the previous one succeeded:
         *
         * 1) Jump out to the jump scale.
         *
         * 2) Pan to center the target geometry in the viewport.
         *
         * 3) Jump back to the original scale, but keeping the center the same.
         */
        fun execute(): ListenableFuture<Boolean> {
            // returnValue holds the result and returnValueFuture is what callers get back; both
            // are completed only through onDone or setException below.
            val (returnValue, returnValueFuture) = initListenableFuture<Boolean>()

            // Sets the holder before calling run() on the future, the same two steps NoOpOperation
            // uses to complete its future.
            fun onDone(value: Boolean) {
                returnValue.set(value)
                returnValueFuture.run()
            }

            val scaleUpViewpointFuture = createJumpViewpoint()

            // A false or null result stops the chain here, so later stages never start and the
            // caller sees false.
            scaleUpViewpointFuture.addCallback({ scaleUpSuccess: Boolean? ->
                if (scaleUpSuccess == true) {
                    val panViewpointFuture = createPanViewpoint()

                    panViewpointFuture.addCallback({ panSuccess: Boolean? ->
                        if (panSuccess == true) {

                            val scaleDownViewpointFuture = createScaleViewpoint()

                            // Only this last stage's result decides a true outcome; null counts as
                            // false.
                            scaleDownViewpointFuture.addCallback({ scaleDownSuccess: Boolean? ->
                                onDone(scaleDownSuccess == true)
                            }, { error: Throwable? ->
                                returnValueFuture.setException(error)
                            })

                        } else {
                            onDone(false)
                        }
                    }, { error: Throwable? ->
                        returnValueFuture.setException(error)
                    })

                } else {
                    onDone(false)
                }
            }, { error: Throwable? ->
                returnValueFuture.setException(error)
            })

            return returnValueFuture
        }


        private fun createJumpViewpoint(): ListenableFuture<Boolean> {
            val viewpointRequest = ViewpointSource.ViewpointRequest()
            viewpointRequest.scale = jumpScale
            viewpointRequest.durationSeconds = scaleAnimationDuration

            return viewpointOwner.applyViewpoint(viewpointRequest)
        }

        private fun createPanViewpoint(): ListenableFuture<Boolean> {
            val viewpointRequest = ViewpointSource.ViewpointRequest()
            viewpointRequest.center = geometry.extent.center
            // Keeps the jump scale so the pan happens while still zoomed out.
            viewpointRequest.scale = jumpScale
            viewpointRequest.durationSeconds = panAnimationDuration

            return viewpointOwner.applyViewpoint(viewpointRequest)
        }

        private fun createScaleViewpoint(): ListenableFuture<Boolean> {
            val viewpointRequest = ViewpointSource.ViewpointRequest()
            // Sets the center again so zooming back to originalScale stays on the target.
            viewpointRequest.center = geometry.extent.center
            viewpointRequest.scale = originalScale
            viewpointRequest.durationSeconds = scaleAnimationDuration

            return viewpointOwner.applyViewpoint(viewpointRequest)
        }

    }
}
