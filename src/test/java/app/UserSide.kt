/*
 * The user's side of a run under Robolectric. A call runs off the main thread, as JavaScript's
 * calls do, while the main thread runs the UI: each screen (dialog) that opens is saved as a PNG
 * when a folder is given, and answered as the user would, in order: {"press": "positive" |
 * "negative"} presses a button once it is armed, {"pin": "42"} types digits on a keypad and
 * continues. A screen with no answer left is cancelled, as the user who backs out of it. The user
 * also types into a view and reads what a view shows.
 */
package app

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import expo.modules.kotlin.ModuleHost
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl

class UserSide(val host: ModuleHost, private val screens: File? = null) {
    private val seen = HashSet<Dialog>()
    private val typed = Collections.newSetFromMap(IdentityHashMap<Map<String, Any?>, Boolean>())

    fun call(module: String, function: String, args: List<Any?>, answers: List<Map<String, Any?>> = emptyList(), label: String = function): Any? {
        val pending = ArrayDeque(answers)
        val task = FutureTask { host.call(module, function, *args.toTypedArray()) }
        Thread(task, "js").start()
        val looper = shadowOf(Looper.getMainLooper())
        var shot = 0
        var waited = 0
        while (!task.isDone) {
            looper.idleFor(Duration.ofMillis(50))
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) {
                if (seen.add(dialog)) {
                    // The window manager gives the new window focus, as on a device.
                    Shadow.extract<ShadowViewRootImpl>(dialog.window!!.decorView.parent).callWindowFocusChanged(true)
                    looper.idle()
                    save(dialog.window!!.decorView, "$label-${++shot}")
                    waited = 0
                }
                val answer = pending.firstOrNull()
                // With no answer left, or one that can't be given in a minute, the user backs out.
                if (answer == null || ++waited > 1200) dialog.cancel() else if (answer(dialog, answer)) pending.removeFirst()
            }
            Thread.sleep(2)
        }
        looper.idle()
        host.viewsPassed(module, function, args).forEach { save(it.rootView, "$label-view") }
        return try {
            task.get()
        } catch (e: ExecutionException) {
            throw e.cause!!
        }
    }

    /** Does [answer] on [dialog]; false while its button is not armed yet. */
    private fun answer(dialog: Dialog, answer: Map<String, Any?>): Boolean {
        val alert = dialog as AlertDialog
        (answer["pin"] as? String)?.let { pin ->
            if (typed.add(answer)) pin.forEach { digit -> views(dialog.window!!.decorView).first { it is Button && it.text == "$digit" }.performClick() }
        }
        val button = alert.getButton(if (answer["press"] == "negative") AlertDialog.BUTTON_NEGATIVE else AlertDialog.BUTTON_POSITIVE)
        if (!button.isEnabled || !dialog.window!!.decorView.hasWindowFocus()) return false
        button.performClick()
        return true
    }

    /** Types [text] into the view: a string into its field, a list's words into the fields tagged with their positions. */
    fun type(tag: Int, text: Any?) {
        val fields = views(host.findView(tag)!!).filterIsInstance<EditText>()
        if (text is List<*>) fields.forEach { it.setText(text[it.tag as Int].toString()) } else fields.first().setText(text.toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the view shows, the texts tagged with their positions, in order. */
    fun read(tag: Int): List<String> =
        views(host.findView(tag)!!).filter { it is TextView && it.tag is Int }.sortedBy { it.tag as Int }.map { (it as TextView).text.toString() }

    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    private fun save(view: View, name: String) {
        val dir = screens ?: return
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        dir.mkdirs()
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
