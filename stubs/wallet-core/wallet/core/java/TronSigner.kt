/*
 * Stand-in (stubs/wallet-core, see README): Trust Wallet Core's TRON signer, behind AnySigner. It serializes the
 * transaction's raw_data as TRON's protocol buffers (a TransferContract, or a TriggerSmartContract for a TRC-20 transfer
 * or a contract call) against the reference block, signs its SHA-256 (the txid), and answers the transaction as the
 * JSON that TRON's HTTP API takes.
 */
package wallet.core.java

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import org.json.JSONArray
import org.json.JSONObject
import wallet.core.jni.Base58
import wallet.core.jni.Curve
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey
import wallet.core.jni.proto.Common.SigningError
import wallet.core.jni.proto.Tron
import wallet.core.jni.proto.Tron.Transaction.ContractOneofCase

internal object TronSigner {
    fun sign(input: Tron.SigningInput): Tron.SigningOutput {
        val out = Tron.SigningOutput.newBuilder()
        return try {
            // Only TRX transfers, TRC-20 transfers and smart-contract calls are built here. Other
            // contracts that Wallet Core signs, such as freezing or voting, end in
            // Error_invalid_params, and a prebuilt raw_json input is not read.
            val tx = input.transaction
            val value = JSONObject()
            // The contract's type number, name and serialized parameter.
            val (type, name, parameter) = when (tx.contractOneofCase) {
                ContractOneofCase.TRANSFER -> {
                    val c = tx.transfer
                    value.put("amount", c.amount).put("owner_address", hex(address(c.ownerAddress))).put("to_address", hex(address(c.toAddress)))
                    Triple(1, "TransferContract", proto { bytes(1, address(c.ownerAddress)); bytes(2, address(c.toAddress)); int64(3, c.amount) })
                }
                ContractOneofCase.TRANSFER_TRC20_CONTRACT -> {
                    val c = tx.transferTrc20Contract
                    // transfer(address,uint256) with the recipient's 20-byte address.
                    val data = hexBytes("a9059cbb") + ByteArray(12) + address(c.toAddress).copyOfRange(1, 21) +
                        word(BigInteger(1, c.amount.toByteArray()))
                    trigger(value, address(c.ownerAddress), address(c.contractAddress), 0, data)
                }
                ContractOneofCase.TRIGGER_SMART_CONTRACT -> {
                    val c = tx.triggerSmartContract
                    trigger(value, address(c.ownerAddress), address(c.contractAddress), c.callValue, c.data.toByteArray())
                }
                else -> throw SigningException(SigningError.Error_invalid_params, "no contract")
            }
            // The reference block's id: SHA-256 of its raw header, its first 8 bytes replaced by the block number.
            val h = tx.blockHeader
            val blockId = Hash.sha256(proto {
                int64(1, h.timestamp); bytes(2, h.txTrieRoot.toByteArray()); bytes(3, h.parentHash.toByteArray())
                int64(7, h.number); bytes(9, h.witnessAddress.toByteArray()); int64(10, h.version.toLong())
            })
            System.arraycopy(word(BigInteger.valueOf(h.number)), 24, blockId, 0, 8)
            val typeUrl = "type.googleapis.com/protocol.$name"
            val contract = proto {
                int64(1, type.toLong())
                bytes(2, proto { bytes(1, typeUrl.toByteArray()); bytes(2, parameter) })
            }
            // The transaction's memo is not written into raw_data here, as Wallet Core does when
            // one is set.
            val raw = proto {
                bytes(1, blockId.copyOfRange(6, 8)); bytes(4, blockId.copyOfRange(8, 16)); int64(8, tx.expiration)
                bytes(11, contract); int64(14, tx.timestamp); int64(18, tx.feeLimit)
            }
            val txid = Hash.sha256(raw)
            val signature = PrivateKey(input.privateKey.toByteArray()).sign(txid, Curve.SECP256K1)
                ?: throw SigningException(SigningError.Error_general, "signing failed")
            val rawJson = JSONObject()
                .put("contract", JSONArray().put(JSONObject().put("parameter", JSONObject().put("value", value).put("type_url", typeUrl)).put("type", name)))
                .put("ref_block_bytes", hex(blockId.copyOfRange(6, 8)))
                .put("ref_block_hash", hex(blockId.copyOfRange(8, 16)))
                .put("expiration", tx.expiration)
                .put("timestamp", tx.timestamp)
            if (tx.feeLimit != 0L) rawJson.put("fee_limit", tx.feeLimit)
            val json = JSONObject()
                .put("raw_data", rawJson)
                .put("raw_data_hex", hex(raw))
                .put("signature", JSONArray().put(hex(signature)))
                .put("txID", hex(txid))
                .put("visible", false)
            // Only id and json are set, so the output's signature and ref-block fields stay empty,
            // unlike Wallet Core, which fills them.
            out.setId(ByteString.copyFrom(txid)).setJson(json.toString()).build()
        } catch (e: SigningException) {
            out.setError(e.error).setErrorMessage(e.message ?: "").build()
        } catch (e: Exception) {
            out.setError(SigningError.Error_general).setErrorMessage(e.message ?: e.toString()).build()
        }
    }

    private fun trigger(value: JSONObject, owner: ByteArray, contract: ByteArray, callValue: Long, data: ByteArray): Triple<Int, String, ByteArray> {
        value.put("data", hex(data)).put("owner_address", hex(owner)).put("contract_address", hex(contract))
        if (callValue != 0L) value.put("call_value", callValue)
        return Triple(31, "TriggerSmartContract", proto { bytes(1, owner); bytes(2, contract); int64(3, callValue); bytes(4, data) })
    }

    /** The 21 bytes (0x41 first) of a Base58Check TRON address. */
    private fun address(text: String): ByteArray = Base58.decode(text)?.takeIf { it.size == 21 && it[0] == 0x41.toByte() }
        ?: throw SigningException(SigningError.Error_invalid_address, "invalid address: $text")

    private fun word(value: BigInteger): ByteArray {
        val bytes = value.toByteArray().dropWhile { it == 0.toByte() }.toByteArray()
        if (bytes.size > 32) throw SigningException(SigningError.Error_invalid_params, "amount out of range")
        return ByteArray(32 - bytes.size) + bytes
    }

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    private fun hexBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

    /** Protocol buffers fields written in the order given; zero numbers and empty bytes are left out, as proto3 does. */
    private class Proto(val stream: CodedOutputStream) {
        fun int64(field: Int, value: Long) {
            if (value != 0L) stream.writeInt64(field, value)
        }

        fun bytes(field: Int, value: ByteArray) {
            if (value.isNotEmpty()) stream.writeByteArray(field, value)
        }
    }

    private fun proto(fields: Proto.() -> Unit): ByteArray {
        val bytes = ByteArrayOutputStream()
        val stream = CodedOutputStream.newInstance(bytes)
        Proto(stream).fields()
        stream.flush()
        return bytes.toByteArray()
    }
}
