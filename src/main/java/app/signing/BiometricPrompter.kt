/*
 * Shows androidx.biometric's BiometricPrompt on the current activity and waits for the user's
 * answer. authenticate hands back the CryptoObject the prompt authorised, prompt only asks; a
 * cancelled prompt is AuthCancelledError, no activity NoActivityError, and any other error of the
 * prompt a coded error with its message. The prompt is built and shown on the main thread.
 */
package app.signing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import expo.modules.kotlin.exception.CodedException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The strong-biometric prompt every unlock goes through; [activity] is the app's current one. */
class BiometricPrompter(private val activity: () -> Activity?) {

    /**
     * Asks for the user's fingerprint or face with [title], [subtitle] and [description]; with a
     * [cryptoObject], the one the prompt authorised is returned.
     */
    suspend fun authenticate(
        title: String,
        subtitle: String,
        description: String? = null,
        cryptoObject: BiometricPrompt.CryptoObject? = null,
        confirmationRequired: Boolean = true,
    ): BiometricPrompt.CryptoObject? = suspendCancellableCoroutine { continuation ->
        onMain {
            val host = activity() as? FragmentActivity
            if (host == null) {
                continuation.resumeWithException(NoActivityError())
                return@onMain
            }
            val info = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButtonText(host.getString(android.R.string.cancel))
                .setConfirmationRequired(confirmationRequired)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build()
            // The answer arrives on the main thread, where the prompt was shown.
            val prompt = BiometricPrompt(host, Executor { it.run() }, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    if (continuation.isActive) continuation.resume(result.cryptoObject)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    if (!continuation.isActive) return
                    continuation.resumeWithException(
                        if (errorCode in CANCELLED) AuthCancelledError() else CodedException("ERR_BIOMETRIC", errString.toString(), null),
                    )
                }
            })
            continuation.invokeOnCancellation { onMain { prompt.cancelAuthentication() } }
            if (cryptoObject == null) prompt.authenticate(info) else prompt.authenticate(info, cryptoObject)
        }
    }

    /** Asks the user to confirm with a biometric; returns once they have. */
    suspend fun prompt(title: String, subtitle: String, description: String) {
        authenticate(title, subtitle, description)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    private companion object {
        /** The user's no: the cancel button, a cancel, or the prompt put away. */
        val CANCELLED = setOf(
            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_CANCELED,
        )
    }
}
