/*
 * Supplies the reflected Kotlin type Double as a no-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleTypeA2 : () -> KType {
    override fun invoke() = typeOf<Double>()
}
