/*
 * Returns the reflective KType of non-null String on every call.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderJ0 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
