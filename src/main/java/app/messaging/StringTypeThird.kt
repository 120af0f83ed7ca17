/*
 * Returns the reflected String KType from a reusable zero-argument function.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringTypeThird : Function0<KType> {
  override fun invoke() = typeOf<String>()
}
