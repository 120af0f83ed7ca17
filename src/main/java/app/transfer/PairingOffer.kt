/*
 * What the importing phone offers: the app's environment and deployment, the chain, the 20-byte
 * board and 32-byte channel the two phones exchange envelopes on, and when the offer expires
 * (epoch ms). The advertisement carries it after the envelope header, followed by the time it was
 * issued, the importer's device key and the SHA-256 commitment to its ephemeral key.
 */
package app.transfer

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

class PairingOffer(
    val environment: String,
    val deployment: String,
    val chainId: ULong,
    val board: ByteArray,
    val channel: ByteArray,
    val expiresAt: ULong,
) {
    internal fun advertise(deliveryId: ByteArray, issuedAt: Long, deviceKey: ByteArray, commitment: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).run {
            write(Pairing.header(Pairing.ADVERTISEMENT, Pairing.IMPORTER, deliveryId))
            writeUTF(environment)
            writeUTF(deployment)
            writeLong(chainId.toLong())
            write(board)
            write(channel)
            writeLong(issuedAt)
            writeLong(expiresAt.toLong())
            write(deviceKey)
            write(commitment)
        }
        return out.toByteArray()
    }
}

/** An advertisement as the exporting phone reads it; [name] and [detail] describe the offer. */
class Advertisement private constructor(
    internal val bytes: ByteArray,
    internal val offer: PairingOffer,
    internal val deliveryId: ByteArray,
    val issuedAt: Long,
    internal val commitment: ByteArray,
) {
    val name get() = offer.environment
    val detail get() = offer.deployment

    internal companion object {
        fun read(bytes: ByteArray): Advertisement = try {
            val input = DataInputStream(ByteArrayInputStream(bytes))
            val header = ByteArray(Pairing.HEADER).also(input::readFully)
            if (header[0] != Pairing.VERSION || header[1] != Pairing.ADVERTISEMENT || header[2] != Pairing.IMPORTER) throw IOException()
            val environment = input.readUTF()
            val deployment = input.readUTF()
            val chainId = input.readLong().toULong()
            val board = ByteArray(20).also(input::readFully)
            val channel = ByteArray(32).also(input::readFully)
            val issuedAt = input.readLong()
            val expiresAt = input.readLong().toULong()
            input.readFully(ByteArray(Pairing.KEY)) // the device key, bound through the transcript
            val commitment = ByteArray(Pairing.KEY).also(input::readFully)
            if (input.available() != 0) throw IOException()
            Advertisement(bytes, PairingOffer(environment, deployment, chainId, board, channel, expiresAt),
                header.copyOfRange(3, Pairing.HEADER), issuedAt, commitment)
        } catch (e: IOException) {
            throw PairingEndedError("not a pairing advertisement")
        }
    }
}
