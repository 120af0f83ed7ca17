/*
 * Supplies the reflected type Map<String, String> as a no-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringMapType : () -> KType {
    override fun invoke() = typeOf<Map<String, String>>()
}
