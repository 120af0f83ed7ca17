/*
 * Window protection for the app's own screens: FLAG_SECURE keeps a window out of screenshots and
 * the recents thumbnail, and hiding overlay windows (Android 12 and later) keeps other apps from
 * drawing over a prompt while the user answers it.
 */
package app.signing

import android.app.Activity
import android.os.Build
import android.view.Window
import android.view.WindowManager

object WindowHelper {
    /** Protects the activity's window; a missing activity has no window to protect. */
    fun applySecureFlags(activity: Activity?) {
        val window = activity?.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setHideOverlayWindows(window, true)
    }

    fun clearSecureFlags(activity: Activity?) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setHideOverlayWindows(window, false)
    }

    fun setHideOverlayWindows(window: Window, hide: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) window.setHideOverlayWindows(hide)
    }
}
