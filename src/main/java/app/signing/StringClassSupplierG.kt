/*
 * Supplies the non-nullable String KType each time it is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassSupplierG : Function0<KType> {
    override fun invoke(): KType = typeOf<String>()
}
