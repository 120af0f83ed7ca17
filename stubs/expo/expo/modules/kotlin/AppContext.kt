/*
 * Stand-in for the Expo modules host (see README): what a module reads of its host, the Android
 * Context and the current Activity.
 */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.exception.CodedException

class AppContext(
    val reactContext: Context?,
    var currentActivity: Activity? = null,
) {
    /** The current Activity, or a coded error where there is none. */
    val throwingActivity: Activity
        get() = currentActivity ?: throw CodedException("ERR_MISSING_ACTIVITY", "the current activity is no longer available", null)
}
