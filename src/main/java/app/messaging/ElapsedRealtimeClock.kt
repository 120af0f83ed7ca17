/*
 * Supplies SystemClock.elapsedRealtime(), milliseconds since boot including deep sleep, as a
 * function.
 */
package app.messaging

import android.os.SystemClock

object ElapsedRealtimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
