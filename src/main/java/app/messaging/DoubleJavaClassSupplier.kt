/*
 * Supplies the reflective KType of non-null Double on each call.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleJavaClassSupplier : () -> KType {
    override fun invoke(): KType = typeOf<Double>()
}
