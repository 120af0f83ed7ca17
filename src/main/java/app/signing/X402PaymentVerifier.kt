/*
 * Checks a base64 Solana v0 message sent for an x402 payment and, if it passes rules X1 to X6,
 * turns it into a SignSummary for the user to review. validatePayment first checks the request
 * fields, the path and payTo. It then runs decodeMessage and parseMessage, which walk the bytes
 * with a Cursor into a header, static keys and instructions. Next come the signer layout, the four
 * fixed instructions, the USDC transfer, the sponsor's absence and the memo, in that order. Every
 * refusal is an InvalidRequestException, mostly built by fail with the rule code in its message.
 */
package app.signing

import android.util.Base64
import org.json.JSONObject
import wallet.core.jni.Base58
import wallet.core.jni.SolanaAddress
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction

/** Validates an x402 Solana payment message before the user co-signs it. */
object X402PaymentVerifier {

    // Disallowed code points for the memo (X6).
    private val disallowedRanges = listOf(
        0x0000..0x001F, 0x007F..0x009F, 0x00AD..0x00AD, 0x0600..0x0605,
        0x061C..0x061C, 0x06DD..0x06DD, 0x070F..0x070F, 0x0890..0x0891,
        0x08E2..0x08E2, 0x180E..0x180E, 0x200B..0x200F, 0x2028..0x202E,
        0x2060..0x2064, 0x2066..0x206F, 0xFEFF..0xFEFF, 0xFFF9..0xFFFB,
        0x110BD..0x110BD, 0x110CD..0x110CD, 0x13430..0x1343F,
        0x1BCA0..0x1BCA3, 0x1D173..0x1D17A, 0xE0001..0xE0001, 0xE0020..0xE007F,
    )

    // Ceilings for the amount (X4) and the fees (X3).
    private val MAX_AMOUNT = BigInteger.valueOf(5_000_000L)
    private val MAX_COMPUTE_UNIT_LIMIT = BigInteger.valueOf(200_000L)
    /**
     * validatePayment checks the price only against this ceiling, so a price of zero passes.
     */
    private val MAX_COMPUTE_UNIT_PRICE = BigInteger.valueOf(50_000L)

    /**
     * header holds the three Solana header bytes as unsigned ints: required signatures, readonly
     * signers and readonly non-signers. Instruction indexes point into keys, which are Base58
     * text.
     */
    private class CompiledMessage(
        val header: IntArray,
        val keys: List<String>,
        val instructions: List<SolanaSwap.CompiledInstruction>,
    )

    /** Decode the forwarded base64 message, which must be in canonical
     *  (padded, unwrapped) form. */
    fun decodeMessage(xp: JSONObject): ByteArray {
        // A missing or non-string message gets the same refusal as bad base64.
        val text = xp.opt("message") as? String
            ?: throw InvalidRequestException("x402: the message is not base64")
        val bytes = try {
            Base64.decode(text, Base64.NO_WRAP)
        } catch (_: IllegalArgumentException) {
            throw InvalidRequestException("x402: the message is not base64")
        }
        // Re-encoding and comparing refuses any text that decodes to the same bytes but is spelled
        // differently, so each message has one accepted text.
        if (Base64.encodeToString(bytes, Base64.NO_WRAP) != text) {
            throw InvalidRequestException("x402: the message is not canonical base64")
        }
        return bytes
    }

