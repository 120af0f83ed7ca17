/*
 * What both phones keep for one delivery, and the envelope format they share. Every envelope
 * starts with a 19-byte header: format version, type, sender role (1 importer, 2 exporter) and the
 * 16-byte delivery id. The importer's advertisement commits to its ephemeral X25519 key (SHA-256);
 * the exporter answers with its device key and ephemeral key (hello); the importer then reveals its
 * key (reveal), and both derive the pairing key with HKDF-SHA256 from the X25519 secret, salted with
 * the delivery id and bound to the advertisement and hello. A six-digit check derived from that key
 * is shown on both phones. Later envelopes are sealed with AES-256-GCM under the pairing key
 * (random 12-byte nonce, the header as associated data); their plaintext starts with a kind: the
 * exporter's account address, each side's confirmation, the exported private key. An envelope that
 * fails to open or comes out of turn ends the pairing.
 */
package app.transfer

import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters

abstract class Pairing internal constructor(
    val deliveryId: ByteArray,
    private val role: Byte,
    private val expiresAt: Long,
    private val ledger: AttemptLedger,
    private val random: (Int) -> ByteArray,
    private val clock: () -> Long,
) {
    /** Set once both ephemeral keys are known. */
    var pairingKey: ByteArray? = null
        private set

    /**
     * "waiting" for the other phone's keys, "verify" while the users compare the check,
     * "confirmed" by this phone only, "ready" on both, then "done"; or ended as "declined",
     * "failed", "expired" or "cancelled".
     */
    var phase = "waiting"
        protected set

    /** The check both phones show, derived with the pairing key. */
    protected var check: String? = null
    private var outgoing: Envelope? = null
    protected var ended = false
        private set
    private var confirmed = false
    private var peerConfirmed = false

    /** Takes one envelope from the other phone and returns the one to send back, if any. */
    @Synchronized
    fun receive(envelope: ByteArray): Envelope? {
        accept(envelope)
        return handle(envelope[1], envelope)?.let(::send)
    }

    /** The last envelope this pairing produced, even after it ended. */
    fun pendingToSign(): Envelope? = outgoing

    /** The last envelope this pairing produced, while it goes on. */
    fun currentToSign(): Envelope? = outgoing.takeIf { !ended }

    /** Seals [payload] under the pairing key as an envelope from this phone. */
    @Synchronized
    fun seal(payload: ByteArray): ByteArray {
        if (ended) throw PairingEndedError("the pairing ended")
        val key = pairingKey ?: throw PairingEndedError("the other phone hasn't answered yet")
        val header = header(SEALED, role, deliveryId)
        val nonce = random(NONCE)
        return header + nonce + aead(Cipher.ENCRYPT_MODE, key, nonce, header, payload)
    }

    protected abstract fun handle(type: Byte, envelope: ByteArray): Envelope?

    internal fun send(envelope: Envelope): Envelope = envelope.also { outgoing = it }

    /** Ends the pairing, if it still runs, as cancelled. */
    internal fun close() = end(false, "cancelled")

    /** Checks that [envelope] comes from the other phone, for this delivery, in time. */
    protected fun accept(envelope: ByteArray) {
        if (ended) throw PairingEndedError("the pairing ended")
        if (clock() >= expiresAt) fail("the pairing expired", "expired")
        if (!fromPeer(envelope)) fail("that envelope is not from this pairing")
    }

    protected fun fromPeer(envelope: ByteArray) = envelope.size >= HEADER && envelope[0] == VERSION &&
        envelope[2] == (3 - role).toByte() && envelope.copyOfRange(3, HEADER).contentEquals(deliveryId)

    /** Opens a sealed envelope from the other phone; an altered one ends the pairing. */
    protected fun open(envelope: ByteArray): ByteArray {
        val key = pairingKey
        if (envelope[1] != SEALED || key == null || envelope.size < HEADER + NONCE) fail("unexpected envelope")
        return try {
            aead(Cipher.DECRYPT_MODE, key, envelope.copyOfRange(HEADER, HEADER + NONCE), envelope.copyOf(HEADER),
                envelope.copyOfRange(HEADER + NONCE, envelope.size))
        } catch (e: GeneralSecurityException) {
            fail("the envelope was altered")
        }
    }

    /** Derives the pairing key and the check from this phone's secret and the other's key. */
    protected fun establish(secret: X25519PrivateKeyParameters, peerKey: ByteArray, advertisement: ByteArray, hello: ByteArray) {
        val shared = ByteArray(KEY)
        try {
            X25519Agreement().apply { init(secret) }.calculateAgreement(X25519PublicKeyParameters(peerKey, 0), shared, 0)
        } catch (e: IllegalStateException) {
            fail("the other phone's key can't be used")
        }
        val key = hkdf(shared, "key-transfer pairing".encodeToByteArray() + sha256(advertisement, hello), KEY)
        shared.fill(0)
        pairingKey = key
        val code = ByteBuffer.wrap(hkdf(key, "key-transfer check".encodeToByteArray(), 4)).int.toLong() and 0xffffffffL
        check = "%06d".format(code % 1_000_000)
    }

    /** The user's answer on this phone; sealed for the other phone either way. */
    @Synchronized
    protected fun decide(same: Boolean): Envelope {
        if (phase != "verify") throw PairingEndedError(if (ended) "the pairing ended" else "nothing to confirm now")
        val envelope = send(Envelope("confirm", deliveryId, seal(byteArrayOf(CONFIRM, if (same) 1 else 0))))
        if (!same) end(false, "declined")
        confirmed = true
        if (same) phase = if (peerConfirmed) "ready" else "confirmed"
        return envelope
    }

    /** The other phone's answer. */
    protected fun peerDecided(payload: ByteArray) {
        if (payload.size != 2) fail("unexpected envelope")
        if (payload[1] != 1.toByte()) fail("the other phone declined", "declined")
        peerConfirmed = true
        if (confirmed) phase = "ready"
    }

    protected fun notYet(): Nothing = throw PairingEndedError(if (ended) "the pairing ended" else "the other phone hasn't answered yet")

    protected fun end(success: Boolean, endPhase: String) {
        if (ended) return
        ended = true
        phase = endPhase
        ledger.end(success)
    }

    protected fun fail(reason: String, endPhase: String = "failed"): Nothing {
        end(false, endPhase)
        throw PairingEndedError(reason)
    }

    private fun hkdf(ikm: ByteArray, info: ByteArray, length: Int): ByteArray =
        ByteArray(length).also {
            HKDFBytesGenerator(SHA256Digest()).apply { init(HKDFParameters(ikm, deliveryId, info)) }.generateBytes(it, 0, length)
        }

    internal companion object {
        const val VERSION: Byte = 1
        const val ADVERTISEMENT: Byte = 1
        const val HELLO: Byte = 2
        const val REVEAL: Byte = 3
        const val SEALED: Byte = 4
        const val IMPORTER: Byte = 1
        const val EXPORTER: Byte = 2
        /** Kinds of sealed plaintext. */
        const val ACCOUNT: Byte = 1
        const val CONFIRM: Byte = 2
        const val SECRET: Byte = 3
        const val HEADER = 19
        const val NONCE = 12
        const val KEY = 32

        fun header(type: Byte, role: Byte, deliveryId: ByteArray) = byteArrayOf(VERSION, type, role) + deliveryId

        fun sha256(vararg parts: ByteArray): ByteArray =
            MessageDigest.getInstance("SHA-256").run { parts.forEach(::update); digest() }

        fun aead(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray, data: ByteArray): ByteArray =
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
                updateAAD(aad)
                doFinal(data)
            }
    }
}
