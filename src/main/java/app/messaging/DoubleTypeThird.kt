/*
 * Returns the reflected Double KType from a reusable zero-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object DoubleTypeThird : Function0<KType> {
  override fun invoke() = typeOf<Double>()
}
