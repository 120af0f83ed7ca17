/*
 * Casts the first argument to MnemonicInputView and clears it; any other type throws
 * ClassCastException.
 */
package app.signing

import expo.modules.signernative.MnemonicInputView

class MnemonicClearAction : Function1<Array<Any?>, Unit> {
    override fun invoke(args: Array<Any?>) = (args[0] as MnemonicInputView).clear()
}
