/*
 * Supplies the reflective KType for MnemonicBackupView each time this zero-argument function runs.
 */
package app.signing

import expo.modules.signernative.MnemonicBackupView
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object MnemonicBackupViewClassProviderH4 :
    () -> KType {

    override fun invoke(): KType {
        return typeOf<MnemonicBackupView>()
    }
}
