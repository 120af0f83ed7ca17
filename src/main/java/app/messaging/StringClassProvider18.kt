/*
 * Each call returns the same constant KClass for String.
 */
package app.messaging

import kotlin.reflect.KClass

private object StringClassProvider18 : Function0<KClass<*>> {
    override fun invoke(): KClass<*> = String::class
}
