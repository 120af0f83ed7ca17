/*
 * Supplies the reflected Kotlin type Boolean as a no-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object BooleanTypeA : () -> KType {
    override fun invoke() = typeOf<Boolean>()
}
