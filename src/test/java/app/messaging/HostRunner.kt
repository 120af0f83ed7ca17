/*
 * The host runner: does the JavaScript side's part and no more. Under Robolectric it creates the
 * modules that expo-module.config.json names, then calls their functions by JS name with the
 * arguments of the JSON file given as -Dcalls=FILE, printing each result, event or coded error as
 * one line of JSON. Without -Dcalls it does nothing, so a plain `mvn test` passes over it.
 *
 * The file holds {"calls": [...]}; each call is {"id"?, "module"? (default XmtpBridge), "function",
 * "args"?}, {"wait": ms} (lets a stream deliver its events), {"app": "background" | "foreground"}
 * (the app's activity leaves or comes back), or {"media": path, "metadata": {KEY: value}}: there is
 * no video decoder here, so the runner plays its part and has the file report that metadata (KEY as
 * in MediaMetadataRetriever.METADATA_KEY_<KEY>, e.g. DURATION). Numbers reach the module as JS
 * numbers (Double); a string "$id.path" stands for a field of an earlier call's result, the way
 * JavaScript keeps the generation that openClient returns. Before any module is made it installs
 * the device's stand-ins: an empty "AndroidKeyStore" and the biometric sensor, whose answer to
 * every prompt is -Dsensor=accepted (the default), declined or none.
 *
 * The modules get a current activity (Robolectric's). The runner also plays the user's part, with
 * app.UserSide: {"id", "view": NAME} renders a view that a module exports and keeps its tag, which
 * "$id" then passes as a view ref; {"type": text or [words], "into": "$id"} types into it; {"id",
 * "read": "$id"} is what the view shows; a call's "user": [{"press": "positive" | "negative"} |
 * {"pin": "42"}] answers the screens it opens in turn, and its "sensor" is the finger's answer to
 * its prompts. Each screen a call opens is saved as target/screens/<id>-<n>.png.
 */
package app.messaging

import android.media.MediaMetadataRetriever
import androidx.fragment.app.FragmentActivity
import app.UserSide
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SensorPrompt::class, SensorManager::class, DirectoryOpen::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostRunner {
    @Test
    fun run() {
        val path = System.getProperty("calls") ?: return
        AndroidKeyStoreProvider.install()
        BiometricSensor.install()
        // Granted at install, as the app's manifest asks; the confirm sheets hide other apps' overlays.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.HIDE_OVERLAY_WINDOWS")
        val host = ModuleHost(RuntimeEnvironment.getApplication(), Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val user = UserSide(host, File("target/screens"))
        val config = JSONObject(File("expo-module.config.json").readText())
        val names = config.getJSONObject("android").getJSONArray("modules")
        for (i in 0 until names.length()) {
            val name = names.getString(i)
            try {
                host.load(Class.forName(name).getDeclaredConstructor().newInstance() as Module)
            } catch (e: ClassNotFoundException) {
                println(JSONObject().put("module", name).put("error", JSONObject().put("code", "ERR_MODULE_NOT_FOUND").put("message", "$name is not in the build")))
            }
        }
        val calls = JSONObject(File(path).readText()).getJSONArray("calls")
        val results = HashMap<String, Any?>()
        var printed = 0
        for (i in 0 until calls.length()) {
            val call = calls.getJSONObject(i)
            if (call.has("wait")) {
                Thread.sleep(call.getLong("wait"))
            } else if (call.has("app")) {
                host.lifecycle(call.getString("app"))
            } else if (call.has("media")) {
                val metadata = call.getJSONObject("metadata")
                for (key in metadata.keys()) {
                    val code = MediaMetadataRetriever::class.java.getField("METADATA_KEY_$key").getInt(null)
                    ShadowMediaMetadataRetriever.addMetadata(call.getString("media"), code, metadata.getString(key))
                }
            } else if (call.has("view")) {
                val id = call.optString("id", "$i")
                results[id] = host.createView(call.getString("view"))
                println(JSONObject().put("call", id).put("view", call.getString("view")).put("result", results[id]))
            } else if (call.has("type")) {
                user.type((resolve(call.getString("into"), results) as Number).toInt(), resolve(js(call.get("type")), results))
            } else if (call.has("read")) {
                val id = call.optString("id", "$i")
                results[id] = user.read((resolve(call.getString("read"), results) as Number).toInt())
                println(JSONObject().put("call", id).put("read", call.getString("read")).put("result", json(results[id])))
            } else {
                val id = call.optString("id", "$i")
                val function = call.getString("function")
                val args = (call.optJSONArray("args") ?: JSONArray()).let { a -> List(a.length()) { resolve(js(a.get(it)), results) } }
                val line = JSONObject().put("call", id).put("function", function)
                try {
                    BiometricSensor.answer = call.optString("sensor", System.getProperty("sensor") ?: "accepted")
                    val answers = (js(call.optJSONArray("user") ?: JSONArray()) as List<*>).map { it as Map<String, Any?> }
                    val result = user.call(call.optString("module", "XmtpBridge"), function, args, answers, id)
                    results[id] = result
                    line.put("result", json(result))
                } catch (e: CodedException) {
                    line.put("error", JSONObject().put("code", e.code).put("message", e.message))
                }
                println(line)
            }
            synchronized(host.events) {
                while (printed < host.events.size) {
                    val (module, event, body) = host.events[printed++]
                    println(JSONObject().put("event", event).put("module", module).put("body", json(body)))
                }
            }
        }
    }

    /** A JSON value as JavaScript hands it over: numbers as Double, objects as Map, arrays as List. */
    private fun js(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is Number -> value.toDouble()
        is JSONObject -> value.keys().asSequence().associateWith { js(value.get(it)) }
        is JSONArray -> List(value.length()) { js(value.get(it)) }
        else -> value
    }

    /** "$id.a.b" is field a.b of the result of call id; anything else stays as it is. */
    private fun resolve(value: Any?, results: Map<String, Any?>): Any? {
        if (value is List<*>) return value.map { resolve(it, results) }
        if (value is Map<*, *>) return value.mapValues { resolve(it.value, results) }
        if (value !is String || !value.startsWith("$")) return value
        val path = value.removePrefix("$").split('.')
        var found: Any? = results[path[0]]
        for (key in path.drop(1)) found = (found as? Map<*, *>)?.get(key) ?: (found as? List<*>)?.getOrNull(key.toInt())
        return (found as? Number)?.toDouble() ?: found
    }

    private fun json(value: Any?): Any = when (value) {
        null, Unit -> JSONObject.NULL
        is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), json(v)) } }
        is Collection<*> -> JSONArray().also { a -> value.forEach { a.put(json(it)) } }
        is Array<*> -> json(value.toList())
        is Number, is Boolean, is String -> value
        else -> value.toString()
    }
}
