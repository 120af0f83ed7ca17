/*
 * The app's own native views module: it exports the signer's input, backup and quiz views, which
 * JavaScript renders and passes to the signing module's functions as view refs.
 */
package expo.modules.signernative

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class SignerNativeModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("SignerNative")
        View(MnemonicInputView::class)
        View(MnemonicBackupView::class)
        View(MnemonicQuizView::class)
        View(PrivateKeyInputView::class)
    }
}
