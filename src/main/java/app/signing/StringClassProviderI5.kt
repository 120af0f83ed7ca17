/*
 * Unlike its sibling providers, it returns the KType for String? rather than non-null String.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderI5 : () -> KType {

    // Nullable string type
    override fun invoke(): KType {
        return typeOf<kotlin.String?>()
    }
}
