/*
 * Supplies the reflected Kotlin type Int each time it is invoked.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object IntTypeSupplier : () -> KType {
    override fun invoke(): KType = typeOf<Int>()
}
