/*
 * Returns typeOf<List<String>>(), so the KType keeps String as the element type.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringListTypeToken : () -> KType {
    override fun invoke(): KType = typeOf<List<String>>()
}
