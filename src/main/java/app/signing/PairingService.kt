/*
 * Runs the app side of a two-phone key transfer: each public method decodes hex arguments, checks
 * the Android version and wallet, calls a transfer-layer pairing and returns its results as maps
 * of hex strings. Live pairings sit in a PairingRegistry keyed by delivery id and tied to a wallet
 * id, each with its own AttemptLedger built on demand under noBackupFilesDir/key-transfer. Exports
 * also pass through a KeyExporter backed by a PermitStore in that same directory. The importing
 * side runs startPairing, the envelope exchange through submitEnvelope and getPairingStatus, then
 * finishImport; the exporting side runs readAdvertisement, the same exchange, then exportAccount.
 * Every transfer-layer failure goes through translateErrors, so callers only see this service's
 * own exceptions.
 */
package app.signing

import android.content.Context
import android.os.Build
import android.system.Os
import android.system.OsConstants
import app.transfer.AccountImport
import app.transfer.AttemptLedger
import app.transfer.Envelope
import app.transfer.ExportPairing
import app.transfer.ImportFailedError
import app.transfer.ImportPairing
import app.transfer.ImportPrompt
import app.transfer.KeyExporter
import app.transfer.Pairing
import app.transfer.PairingEndedError
import app.transfer.PairingOffer
import app.transfer.PairingRegistry
import app.transfer.PairingStrings
import app.transfer.PermitStore
import java.io.File
import java.security.SecureRandom
import java.text.DateFormat
import java.util.Date
import wallet.core.jni.AnyAddress
import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet

/**
 * Moves an Ethereum account between two paired phones. The receiving phone
 * starts with [startPairing] and completes with [finishImport]; the sending
 * phone reads the other's advertisement with [readAdvertisement] and releases
 * the key with [exportAccount]. Attempt and permit records are kept under
 * `noBackupFilesDir`.
 */
