/*
 * Where the user types a recovery phrase to import. The phrase is read back normalized as BIP-39
 * reads it, cleared once used, and the field takes no more input after the phrase is imported.
 */
package expo.modules.signernative

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import app.signing.Localizer
import java.text.Normalizer

class MnemonicInputView(context: Context) : LinearLayout(context) {
    private val input = EditText(context).apply {
        hint = Localizer.text("inputHint")
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        minLines = 3
    }

    init {
        orientation = VERTICAL
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The typed phrase in NFKD, lower case, its words separated by single spaces. */
    fun normalized(): String = normalize(input.text.toString())

    fun clear() = onMain {
        input.text.clear()
    }

    /** The phrase was imported: the field is emptied and closed. */
    fun imported() {
        clear()
        onMain { input.isEnabled = false }
    }

    companion object {
        /** [text] as [normalized] reads a typed phrase. */
        fun normalize(text: String): String =
            Normalizer.normalize(text, Normalizer.Form.NFKD).lowercase()
                .split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString(" ")
    }
}
