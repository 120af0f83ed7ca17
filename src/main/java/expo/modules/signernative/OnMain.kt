/*
 * The views are changed on the main thread: a call from JavaScript's thread, as a synchronous
 * function's is, posts the change there.
 */
package expo.modules.signernative

import android.os.Handler
import android.os.Looper

internal fun onMain(change: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) change() else Handler(Looper.getMainLooper()).post(change)
}
