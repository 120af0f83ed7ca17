/*
 * A plain confirmation dialog on the current activity: a title, a message, and OK and Cancel. show
 * suspends until the user answers; it returns on OK and fails with AuthCancelledError on Cancel or
 * back, and with NoActivityError when no activity is there to show it.
 */
package app.signing

import android.app.Activity
import android.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object PromptDialog {
    suspend fun show(activityProvider: () -> Activity?, title: String, message: String): Unit = withContext(Dispatchers.Main) {
        val activity = activityProvider() ?: throw NoActivityError()
        suspendCancellableCoroutine { cont ->
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> if (cont.isActive) cont.resumeWith(Result.success(Unit)) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> if (cont.isActive) cont.resumeWith(Result.failure(AuthCancelledError())) }
                .setOnCancelListener { if (cont.isActive) cont.resumeWith(Result.failure(AuthCancelledError())) }
                .show()
            cont.invokeOnCancellation { activity.runOnUiThread { dialog.dismiss() } }
        }
    }
}
