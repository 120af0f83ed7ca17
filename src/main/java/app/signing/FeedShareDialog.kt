/*
 * Builds and shows a confirmation dialog for one feed action (a public post, private post, follow
 * or unfollow, delete or profile edit) and suspends the caller until the user confirms or cancels.
 * `show` first hands the post text and image sizes to `PhotoLoader` and checks private-post
 * settings. It then builds an `AlertDialog` whose content comes from `ShareSheetBuilder`, which
 * lays out labelled rows for the chosen `ShareTarget`. The confirm button stays disabled until the
 * dialog has held window focus for one second, and it is disabled again whenever focus is lost.
 * Confirming resumes the coroutine normally, while cancelling resumes it with
 * `AuthCancelledError`.
 */
package app.signing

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
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.signing.FeedShareDialog.ShareTarget.DeleteTarget
import app.signing.FeedShareDialog.ShareTarget.FollowTarget
import app.signing.FeedShareDialog.ShareTarget.PostTarget
import app.signing.FeedShareDialog.ShareTarget.PrivatePostTarget
import app.signing.FeedShareDialog.ShareTarget.ProfileTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object FeedShareDialog {

    /**
     * Holds the fields every action shows: the identity row, the account line and the network row.
     * Each subclass adds what its own rows need, and the exhaustive `when` blocks below must cover
     * every subclass.
     */
    sealed class ShareTarget(
        val identityName: String,
        val account: String,
        val isTestnet: Boolean,
    ) {
        /**
         * `show` requires a non-empty `audience` and a `keepDays` of exactly 7 or 30, and throws
         * `IllegalArgumentException` before any dialog appears.
         */
        class PrivatePostTarget(
            identityName: String,
            account: String,
            val text: String,
            val images: List<PhotoLoader.PhotoItem>,
            val audience: List<String>,
            val keepDays: Int,
            isTestnet: Boolean,
        ) : ShareTarget(identityName, account, isTestnet)

        class PostTarget(
            identityName: String,
            account: String,
            val text: String,
            val images: List<PhotoLoader.PhotoItem>,
            isTestnet: Boolean,
        ) : ShareTarget(identityName, account, isTestnet)

        class FollowTarget(
            identityName: String,
            account: String,
            val target: String,
            val unfollow: Boolean,
            isTestnet: Boolean,
        ) : ShareTarget(identityName, account, isTestnet)

        class DeleteTarget(
            identityName: String,
            account: String,
            val postId: String,
            isTestnet: Boolean,
        ) : ShareTarget(identityName, account, isTestnet)

        class ProfileTarget(
            identityName: String,
            account: String,
            val name: String,
            val bio: String,
            isTestnet: Boolean,
        ) : ShareTarget(identityName, account, isTestnet)
    }

    // Shows a confirmation sheet for the feed action and suspends until it is confirmed or cancelled.
    suspend fun show(
        activityProvider: () -> Activity?,
        target: ShareTarget,
        blockScreenshots: Boolean = true,
    ) = withContext(Dispatchers.Main) {
        // This preparation runs before the activity is looked up, so a failed `require` or a
        // `PhotoLoader` error surfaces before any UI is created.
        PhotoLoader.instance.apply {
            checkName(target.identityName)
            when (target) {
                is PostTarget -> {
                    checkPost(target.text, target.images.size)
                    // Each image is reported by its raw byte count, not by its pixel size.
                    checkImageSizes(target.images.map { it.bytes.size })
                }
                is PrivatePostTarget -> {
                    checkPost(target.text, target.images.size)
                    checkImageSizes(target.images.map { it.bytes.size })
                    require(target.audience.isNotEmpty() && (target.keepDays == 7 || target.keepDays == 30)) {
                        "private post: audience and keep-for"
                    }
                }
                else -> {}
            }
        }

        // A null activity ends the call with `NoActivityError`, and the coroutine never suspends.
        val activity = activityProvider() ?: throw NoActivityError()
        // Resumes exactly once: with success from the confirm button, or with `AuthCancelledError`
        // from the cancel button, back press or outside touch.
        suspendCancellableCoroutine<Unit> { cont ->
            val handler = Handler(Looper.getMainLooper())
            lateinit var dialogRef: AlertDialog
            // `Long.MAX_VALUE` means no click is accepted until `enableAfterDelay` sets a real
            // deadline.
            var enableDeadline = Long.MAX_VALUE

            // Keeps the confirm button disabled until the dialog has held window focus for a second.
            fun enableAfterDelay() {
                // Each call moves the deadline forward. Example: focus at uptime 5000 gives
                // deadline 6000, but refocusing at 5500 moves it to 6500, so the runnable from the
                // first call fires at 6000, finds the time short and leaves the button disabled
                // until the second runnable fires.
                enableDeadline = SystemClock.uptimeMillis() + 1000
                dialogRef.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                    isEnabled = false
                    handler.postDelayed({
                        val delayPassed = SystemClock.uptimeMillis() >= enableDeadline
                        isEnabled = delayPassed && dialogRef.window?.decorView?.hasWindowFocus() == true
                    }, 1000)
                }
            }

            // The `isActive` check makes a second completion a no-op, and clearing the handler
            // first stops a pending enable runnable from touching a finished dialog.
            fun completeDialog(result: Result<Unit>) {
                handler.removeCallbacksAndMessages(null)
                if (!cont.isActive) return
                cont.resumeWith(result)
                // Dismissal happens after the caller is resumed, and any exception from `dismiss`
                // is discarded.
                runCatching { dialogRef.dismiss() }
            }

            // The title and confirm label are chosen together per action, and a follow target
            // switches both on `unfollow`.
            val (titleKey, confirmKey) = when (target) {
                is PostTarget -> "feedPostTitle" to "feedPost"
                is FollowTarget -> if (target.unfollow) "feedUnfollowTitle" to "feedUnfollow" else "feedFollowTitle" to "feedFollow"
                is DeleteTarget -> "feedDeleteTitle" to "feedDelete"
                is ProfileTarget -> "feedProfileTitle" to "feedSave"
                is PrivatePostTarget -> "feedPrivatePostTitle" to "feedShare"
            }
            val palette = ThemePalette.install(activity)
            val themedCtx = palette.themedContext(activity)
            val builder = AlertDialog.Builder(activity, palette.dialogTheme)
                .setTitle(Localizer.instance.string(titleKey))
                .setView(ScrollView(themedCtx).apply { addView(ShareSheetBuilder(themedCtx, palette, target).content()) })
                .setNegativeButton(Localizer.instance.string("feedCancel"), null)
                .setPositiveButton(Localizer.instance.string(confirmKey), null)
                .setOnCancelListener { completeDialog(Result.failure(AuthCancelledError())) }

            dialogRef = builder.create()
            dialogRef.apply {
                // `FLAG_SECURE` is added before `show()`, so the window is protected from its
                // first frame.
                if (blockScreenshots) {
                    window?.let {
                        it.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        WindowHelper.setHideOverlayWindows(it, true)
                    }
                }
                // `getButton` only returns the buttons once the dialog is shown, so all button
                // wiring waits for this listener.
                setOnShowListener {
                    val positive = getButton(AlertDialog.BUTTON_POSITIVE)
                    positive.apply {
                        filterTouchesWhenObscured = true
                        // Returning true from a touch listener consumes the event, so when
                        // `isObscuredTouch` returns true the click never reaches the button.
                        setOnTouchListener { _, event -> PinPrompt.isObscuredTouch(event!!) }
                        setOnClickListener {
                            // The deadline and focus are checked again at click time, because the
                            // enabled state is only refreshed by the delayed runnable.
                            if (SystemClock.uptimeMillis() < enableDeadline || window?.decorView?.hasWindowFocus() != true) return@setOnClickListener
                            completeDialog(Result.success(Unit))
                        }
                    }
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                        completeDialog(Result.failure(AuthCancelledError()))
                    }
                    // Losing focus resets the deadline and disables confirm at once, and regaining
                    // focus restarts the full one-second wait.
                    window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener { hasFocus ->
                        if (hasFocus) {
                            enableAfterDelay()
                        } else {
                            enableDeadline = Long.MAX_VALUE
                            positive.isEnabled = false
                        }
                    }
                    // Starts the first one-second wait as soon as the dialog appears.
                    enableAfterDelay()
                }
                show()
            }

            // Cancellation can run on any thread, so handler cleanup and dismissal are posted to
            // the UI thread.
            cont.invokeOnCancellation {
                activity.runOnUiThread {
                    handler.removeCallbacksAndMessages(null)
                    runCatching { dialogRef.dismiss() }
                }
            }
        }
    }

    // Shortens long identifiers to their first six and last four characters.
    fun abbreviate(s: String) =
        if (s.length > 14) "${s.substring(0, 6)}…${s.substring(s.length - 4)}" else s

    /**
     * The whole view tree is built in the constructor for a single target, and `content()` only
     * returns it.
     */
    private class ShareSheetBuilder(private val context: Context, private val palette: ThemePalette, target: ShareTarget) {
        /**
         * The theme's default text colour at alpha 170 of 255, used for labels, secondary lines
         * and the text-box border.
         */
        private val mutedColor = TextView(context).textColors.defaultColor
            .let { Color.argb(170, Color.red(it), Color.green(it), Color.blue(it)) }
        /**
         * A template only: each `addView` copies it with `LayoutParams(rowParams)`, so margins set
         * on one child never leak to another.
         */
        private val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        /**
         * Rows are added in a fixed order: identity, then the action's rows, then network, then
         * fee (except for private posts), then the warning box.
         */
        private val root: LinearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(8), dp(24), 0)
            val localizer = Localizer.instance

            val asLabel = localizer.string("feedAsLabel")
            val identityCol = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply {
                    text = target.identityName
                    append("  ·  ")
                    append(localizer.string("feedNamedByYou"))
                })
                // For private posts the account line is replaced by a note, so the account address
                // is not shown.
                if (target is PrivatePostTarget) {
                    addView(makeText(localizer.string("feedPrivateIdentity"), textSizeSp = 12f, color = mutedColor, monospace = false))
                } else {
                    // The `%s` placeholder in the localized string is replaced by the abbreviated
                    // account.
                    val accountLine = localizer.string("feedAccountLine").replace("%s", FeedShareDialog.abbreviate(target.account))
                    addView(makeText(accountLine, textSizeSp = 12f, color = mutedColor, monospace = true))
                }
            }
            addView(addRow(asLabel, identityCol))

            when (target) {
                is PostTarget -> {
                    val whereLabel = localizer.string("feedWhereLabel")
                    addView(addRow(whereLabel, makeText(localizer.string("feedWherePublic"), 14f)))
                    addPhotoSection(this, target.text, target.images)
                }
                is PrivatePostTarget -> {
                    // Example: 7 groups gives the first 5 joined with commas plus the "more"
                    // string filled with 2, and the total of 7 goes into the value string.
                    val audienceGroups = target.audience.take(5).joinToString(", ")
                    val otherCount = if (target.audience.size > 5) " ${localizer.string("feedAudienceMore").replace("%s", (target.audience.size - 5).toString())}" else ""
                    // `replaceFirst` fills the two `%s` placeholders in order: first the total
                    // count, then the group list.
                    val audienceStr = localizer.string("feedAudienceValue").replaceFirst("%s", target.audience.size.toString()).replaceFirst("%s", audienceGroups + otherCount)
                    addView(addRow(localizer.string("feedAudienceLabel"), makeText(audienceStr, 14f)))

                    addView(addRow(localizer.string("feedKeepLabel"), makeText(localizer.string("feedKeepValue").replace("%s", target.keepDays.toString()), 14f)))
                    addView(addRow(localizer.string("feedStoredLabel"), makeText(localizer.string("feedStoredValue"), 14f)))

                    addPhotoSection(this, target.text, target.images)
                }
                is FollowTarget -> addView(addRow(
                    localizer.string(if (target.unfollow) "feedUnfollowLabel" else "feedFollowLabel"),
                    makeText(abbreviate(target.target), 13f, monospace = true)))
                is DeleteTarget -> {
                    val postLabel = localizer.string("feedPostLabel")
                    // Only the last 8 characters of the post ID are shown, after an ellipsis, and
                    // a shorter ID is shown whole.
                    val postStr = localizer.string("feedPostFromYou").replace("%s", "…" + target.postId.takeLast(8))
                    addView(addRow(postLabel, makeText(postStr, 13f)))
                }
                is ProfileTarget -> {
                    addView(addRow(localizer.string("feedNameLabel"), makeText(target.name, 14f)))
                    // An empty bio adds no row.
                    if (target.bio.isNotEmpty()) {
                        addView(addRow(localizer.string("feedBioLabel"), makeText(target.bio, 14f)))
                    }
                }
            }

            val networkLabel = localizer.string("feedNetworkLabel")
            val netStr = localizer.string(if (target.isTestnet) "feedNetworkLensTestnet" else "feedNetworkLens")
            addView(addRow(networkLabel, makeText(netStr, 14f)))

            if (target !is PrivatePostTarget) {
                val feeLabel = localizer.string("feedFeeLabel")
                val feeStr = localizer.string("feedFeeSheliak")
                addView(addRow(feeLabel, makeText(feeStr, 14f)))
            }

            // The exhaustive `when` makes sure every target type has a warning string.
            val warningKey = when (target) {
                is PrivatePostTarget -> "feedPrivatePostWarning"
                is PostTarget -> "feedPostWarning"
                is FollowTarget -> "feedFollowWarning"
                is DeleteTarget -> "feedDeleteWarning"
                is ProfileTarget -> "feedProfileWarning"
            }
            // The warning sits in a rounded box filled with the palette's surface colour.
            val warn = makeText(localizer.string(warningKey), 13f, color = palette.warningColor).apply {
                background = GradientDrawable().apply {
                    setColor(palette.surfaceColor)
                    cornerRadius = dp(8).toFloat()
                }
                setPadding(dp(12), dp(10), dp(12), dp(10))
            }
            val lp = LinearLayout.LayoutParams(rowParams).apply {
                topMargin = dp(12); bottomMargin = dp(8)
            }
            addView(warn, lp)
        }

        /**
         * Adds an outlined text box when there is text. It then adds images in rows of four 60dp
         * thumbnails (6 images give rows of 4 and 2) and a count label below them.
         */
        private fun addPhotoSection(parent: LinearLayout, text: String, images: List<PhotoLoader.PhotoItem>) {
            if (text.isNotEmpty()) {
                val body = makeText(text, textSizeSp = 14f)
                // The post text cannot be selected from the confirmation box.
                body.setTextIsSelectable(false)
                body.background = GradientDrawable().apply {
                    setStroke(dp(1), mutedColor)
                    cornerRadius = dp(8).toFloat()
                }
                body.setPadding(dp(12), dp(10), dp(12), dp(10))
                val lp = LinearLayout.LayoutParams(rowParams).apply { topMargin = dp(8); bottomMargin = dp(8) }
                parent.addView(body, lp)
            }
            if (images.isNotEmpty()) {
                for (row in images.chunked(4)) {
                    val rowLayout = LinearLayout(context)
                    for (item in row) {
                        val iv = ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            // Images are decoded at twice the thumbnail's pixel size, and a null
                            // result leaves the `ImageView` empty.
                            PhotoLoader.instance.load(item.bytes, dp(60) * 2)?.let { setImageBitmap(it) }
                            // Every thumbnail gets the same description, carrying the total photo
                            // count.
                            contentDescription = Localizer.instance.string("feedPhotos").replace("%s", images.size.toString())
                        }
                        rowLayout.addView(iv, LinearLayout.LayoutParams(dp(60), dp(60)).apply { rightMargin = dp(6) })
                    }
                    parent.addView(rowLayout, LinearLayout.LayoutParams(rowParams).apply { topMargin = dp(6) })
                }
                val label = Localizer.instance.string("feedPhotos").replace("%s", images.size.toString())
                parent.addView(makeText(label, textSizeSp = 12f, color = mutedColor),
                    LinearLayout.LayoutParams(rowParams).apply { topMargin = dp(4) })
            }
        }

        /**
         * The float result is truncated by `toInt()`. Example: at density 2.625, `dp(3)` is 7.875,
         * which becomes 7.
         */
        private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), context.resources.displayMetrics).toInt()

        private fun addRow(label: String, value: View) = LinearLayout(context).apply {
            setPadding(0, dp(3), 0, dp(3))
            // Labels get a fixed 64dp column, and the value takes the remaining width through zero
            // width and weight 1.
            addView(makeText(label, 14f, color = mutedColor), LinearLayout.LayoutParams(dp(64), LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(value, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }

        private fun makeText(text: String, textSizeSp: Float, color: Int? = null, monospace: Boolean = false) =
            TextView(context).apply {
                this.text = text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                // A null colour keeps the themed default text colour.
                color?.let { setTextColor(it) }
                if (monospace) typeface = Typeface.MONOSPACE
            }

        fun content(): LinearLayout = root
    }
}
