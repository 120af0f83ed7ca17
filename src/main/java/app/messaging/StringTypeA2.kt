/*
 * Supplies the reflected nullable Kotlin type String? as a no-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringTypeA2 : () -> KType {
    override fun invoke() = typeOf<String?>()
}
