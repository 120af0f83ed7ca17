/*
 * Supplies the reflective KType for non-null String on every call.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderG1 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
