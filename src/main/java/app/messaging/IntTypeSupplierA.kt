/*
 * Supplies the reflected Kotlin type Int each time it is invoked.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object IntTypeSupplierA : Function0<KType> {
    override fun invoke(): KType = typeOf<Int>()
}
