/*
 * Supplies the reflective KType of non-null Double on every call.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleJavaClassSupplierB : () -> KType {
    override fun invoke(): KType = typeOf<Double>()
}
