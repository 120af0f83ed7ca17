/*
 * Supplies the reflective KType for non-null Int on every invocation.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object IntClassProvider : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.Int>()
    }
}
