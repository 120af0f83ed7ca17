/*
 * Returns the reflected KType for String whenever this provider is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SignTypeProvider : Function0<KType> {
  override fun invoke(): KType = typeOf<String>()
}
