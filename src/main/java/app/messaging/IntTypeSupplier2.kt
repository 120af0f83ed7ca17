/*
 * Supplies the reflected Int type as a no-argument function object.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object IntTypeSupplier2 : () -> KType {

    override fun invoke(): KType =
        typeOf<Int>()
}
