/*
 * Returns the reflected Kotlin type Double on every call, as a function object.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object DoubleTypeSupplierD : Function0<KType> {
    override fun invoke(): KType = typeOf<Double>()
}
