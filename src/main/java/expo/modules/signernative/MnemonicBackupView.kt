/*
 * Shows a wallet's recovery phrase for the user to write down: the words numbered from 1, two to a
 * row, until it is cleared.
 */
package expo.modules.signernative

import android.content.Context
import android.graphics.Typeface
import android.widget.GridLayout
import android.widget.TextView

class MnemonicBackupView(context: Context) : GridLayout(context) {
    init {
        columnCount = 4
    }

    /** Shows [words] in order; each word's TextView is tagged with its position. */
    fun show(words: List<String>) {
        onMain {
            removeAllViews()
            words.forEachIndexed { position, word ->
                addView(TextView(context).apply { text = "${position + 1}."; setPadding(24, 8, 8, 8) })
                addView(TextView(context).apply { text = word; tag = position; typeface = Typeface.MONOSPACE; setPadding(8, 8, 24, 8) })
            }
        }
    }

    fun clear() = onMain {
        removeAllViews()
    }
}
