package app.signing

import expo.modules.signernative.MnemonicBackupView
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object MnemonicBackupViewClassProviderF4 :
    () -> KType {

    override fun invoke(): KType {
        return typeOf<MnemonicBackupView>()
    }
}
