/*
 * Clears the MnemonicBackupView passed as the first argument. Any other first element throws
 * ClassCastException, and an empty array throws IndexOutOfBounds.
 */
package app.signing

import expo.modules.signernative.MnemonicBackupView

class ClearBackupViewAction : (Array<Any?>) -> Unit {

    fun clearBackupView(args: Array<Any?>) {
        (args[0] as MnemonicBackupView).clear()
    }

    override fun invoke(args: Array<Any?>) {
        clearBackupView(args)
    }
}
