/*
 * The texts of the key-transfer prompts. There is an English table only: every language gets it.
 */
package app.transfer

/**
 * Supplies the title, subtitle and description shown at each step of a transfer: confirming an
 * export, comparing codes, releasing the key and saving the imported account. Descriptions insert
 * the caller's address, device, time or code as given. Callers reach the texts only through
 * forLanguage, since the constructor is private.
 */
class PairingStrings private constructor() {
    fun exportConfirmTitle() = "Copy your account to another phone?"
    fun exportConfirmSubtitle() = "Confirm that it's you"
    /**
     * Device and time are inserted verbatim, so the caller formats them first.
     */
    fun exportConfirmDescription(address: String, device: String, time: String) =
        "A phone on $device asked at $time for a copy of $address. Go on only if that phone is yours."

    fun verifyTitle() = "Compare the codes"
    fun verifySubtitle() = "Both phones must show the same code"
    fun verifyDescription(name: String) = "This phone shows $name. Confirm only if the other phone shows the same code."
    fun verifyDescriptionWithAddress(name: String, address: String) =
        "This phone shows $name. Confirm only if the other phone shows the same code and is sending $address."

    fun releaseTitle() = "Send your account"
    fun releaseSubtitle() = "Unlock your wallet"
    fun releaseDescription(address: String) = "The private key of $address goes, encrypted, to the paired phone only."

    fun importTitle() = "Save the account"
    fun importSubtitle() = "Protect it on this phone"
    fun importDescription(address: String) = "Save $address on this phone, protected by your fingerprint, face or screen lock."

    companion object {
        /**
         * The one instance every lookup returns; the class holds no state.
         */
        private val english = PairingStrings()

        fun forLanguage(language: String): PairingStrings = english
    }
}
