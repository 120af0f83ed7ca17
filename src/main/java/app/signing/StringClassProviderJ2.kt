/*
 * Supplies the non-null String KType each time it is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderJ2 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
