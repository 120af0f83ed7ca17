/*
 * Returns the reflected Kotlin type String each time it is invoked.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringTypeProvider7 : () -> KType {
  override fun invoke(): KType = typeOf<String>()
}
