/*
 * Returns the reflected Kotlin type Double each time it is invoked.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleTypeProvider0 : () -> KType {
  override fun invoke(): KType = typeOf<Double>()
}
