/*
 * Stand-in for the device's biometric sensor under Robolectric (see README). What the user's finger
 * answers to every prompt comes from a setting: "accepted", "declined" (the prompt's cancel button)
 * or "none" (a device without the hardware). The start reads it from -Dsensor=... with install()
 * (accepted when unset); tests set `answer`. The framework's BiometricPrompt and BiometricManager,
 * which androidx.biometric calls, are shadowed to give that answer at once: an accepted prompt
 * authenticates the user to the keystore stand-in, which lets the prompt's CryptoObject go on.
 * enroll() is a new fingerprint, which invalidates the keys bound to the enrolment.
 */
package device

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object BiometricSensor {
    @Volatile var answer = "accepted"

    /** Takes the answer from the setting -Dsensor (accepted, declined or none). */
    fun install() {
        answer = System.getProperty("sensor") ?: "accepted"
    }

    /** A new fingerprint or face is enrolled. */
    fun enroll() = AndroidKeyStoreProvider.biometricEnrolled()
}

@Implements(className = "android.hardware.biometrics.BiometricPrompt", minSdk = 28, isInAndroidSdk = false)
class SensorPrompt {
    @Implementation
    protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) =
        answer(crypto, callback)

    @Implementation
    protected fun authenticate(cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) =
        answer(null, callback)

    private fun answer(crypto: BiometricPrompt.CryptoObject?, callback: BiometricPrompt.AuthenticationCallback) = when (BiometricSensor.answer) {
        "accepted" -> {
            AndroidKeyStoreProvider.userAuthenticated()
            callback.onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
        }
        "declined" -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON, "Cancel")
        else -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT, "This device has no biometric sensor")
    }
}

@Implements(className = "android.hardware.biometrics.BiometricManager", minSdk = 29, isInAndroidSdk = false)
class SensorManager {
    @Implementation(minSdk = 30)
    protected fun canAuthenticate(authenticators: Int): Int =
        if (BiometricSensor.answer == "none") BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE else BiometricManager.BIOMETRIC_SUCCESS
}
