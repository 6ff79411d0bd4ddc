/*
 * Derives a compass heading in degrees from the accelerometer and magnetic field sensors and
 * publishes it at a throttled rate. startObserving registers one InternalHeadingListener for both
 * sensors. Each event replaces the stored gravity or geomagnetic vector and recomputes heading.
 * Events also start an EventFirerTimer, which after latencyInMs writes the latest heading to
 * headingStream and lastKnownHeading, then lets a later event start a new timer. stopObserving
 * cancels any pending timer before unregistering.
 */
package com.esri.apps.androidlocation.heading

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.esri.apps.location.heading.HeadingObserver

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HeadingObserverImpl(
    private val contextProvider: () -> Context,
    val latencyInMs: Long
) : HeadingObserver {

    companion object {
        /**
         * Radians-to-degrees factor, e.g. π/2 × 57.29… ≈ 90.
         */
        private const val RAD_2_DEG = (180f / Math.PI).toFloat()
    }

    /**
     * Updated only when the timer fires, so it can lag the live heading by up to latencyInMs and
     * stays 0.0 until the first firing.
     */
    override var lastKnownHeading: Double = 0.0
        private set

    override val headingStream: HeadingStream = HeadingStream()

    private val sensorManager: SensorManager by lazy {
        contextProvider().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * One instance serves both sensor registrations, and stopObserving unregisters that same
     * instance.
     */
    private val internalHeadingListener: InternalHeadingListener by lazy {
        InternalHeadingListener(latencyInMs)
    }

    override fun startObserving() {
        sensorManager.registerListener(
                internalHeadingListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST
        )
        sensorManager.registerListener(
                internalHeadingListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_FASTEST
        )
    }

    /**
     * Cancelling first stops a scheduled firing from publishing after stop; unregistering the
     * listener without a sensor removes it from both sensors.
     */
    override fun stopObserving() {
        internalHeadingListener.cancel()
        sensorManager.unregisterListener(internalHeadingListener)
    }

    private inner class InternalHeadingListener(latency: Long): SensorEventListener {
        var heading: Double = 0.0
        /**
         * Starts as zeros, so heading isn't updated while getRotationMatrix reports failure for
         * either vector.
         */
        private var gravity: FloatArray = FloatArray(3)
        private var geomagnetic: FloatArray = FloatArray(3)
        private val rotationMatrix = FloatArray(9)
        private val orientation = FloatArray(3)

        /**
         * Reads heading when it fires, so the value published is the latest at expiry, not the one
         * from the event that started the timer.
         */
        private var eventFirerTimer = EventFirerTimer(latency) {
            headingStream.writeSync(heading)
            lastKnownHeading = heading
        }

        override fun onSensorChanged(sensorEvent: SensorEvent) {
            // No-op while a timer is pending, giving at most one publication per latencyInMs while
            // events keep arriving.
            eventFirerTimer.startTimer()

            when(sensorEvent.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    gravity = sensorEvent.values.copyOfRange(0, 3)
                }
                Sensor.TYPE_MAGNETIC_FIELD -> {
                    geomagnetic = sensorEvent.values.copyOfRange(0, 3)
                }
            }

            if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                SensorManager.getOrientation(rotationMatrix, orientation)
                // orientation[0] is the azimuth in radians, from -π to π.
                heading = calculateHeading(orientation[0])
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

        fun cancel() {
            eventFirerTimer.stopTimer()
        }

        private fun calculateHeading(orientationInRadians: Float): Double {
            var heading = (orientationInRadians * RAD_2_DEG).toDouble()

            // Maps -180..0 onto 180..360, e.g. -90 becomes 270.
            if (heading < 0) {
                heading += 360.0
            }

            return heading
        }
    }

    /**
     * Calls [onTimeExpired] once the timeout has elapsed; starting again while a timer is pending does nothing.
     */
    private class EventFirerTimer(
        private val timeoutInMilliseconds: Long,
        private val onTimeExpired: () -> Unit
    ) {
        /**
         * Non-null while a firing is pending.
         */
        private var job: Job? = null

        @Synchronized
        fun startTimer() {
            if (job != null) {
                return
            }
            job = GlobalScope.launch {
                delay(timeoutInMilliseconds)

                if (isActive) {
                    onTimeExpired()
                }

                // Clears job only if it is still this coroutine, so a job started after a
                // stopTimer isn't lost.
                synchronized(this@EventFirerTimer) {
                    if (job === coroutineContext[Job]) {
                        job = null
                    }
                }
            }
        }

        @Synchronized
        fun stopTimer() {
            job?.cancel()
            job = null
        }
    }
}