internal class PairingService(
    private val context: Context,
    private val authenticator: BiometricPrompter,
    private val vault: Vault,
    private val imported: () -> SecureObjectStore,
) {
    /**
     * One shared generator feeds randomBytes, which every created pairing receives for its
     * secrets.
     */
    private val random = SecureRandom()
    /**
     * Returns a fresh array on each call, e.g. randomBytes(32) yields 32 random bytes.
     */
    private val randomBytes: (Int) -> ByteArray = { n -> ByteArray(n).also(random::nextBytes) }
    /**
     * Wall-clock milliseconds, used for the offer expiry and handed to ledgers, the permit store
     * and pairings so they all compare times on one clock.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    /** Records of deliveries already exported (or tried); created on first use. */
    private val permits: PermitStore by lazy { PermitStore(AttemptLedger.NamedFileStore(AttemptLedger.DirStore(File(context.noBackupFilesDir, "key-transfer"), ::syncDirectory), "permits"), clock) }
    /**
     * The registry gets a factory rather than a ledger, so attempts.ledger is opened only when the
     * registry calls it; directory renames are made durable through syncDirectory.
     */
    private val pairings = PairingRegistry {
        AttemptLedger(AttemptLedger.NamedFileStore(AttemptLedger.DirStore(File(context.noBackupFilesDir, "key-transfer"), ::syncDirectory), "attempts.ledger"), clock)
    }
    /**
     * Lazy like permits, so no export record is touched until an export actually runs.
     */
    private val exporter: KeyExporter by lazy { KeyExporter(permits) }

    /**
     * Starts an import pairing for [walletId]. The offer expires 30 minutes
     * after it is created.
     */
    fun startPairing(walletId: String, environment: String, deployment: String, chainId: String, board: String, channelId: String, devicePublicKey: String): Map<String, Any?> {
        // Throws ApiLevelError below API 30 (Android 11), before any input is decoded.
        requireAndroidR()
        Vault.guardQuiet(walletId)
        if (!vault.hasWallet(walletId)) throw WalletNotFoundError(walletId)
        // Lengths are fixed at a 32-byte device key, a 20-byte board and a 32-byte channel id; any
        // other length throws before a pairing is registered.
        val deviceKey = decode(devicePublicKey, 32)
        val boardBytes = decode(board, 20)
        val channelBytes = decode(channelId, 32)
        return translateErrors {
            // The registry supplies the ledger and ties the pairing to walletId; chainId must
            // parse as an unsigned decimal, and an offer created at 1,000,000 ms expires at
            // 2,800,000 ms.
            pairings.register(walletId) { ledger ->
                ImportPairing.create(
                    PairingOffer(environment, deployment, chainId.toULong(), boardBytes, channelBytes,
                        (clock() + 1_800_000L).toULong()),
                    deviceKey, randomBytes, clock, ledger)
            }.let { (pairing, envelope) -> envelopeMap(pairing, envelope) }
        }
    }

    /**
     * Reads another phone's advertisement and, once the user confirms with a
     * biometric, starts an export pairing for this wallet's Ethereum account.
     */
    suspend fun readAdvertisement(walletId: String, advertisementHex: String, devicePublicKey: String): Map<String, Any?> {
        requireAndroidR()
        Vault.guardQuiet(walletId)
        // Only the account at m/44'/60'/0'/0/0 is offered; without it the wallet counts as not
        // found.
        val address = vault.findAccount(walletId, "ethereum", PrivateFeedsBridge.MAIN_PATH)?.first
            ?: throw WalletNotFoundError(walletId)
        val advertisement = decode(advertisementHex)
        // The advertisement is parsed before the attempt check and the prompt, so malformed input
        // fails without asking the user anything.
        val offer = translateErrors { ExportPairing.parse(advertisement) }
        // A paused or busy ledger fails here, before the biometric prompt rather than after it.
        translateErrors { pairings.checkAttempts() }
        val strings = PairingStrings.forLanguage(AppLocale.current())
        // Shown in the prompt, e.g. name "Phone" and detail "home" give "Phone (home)".
        val device = "${offer.name} (${offer.detail})"
        // issuedAt is read as epoch milliseconds and shown as a short local time.
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(offer.issuedAt))
        // If the prompt throws, registration below is never reached, so no pairing is left behind.
        authenticator.prompt(strings.exportConfirmTitle(), strings.exportConfirmSubtitle(),
            strings.exportConfirmDescription(address, device, time))
        // The stored address must be exactly 20 bytes of hex after its 0x.
        val addressBytes = decode(address.removePrefix("0x"), 20)
        val deviceKey = decode(devicePublicKey, 32)
        return translateErrors {
            pairings.register(walletId) { ledger ->
                ExportPairing.create(advertisement, addressBytes, deviceKey, randomBytes, clock, ledger)
            }.let { (pairing, envelope) -> envelopeMap(pairing, envelope) }
        }
    }

    /** The pairing key as hex, or null when there is no such pairing or no key yet. */
    fun getPairingKeyHex(deliveryId: String): String? =
            pairings.find(deliveryId)?.pairingKey?.let { encode(it) }

    /** The pairing's phase, or "unknown" when there is none. */
    fun getPhase(deliveryId: String): String = pairings.find(deliveryId)?.phase ?: "unknown"

    /**
     * Feeds one incoming envelope to the pairing and reports the phase and any envelope it now
     * wants signed, with toSign null when there is none.
     */
    fun submitEnvelope(deliveryId: String, envelope: String): Map<String, Any?> = translateErrors {
        val pairing = findPairing(deliveryId)
        val toSign = try {
            // PairingEndedError is caught here, before translateErrors can see it, so the caller
            // gets a map carrying the error message instead of an exception.
            pairing.receive(decode(envelope))
        } catch (e: PairingEndedError) {
            // An ended pairing still reports its phase and last outgoing envelope.
            return@translateErrors mapOf("phase" to pairing.phase, "toSign" to pairing.pendingToSign()?.let { toDeliveryMap(it) },
                "error" to e.message)
        }
        mapOf("phase" to pairing.phase,
            "toSign" to toSign?.let { toDeliveryMap(it) })
    }

    /** Seals [envelope] for the pairing and returns the result as hex. */
    fun sealEnvelope(deliveryId: String, envelope: String): String =
            translateErrors { encode(findPairing(deliveryId).seal(decode(envelope))) }

    /**
     * Completes an import: opens the delivered key and stores it under
     * [walletId]. The key bytes are wiped whether or not the import succeeds.
     */
    suspend fun finishImport(walletId: String, deliveryId: String, envelopeHex: String): Map<String, Any?> {
        requireAndroidR()
        // An unknown id throws "no such pairing"; an export pairing under this id is rejected.
        val pairing = findPairing(deliveryId) as? ImportPairing
            ?: throw KeyTransferException("not a pairing that imports")
        // Keeps one wallet from finishing a pairing that another wallet started.
        if (pairings.walletIdOf(deliveryId) != walletId) throw KeyTransferException("not this wallet's pairing")
        // The peer's 20-byte address comes from the pairing before the key is opened, so the
        // own-account check runs first.
        val addressBytes = translateErrors { pairing.peer().second }
        // The checksummed form is both shown in the import prompt and returned to the caller.
        val address = ChainSigner.toChecksumAddress("0x${encode(addressBytes)}")
        // Refuse to import this wallet's own account.
        val ownAddress = vault.findAccount(walletId, "ethereum", PrivateFeedsBridge.MAIN_PATH)?.first
        // Case is ignored so checksum capitalisation cannot hide a match.
        if (ownAddress != null && ownAddress.equals(address, ignoreCase = true)) {
            throw OwnKeyError()
        }
        // openKey is given evmAddressBytes to turn a private key into its 20-byte address.
        val opened = translateErrors { pairing.openKey(decode(envelopeHex), ::evmAddressBytes) }
        val key = opened.key
        opened.clear()
        try {
            val strings = PairingStrings.forLanguage(AppLocale.current())
            val record = translateErrors {
                // The store shows its own prompt naming the checksummed address; an account
                // already present or a damaged copy becomes a KeyTransferException.
                imported().submitDelivery(walletId, addressBytes, pairing.deliveryId, key,
                    ImportPrompt(strings.importTitle(), strings.importSubtitle(), strings.importDescription(address)))
            }
            // The pairing is removed only after a successful import; on failure it stays
            // registered.
            pairings.remove(deliveryId)
            return mapOf("objectId" to record.objectId, "address" to address, "level" to record.level)
        } finally {
            // Runs on both success and failure, zeroing the key array.
            key.fill(0)
        }
    }

    fun cancelPairing(deliveryId: String) {
        pairings.remove(deliveryId)
    }

    /**
     * Asks the user to confirm the pairing with a biometric. A declined prompt
     * reports `same` as false; the pairing is told either way.
     */
    suspend fun getPairingStatus(deliveryId: String): Map<String, Any?> {
        val pairing = findPairing(deliveryId)
        val (name, address) = translateErrors {
            // An export pairing shows only the peer's name; an import pairing also shows the
            // peer's address, formatted by AnyAddress for Ethereum.
            when (pairing) {
                is ExportPairing -> pairing.peerName() to null
                is ImportPairing -> {
                    val (peerName, addressBytes) = pairing.peer()
                    peerName to AnyAddress("0x${encode(addressBytes)}", CoinType.ETHEREUM).description()
                }
                else -> throw KeyTransferException("not a pairing")
            }
        }
        // Only a declined biometric maps to false; any other prompt failure propagates and the
        // pairing is never told.
        val same = try {
            val strings = PairingStrings.forLanguage(AppLocale.current())
            val description = if (address == null) strings.verifyDescription(name) else strings.verifyDescriptionWithAddress(name, address)
            authenticator.prompt(strings.verifyTitle(), strings.verifySubtitle(), description)
            true
        } catch (e: AuthCancelledError) {
            false
        }
        return translateErrors {
            // An import pairing receives same for both of its arguments; any other pairing type
            // yields no envelope.
            val toSign = when (pairing) {
                is ExportPairing -> pairing.confirm(same)
                is ImportPairing -> pairing.confirm(same, same)
                else -> null
            }
            // Reports the user's answer together with the pairing's new phase and any envelope to
            // sign next.
            mapOf("same" to same, "phase" to pairing.phase, "toSign" to toSign?.let { toDeliveryMap(it) })
        }
    }

    fun clearPairings() {
        pairings.clearAll()
    }

    /**
     * Releases this wallet's Ethereum key to the paired phone and returns the
     * sealed result as hex. A delivery that was already exported returns the
     * recorded result; any failure after the export began aborts the pairing.
     */
    suspend fun exportAccount(walletId: String, deliveryId: String): String {
        requireAndroidR()
        val pairing = findPairing(deliveryId) as? ExportPairing
            ?: throw KeyTransferException("not a pairing that exports")
        if (pairings.walletIdOf(deliveryId) != walletId) throw KeyTransferException("not this wallet's pairing")
        // A non-null recorded result ends the call before the wallet is read or any prompt is
        // shown.
        translateErrors { exporter.issued(pairing) }?.let { return encode(it) }
        val address = vault.findAccount(walletId, "ethereum", PrivateFeedsBridge.MAIN_PATH)?.first
            ?: throw WalletNotFoundError(walletId)
        // Kept outside the try: a failure in begin leaves the pairing alive, whereas anything from
        // the vault onward aborts it.
        val session = translateErrors { exporter.begin(pairing) }
        val strings = PairingStrings.forLanguage(AppLocale.current())
        try {
            // The vault unlocks the wallet behind its own prompt and hands the mnemonic to this
            // callback.
            vault.exportWallet(walletId, strings.releaseTitle(), strings.releaseDescription(address), strings.releaseSubtitle()) { mnemonic ->
                translateErrors {
                    // The key is derived at m/44'/60'/0'/0/0 with an empty passphrase, and
                    // evmAddressBytes lets the exporter match that key to an address.
                    exporter.export(session, { HDWallet(mnemonic, "").getKey(CoinType.ETHEREUM, PrivateFeedsBridge.MAIN_PATH).data() }, ::evmAddressBytes)
                }
            }
            // The sealed result is read from the session only after the vault call has returned.
            return encode(translateErrors { exporter.result(session) })
        } catch (e: Throwable) {
            // Any throwable, cancellation included, aborts the pairing before the original is
            // rethrown.
            pairing.abort()
            throw e
        }
    }

    /** Forgets the live pairings of a wallet. */
    fun forgetWallet(walletId: String) {
        pairings.forget(walletId)
    }

    /**
     * The registry's current version is reported with the same error translation as every other
     * call.
     */
    fun currentPairingVersion(): Int = translateErrors { pairings.current().version() }

    /** The envelope the pairing currently wants signed, if any. */
    fun getEnvelopeSnapshot(deliveryId: String): Map<String, Any?>? =
            translateErrors { findPairing(deliveryId).currentToSign()?.let { toDeliveryMap(it) } }

    /**
     * The lookup shared by every delivery-id method; an unknown id throws KeyTransferException.
     */
    private fun findPairing(deliveryId: String): Pairing =
            pairings.find(deliveryId) ?: throw KeyTransferException("no such pairing")

    /** The 20-byte Ethereum address of a private key. */
    private fun evmAddressBytes(key: ByteArray): ByteArray =
            decode(ChainSigner.addressFromKey(key).removePrefix("0x"), 20)

    /** Flushes a directory so renames inside it are durable. */
    private fun syncDirectory(directory: File) {
        // Opening read-only gives a descriptor for the directory itself, which fsync needs.
        val descriptor = Os.open(directory.path, OsConstants.O_RDONLY, 0)
        try {
            Os.fsync(descriptor)
        } finally {
            // Closed in finally so a failing fsync does not leak the descriptor.
            Os.close(descriptor)
        }
    }

    /**
     * Both start methods return this shape: the new delivery id as hex and the first envelope to
     * send.
     */
    private fun envelopeMap(pairing: Pairing, envelope: Envelope) = mapOf(
        "deliveryId" to encode(pairing.deliveryId),
        "toSign" to toDeliveryMap(envelope),
    )

    private fun requireAndroidR() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) throw ApiLevelError()
    }

    /**
     * Bytes leave as lowercase hex, so the caller can hand them back through decode.
     */
    private fun toDeliveryMap(envelope: Envelope): Map<String, Any?> = mapOf(
        "type" to envelope.type,
        "deliveryId" to encode(envelope.deliveryId),
        "body" to encode(envelope.body),
    )

    /** Turns the transfer layer's failures into the errors this service reports. */
    private inline fun <T> translateErrors(block: () -> T): T =
        try {
            // Each transfer-layer error becomes one of this service's exceptions; any other
            // exception passes through unchanged, and being inline lets the block use labelled
            // returns.
            block()
        } catch (e: PairingEndedError) {
            throw KeyTransferException(e.message ?: "the pairing ended")
        } catch (e: AttemptLedger.AttemptPausedError) {
            // retryAt is passed on so the caller knows when attempts resume.
            throw KeyTransferPausedError(e.retryAt)
        } catch (e: AttemptLedger.AttemptAlreadyBusy) {
            throw KeyTransferBusyError()
        } catch (e: AttemptLedger.AttemptRecordUnreadable) {
            throw KeyTransferException("the attempt record can't be read")
        } catch (e: PermitStore.DeliveryAlreadyExported) {
            throw KeyTransferException("this delivery was already exported (or tried): start a new pairing")
        } catch (e: PermitStore.ExportRecordWriteError) {
            throw KeyTransferException("the export record can't be written")
        } catch (e: AccountImport.AccountAlreadyOnDevice) {
            throw KeyTransferException("that account is already on this phone")
        } catch (e: AccountImport.DamagedAccountCopy) {
            throw KeyTransferException("a damaged copy of that account is on this phone: delete it first")
        } catch (e: ImportFailedError) {
            throw ImportUncertainError()
        }

    companion object {
        /**
         * Two lowercase hex digits per byte, negative bytes included, e.g. 0x0A and 0xFF give
         * "0aff".
         */
        fun encode(b: ByteArray): String = b.joinToString(separator = "") { byte -> "%02x".format(byte) }

        /** Parses hex with an optional "0x" prefix, checking the length when [expectedBytes] is given. */
        fun decode(s: String, expectedBytes: Int? = null): ByteArray {
            // Either case and an optional 0x are accepted, e.g. "0x0AFF" decodes to 0x0A, 0xFF.
            val clean = s.removePrefix("0x")
            // Odd length or any non-hex character is rejected; an empty string yields an empty
            // array, which only the length check can reject.
            if (clean.length % 2 != 0 || !clean.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) {
                throw KeyTransferException("not hex")
            }
            val out = ByteArray(clean.length / 2) { clean.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
            // Length is checked after decoding, so "0xabcd" with expectedBytes 20 fails as 2
            // bytes.
            if (expectedBytes != null && out.size != expectedBytes) throw KeyTransferException("expected $expectedBytes bytes")
            return out
        }
    }
}
