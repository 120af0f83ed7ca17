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
 * every prompt is -Dsensor=accepted (the default), declined or none; {"enroll": true} enrols a
 * new fingerprint. It also starts the feeds' servers, GroveStandIn and LensChainStandIn, and sets
 * lens.storage.url and lens.testnet.rpc to them, unless the command line sets those, and
 * lens.testnet.feed and lens.testnet.graph unless set; {"id", "lensAccount": owner} makes a Lens
 * account for owner on the chain (standin_createAccount) and keeps its address.
 *
 * A call may name its phone ("phone": "A"; one phone when none is named): each phone has its own
 * app storage, activity, host with the modules, and keystore, so two can pair at once.
 *
 * The modules get a current activity (Robolectric's). The runner also plays the user's part, with
 * app.UserSide: {"id", "view": NAME} renders a view that a module exports and keeps its tag, which
 * "$id" then passes as a view ref; {"type": text or [words], "into": "$id"} types into it; {"id",
 * "read": "$id"} is what the view shows; a call's "user": [{"press": "positive" | "negative"} |
 * {"pin": "42"}] answers the screens it opens in turn, and its "sensor" is the finger's answer to
 * its prompts. Each screen a call opens is saved as target/screens/<id>-<n>.png.
 */
package app.messaging

import android.content.Context
import android.content.ContextWrapper
import android.media.MediaMetadataRetriever
import androidx.fragment.app.FragmentActivity
import app.UserSide
import app.signing.LensAccountRpc
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import java.io.File
import kotlinx.coroutines.runBlocking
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
import standin.grove.GroveStandIn
import standin.lenschain.LensChainStandIn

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
        // The feeds' servers: the stand-ins, unless the command line names others.
        val unset = listOf("lens.storage.url", "lens.testnet.rpc", "lens.testnet.feed", "lens.testnet.graph").filter { System.getProperty(it) == null }
        val servers = ArrayList<AutoCloseable>()
        if ("lens.storage.url" in unset) GroveStandIn.start().also { servers += it; System.setProperty("lens.storage.url", it.url) }
        if ("lens.testnet.rpc" in unset) LensChainStandIn.start(37111).also { servers += it; System.setProperty("lens.testnet.rpc", it.url) }
        System.getProperties().putIfAbsent("lens.testnet.feed", "0x" + "fe".repeat(20))
        System.getProperties().putIfAbsent("lens.testnet.graph", "0x" + "9a".repeat(20))
        val config = JSONObject(File("expo-module.config.json").readText())
        val names = config.getJSONObject("android").getJSONArray("modules")
        val modules = (0 until names.length()).map { names.getString(it) }.mapNotNull { name ->
            try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                println(JSONObject().put("module", name).put("error", JSONObject().put("code", "ERR_MODULE_NOT_FOUND").put("message", "$name is not in the build")))
                null
            }
        }
        // Each phone its own app storage, activity, host with the modules, and keystore.
        val phones = LinkedHashMap<String, Phone>()
        fun phone(name: String) = phones.getOrPut(name) {
            val host = ModuleHost(storage(name), Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
            modules.forEach { host.load(it.getDeclaredConstructor().newInstance() as Module) }
            Phone(name, host, UserSide(host, File("target/screens")))
        }
        val calls = JSONObject(File(path).readText()).getJSONArray("calls")
        val results = HashMap<String, Any?>()
        try {
            for (i in 0 until calls.length()) {
                val call = calls.getJSONObject(i)
                AndroidKeyStoreProvider.phone = call.optString("phone")
                step(call, i, phone(call.optString("phone")), results)
                for (each in phones.values) synchronized(each.host.events) {
                    while (each.printed < each.host.events.size) {
                        val (module, event, body) = each.host.events[each.printed++]
                        val line = JSONObject().put("event", event).put("module", module).put("body", json(body))
                        println(if (each.name.isEmpty()) line else line.put("phone", each.name))
                    }
                }
            }
        } finally {
            servers.forEach { it.close() }
            unset.forEach(System::clearProperty)
        }
    }

    /** A phone of the run, and how many of its host's events were printed. */
    private class Phone(val name: String, val host: ModuleHost, val user: UserSide) {
        var printed = 0
    }

    /** Phone [name]'s app, with its own files, no-backup files, cache and preferences; "" is the app itself. */
    private fun storage(name: String): Context {
        val app = RuntimeEnvironment.getApplication()
        if (name.isEmpty()) return app
        val root = File(app.dataDir, "phone-$name")
        return object : ContextWrapper(app) {
            override fun getFilesDir() = File(root, "files").apply { mkdirs() }
            override fun getNoBackupFilesDir() = File(root, "no_backup").apply { mkdirs() }
            override fun getCacheDir() = File(root, "cache").apply { mkdirs() }
            override fun getSharedPreferences(file: String, mode: Int) = app.getSharedPreferences("phone-$name-$file", mode)
        }
    }

    /** Runs one call of the file on [phone], keeping its result in [results]. */
    private fun step(call: JSONObject, i: Int, phone: Phone, results: HashMap<String, Any?>) {
        val host = phone.host
        val user = phone.user
        if (call.has("wait")) {
            Thread.sleep(call.getLong("wait"))
        } else if (call.has("app")) {
            host.lifecycle(call.getString("app"))
        } else if (call.has("enroll")) {
            BiometricSensor.enroll()
        } else if (call.has("lensAccount")) {
            val id = call.optString("id", "$i")
            val owner = JSONArray().put(resolve(call.getString("lensAccount"), results))
            results[id] = runBlocking { LensAccountRpc.HttpRpcTransport.send(System.getProperty("lens.testnet.rpc"), "standin_createAccount", owner) }
            println(JSONObject().put("call", id).put("lensAccount", call.getString("lensAccount")).put("result", results[id]))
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
