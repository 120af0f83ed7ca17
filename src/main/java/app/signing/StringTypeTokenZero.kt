/*
 * Returns typeOf<String>() as a KType each time this object is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringTypeTokenZero : () -> KType {
    override fun invoke(): KType = typeOf<String>()
}
