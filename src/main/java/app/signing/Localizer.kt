/*
 * The texts shown to the user, looked up by key in PromptStrings for the app's language. Texts the
 * app stored with storeMap take precedence; a key a language lacks falls back to English, and a key
 * no table holds is shown as the key itself. Templates fill their %s slots left to right. The other
 * names the callers use (localizer, Prompts, PromptText) read the same tables.
 */
package app.signing

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object Localizer {
    /** Texts stored by the app, by key; they replace the built-in ones. */
    @Volatile
    private var overrides: Map<String, String> = emptyMap()

    /** This object under its Java-style name. */
    val instance: Localizer get() = this

    fun text(key: String): String =
        overrides[key] ?: PromptStrings.forLanguage(AppLocale.current())[key] ?: PromptStrings.forLanguage("en")[key] ?: key

    fun get(key: String): String = text(key)
    fun getString(key: String): String = text(key)
    fun lookup(key: String): String = text(key)
    fun localize(key: String): String = text(key)
    fun string(key: String): String = text(key)
    fun translate(key: String): String = text(key)

    /** The text of [key] when some table holds it, else the text of [fallbackKey]. */
    fun localizeOr(key: String, fallbackKey: String): String {
        val value = text(key)
        return if (value == key) text(fallbackKey) else value
    }

    /** The template of [key] with its %s slots filled by [args], left to right. */
    fun format(key: String, vararg args: String): String {
        var out = text(key)
        for (arg in args) out = out.replaceFirst("%s", arg)
        return out
    }

    /** Replaces the stored texts; values that are not strings are left out. */
    fun storeMap(texts: Map<String, Any?>) {
        overrides = texts.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()
    }

    /** Sets the app's language ("en", "zh", "lo", ...). */
    fun storeString(language: String) {
        AppLocale.language = language
    }

    /** The statement shown before a paid-message offer is signed; [expiresAt] is in epoch seconds. */
    fun describePaidOffer(amount: String, network: String, buyer: String, payout: String, expiresAt: Long): String =
        listOf(
            text("reasonPaidOffer"),
            "${text("priceLabel")}: $amount ($network)",
            "${text("buyerLabel")}: $buyer",
            "${text("payoutLabel")}: $payout",
            "${text("validUntilLabel")}: ${utcTime(expiresAt)}",
            text("paidOfferHint"),
        ).joinToString("\n")

    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC)

    /** Epoch seconds as "yyyy-MM-dd HH:mm UTC". */
    internal fun utcTime(epochSeconds: Long): String = timeFormat.format(Instant.ofEpochSecond(epochSeconds)) + " UTC"
}

/** The lower-case name some callers use for [Localizer]. */
internal val localizer: Localizer get() = Localizer

/** Prompt texts: a text by key, the reason a prompt gives, and what a request asks for. */
object Prompts {
    fun text(key: String): String = Localizer.text(key)

    /** The reason the caller passed as a key, or the generic signing reason. */
    fun reason(reason: String): String = Localizer.localizeOr(reason, "reasonSign")

    /** What [request] asks to sign. */
    fun describe(request: SignRequest): String = request.statement
}

/** The same prompt texts under the name the imported-account prompt uses. */
object PromptText {
    fun text(key: String): String = Localizer.text(key)

    /** The prompt's subtitle: the requester's reason key, or the generic message reason. */
    fun message(requester: String): String = Localizer.localizeOr(requester, "reasonSignMessage")

    fun describe(request: SignRequest): String = request.statement
}