    /** Run the payment rules (X1 to X6) and build the review. [signer] is the
     *  user and [path] their derivation path. */
    fun validatePayment(xp: JSONObject, signer: String?, path: String): SignSummary {
        // Any key besides message and payTo is refused before anything else is checked.
        for (k in xp.keys()) if (k !in allowedFields) {
            throw InvalidRequestException("x402: unsupported field '$k'")
        }
        if (path != "m/44'/501'/0'/0'") {
            throw InvalidRequestException("x402: only from m/44'/501'/0'/0'")
        }
        if (signer == null) {
            throw InvalidRequestException("x402: the signing account is unknown")
        }
        val payTo = xp.optString("payTo", "")
        // The has and is String checks stop a missing or non-string payTo from passing as the
        // empty default; the address must decode to 32 bytes.
        if (!xp.has("payTo") || xp.opt("payTo") !is String || !isValidAddress(payTo)) {
            throw InvalidRequestException("x402: payTo is not an address")
        }

        val message = parseMessage(decodeMessage(xp))
        val keys = message.keys
        val header = message.header

        // X2: exactly two signers, the sponsor first, the user second.
        if (header[0] != 2 || header[1] != 1) {
            // Reached unless there are 2 required signatures with 1 of them readonly, which leaves
            // the sponsor at key 0 writable and the user at key 1 readonly.
            fail("X2", "not exactly two signers, the second readonly")
        }
        // Readonly non-signers must number keys.size - 4, leaving exactly two writable non-signers
        // at keys 2 and 3; with 8 keys, header[2] must be 4.
        if (keys.size < 4 || header[2] != keys.size - 4) {
            fail("X2", "not exactly two writable accounts besides the sponsor")
        }
        if (keys[1] != signer) fail("X2", "the second signer is not the user")
        if (keys[0] == signer) fail("X2", "the sponsor is the user")

        // X3: the fixed instruction set and the ceilings.
        val instructions = message.instructions
        // The four instructions are destructured below in this exact order.
        if (instructions.size != 4) {
            fail("X3", "${instructions.size} instructions, not 4")
        }
        val (limit, price, transfer, memo) = instructions
        // parseMessage already bounded every index, so keys[...] cannot go out of range here; the
        // data is tag 2 plus a 4-byte limit.
        if (keys[limit.programIdIndex] != "ComputeBudget111111111111111111111111111111" ||
            limit.accounts.isNotEmpty() ||
            limit.data.size != 5 || limit.data[0].toInt() != 2
        ) fail("X3", "the first instruction is not SetComputeUnitLimit")
        // Bytes 40 0D 03 00 read as 0x00030D40, which is 200000, the highest limit allowed.
        val unitLimit = readLittleEndian(limit.data, 1, 4)
        if (unitLimit < BigInteger.ONE || unitLimit > MAX_COMPUTE_UNIT_LIMIT) {
            fail("X3", "a compute unit limit of $unitLimit")
        }
        if (keys[price.programIdIndex] != "ComputeBudget111111111111111111111111111111" ||
            price.accounts.isNotEmpty() ||
            price.data.size != 9 || price.data[0].toInt() != 3
        ) fail("X3", "the second instruction is not SetComputeUnitPrice")
        // Eight bytes are read unsigned, so a value with the top bit set stays large and fails the
        // ceiling.
        val unitPrice = readLittleEndian(price.data, 1, 8)
        if (unitPrice > MAX_COMPUTE_UNIT_PRICE) {
            fail("X3", "a compute unit price of $unitPrice")
        }
        if (keys[transfer.programIdIndex] != "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA") {
            fail("X3", "the third instruction is not the SPL Token program")
        }
        if (keys[memo.programIdIndex] != "MemoSq4gqABAXKb96qnH8TysNcWxMyWCqXgDLGmfcHr") {
            fail("X3", "the fourth instruction is not the Memo program")
        }
        // Every static key but the sponsor's is a program id or an account of
        // one of these four instructions.
        val used = instructions.flatMap { listOf(it.programIdIndex) + it.accounts.toList() }.toSet()
        for (i in 1 until keys.size) if (i !in used) {
            fail("X3", "a static key no instruction uses")
        }

        // X4: USDC with the user's account as the authority and the payTo's
        // USDC account as the destination.
        if (transfer.data.size != 10 || transfer.data[0].toInt() != 12) {
            // TransferChecked data is tag 12, an 8-byte amount and a 1-byte decimals value, 10
            // bytes in all; its accounts are source, mint, destination and authority.
            fail("X4", "not TransferChecked")
        }
        if (transfer.accounts.size != 4) {
            fail("X4", "TransferChecked without exactly four accounts")
        }
        val source = transfer.accounts[0]
        val destination = transfer.accounts[2]
        val mint = keys[transfer.accounts[1]]
        // The mint must be a known USDC mint, and the map gives the network name for the review.
        val network = usdcMints[mint] ?: fail("X4", "not USDC")
        if (transfer.data[9].toInt() and 0xFF != 6) {
            fail("X4", "decimals ${transfer.data[9].toInt() and 0xFF}")
        }
        // The amount is in six-decimal units, so MAX_AMOUNT of 5000000 is 5.00 USDC.
        val amount = readLittleEndian(transfer.data, 1, 8)
        if (amount < BigInteger.ONE || amount > MAX_AMOUNT) {
            fail("X4", "an amount of $amount (1 to $MAX_AMOUNT)")
        }
        // tokenAccount derives the associated token account and throws if derivation fails.
        if (keys[source] != tokenAccount(signer, mint)) {
            fail("X4", "the source is not the user's USDC account")
        }
        if (keys[destination] != tokenAccount(payTo, mint)) {
            fail("X4", "the destination is not payTo's USDC account")
        }
        if (keys[transfer.accounts[3]] != signer) {
            fail("X4", "the authority is not the user")
        }
        // Keys 2 and 3 are the only writable non-signers, so the source and destination must be
        // these two distinct keys.
        if (source == destination || source !in 2..3 || destination !in 2..3) {
            fail("X4", "the token accounts are not the two writable accounts")
        }

        // X5: the sponsor appears in no instruction.
        for (i in instructions) if (0 == i.programIdIndex || 0 in i.accounts) {
            fail("X5", "the sponsor appears in an instruction")
        }

        // X6: the memo has no accounts and holds valid text, shown as is.
        if (memo.accounts.isNotEmpty()) fail("X6", "a memo with accounts")
        // decodeMemo refuses empty, oversized, non-UTF-8 or disallowed text.
        val memoText = decodeMemo(memo.data)

        // The review shows payTo as the destination, the amount in USDC, and
        // the network, the sponsor and the memo.
        return SignSummary(
            recipients = listOf(payTo),
            amount = formatUsdc(amount),
            action = "x402Pay",
            xPayment = X402Summary(network, keys[0], memoText),
        )
    }

