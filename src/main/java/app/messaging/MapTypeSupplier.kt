/*
 * Supplies the reflected type of a map from String to String.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object MapTypeSupplier : Function0<KType> {
    override fun invoke(): KType = typeOf<Map<String, String>>()
}
