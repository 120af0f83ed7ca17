/*
 * Returns the reflected Int KType from a reusable zero-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object IntTypeToken : Function0<KType> {
  override fun invoke() = typeOf<Int>()
}
