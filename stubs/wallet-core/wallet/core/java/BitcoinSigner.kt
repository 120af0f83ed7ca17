/*
 * Stand-in (stubs/wallet-core, see README): Trust Wallet Core's Bitcoin signer for a BitcoinV2 transaction, behind
 * AnySigner. It spends every P2WPKH input (BIP143 signature hashes), pays outputs to segwit (bech32/bech32m) or Base58
 * (P2PKH, P2SH) addresses of the chain, and answers the segwit serialization and the txid.
 */
package wallet.core.java

import com.google.protobuf.ByteString
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.web3j.crypto.ECKeyPair
import wallet.core.jni.Base58
import wallet.core.jni.Bech32
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey
import wallet.core.jni.proto.Bitcoin
import wallet.core.jni.proto.BitcoinV2
import wallet.core.jni.proto.Common.SigningError

internal object BitcoinSigner {
    fun sign(input: Bitcoin.SigningInput): Bitcoin.SigningOutput {
        val out = BitcoinV2.SigningOutput.newBuilder()
        try {
            sign(input.signingV2, out)
        } catch (e: SigningException) {
            out.setError(e.error).setErrorMessage(e.message ?: "")
        } catch (e: Exception) {
            out.setError(SigningError.Error_general).setErrorMessage(e.message ?: e.toString())
        }
        return Bitcoin.SigningOutput.newBuilder().setSigningResultV2(out).build()
    }

    private fun sign(input: BitcoinV2.SigningInput, out: BitcoinV2.SigningOutput.Builder) {
        val chain = input.chainInfo
        val tx = input.builder
        val version = if (tx.versionValue == 0) 2 else tx.versionValue
        val inputs = tx.inputsList
        if (inputs.isEmpty()) throw SigningException(SigningError.Error_not_enough_utxos, "no inputs")
        // Private keys by their compressed public key.
        val keys = input.privateKeysList.associateBy { ByteString.copyFrom(PrivateKey(it.toByteArray()).getPublicKeySecp256k1(true).data()) }
        val outputs = tx.outputsList.map { o ->
            if (o.value < tx.fixedDustThreshold) throw SigningException(SigningError.Error_dust_amount, "output below the dust threshold")
            le(8, o.value) + varBytes(script(o.toAddress, chain))
        }
        // No fee is computed and no change output is added here, so whatever the inputs hold
        // beyond the outputs is left as the fee. The builder's input selector is also ignored,
        // whereas Wallet Core can select inputs, estimate the fee and add change.
        if (inputs.sumOf { it.value } < tx.outputsList.sumOf { it.value }) throw SigningException(SigningError.Error_not_enough_utxos, "inputs less than outputs")
        val outPoints = inputs.map { it.outPoint.hash.toByteArray() + le(4, it.outPoint.vout.toLong()) }
        val hashPrevouts = Hash.sha256(Hash.sha256(outPoints.reduce(ByteArray::plus)))
        val hashSequence = Hash.sha256(Hash.sha256(inputs.map { le(4, it.sequence.sequence.toLong()) }.reduce(ByteArray::plus)))
        val hashOutputs = Hash.sha256(Hash.sha256(outputs.fold(ByteArray(0), ByteArray::plus)))
        val witnesses = inputs.mapIndexed { i, txIn ->
            val pubkey = txIn.scriptBuilder.p2Wpkh.pubkey
            // Only P2WPKH inputs signed with SIGHASH_ALL are taken here. Wallet Core's BitcoinV2
            // signer also spends other input kinds, such as P2PKH and P2TR.
            if (txIn.sighashType != 1 || pubkey.size() != 33) throw SigningException(SigningError.Error_invalid_params, "input $i: only P2WPKH with SIGHASH_ALL")
            val key = keys[pubkey] ?: throw SigningException(SigningError.Error_invalid_private_key, "input $i: no private key for its public key")
            // BIP143: the signature hash of a version 0 witness input.
            val scriptCode = byteArrayOf(0x19, 0x76, 0xa9.toByte(), 0x14) + Hash.hash160(pubkey.toByteArray()) + byteArrayOf(0x88.toByte(), 0xac.toByte())
            val preimage = le(4, version.toLong()) + hashPrevouts + hashSequence + outPoints[i] + scriptCode +
                le(8, txIn.value) + le(4, txIn.sequence.sequence.toLong()) + hashOutputs + le(4, 0) + le(4, txIn.sighashType.toLong())
            val sig = ECKeyPair.create(key.toByteArray()).sign(Hash.sha256(Hash.sha256(preimage)))
            byteArrayOf(2) + varBytes(der(sig.r, sig.s) + byteArrayOf(txIn.sighashType.toByte())) + varBytes(pubkey.toByteArray())
        }
        val body = { witness: Boolean ->
            val b = ByteArrayOutputStream()
            b.write(le(4, version.toLong()))
            if (witness) b.write(byteArrayOf(0, 1))
            b.write(varInt(inputs.size.toLong()))
            inputs.forEachIndexed { i, txIn -> b.write(outPoints[i] + byteArrayOf(0) + le(4, txIn.sequence.sequence.toLong())) }
            b.write(varInt(outputs.size.toLong()))
            outputs.forEach(b::write)
            if (witness) witnesses.forEach(b::write)
            b.write(le(4, 0))
            b.toByteArray()
        }
        // The lock time is always written as 0 and only encoded and txid are set. Wallet Core uses
        // the builder's lock time and also reports fields such as the fee and the size.
        out.setEncoded(ByteString.copyFrom(body(true)))
            .setTxid(ByteString.copyFrom(Hash.sha256(Hash.sha256(body(false))).reversedArray()))
    }

    /** The output script that pays [address]: a witness program under the chain's hrp, else Base58 P2PKH or P2SH. */
    private fun script(address: String, chain: BitcoinV2.ChainInfo): ByteArray {
        Bech32.decodeSegwit(chain.hrp, address)?.let { (version, program) ->
            return byteArrayOf((if (version == 0) 0 else 0x50 + version).toByte(), program.size.toByte()) + program
        }
        val decoded = Base58.decode(address)?.takeIf { it.size == 21 }
            ?: throw SigningException(SigningError.Error_invalid_address, "invalid address: $address")
        val hash = decoded.copyOfRange(1, 21)
        return when (decoded[0].toInt() and 0xff) {
            chain.p2PkhPrefix -> byteArrayOf(0x76, 0xa9.toByte(), 0x14) + hash + byteArrayOf(0x88.toByte(), 0xac.toByte())
            chain.p2ShPrefix -> byteArrayOf(0xa9.toByte(), 0x14) + hash + byteArrayOf(0x87.toByte())
            else -> throw SigningException(SigningError.Error_invalid_address, "invalid address: $address")
        }
    }

    /** A DER signature of (r, s); s is already the low one. */
    private fun der(r: BigInteger, s: BigInteger): ByteArray {
        val rb = r.toByteArray()
        val sb = s.toByteArray()
        val body = byteArrayOf(2, rb.size.toByte()) + rb + byteArrayOf(2, sb.size.toByte()) + sb
        return byteArrayOf(0x30, body.size.toByte()) + body
    }

    private fun le(size: Int, value: Long): ByteArray =
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array().copyOf(size)

    private fun varInt(n: Long): ByteArray = when {
        n < 0xfd -> byteArrayOf(n.toByte())
        n <= 0xffff -> byteArrayOf(0xfd.toByte()) + le(2, n)
        else -> byteArrayOf(0xfe.toByte()) + le(4, n)
    }

    private fun varBytes(data: ByteArray): ByteArray = varInt(data.size.toLong()) + data
}