    /** The second signer of the parsed message. */
    fun getSecondSigner(xp: JSONObject): String {
        val message = parseMessage(decodeMessage(xp))
        // Only parsing and this index are checked here; none of the X2 to X6 rules run.
        return message.keys.getOrElse(1) { fail("X2", "no second signer") }
    }

    /** Parse a v0 message without address lookup tables (X1). */
    private fun parseMessage(bytes: ByteArray): CompiledMessage {
        val cursor = Cursor()
        // A v0 message starts with a byte whose high bit is set; a legacy message starts with the
        // header. The empty check avoids reading past the end.
        if (bytes.isEmpty() || bytes[0].toInt() and 0x80 == 0) fail("X1", "a legacy message (only v0)")
        // The same first byte is read again through the cursor and must be exactly 0x80, version
        // 0.
        if (cursor.read(bytes, 1)[0].toInt() and 0xFF != 0x80) fail("X1", "a message version other than 0")
        val header = cursor.read(bytes, 3).map { it.toInt() and 0xFF }.toIntArray()
        val keys = (0 until cursor.readCompactU16(bytes)).map { Base58.encodeNoCheck(cursor.read(bytes, 32)) }
        // Duplicate keys are refused, which also keeps the sponsor and the user distinct.
        if (keys.toSet().size != keys.size) fail("X1", "a static key twice")
        // The 32-byte recent blockhash is skipped unchecked.
        cursor.read(bytes, 32)
        val ixCount = cursor.readCompactU16(bytes)
        val instructions = (0 until ixCount).map {
            val programIdIndex = cursor.read(bytes, 1)[0].toInt() and 0xFF
            val accountIndexes = cursor.read(bytes, cursor.readCompactU16(bytes)).map { b -> b.toInt() and 0xFF }
            val data = cursor.read(bytes, cursor.readCompactU16(bytes))
            SolanaSwap.CompiledInstruction(programIdIndex, accountIndexes.toIntArray(), data)
        }
        // The lookup-table count must be zero, so every account is a static key.
        val lookups = cursor.readCompactU16(bytes)
        if (lookups != 0) fail("X1", "address lookup tables")
        if (cursor.position != bytes.size) fail("X1", "bytes after the message")
        for (i in instructions) {
            // Indexes are checked after the whole parse, which lets later code index keys freely.
            if (i.programIdIndex >= keys.size || i.accounts.any { it >= keys.size }) {
                fail("X1", "an account index past the static keys")
            }
        }
        return CompiledMessage(header, keys, instructions)
    }

    /**
     * The single position is shared by read and readCompactU16, and each parse makes a new Cursor.
     */
    private class Cursor { var position = 0 }

