/*
 * Supplies the reflective KType for non-null String on every invocation.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderK0 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
