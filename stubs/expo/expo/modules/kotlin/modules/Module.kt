/*
 * Stand-in for the Expo modules host (see README): the base class of a native module, its
 * definition DSL (with the native views it exports), and the events it sends.
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.functions.AsyncFunctionBuilder
import expo.modules.kotlin.functions.FunctionComponent
import android.view.View as AndroidView
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KType

abstract class Module {
    lateinit var appContext: AppContext

    /** Where the host collects what sendEvent sends: name and body, in order. */
    internal var eventSink: (String, Map<String, Any?>?) -> Unit = { _, _ -> }

    abstract fun definition(): ModuleDefinitionData

    fun sendEvent(name: String, body: Map<String, Any?>? = null) = eventSink(name, body)
}

class ModuleDefinitionData(
    val name: String,
    val functions: Map<String, FunctionComponent>,
    val eventNames: List<String>,
    /** What the module runs when the app's activity enters the "background" or the "foreground". */
    val lifecycle: Map<String, () -> Unit> = emptyMap(),
    /** The native views the module exports, which JS renders by class name. */
    val views: List<KClass<out AndroidView>> = emptyList(),
)

class ModuleDefinitionBuilder {
    private var name: String? = null
    private val functions = LinkedHashMap<String, FunctionComponent>()
    private val eventNames = ArrayList<String>()
    private val lifecycle = HashMap<String, () -> Unit>()
    private val views = ArrayList<KClass<out AndroidView>>()

    fun Name(name: String) { this.name = name }

    fun Events(vararg names: String) { eventNames += names }

    /** Exports a native view; the host creates it with the activity's Context. */
    fun View(viewClass: KClass<out AndroidView>) { views += viewClass }

    fun OnActivityEntersBackground(body: () -> Unit) { lifecycle["background"] = body }

    fun OnActivityEntersForeground(body: () -> Unit) { lifecycle["foreground"] = body }

    fun AsyncFunction(name: String) = AsyncFunctionBuilder(name) { functions[it.name] = it }

    /** A ready async body: its argument types, then the body over the converted arguments. */
    fun AsyncFunction(name: String, argTypes: List<() -> KType>, body: suspend (CoroutineScope, Array<Any?>) -> Any?) {
        functions[name] = FunctionComponent(name, argTypes, body)
    }

    /** A ready synchronous body. */
    fun Function(name: String, argTypes: List<() -> KType>, body: (Array<Any?>) -> Any?) {
        functions[name] = FunctionComponent(name, argTypes) { _, args -> body(args) }
    }

    fun build(module: Module) = ModuleDefinitionData(name ?: module.javaClass.simpleName, functions, eventNames, lifecycle, views)
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build(this)
