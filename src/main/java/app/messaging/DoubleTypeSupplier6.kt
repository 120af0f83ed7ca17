/*
 * Supplies the reflected Double type as a no-argument function object.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object DoubleTypeSupplier6 : () -> KType {
    override fun invoke() = typeOf<Double>()
}
