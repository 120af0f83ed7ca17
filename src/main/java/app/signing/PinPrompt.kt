/*
 * Shows a modal dialog that asks for a two-digit number on an on-screen keypad, and suspends the
 * caller until the user confirms, cancels, or the session passes its expiry. awaitPin builds the
 * dialog on the main thread and routes the buttons, the cancel listener and a once-per-second
 * timer through one deliver function, so the first result wins and later ones are ignored.
 * PinPadView owns the layout and the typed digits, which awaitPin reads when the positive button
 * is pressed. Touches that arrive while another window covers the dialog are dropped, and the
 * positive button stays inert for a second after the dialog appears or regains focus.
 */
package app.signing

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object PinPrompt {

    /**
     * Besides the platform filter, the touch listener returns true for obscured events, which
     * consumes them before click handling; unobscured events return false and reach the normal
     * click logic.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun View.secure() {
        filterTouchesWhenObscured = true
        setOnTouchListener { _, event -> isObscuredTouch(event) }
    }

    /**
     * Either flag is enough, so an overlay covering only part of the window also counts.
     */
    fun isObscuredTouch(event: MotionEvent): Boolean =
        (event.flags and (MotionEvent.FLAG_WINDOW_IS_OBSCURED or MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) != 0

    // The positive button stays unusable for this long after the dialog
    // appears or regains window focus.
    private const val BUTTON_ARM_DELAY_MS = 1_000L

    // The positive button only acts once the delay has passed and the dialog
    // window has focus.
    private fun AlertDialog.canAccept(buttonDisabledUntil: Long): Boolean =
        SystemClock.uptimeMillis() >= buttonDisabledUntil && window?.decorView?.hasWindowFocus() == true

    /**
     * Returns the two digits as a string, or fails with NoActivityError when no activity is
     * available, AuthCancelledError on cancel or back, or SessionException once now() passes
     * state.expiresAt. It runs on Dispatchers.Main because it creates views and a dialog. With
     * tapjacking false, FLAG_SECURE and overlay hiding are skipped, but button touch filtering
     * still applies.
     */
    suspend fun awaitPin(
        currentActivity: () -> Activity?,
        state: IssuerSaltCodec.SceneState,
        now: () -> Long,
        tapjacking: Boolean = true
    ): String = withContext(Dispatchers.Main) {
        val activity = currentActivity() ?: throw NoActivityError()
        val palette = ThemePalette.install(activity)
        val context = palette.themedContext(activity)
        val view = PinPadView(context, palette, state, now)
        val ui = Handler(Looper.getMainLooper())

        // lateinit because arm and deliver capture dialog before builder.create assigns it; both
        // only run after that assignment.
        lateinit var dialog: AlertDialog
        // Uptime before which the positive button does nothing.
        var buttonDisabledUntil = Long.MAX_VALUE

        // The continuation is resumed only through deliver, which checks isActive, so it resumes
        // at most once.
        suspendCancellableCoroutine { cont ->

            fun arm() {
                // Each call restarts the delay: focus regained at uptime 5000 sets the gate to
                // 6000, and the button is re-enabled then only if the window still has focus.
                buttonDisabledUntil = SystemClock.uptimeMillis() + BUTTON_ARM_DELAY_MS
                val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE) ?: return
                ok.isEnabled = false
                ui.postDelayed({ ok.isEnabled = dialog.canAccept(buttonDisabledUntil) }, BUTTON_ARM_DELAY_MS)
            }

            // Clearing every callback on ui stops the session timer and any pending re-enable, so
            // nothing touches the view after the result is sent.
            fun deliver(result: Result<String>) {
                ui.removeCallbacksAndMessages(null)
                if (!cont.isActive) return
                cont.resumeWith(result)
                // Dismissal runs after resuming, and runCatching keeps a failed dismiss from
                // throwing out of the handler.
                runCatching { dialog.dismiss() }
            }

            // Both buttons get null listeners here and real ones in the show listener, so a click
            // does not auto-dismiss the dialog and an incomplete entry can be reported in place.
            val builder = AlertDialog.Builder(activity, palette.dialogTheme)
                .setTitle(localizer.text("sceneTitle").replace("%s", state.title))
                .setView(ScrollView(context).also { it.addView(view.root) })
                .setNegativeButton(localizer.text("sceneCancel"), null)
                .setPositiveButton(localizer.text("sceneContinue"), null)
                .setOnCancelListener { deliver(Result.failure(AuthCancelledError())) }

            // The dialog is created but not shown yet, so the window flags below are in place
            // before it appears.
            dialog = builder.create()
            if (tapjacking) {
                dialog.window?.let { w ->
                    w.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    WindowHelper.setHideOverlayWindows(w, true)
                }
            }

            // getButton only returns the buttons once the dialog is shown, which is why the wiring
            // happens here.
            dialog.setOnShowListener {
                val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // Reject taps on the positive button while the window is obscured.
                positive.secure()
                // A tap counts only after the gate opens; exactly two digits deliver, while fewer
                // leave the dialog open with a prompt.
                positive.setOnClickListener {
                    if (!dialog.canAccept(buttonDisabledUntil)) return@setOnClickListener
                    if (view.input.length == 2) deliver(Result.success(view.input.toString()))
                    else view.setStatus(localizer.text("sceneBothDigits"))
                }
                // Cancel goes through deliver, so it ends the wait exactly as the back key does.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                    deliver(Result.failure(AuthCancelledError()))
                }
                // Losing focus closes the gate and disables the button; regaining it re-arms with
                // a fresh delay, so even a brief focus steal forces another full second.
                dialog.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener { gainedFocus ->
                    if (gainedFocus) arm()
                    else { buttonDisabledUntil = Long.MAX_VALUE; positive.isEnabled = false }
                }
                arm()
            }

            // Each tick checks expiry before updating the label and then reposts itself; with
            // expiresAt 100 and now() 101 it delivers the expiry failure and stops.
            val session = object : Runnable {
                override fun run() {
                    if (now() > state.expiresAt) {
                        deliver(Result.failure(
                            IssuerSaltCodec.SessionException("expired", localizer.text("sceneExpired"))
                        ))
                        return
                    }
                    view.updateElapsed()
                    ui.postDelayed(this, 1000)
                }
            }

            // If the session is already past expiresAt, the first run of the timer delivers the
            // failure and dismisses the dialog right after it is shown.
            dialog.show()
            // Fill in the elapsed time right away instead of after the first tick.
            session.run()
            // Cancellation can arrive on any thread, so cleanup hops to the UI thread; it only
            // clears callbacks and dismisses, because the continuation is already cancelled.
            cont.invokeOnCancellation { activity.runOnUiThread {
                ui.removeCallbacksAndMessages(null); runCatching { dialog.dismiss() }
            } }
        }
    }

    /**
     * Builds the dialog content and holds the typed digits; awaitPin reads input and calls
     * setStatus and updateElapsed from the main thread.
     */
    private class PinPadView(
        private val context: Context,
        private val palette: ThemePalette,
        private val state: IssuerSaltCodec.SceneState,
        private val now: () -> Long
    ) {
        val input = StringBuilder()
        /**
         * The default text colour of a themed TextView, at alpha 170 of 255.
         */
        private val dimColor: Int = run {
            val mutedOnBackground = TextView(context).textColors.defaultColor
            Color.argb(170, Color.red(mutedOnBackground), Color.green(mutedOnBackground), Color.blue(mutedOnBackground))
        }
        /**
         * Property initializers run in order, so dimColor must be set before the digit boxes, and
         * every field root uses must come before root.
         */
        private val digitViews = List(2) { makeDigitBox() }
        private val statusText = TextView(context).apply {
            setTextColor(palette.statusText); gravity = Gravity.CENTER; setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        private val startedValue = TextView(context)

        /**
         * The result is truncated: 1dp at density 1.5 gives 1.5, stored as 1.
         */
        private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

        private fun makeDigitBox(): TextView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            typeface = Typeface.DEFAULT_BOLD
            background = GradientDrawable().apply {
                setStroke(dp(1), dimColor)
                cornerRadius = dp(8).toFloat()
            }
        }

        /**
         * Box i shows input[i] or stays blank, and any status message is cleared on the next key
         * press.
         */
        private fun refreshDigits() {
            digitViews.forEachIndexed { index, view -> view.text = input.getOrNull(index)?.toString().orEmpty() }
            statusText.text = ""
        }

        /**
         * A key with enabled false is invisible but still takes its grid cell, keeping the other
         * keys aligned.
         */
        private fun key(label: String, enabled: Boolean = true, onClick: () -> Unit): Button {
            return Button(context).apply {
                text = label
                textSize = 18f
                secure()
                if (!enabled) visibility = View.INVISIBLE
                else setOnClickListener { onClick() }
            }
        }

        /**
         * The label column is fixed at 90dp and the value takes the remaining width through weight
         * 1.
         */
        private fun createRow(labelText: String, value: TextView): LinearLayout =
            LinearLayout(context).apply {
                setPadding(0, dp(3), 0, dp(3))
                addView(TextView(context).apply {
                    text = labelText
                    setTextColor(dimColor)
                }, LinearLayout.LayoutParams(dp(90), LinearLayout.LayoutParams.WRAP_CONTENT))
                addView(value, LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                ))
            }

        // Known scopes get a localized label; any other scope is shown as is.
        private fun scopeLabel(scope: String): String = when (scope) {
            "openid" -> localizer.text("sceneScopeOpenid")
            "scene.profile" -> localizer.text("sceneScopeProfile")
            else -> scope
        }

        fun setStatus(value: String) { statusText.text = value }

        /**
         * The difference is treated as seconds and clamped at zero; with startedAt 1000 and now()
         * 1075 it is 75, so the minutes text gets 1 and then 15 in its two placeholders.
         */
        fun updateElapsed() {
            val seconds = (now() - state.startedAt).coerceAtLeast(0L)
            startedValue.text = if (seconds < 60) localizer.text("sceneSecondsAgo").replace("%s", seconds.toString()) else
                localizer.text("sceneMinutesAgo").replaceFirst("%s", (seconds / 60L).toString()).replaceFirst("%s", (seconds % 60L).toString())
        }

        val root: LinearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(8), dp(24), 0)

            addView(createRow(localizer.text("sceneWebsiteLabel"), TextView(context).apply {
                text = state.host
            }))
            addView(createRow(localizer.text("sceneSharesLabel"), TextView(context).apply {
                // Splitting on single spaces and dropping empty parts keeps doubled spaces from
                // adding blank lines, so "openid  scene.profile" gives two labels.
                text = state.scope.split(' ').filter { it.isNotEmpty() }.joinToString("\n") { scopeLabel(it) }
            }))
            addView(createRow(localizer.text("sceneIdentityLabel"), TextView(context).apply {
                // A null existingVpk selects the new-identity text; any other value selects the
                // existing one.
                text = localizer.text(if (state.existingVpk == null) "sceneIdentityNew" else "sceneIdentityExisting")
            }))
            addView(createRow(localizer.text("sceneStartedLabel"), startedValue))

            addView(TextView(context).apply {
                text = localizer.text("sceneWarning").replace("%s", state.host)
                setTextColor(palette.noteText)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                background = GradientDrawable().apply {
                    setColor(palette.noteBackground)
                    cornerRadius = dp(8).toFloat()
                }
                setPadding(dp(12), dp(10), dp(12), dp(10))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(12); bottomMargin = dp(12)
            })

            addView(TextView(context).apply {
                text = localizer.text("sceneTypeNumber"); gravity = Gravity.CENTER; setTextColor(dimColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            })
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER
                digitViews.forEach { addView(it, LinearLayout.LayoutParams(dp(44), dp(52)).apply { setMargins(dp(5), dp(8), dp(5), dp(8)) }) }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            // Twelve labels in three columns give four rows, with the blank cell at bottom left.
            addView(GridLayout(context).apply {
                columnCount = 3
                listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫").forEach { label ->
                    val button = key(label, enabled = label.isNotEmpty()) {
                        if (label == "⌫") {
                            // refreshDigits runs whether or not a digit was removed, since the
                            // semicolon ends the if.
                            if (input.isNotEmpty()) input.setLength(input.length - 1); refreshDigits()
                        } else {
                            // Digits beyond the second are ignored, which keeps input at most two
                            // characters long.
                            if (input.length < 2) input.append(label); refreshDigits()
                        }
                    }.apply {
                        if (label == "⌫") contentDescription = localizer.text("sceneDelete")
                    }
                    // Equal-width columns: zero width with a column weight of 1.
                    addView(button, GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    ).apply {
                        width = 0
                    })
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            // A fixed 24dp height keeps the keypad from shifting when a message appears or clears.
            addView(statusText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(24)))
        }
    }
}
