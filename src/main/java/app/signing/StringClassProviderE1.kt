/*
 * Returns the KType of non-null String each time it is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderE1 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
