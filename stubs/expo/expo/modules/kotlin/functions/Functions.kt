/*
 * Stand-in for the Expo modules host (see README): async function components and the Coroutine
 * infix that turns a typed suspend lambda into one.
 */
package expo.modules.kotlin.functions

import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class FunctionComponent(
    val name: String,
    val argTypes: List<() -> KType>,
    val body: suspend (CoroutineScope, Array<Any?>) -> Any?,
)

class AsyncFunctionBuilder(val name: String, private val register: (FunctionComponent) -> Unit) {
    fun SuspendBody(argTypes: List<() -> KType>, body: suspend (CoroutineScope, Array<Any?>) -> Any?): FunctionComponent =
        FunctionComponent(name, argTypes, body).also(register)
}

/**
 * Only the two-, three- and six-argument forms of Coroutine exist in this stub, while Expo's
 * AsyncFunctionBuilder also offers them for other argument counts, from none upward.
 */
@Suppress("UNCHECKED_CAST")
inline infix fun <reified R, reified P0, reified P1> AsyncFunctionBuilder.Coroutine(crossinline block: suspend (P0, P1) -> R) =
    SuspendBody(listOf({ typeOf<P0>() }, { typeOf<P1>() })) { _, a -> block(a[0] as P0, a[1] as P1) }

@Suppress("UNCHECKED_CAST")
inline infix fun <reified R, reified P0, reified P1, reified P2> AsyncFunctionBuilder.Coroutine(crossinline block: suspend (P0, P1, P2) -> R) =
    SuspendBody(listOf({ typeOf<P0>() }, { typeOf<P1>() }, { typeOf<P2>() })) { _, a -> block(a[0] as P0, a[1] as P1, a[2] as P2) }

@Suppress("UNCHECKED_CAST")
inline infix fun <reified R, reified P0, reified P1, reified P2, reified P3, reified P4, reified P5> AsyncFunctionBuilder.Coroutine(crossinline block: suspend (P0, P1, P2, P3, P4, P5) -> R) =
    SuspendBody(listOf({ typeOf<P0>() }, { typeOf<P1>() }, { typeOf<P2>() }, { typeOf<P3>() }, { typeOf<P4>() }, { typeOf<P5>() })) { _, a ->
        block(a[0] as P0, a[1] as P1, a[2] as P2, a[3] as P3, a[4] as P4, a[5] as P5)
    }
