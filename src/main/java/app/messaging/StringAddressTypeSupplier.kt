/*
 * Supplies the reflected String type as a no-argument function object.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object StringAddressTypeSupplier : () -> KType {

    override fun invoke(): KType =
        typeOf<String>()
}
