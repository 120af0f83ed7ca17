/*
 * Supplies the reflected Kotlin type String whenever this function object runs.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object StringTypeSupplierC : Function0<KType> {
    override fun invoke(): KType = typeOf<String>()
}
