/*
 * Returns the reflected Kotlin type String on every call, as a function object.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object StringTypeSupplierI : Function0<KType> {
    override fun invoke(): KType = typeOf<String>()
}
