/*
 * Supplies the reflective KType for PrivateKeyInputView each time this zero-argument function is
 * called.
 */
package app.signing

import expo.modules.signernative.PrivateKeyInputView
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object PrivateKeyInputViewClassProvider : () -> KType {

    override fun invoke(): KType {
        return typeOf<PrivateKeyInputView>()
    }
}
