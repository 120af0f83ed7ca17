/*
 * Returns the reflective KType for non-null String on each invocation.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderG5 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
