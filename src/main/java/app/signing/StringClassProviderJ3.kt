/*
 * Yields the reflective KType for non-null String on each call.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderJ3 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
