/*
 * Where the user types a private key to import: 64 hex characters, read back as the key's 32 bytes,
 * cleared once used, and closed once the key is taken into the app.
 */
package expo.modules.signernative

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import app.signing.Localizer

class PrivateKeyInputView(context: Context) : LinearLayout(context) {
    private val input = EditText(context).apply {
        hint = Localizer.text("keyInputHint")
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        isSingleLine = true
    }

    init {
        orientation = VERTICAL
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The key's 32 bytes, or null unless the text is 64 hex characters (an 0x prefix allowed). */
    fun keyBytes(): ByteArray? {
        val text = input.text.toString().trim().removePrefix("0x")
        if (!Regex("[0-9a-fA-F]{64}").matches(text)) return null
        return ByteArray(32) { text.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    }

    fun clear() = onMain {
        input.text.clear()
    }

    /** The key was taken into the app: the field is emptied and closed. */
    fun taken() {
        clear()
        onMain { input.isEnabled = false }
    }
}
