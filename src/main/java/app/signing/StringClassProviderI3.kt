/*
 * Yields the non-null String KType as a zero-argument function.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderI3 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
