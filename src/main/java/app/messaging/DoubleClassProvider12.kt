/*
 * Each call returns the same constant KClass for Double.
 */
package app.messaging

import kotlin.reflect.KClass

private object DoubleClassProvider12 : Function0<KClass<*>> {
    override fun invoke(): KClass<*> = Double::class
}
