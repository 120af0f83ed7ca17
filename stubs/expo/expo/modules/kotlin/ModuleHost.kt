/*
 * Stand-in for the Expo modules host (see README): the host's side. It loads modules, calls their
 * functions by JS name with JS-shaped arguments (numbers as Double; null, String, Boolean, List,
 * Map), converts those to the declared parameter types, collects the events the modules send, and
 * tells them when the app's activity enters the background or the foreground. It also renders the
 * native views the modules export, and hands a view to a function whose parameter is typed with
 * it, from the view's tag, as Expo passes a view ref; a JS object passed for a Record parameter
 * fills its @Field properties.
 */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import android.view.View
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import java.util.Collections
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlin.reflect.KType

class ModuleHost(context: Context, activity: Activity? = null) {
    val appContext = AppContext(context, activity)

    /** Every event sent so far, as (module name, event name, body). */
    val events: MutableList<Triple<String, String, Map<String, Any?>?>> = Collections.synchronizedList(ArrayList())

    private val modules = LinkedHashMap<String, ModuleDefinitionData>()

    /** The views rendered so far, by tag. */
    private val views = Collections.synchronizedMap(HashMap<Int, View>())

    /** Loads a module as the host does and returns its JS name. */
    fun load(module: Module): String {
        module.appContext = appContext
        val definition = module.definition()
        module.eventSink = { name, body -> events += Triple(definition.name, name, body) }
        modules[definition.name] = definition
        return definition.name
    }

    /** Tells every module that the app's activity entered the "background" or the "foreground". */
    fun lifecycle(state: String) = modules.values.forEach { it.lifecycle[state]?.invoke() }

    /**
     * Renders a view that a loaded module exports, by class name, as the current activity's content
     * (as a JS screen shows it), and returns its tag, the ref JS passes back. Runs on the main thread.
     */
    fun createView(name: String): Int {
        val activity = appContext.throwingActivity
        val viewClass = modules.values.flatMap { it.views }.firstOrNull { it.simpleName == name }
            ?: throw CodedException("ERR_VIEW_NOT_FOUND", "no module exports a view named $name", null)
        val view = viewClass.java.getConstructor(Context::class.java).newInstance(activity)
        view.id = View.generateViewId()
        activity.setContentView(view)
        views[view.id] = view
        return view.id
    }

    /** A view rendered earlier, by its tag. */
    fun findView(tag: Int): View? = views[tag]

    /** The views that [args] pass to [function], where it takes a view. */
    fun viewsPassed(module: String, function: String, args: List<Any?>): List<View> =
        modules[module]?.functions?.get(function)?.argTypes.orEmpty().zip(args).mapNotNull { (type, arg) ->
            (arg as? Number)?.takeIf { (type().classifier as? KClass<*>)?.java?.let(View::class.java::isAssignableFrom) == true }
                ?.let { findView(it.toInt()) }
        }

    fun call(module: String, function: String, vararg args: Any?): Any? = runBlocking { callSuspend(module, function, *args) }

    suspend fun callSuspend(module: String, function: String, vararg args: Any?): Any? {
        val component = modules[module]?.functions?.get(function)
            ?: throw CodedException("ERR_FUNCTION_NOT_FOUND", "$module.$function is not a function", null)
        if (args.size > component.argTypes.size) {
            throw CodedException("ERR_INVALID_ARGS_NUMBER", "$function takes ${component.argTypes.size} arguments, got ${args.size}", null)
        }
        val converted = Array(component.argTypes.size) { i -> convert(args.getOrNull(i), component.argTypes[i](), "$function argument $i") }
        return try {
            coroutineScope { component.body(this, converted) }
        } catch (e: CodedException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw CodedException("ERR_UNEXPECTED", e.message ?: e.javaClass.name, e)
        }
    }

    private fun convert(value: Any?, type: KType, where: String): Any? {
        if (value == null) {
            if (type.isMarkedNullable) return null
            throw CodedException("ERR_NULL_ARGUMENT", "$where can't be null", null)
        }
        val converted: Any? = when (type.classifier as? KClass<*>) {
            Double::class -> (value as? Number)?.toDouble()
            Int::class -> (value as? Number)?.toInt()
            Long::class -> (value as? Number)?.toLong()
            Float::class -> (value as? Number)?.toFloat()
            String::class -> value as? String
            Boolean::class -> value as? Boolean
            List::class -> (value as? List<*>)?.map { element ->
                type.arguments.firstOrNull()?.type?.let { convert(element, it, where) } ?: element
            }
            Map::class -> (value as? Map<*, *>)?.entries?.associate { (k, v) ->
                k.toString() to (type.arguments.getOrNull(1)?.type?.let { convert(v, it, where) } ?: v)
            }
            else -> {
                val kClass = type.classifier as? KClass<*>
                when {
                    kClass != null && View::class.java.isAssignableFrom(kClass.java) ->
                        (value as? Number)?.let { findView(it.toInt()) }?.takeIf { kClass.isInstance(it) }
                            ?: throw CodedException("ERR_VIEW_NOT_FOUND", "$where: no ${kClass.simpleName} has the tag $value", null)
                    kClass != null && Record::class.java.isAssignableFrom(kClass.java) -> (value as? Map<*, *>)?.let { fields ->
                        kClass.java.getDeclaredConstructor().newInstance().also { record ->
                            for (property in kClass.memberProperties) {
                                if (property.findAnnotation<Field>() == null || !fields.containsKey(property.name)) continue
                                property.javaField!!.apply { isAccessible = true }
                                    .set(record, convert(fields[property.name], property.returnType, "$where.${property.name}"))
                            }
                        }
                    }
                    else -> value
                }
            }
        }
        return converted ?: throw CodedException("ERR_ARGUMENT_CAST", "$where: ${value.javaClass.simpleName} is not $type", null)
    }
}
