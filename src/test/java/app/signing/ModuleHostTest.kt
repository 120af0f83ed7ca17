/*
 * The signing module as the host loads it, beside the views' module, with a current activity, the
 * device's stand-ins and the user's side (app.UserSide): what the module's tests share.
 */
package app.signing

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.UserSide
import device.AndroidKeyStoreProvider
import device.BiometricSensor
import device.DirectoryOpen
import device.SensorManager
import device.SensorPrompt
import expo.modules.kotlin.ModuleHost
import expo.modules.kotlin.exception.CodedException
import expo.modules.signernative.SignerNativeModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SensorPrompt::class, SensorManager::class, DirectoryOpen::class])
abstract class ModuleHostTest {
    protected val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    protected val mainAddress = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94"
    protected val confirm = listOf(mapOf<String, Any?>("press" to "positive"))
    protected lateinit var activity: FragmentActivity
    protected lateinit var bridge: PrivateFeedsBridge
    protected lateinit var host: ModuleHost
    protected lateinit var user: UserSide

    @Before
    fun loadModules() {
        AndroidKeyStoreProvider.install()
        BiometricSensor.answer = "accepted"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host = ModuleHost(RuntimeEnvironment.getApplication(), activity)
        bridge = PrivateFeedsBridge()
        host.load(bridge)
        host.load(SignerNativeModule())
        user = UserSide(host)
    }

    /** Calls the module as JavaScript does, the user answering each screen with [answers]. */
    protected fun call(function: String, vararg args: Any?, answers: List<Map<String, Any?>> = emptyList()): Any? =
        user.call("PrivateFeedsBridge", function, args.toList(), answers)

    protected fun coded(code: String, block: () -> Unit) = assertEquals(code, assertThrows(CodedException::class.java, block).code)

    /** The test phrase typed into a new input view and imported as [walletId]. */
    protected fun import(walletId: String = "main", chains: List<String> = listOf("evm")): List<*> {
        val view = host.createView("MnemonicInputView")
        user.type(view, phrase)
        return call("importWallet", view, walletId, chains) as List<*>
    }
}
