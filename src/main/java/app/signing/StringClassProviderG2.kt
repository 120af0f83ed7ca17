/*
 * Yields the KType of non-null String each time it is called.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderG2 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
