/*
 * Supplies the reflective KType of nullable String on each call.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringKClassSupplier : () -> KType {
    override fun invoke(): KType = typeOf<String?>()
}
