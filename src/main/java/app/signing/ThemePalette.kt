/*
 * The colours and dialog theme of the app's own prompts, light or dark as the activity's
 * configuration is. Text colours keep a readable contrast on their backgrounds, and the warning
 * colour tells a warning apart from ordinary text in both modes.
 */
package app.signing

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.ContextThemeWrapper

class ThemePalette private constructor(dark: Boolean) {
    /** The AlertDialog theme matching the activity's light or dark mode. */
    val dialogTheme: Int =
        if (dark) android.R.style.Theme_DeviceDefault_Dialog_Alert else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
    val warningColor: Int = if (dark) Color.rgb(0xFF, 0xB7, 0x4D) else Color.rgb(0xB2, 0x3C, 0x00)
    val surfaceColor: Int = if (dark) Color.rgb(0x3A, 0x2E, 0x1C) else Color.rgb(0xFF, 0xF3, 0xE0)
    val statusText: Int = if (dark) Color.rgb(0xEF, 0x9A, 0x9A) else Color.rgb(0xC6, 0x28, 0x28)
    val noteText: Int = if (dark) Color.rgb(0xE0, 0xE0, 0xE0) else Color.rgb(0x42, 0x42, 0x42)
    val noteBackground: Int = if (dark) Color.rgb(0x30, 0x30, 0x30) else Color.rgb(0xF0, 0xF0, 0xF0)

    /** [context] under the dialog theme, for views built before the dialog exists. */
    fun themedContext(context: Context): Context = ContextThemeWrapper(context, dialogTheme)

    companion object {
        fun install(activity: Activity): ThemePalette = ThemePalette(
            activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES,
        )
    }
}
