/*
 * The sending phone's side of a pairing: it reads the importer's advertisement, answers with its
 * hello, checks the revealed key against the advertisement's commitment, sends its account address
 * sealed, and once both phones confirmed seals the account's private key for the importer.
 */
package app.transfer

import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.util.encoders.Hex

class ExportPairing private constructor(
    private val advertisement: Advertisement,
    private val hello: ByteArray,
    private val address: ByteArray,
    private val secret: X25519PrivateKeyParameters,
    ledger: AttemptLedger,
    random: (Int) -> ByteArray,
    clock: () -> Long,
) : Pairing(advertisement.deliveryId, EXPORTER, advertisement.offer.expiresAt.toLong(), ledger, random, clock) {
    /** Tells this pairing from another one for the same delivery: its ephemeral key, as hex. */
    internal val permitId: String = Hex.toHexString(hello, HEADER + KEY, KEY)

    /** The check both phones show. */
    fun peerName(): String = check ?: notYet()

    /** The user's answer: the check is the same on both phones. */
    fun confirm(same: Boolean): Envelope? = decide(same)

    /** Ends the pairing after a failed export. */
    fun abort() = end(false, "failed")

    override fun handle(type: Byte, envelope: ByteArray): Envelope? {
        if (type == REVEAL && pairingKey == null && envelope.size == HEADER + KEY) {
            val key = envelope.copyOfRange(HEADER, envelope.size)
            if (!sha256(key).contentEquals(advertisement.commitment)) fail("the other phone's key doesn't match its advertisement")
            establish(secret, key, advertisement.bytes, hello)
            phase = "verify"
            return Envelope("account", deliveryId, seal(byteArrayOf(ACCOUNT) + address))
        }
        val payload = open(envelope)
        if (payload.firstOrNull() != CONFIRM) fail("unexpected envelope")
        peerDecided(payload)
        return null
    }

    /** Refuses to export before both phones confirmed. */
    internal fun requireReady() {
        if (phase != "ready") throw PairingEndedError(if (ended) "the pairing ended" else "both phones must confirm first")
    }

    /** Seals [key], which [addressOf] must match to this pairing's account, and ends the pairing. */
    @Synchronized
    internal fun sealKey(key: ByteArray, addressOf: (ByteArray) -> ByteArray): ByteArray {
        requireReady()
        if (!addressOf(key).contentEquals(address)) fail("the key doesn't belong to the account")
        val payload = byteArrayOf(SECRET) + key
        return seal(payload).also {
            payload.fill(0)
            end(true, "done")
        }
    }

    companion object {
        /** Reads an advertisement without starting anything. */
        fun parse(advertisement: ByteArray): Advertisement = Advertisement.read(advertisement)

        /** Starts an attempt on [ledger] and returns the pairing with its hello for [address]. */
        fun create(
            advertisement: ByteArray,
            address: ByteArray,
            deviceKey: ByteArray,
            random: (Int) -> ByteArray,
            clock: () -> Long,
            ledger: AttemptLedger,
        ): Pair<ExportPairing, Envelope> {
            val offer = parse(advertisement)
            if (clock() >= offer.offer.expiresAt.toLong()) throw PairingEndedError("the other phone's offer expired")
            ledger.begin()
            val secret = X25519PrivateKeyParameters(random(KEY), 0)
            val hello = header(HELLO, EXPORTER, offer.deliveryId) + deviceKey + secret.generatePublicKey().encoded
            val pairing = ExportPairing(offer, hello, address, secret, ledger, random, clock)
            return pairing to pairing.send(Envelope("hello", offer.deliveryId, hello))
        }
    }
}
