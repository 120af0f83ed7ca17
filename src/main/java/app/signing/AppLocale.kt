/*
 * The app's language code: the one the app set through Localizer.storeString, else the device's.
 */
package app.signing

import java.util.Locale

object AppLocale {
    @Volatile
    var language: String? = null

    fun current(): String = language ?: Locale.getDefault().language
}
