/*
 * Supplies the reflected Map<String, String> type as a no-argument function object.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object StringMapTypeSupplier : () -> KType {
    override fun invoke(): KType = typeOf<Map<String, String>>()
}
