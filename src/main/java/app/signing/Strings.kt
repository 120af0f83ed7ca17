/*
 * The statements shown before a message is signed, one line per fact, in the app's language:
 * plain or hex messages, typed data, sign-ins, chat identity requests and agent pocket requests.
 */
package app.signing

object Strings {
    private fun text(key: String) = Localizer.text(key)

    /**
     * This is a public form of the private text, for callers outside this object.
     */
    fun localized(key: String): String = Localizer.text(key)

    fun textMessage(message: String): String =
        listOf(text("reasonSignMessage"), "${text("messageLabel")}:", message).joinToString("\n")

    fun hexMessage(size: Int, hex: String): String =
        listOf(text("reasonSignMessage"), "${text("messageLabel")}: $size ${text("bytesUnit")}", "0x$hex").joinToString("\n")

    /**
     * The domain name is added in parentheses only when it is non-empty. An empty contract becomes
     * null, and listOfNotNull drops that line.
     */
    fun typedDataSummary(primaryType: String, domainName: String, verifyingContract: String): String =
        listOfNotNull(
            text("reasonSignMessage"),
            "${text("typedDataLabel")}: $primaryType" + (if (domainName.isEmpty()) "" else " ($domainName)"),
            verifyingContract.takeIf { it.isNotEmpty() }?.let { "${text("contractLabel")}: $it" },
        ).joinToString("\n")

    /** This build's own sign-in, from the main account. */
    fun siweMessage(domain: String, address: String, network: String, uri: String): String =
        listOf(
            Localizer.format("signInAt", domain), "${text("accountLabel")}: $address",
            "${text("networkLabel")}: $network", uri, text("signInNoPayments"),
        ).joinToString("\n")

    /** A website's sign-in request. */
    fun signInMessage(origin: String, address: String, network: String, statement: String?, uri: String): String =
        listOfNotNull(
            Localizer.format("siteSignIn", origin), statement, "${text("accountLabel")}: $address",
            "${text("networkLabel")}: $network", uri, text("siteSignInHint"),
        ).joinToString("\n")

    /** A request to start the chat inbox of [address]. */
    fun xmtpIdentityMessage(address: String, chainId: Long, nonce: String, issuedAt: String): String =
        listOf(
            text("xmtpStart"), "${text("xmtpInboxLabel")}: $address ($nonce)",
            "${text("networkLabel")}: ${ChainRegistry.chainNames()[chainId] ?: chainId.toString()}",
            "${text("timeLabel")}: $issuedAt", text("xmtpHint"),
        ).joinToString("\n")

    /** What the agent pocket is asked to sign. */
    fun summarize(a: AgentSummary): String {
        val lines = ArrayList<String>()
        // Null values are skipped, so facts an agent request lacks leave no line.
        fun line(key: String, value: String?) { if (value != null) lines.add("${text(key)}: $value") }
        when (a.action) {
            "grant", "revoke" -> {
                lines.add(Localizer.format(if (a.action == "grant") "agentGrant" else "agentRevoke", a.agent ?: ""))
                // The legacy warning appears only when legacy is exactly true; null and false both
                // omit it.
                if (a.legacy == true) lines.add(text("agentLegacy"))
                // The allowance reads as amount and token per period. Period turns "86400",
                // "604800" and "2592000" into words, and any other value into "<seconds> s", for
                // example "3600 s".
                if (a.perPeriod != null) lines.add(Localizer.format("agentPerPeriod", "${a.perPeriod} ${a.token}", period(a.periodSeconds)))
                // If the agent itself is among the allowed recipients, it is marked as such in the
                // list.
                a.recipients?.let { list ->
                    line("agentOnlyTo", list.joinToString(", ") { if (it == a.agent) "$it (${text("agentItself")})" else it })
                }
                line("agentPeriodStart", a.periodStart)
                line("agentUntil", a.until)
                a.permission?.let { lines.add(Localizer.format("agentPermission", it)) }
            }
            "pair" -> lines.add(Localizer.format("agentPair", a.agent ?: ""))
            "restore" -> lines.add(text("agentRestore"))
            "upgrade" -> lines.add(text("agentUpgrade"))
            "withdraw" -> lines.add(text("reasonSweep"))
            "order" -> {
                // Every order line is always added; missing values print as empty strings.
                lines.add(Localizer.format("agentOrder", a.agent ?: ""))
                lines.add(Localizer.format("agentOrderAmount", a.amount ?: "", a.token ?: ""))
                lines.add(Localizer.format("agentOrderPayee", a.payee ?: ""))
                lines.add(Localizer.format("agentOrderRef", a.orderRef ?: "", a.orderVersion ?: ""))
                lines.add(text("agentOrderRoute"))
                // If until parses as a Long, it is shown through Localizer.utcTime; otherwise the
                // raw string is shown, or an empty one when null.
                lines.add(Localizer.format("agentOrderUntil", a.until?.toLongOrNull()?.let { Localizer.utcTime(it) } ?: a.until ?: ""))
                lines.add(text("agentOrderOnce"))
            }
        }
        // The network line is added for every action. An unrecognized action therefore produces
        // only this line.
        line("agentNetwork", AgentSummary.chainName(a.chainId))
        return lines.joinToString("\n")
    }

    /** A period in seconds, in the words the vault prompts use for the common ones. */
    private fun period(seconds: String?): String = when (seconds) {
        "86400" -> text("vaultPeriodDay")
        "604800" -> text("vaultPeriodWeek")
        "2592000" -> text("vaultPeriod30d")
        else -> "$seconds s"
    }
}
