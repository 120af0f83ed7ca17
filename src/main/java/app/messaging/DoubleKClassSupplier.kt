/*
 * Returns the reflective KType of non-null Double each time invoked.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleKClassSupplier : () -> KType {
    override fun invoke(): KType = typeOf<Double>()
}
