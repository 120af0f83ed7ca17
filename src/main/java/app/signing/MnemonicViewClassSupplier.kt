/*
 * Supplies the non-nullable KType for MnemonicInputView each time it is invoked, with no caching.
 */
package app.signing

import expo.modules.signernative.MnemonicInputView
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object MnemonicViewClassSupplier : Function0<KType> {
    override fun invoke(): KType = typeOf<MnemonicInputView>()
}
