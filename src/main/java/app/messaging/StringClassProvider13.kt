/*
 * Supplies the KClass of String on every call and holds no state.
 */
package app.messaging

import kotlin.reflect.KClass

object StringClassProvider13 : () -> KClass<String> {
    override fun invoke() = String::class
}
