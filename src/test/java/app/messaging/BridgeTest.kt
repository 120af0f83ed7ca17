/*
 * Shared set-up of the messaging module tests: the Expo host stand-in with XmtpBridge loaded as the
 * host loads it, over the native stand-in (stubs/xmtp_sdk). Helpers open a client (after the peer's
 * and the other member's own, which registers their inboxes) and call the module's functions by JS
 * name with JS-shaped arguments (numbers as Double).
 */
package app.messaging

import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment

abstract class BridgeTest {
    protected lateinit var host: ModuleHost
    protected val bridge = XmtpBridge()
    /** The generation the last open returned. */
    protected var gen = 0.0

    @Before
    fun loadModule() {
        host = ModuleHost(RuntimeEnvironment.getApplication())
        host.load(bridge)
    }

    /** [peer]'s own client, in a second module instance; opening it and [other]'s registers both inboxes. */
    protected val peerHost: ModuleHost by lazy {
        ModuleHost(RuntimeEnvironment.getApplication()).apply {
            load(XmtpBridge())
            for (account in listOf(other, peer)) {
                peerGen = ((call("XmtpBridge", "openClient", URL, "testnet", "dev", account, null, 0.0) as Map<*, *>)["generation"] as Number).toDouble()
            }
        }
    }
    protected var peerGen = 0.0

    protected fun call(function: String, vararg args: Any?): Any? = host.call("XmtpBridge", function, *args)

    protected fun open(address: String = this.address, deployment: String = "dev"): Map<*, *> {
        peerHost
        return (call("openClient", URL, "testnet", deployment, address, null, 0.0) as Map<*, *>).also {
            gen = (it["generation"] as Number).toDouble()
        }
    }

    /** The code of the coded error [function] throws. */
    protected fun coded(function: String, vararg args: Any?): String {
        try {
            call(function, *args)
        } catch (e: CodedException) {
            return e.code
        }
        fail("$function did not fail")
        return ""
    }

    protected fun dm(peer: String = this.peer) = call("createDm", gen, peer) as Map<*, *>

    protected fun group(name: String = "Weekend") = call("createGroupWithMembers", gen, listOf(other), name) as Map<*, *>

    protected fun sendDm(text: String, peer: String = this.peer) = call("sendDmText", gen, peer, text) as String

    /** The native stand-in keeps its store for the whole run, so each test has its own accounts. */
    protected val address = randomAddress()
    protected val peer = randomAddress()
    protected val other = randomAddress()

    /** A Unit or null result, as JavaScript sees both. */
    protected fun assertDone(result: Any?) = assertTrue("$result", result == null || result == Unit)

    companion object {
        const val URL = "https://chat.example.test"

        fun randomAddress() = "0x" + List(40) { "0123456789abcdef".random() }.joinToString("")
    }
}
