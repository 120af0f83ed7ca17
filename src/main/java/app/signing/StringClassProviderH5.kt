/*
 * Returns the non-null String KType whenever it is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderH5 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
