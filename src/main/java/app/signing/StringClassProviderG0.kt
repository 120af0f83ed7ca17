/*
 * Returns the non-null String KType whenever this provider is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderG0 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