    /**
     * Each byte adds 7 bits, low first, and a high bit means more follow; 0x80 0x01 gives 128. A
     * final zero byte after the first marks a longer-than-needed form, and a third byte can exceed
     * 65535.
     */
    private fun Cursor.readCompactU16(bytes: ByteArray): Int {
        var value = 0
        for (shift in 0 until 3) {
            val byte = read(bytes, 1)[0].toInt() and 0xFF
            value = value or ((byte and 0x7F) shl (7 * shift))
            if (byte and 0x80 == 0) {
                if (shift > 0 && byte == 0) fail("X1", "a length not in canonical compact-u16")
                if (value > 65535) fail("X1", "a length not in canonical compact-u16")
                return value
            }
        }
        // Reached when the third byte still has its continuation bit set.
        fail("X1", "a length not in canonical compact-u16")
    }

    private fun Cursor.read(bytes: ByteArray, n: Int): ByteArray {
        // Refuses negative lengths and any read past the end. The result is a copy, and the
        // position moves by n.
        if (n < 0 || position + n > bytes.size) fail("X1", "truncated message")
        return bytes.copyOfRange(position, position + n).also { position += n }
    }

    /** The associated token account of [owner] for [mint] (X4). */
    private fun tokenAccount(owner: String, mint: String): String = try {
        // Any failure becomes null and then a refusal without a rule code.
        SolanaAddress(owner).defaultTokenAddress(mint)
    } catch (_: Exception) {
        null
    } ?: throw InvalidRequestException("x402: not a Solana address")

    private fun isValidAddress(address: String): Boolean = try {
        val decoded = Base58.decodeNoCheck(address)
        decoded != null && decoded.size == 32
    } catch (_: Exception) {
        false
    }

    /**
     * The last byte is the most significant, so the loop builds from the top down; 10 27 00 00
     * gives 10000. Callers have already checked the data length.
     */
    private fun readLittleEndian(bytes: ByteArray, offset: Int, length: Int): BigInteger {
        var result = BigInteger.ZERO
        for (i in length - 1 downTo 0) {
            result = result.shiftLeft(8).or(BigInteger.valueOf((bytes[offset + i].toInt() and 0xFF).toLong()))
        }
        return result
    }

    /** A memo as UTF-8 text (X6), shown as is when clean, refused otherwise. */
    private fun decodeMemo(bytes: ByteArray): String {
        // The memo must be 1 to 256 bytes.
        if (bytes.isEmpty() || bytes.size > 256) fail("X6", "a memo of ${bytes.size} bytes (1 to 256)")
        val text = try {
            // REPORT makes malformed bytes throw instead of turning into replacement characters.
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes)).toString()
        } catch (_: CharacterCodingException) {
            fail("X6", "the memo is not UTF-8")
        }
        // Checking code points rather than chars lets ranges above 0xFFFF, such as
        // 0xE0020..0xE007F, be matched whole.
        if (text.codePoints().anyMatch { isDisallowedCodePoint(it) }) {
            fail("X6", "a control, format or separator character in the memo")
        }
        return text
    }

    /** A disallowed code point (X6). */
    fun isDisallowedCodePoint(cp: Int): Boolean =
        disallowedRanges.any { cp in it }

    /** Six decimals, trailing zeros trimmed down to two digits. */
    private fun formatUsdc(amount: BigInteger): String {
        // Padding to 7 keeps at least one integer digit: 5 becomes 0000005 and shows as 0.000005
        // USDC, while 1500000 shows as 1.50 USDC.
        val digits = amount.toString().padStart(7, '0')
        var fraction = digits.takeLast(6)
        while (fraction.length > 2 && fraction.endsWith('0')) fraction = fraction.dropLast(1)
        return "${digits.dropLast(6)}.$fraction USDC"
    }

    /**
     * The Nothing return lets fail stand in any expression, as in the elvis on the mint lookup.
     */
    private fun fail(code: String, reason: String): Nothing =
        throw InvalidRequestException("x402 $code: $reason")

    // Accepted USDC mints (X4) and the network name shown for each.
    private val usdcMints = mapOf(
        "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v" to "Solana",
        "4zMMC9srt5Ri5X14GAgXhaHii3GnPAEERYPJgZJDncDU" to "Solana Devnet",
    )

    // The only fields an x402 proposal may carry.
    private val allowedFields = setOf("message", "payTo")
}
