/*
 * Yields the reflective KType of non-null String on every call.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderH2 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
