/*
 * Supplies the reflected non-null Kotlin type String as a no-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringTypeF2 : () -> KType {
    override fun invoke() = typeOf<String>()
}
