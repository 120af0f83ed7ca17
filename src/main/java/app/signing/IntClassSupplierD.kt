/*
 * Supplies the non-nullable Int KType each time it is invoked.
 */
package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object IntClassSupplierD : Function0<KType> {
    override fun invoke(): KType = typeOf<Int>()
}
