/*
 * Supplies the reflected Kotlin type Double whenever this function object runs.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object DoubleTypeSupplierC : Function0<KType> {
    override fun invoke(): KType = typeOf<Double>()
}
