/*
 * Checks that the user wrote the recovery phrase down: it asks for the words at three positions of
 * the phrase, picked at random, and calls onPassed once, when every asked word is typed right.
 */
package expo.modules.signernative

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import java.text.Normalizer

class MnemonicQuizView(context: Context) : LinearLayout(context) {
    var onPassed: (() -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /** Starts a quiz over [words]; each field asks for one position and is tagged with it. */
    fun start(words: List<String>) {
        removeAllViews()
        var passed = false
        val fields = words.indices.shuffled().take(3).sorted().map { position ->
            EditText(context).apply {
                tag = position
                hint = "#${position + 1}"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                isSingleLine = true
            }
        }
        val check = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val right = fields.all { field ->
                    Normalizer.normalize(field.text.toString().trim(), Normalizer.Form.NFKD).lowercase() == words[field.tag as Int].lowercase()
                }
                if (right && !passed) {
                    passed = true
                    onPassed?.invoke()
                }
            }
        }
        fields.forEach {
            it.addTextChangedListener(check)
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
