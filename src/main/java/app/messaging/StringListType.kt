/*
 * Returns the reflected KType for a list of strings.
 */
package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringListType : Function0<KType> {
  override fun invoke() = typeOf<List<String>>()
}
