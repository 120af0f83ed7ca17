/*
 * Supplies the reflective KType of non-null String on each call.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringJavaClassSupplier : () -> KType {
    override fun invoke(): KType = typeOf<String>()
}
