/*
 * Decides whether a base64 Solana v0 message from a JSON request may be signed and, if so, builds
 * the SignSummary the prompt shows. summarize drives the work: it checks the request fields,
 * has parseMessage split the bytes into static keys and compiled instructions, and reads the
 * leading compute budget instructions into a priority fee. It then hands the rest to the Raydium
 * path, or reads the Jupiter route plan through parseRoutePlan and ROUTE_SHAPES. Both paths pin
 * accounts to associated token addresses derived from the user or receiver. They check the
 * instructions before the swap with checkWrapAndSetupInstructions and the ones after it with
 * checkSolUnwrappedToUser. Every failed check goes through refuse, so a caller gets either a full
 * summary or an InvalidRequestException.
 */
package app.signing

import android.util.Base64
import java.math.BigInteger
import org.json.JSONObject
import wallet.core.jni.Base58
import wallet.core.jni.SolanaAddress

/**
 * Reads a Solana v0 swap message before it is signed: a Jupiter `exact_out_route` or a
 * Raydium `swap_base_output`, with the compute budget, setup and unwrap instructions around
 * it. It checks that the swap stays within the user's own token accounts, pays only the
 * receiver, and summarizes the fee, the rent deposit, the amount bought and the most sold.
 * Any other transaction is refused.
 */
object SolanaSwap {
    /** The fields a swap request may carry; anything else is refused. */
    private val ALLOWED_FIELDS = setOf("message", "receiver")

    /** For in-wallet swaps only the message is accepted. */
    private val MESSAGE_ONLY_FIELDS = setOf("message")

    /** Anchor discriminator of Jupiter's `exact_out_route` instruction. */
    private val JUPITER_EXACT_OUT_ROUTE_DISCRIMINATOR = Hex.decode("d033ef977b2bed5c")

    /** Anchor discriminator of Raydium's `swap_base_output` instruction. */
    private val RAYDIUM_SWAP_BASE_OUTPUT_DISCRIMINATOR = Hex.decode("37d96256a34ab4ad")

    /** The tokens a Raydium swap may buy, by mint. */
    private val RAYDIUM_TOKENS_BY_MINT = mapOf(
        "4zMMC9srt5Ri5X14GAgXhaHii3GnPAEERYPJgZJDncDU" to AmountFormatter("USDC", 6),
    )

    /** The tokens a Jupiter swap may buy for a receiver. */
    private val JUPITER_SUPPORTED_MINTS = setOf(
        "Es9vMFrzaCERmJfrF4H2FYD4KCoNkY11McCe8BenwNYB", // USDT
        "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v", // USDC
    )

    /** The mints the prompt's amounts can name, keyed by mint; SOL has its own formatter. */
    private val JUPITER_TOKENS_BY_MINT = mapOf(
        "Es9vMFrzaCERmJfrF4H2FYD4KCoNkY11McCe8BenwNYB" to AmountFormatter("USDT", 6),
        "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v" to AmountFormatter("USDC", 6),
    )

    /** The largest accepted slippage, in basis points. */
    private val MAX_SLIPPAGE_BPS = BigInteger.valueOf(300)

    /** The largest accepted priority fee, in lamports. */
    private val MAX_PRIORITY_FEE = BigInteger.valueOf(1_000_000)

    /**
     * The basis-point denominator: 10_000 bps is the whole amount, used to scale the quoted input
     * by the slippage.
     */
    private val TEN_THOUSAND = BigInteger.valueOf(10_000)

    /** Lamports of rent deposited for each token account created. */
    private val TOKEN_ACCOUNT_RENT = BigInteger.valueOf(2_039_280)

    /**
     * Formats lamports with nine decimals; used for the fee, the rent deposit and any SOL amount
     * sold or bought.
     */
    private val SOL_TOKEN = AmountFormatter("SOL", 9)

    /** The system program's instruction index of a transfer. */
    private val SYSTEM_TRANSFER = BigInteger.valueOf(2)

    /** An instruction: the program it calls, who it touches, and the call itself. */
    class CompiledInstruction(val programIdIndex: Int, val accounts: IntArray, val data: ByteArray)

    /** A parsed v0 message: enough structure to check who pays for what. */
    class Message(
        val requiredSignatures: Int,
        val readonlySignedAccounts: Int,
        val keys: List<String>,
        val instructions: List<CompiledInstruction>,
    )

    /**
     * Always throws, and its Nothing type lets callers use it after ?: or as a when branch, so
     * every failed check ends the whole summary with an InvalidRequestException.
     */
    private fun refuse(reason: String): Nothing = throw InvalidRequestException("swap: $reason")

    /** Walks the v0 wire format: prefix, account keys, blockhash, instructions, then address table lookups. */
    fun parseMessage(bytes: ByteArray): Message {
        // o is the read cursor shared by the local helpers; each read advances it, so the order of
        // the calls below must follow the byte order of the message.
        var o = 0
        fun take(n: Int): ByteArray {
            // Refuses instead of letting copyOfRange throw, so a short or garbled message ends as
            // an InvalidRequestException.
            if (n < 0 || o + n > bytes.size) refuse("truncated message")
            return bytes.copyOfRange(o, o + n).also { o += n }
        }
        fun byte() = take(1)[0].toInt() and 0xff
        // Reads a compact length of up to three bytes, seven bits each, low bits first; a set high
        // bit means another byte follows. For example 0x80 0x01 gives 0 from the first byte, then
        // 1 shifted by 7, so 128.
        fun varint(): Int {
            var value = 0
            var shift = 0
            do {
                val b = byte()
                value = value or ((b and 0x7f) shl shift)
                if (b and 0x80 == 0) return value
                shift += 7
            } while (shift < 21)
            // Reached only when the third byte still has its high bit set.
            refuse("malformed length")
        }
        // A v0 message starts with a byte whose high bit marks a versioned message and whose low
        // bits hold version 0; a legacy message starts with its header instead and is refused
        // here.
        if (byte() != 0x80) refuse("not a v0 message")
        // The header holds required signatures, read-only signed accounts and read-only unsigned
        // accounts; only the first two are kept.
        val prefix = take(3)
        // Only the static account keys are kept, as base58 strings, so any key a lookup table
        // would add has no entry in keys.
        val keys = (0 until varint()).map { Base58.encodeNoCheck(take(32)) }
        take(32) // recent blockhash
        val instructions = (0 until varint()).map {
            // Arguments are evaluated left to right, matching the wire order: program index, then
            // counted account indexes, then counted data bytes.
            CompiledInstruction(byte(), IntArray(varint()) { byte() }, take(varint()))
        }
        val lookups = varint()
        // Each lookup is a 32-byte table address followed by counted writable and read-only index
        // lists; they are skipped, not resolved.
        repeat(lookups) { take(32); take(varint()); take(varint()) }
        // Because the cursor must end exactly at the last byte, no bytes can follow the message
        // unread.
        if (o != bytes.size) refuse("trailing bytes")
        return Message(prefix[0].toInt() and 0xff, prefix[1].toInt() and 0xff, keys, instructions)
    }

    /** The account that would pay the fees. */
    fun getFeePayer(sp: JSONObject): String? = parseMessage(decodeMessage(sp)).keys.getOrNull(0)

    /**
     * Android's Base64 throws IllegalArgumentException on malformed input, and that becomes a
     * refusal.
     */
    fun decodeMessage(sp: JSONObject): ByteArray = try {
        Base64.decode(sp.getString("message"), Base64.NO_WRAP)
    } catch (e: IllegalArgumentException) { refuse("the message is not base64") }

    /** Classifies the transaction and checks the invariants this layer enforces; [InvalidRequestException] otherwise. */
    fun summarize(
        sp: JSONObject, signingAccount: String?, allowInWallet: Boolean = false,
    ): SignSummary {
        // With allowInWallet only message may appear, since the receiver is then the user;
        // otherwise message and receiver may appear. Any other key is refused before the message
        // is parsed.
        val allowedFields = if (allowInWallet) MESSAGE_ONLY_FIELDS else ALLOWED_FIELDS
        sp.keys().forEach { field ->
            if (field !in allowedFields) refuse("unsupported field '$field'")
        }
        val user = signingAccount ?: refuse("the signing account is unknown")
        // In-wallet swaps deliver to the user's own account, so the later receiver checks compare
        // against the user.
        val receiver = if (allowInWallet) user else sp.getString("receiver")

        val message = parseMessage(decodeMessage(sp))
        // The user must be the only signer and the fee payer.
        if (message.requiredSignatures != 1 || message.readonlySignedAccounts != 0)
            // One required signature with no read-only signers means the user's key is the sole,
            // writable signer.
            refuse("the user must be the only signer")
        // In Solana the first static key pays the fee, so it must be the signing account itself.
        if (message.keys.getOrNull(0) != user) refuse("the fee payer is not the signing account")

        // Leading compute budget instructions set the unit limit and the unit price, each at most once.
        var index = 0
        // Each stays null until its instruction is seen; a second instruction of the same kind
        // then fails the null test below and is refused.
        var computeUnitLimit: BigInteger? = null
        var microLamportsPerUnit: BigInteger? = null
        // Only the run of compute budget instructions at the start is read here; index stops at
        // the first other instruction and marks where setup begins.
        while (index < message.instructions.size &&
            message.getAccountKey(message.instructions[index].programIdIndex) == ComputeBudget) {
            val instruction = message.instructions[index]
            val data = instruction.data
            // Compute budget instructions take no accounts, so any account list is refused.
            if (instruction.accounts.isNotEmpty()) refuse("a compute budget instruction not understood")
            when {
                // Tag 2 sets the compute unit limit as a u32 after the tag, hence five bytes.
                data.size == 5 && data[0].toInt() == 2 && computeUnitLimit == null ->
                    computeUnitLimit = readLittleEndianInteger(data, 1, 4)
                // Tag 3 sets the unit price in micro-lamports as a u64 after the tag, hence nine
                // bytes.
                data.size == 9 && data[0].toInt() == 3 && microLamportsPerUnit == null ->
                    microLamportsPerUnit = readLittleEndianInteger(data, 1, 8)
                else -> refuse("a compute budget instruction not understood")
            }
            index++
        }
        // The priority fee in lamports, rounded up: micro-lamports per unit times the unit limit.
        if (microLamportsPerUnit?.signum() == 1 && computeUnitLimit == null)
            // Without a limit the product below would be zero, so a fee would show as zero while a
            // price is set.
            refuse("a priority fee without a compute unit limit")
        // Ceiling division to lamports: price 50_000 and limit 200_000 give 10_000_000_000
        // micro-lamports, plus 999_999, divided by 1_000_000, so 10_000 lamports; price 1 with
        // limit 1 rounds up to 1 lamport. A missing value counts as zero.
        val priorityFee = ((microLamportsPerUnit ?: BigInteger.ZERO) * (computeUnitLimit ?: BigInteger.ZERO) +
            BigInteger.valueOf(999_999)) / BigInteger.valueOf(1_000_000)
        // The cap is 1_000_000 lamports, 0.001 SOL.
        if (priorityFee > MAX_PRIORITY_FEE) refuse("a priority fee over the cap")

        // A Raydium swap is read on its own; otherwise a Jupiter swap is required.
        val raydiumIndex = (index until message.instructions.size).firstOrNull {
            message.getAccountKey(message.instructions[it].programIdIndex) == Raydium
        }
        if (raydiumIndex != null) {
            // In-wallet swaps, which have no receiver field, are read only through the Jupiter
            // path.
            if (allowInWallet) refuse("in-wallet swaps go through Jupiter only")
            return summarizeRaydiumSwap(
                message.instructions, index, raydiumIndex, { message.getAccountKey(it) }, user, receiver, priorityFee,
            )
        }
        // The first Jupiter instruction is taken as the swap; everything between index and it is
        // setup, checked further down.
        val swapIndex = (index until message.instructions.size).firstOrNull {
            message.getAccountKey(message.instructions[it].programIdIndex) == Jupiter6
        } ?: refuse("no Jupiter swap")
        val swap = message.instructions[swapIndex]

        // The amounts, the slippage bound and the platform fee are read from the swap's own bytes.
        val data = swap.data
        // parseRoutePlan walks the variable-length route plan after the discriminator and returns
        // the offset of the trailing arguments, so the fields below are read relative to it; it
        // also requires the data to end right after them.
        val routeArguments = when {
            data.size >= 31 && data.copyOfRange(0, 8).contentEquals(JUPITER_EXACT_OUT_ROUTE_DISCRIMINATOR) ->
                parseRoutePlan(data)
            else -> refuse("only Jupiter's exact_out_route")
        }
        // Sold is the maximum the user bound, never the usual quote: slippage may raise it.
        val bought = readLittleEndianInteger(data, routeArguments, 8)
        // The quoted input is scaled up by the slippage and rounded up: quoted 1_000_000 at 50 bps
        // gives 1_000_000 × 10_050 = 10_050_000_000, plus 9_999, divided by 10_000, so 1_005_000.
        // This figure is shown as sold, and a SOL wrap must match it.
        val maxSold = readLittleEndianInteger(data, routeArguments + 8, 8)
            .multiply(TEN_THOUSAND + readLittleEndianInteger(data, routeArguments + 16, 2))
            .add(TEN_THOUSAND - BigInteger.ONE)
            .divide(TEN_THOUSAND)
        // The last argument byte is the platform fee, and it must be zero.
        if (data[routeArguments + 18].toInt() != 0) refuse("a platform fee is not supported")
        // Zero amounts are refused, and so is slippage over 300 bps, read again from the same two
        // bytes.
        if (bought.signum() == 0 || maxSold.signum() == 0 || (MAX_SLIPPAGE_BPS < readLittleEndianInteger(data, routeArguments + 16, 2)))
            refuse("malformed amounts or slippage")

        // Positions up to 10 are read below, so a shorter account list is refused before any
        // indexing.
        if (swap.accounts.size < 11) refuse("too few swap accounts")

        // Positions 5 and 6 hold the mints sold and bought.
        val in_ = message.getAccountKey(swap, 5)
        val out = message.getAccountKey(swap, 6)
        // Gives the formatter for a mint, or null when the prompt has no name for it; the native
        // mint is shown as SOL.
        fun name(source: String) =
            if (source == NativeMint) SOL_TOKEN else JUPITER_TOKENS_BY_MINT[source]
        // In-wallet swaps may also buy SOL; buying and selling the same mint is refused.
        val sold_ = name(in_)
        // Outside in-wallet swaps, name would still format the native mint, but the
        // supported-mints test below refuses buying it.
        val bought_ = if (allowInWallet && out == NativeMint) SOL_TOKEN else name(out)
        // The sold mint may be any mint name knows; the bought mint must be in
        // JUPITER_SUPPORTED_MINTS, or the native mint for in-wallet swaps. Selling and buying the
        // same mint is refused too.
        if ((out !in JUPITER_SUPPORTED_MINTS && !(allowInWallet && out == NativeMint)) ||
            in_ == out || sold_ == null || bought_ == null) refuse("tokens the prompt can't name")

        // The swap runs between the user's own token accounts.
        if (message.getAccountKey(swap, 0) != TokenProgram ||
            message.getAccountKey(swap, 1) != user ||
            message.getAccountKey(swap, 2) != deriveAssociatedTokenAddress(user, in_) ||
            message.getAccountKey(swap, 3) != deriveAssociatedTokenAddress(user, out) ||
            message.getAccountKey(swap, 7) != Jupiter6 || message.getAccountKey(swap, 10) != Jupiter6
        ) refuse("unexpected swap accounts")
        // The bought tokens are delivered to the receiver's own account.
        val receiverDestinationAta = message.getAccountKey(swap, 4)
        // Position 4 must be the receiver's associated account for the bought mint; for in-wallet
        // swaps the receiver is the user, so this is the user's own account.
        if (receiverDestinationAta != deriveAssociatedTokenAddress(receiver, out))
            refuse("pays someone other than the receiver")

        // No receiver is passed, so only the user's own accounts may be created before the swap;
        // the returned mints price the rent deposit.
        val setupInstructions = checkWrapAndSetupInstructions(
            message.instructions.subList(index, swapIndex), { message.getAccountKey(it) },
            user, in_, out, maxSold,
        )

        // When SOL is sold or bought, the next instruction unwraps it back to the user;
        // otherwise nothing may follow the swap.
        val rest = message.instructions.subList(swapIndex + 1, message.instructions.size)
        // If either side is the native mint, the one instruction after the swap is passed to
        // checkSolUnwrappedToUser.
        if (in_ == NativeMint || out == NativeMint) {
            val unwrap = rest.singleOrNull() ?: refuse("SOL not unwrapped back to the user")
            checkSolUnwrappedToUser(unwrap, { message.getAccountKey(it) }, user)
        } else {
            // When neither side is SOL, the swap must be the last instruction.
            if (rest.isNotEmpty()) refuse("instructions after the swap")
        }

        // Each token account created for a token other than wSOL costs the user rent.
        val depositValue = setupInstructions.count { it != NativeMint }.let {
            // Rent is counted only for created non-wSOL accounts: two such accounts give 2 ×
            // 2_039_280 = 4_078_560 lamports; with none the value is null, so no deposit is shown.
            if (it > 0) TOKEN_ACCOUNT_RENT * BigInteger.valueOf(it.toLong()) else null
        }

        // The fee shown is 5000 lamports for the one signature plus the priority fee, formatted as
        // SOL: with a 10_000 lamport priority fee it is 15_000 lamports.
        return SignSummary(
            listOf(Jupiter6), null, (BigInteger.valueOf(5000) + priorityFee).let(SOL_TOKEN::format), true,
            depositValue?.let(SOL_TOKEN::format), "swap",
            swap = SwapSummary(
                sold_.format(maxSold), false, bought_.format(bought), true, if (allowInWallet) null else receiver,
            ),
        )
    }

    /**
     * Raydium's `swap_base_output` selling SOL for a token in [RAYDIUM_TOKENS_BY_MINT]: only the
     * setup the swap needs may precede it, and exactly a payment of the bought amount to the
     * receiver and SOL unwrapped back to the user follow it.
     */
    private fun summarizeRaydiumSwap(
        instructions: List<CompiledInstruction>, index: Int, swapIndex: Int,
        keyAt: (Int) -> String, user: String, receiver: String, priorityFee: BigInteger,
    ): SignSummary {
        // swapIndex points at the first Raydium instruction; index is where the compute budget run
        // ended.
        val swap = instructions[swapIndex]
        val data = swap.data
        // Discriminator, the most sold, then the amount bought; nothing else.
        if (data.size != 24 || !data.copyOfRange(0, 8).contentEquals(RAYDIUM_SWAP_BASE_OUTPUT_DISCRIMINATOR))
            refuse("only Raydium's swap_base_output")
        // Both amounts are taken as written; unlike the Jupiter path, no slippage is applied to
        // the most sold.
        val bought = readLittleEndianInteger(data, 16, 8)
        val maxSold = readLittleEndianInteger(data, 8, 8)
        if (bought.signum() == 0 || maxSold.signum() == 0) refuse("malformed amounts")
        // Exactly thirteen accounts; the positions checked below are 0, 4, 5, 8, 9, 10 and 11.
        if (swap.accounts.size != 13) refuse("unexpected swap accounts")
        // Only SOL may be sold, and only a token from the table bought.
        val soldMint = keyAt(swap.accounts[10])
        // The bought mint at position 11 must be a key of RAYDIUM_TOKENS_BY_MINT; its formatter
        // also supplies the decimals the payment must carry.
        val bought_ = RAYDIUM_TOKENS_BY_MINT[keyAt(swap.accounts[11])]
        if (soldMint != NativeMint || bought_ == null)
            refuse("tokens the prompt can't name")
        // The user signs the swap, its input and output are the user's associated accounts for
        // wSOL and the bought mint, and the token program sits at positions 8 and 9.
        if (keyAt(swap.accounts[0]) != user ||
            keyAt(swap.accounts[4]) != deriveAssociatedTokenAddress(user, soldMint) ||
            keyAt(swap.accounts[5]) != deriveAssociatedTokenAddress(user, keyAt(swap.accounts[11])) ||
            keyAt(swap.accounts[8]) != TokenProgram || keyAt(swap.accounts[9]) != TokenProgram
        ) refuse("unexpected swap accounts")

        // The receiver is passed so that creating the receiver's account for the bought mint, paid
        // for by the user, is accepted as setup; SOL is always sold here, so a wrap and a sync are
        // required.
        val setupInstructions = checkWrapAndSetupInstructions(
            instructions.subList(index, swapIndex), keyAt, user, soldMint, keyAt(swap.accounts[11]),
            maxSold, receiver,
        )
        val payment = instructions.subList(swapIndex + 1, instructions.size)
        // Exactly two instructions follow the swap: a token transfer to the receiver, then the
        // wSOL close.
        if (payment.size != 2) refuse("not exactly the payment and SOL unwrapped after the swap")
        val sent = payment[0]
        if (keyAt(sent.programIdIndex) != TokenProgram) refuse("no payment after the swap")
        val paid = sent.data
        // transferChecked is token instruction 12 with a u64 amount and a u8 decimals byte, ten
        // bytes in all, and takes source, mint, destination and authority.
        if (paid.size != 10 || paid[0].toInt() != 12 || sent.accounts.size != 4) // transferChecked
            refuse("no payment after the swap")
        // The transfer must come from the user's account for the bought mint, name that same mint,
        // and be authorized by the user.
        if (keyAt(sent.accounts[0]) != deriveAssociatedTokenAddress(user, keyAt(swap.accounts[11])) ||
            keyAt(sent.accounts[1]) != keyAt(swap.accounts[11]) ||
            keyAt(sent.accounts[3]) != user) refuse("the payment is not from the user's own account")
        if (keyAt(sent.accounts[2]) != deriveAssociatedTokenAddress(receiver, keyAt(swap.accounts[11])))
            refuse("pays someone other than the receiver")
        // The amount must equal the bought amount exactly, and the decimals byte must match the
        // table, 6 for the one listed mint.
        if (readLittleEndianInteger(paid, 1, 8) != bought || paid[9].toInt() and 0xff != bought_.decimals)
            refuse("pays other than exactly what was bought")
        // The last instruction must close the wSOL account back to the user.
        checkSolUnwrappedToUser(payment[1], keyAt, user)

        // Same rent count as the Jupiter path; a created receiver account is counted too, since
        // the user pays for it.
        val depositValue = setupInstructions.count { it != NativeMint }.let {
            if (it > 0) TOKEN_ACCOUNT_RENT * BigInteger.valueOf(it.toLong()) else null
        }
        // SOL is always the token sold, shown as the most sold, and the receiver is named in the
        // summary.
        return SignSummary(
            listOf(Raydium), null, (BigInteger.valueOf(5000) + priorityFee).let(SOL_TOKEN::format), true,
            depositValue?.let(SOL_TOKEN::format), "swap",
            swap = SwapSummary(SOL_TOKEN.format(maxSold), false, bought_.format(bought), true, receiver),
        )
    }

    /** Checks that an instruction closes the user's wSOL account back to the user. */
    private fun checkSolUnwrappedToUser(
        unwrap: CompiledInstruction, keyAt: (Int) -> String, user: String,
    ) {
        // closeAccount is token instruction 9 with no further data, and it takes the account to
        // close, the destination of its lamports and the owner.
        if (keyAt(unwrap.programIdIndex) != TokenProgram || !unwrap.data.contentEquals(byteArrayOf(9)) // closeAccount
            || unwrap.accounts.size != 3) refuse("SOL not unwrapped back to the user")
        // The closed account must be the user's wSOL account.
        if (keyAt(unwrap.accounts[0]) != deriveAssociatedTokenAddress(user, NativeMint))
            refuse("SOL not unwrapped back to the user")
        // Both the lamport destination and the closing authority must be the user.
        if (keyAt(unwrap.accounts[1]) != user || keyAt(unwrap.accounts[2]) != user)
            refuse("SOL not unwrapped back to the user")
    }

    /**
     * Checks the instructions between the compute budget and the swap: associated token
     * accounts created for the swap's tokens (with [receiver], also the receiver's account for
     * the bought token) and, when SOL is sold, SOL wrapped and synced. Returns the mints of the
     * created accounts.
     */
    private fun checkWrapAndSetupInstructions(
        instructions: List<CompiledInstruction>, keyAt: (Int) -> String,
        user: String, in_: String, out: String, maxSold: BigInteger, receiver: String? = null,
    ): List<String> {
        // One entry per create instruction, in order, so creating the same mint's account twice
        // adds two entries.
        val createdMints = ArrayList<String>()
        // These flags are set when a wrap or a sync is seen and are consulted only when SOL is
        // sold.
        var wrapped = false
        var synced = false
        // Instructions may come in any order; each must be a create, a wrap or a sync, and
        // anything else is refused.
        for (instruction in instructions) {
            val program = keyAt(instruction.programIdIndex)
            // Create an associated token account: payer, account, owner, mint, system and token programs.
            if (program == AssociatedTokenProgram &&
                instruction.data.contentEquals(byteArrayOf(1)) && instruction.accounts.size == 6
            ) {
                // Account positions: 0 payer, 1 new account, 2 owner, 3 mint, 4 system program, 5
                // token program.
                val mint = keyAt(instruction.accounts[3])
                // The user's own account for either token, or the receiver's account for the
                // bought token; the user pays either way.
                val ownership = keyAt(instruction.accounts[2]) == user &&
                    mint in setOf(in_, out) &&
                        keyAt(instruction.accounts[1]) == deriveAssociatedTokenAddress(user, mint)
                // This only applies when receiver is passed, as on the Raydium path: the
                // receiver's account for the bought mint.
                val payout = receiver != null && keyAt(instruction.accounts[2]) == receiver &&
                    mint == out && keyAt(instruction.accounts[1]) == deriveAssociatedTokenAddress(receiver, out)
                // The user pays for every created account, whoever owns it.
                if (keyAt(instruction.accounts[0]) != user ||
                    (!ownership && !payout) ||
                    keyAt(instruction.accounts[4]) != SystemProgram ||
                    keyAt(instruction.accounts[5]) != TokenProgram
                ) refuse("a token account created for someone else or another token")
                createdMints.add(mint)
                continue
            }
            // A system transfer is accepted only when SOL is sold; its data is the u32 instruction
            // index 2 and a u64 lamport amount, twelve bytes.
            if (program == SystemProgram && NativeMint == in_ &&
                instruction.data.size == 12 && // transfer
                readLittleEndianInteger(instruction.data, 0, 4) == SYSTEM_TRANSFER &&
                instruction.accounts.size == 2
            ) {
                // Each wrap moves exactly the most that may be sold into the user's wSOL account.
                if (keyAt(instruction.accounts[0]) != user ||
                    keyAt(instruction.accounts[1]) !=
                        deriveAssociatedTokenAddress(user, NativeMint) ||
                    readLittleEndianInteger(instruction.data, 4, 8) != maxSold
                ) refuse("SOL wrapped other than the most sold")
                wrapped = true
                continue
            }
            // Whatever is neither a create nor a wrap must be syncNative, token instruction 17
            // with one account, and is allowed only when SOL is sold.
            if (program != TokenProgram || NativeMint != in_ ||
                !instruction.data.contentEquals(byteArrayOf(17)) || // syncNative
                instruction.accounts.size != 1
            ) refuse("a setup instruction not understood")
            // Only the user's wSOL account may be synced.
            if (keyAt(instruction.accounts[0]) !=
                deriveAssociatedTokenAddress(user, NativeMint)
            ) refuse("another account synced")
            synced = true
        }
        // Selling SOL needs both a wrap and a sync before the swap; when another token is sold,
        // both flags are ignored.
        if (in_ == NativeMint && (!wrapped || !synced)) refuse("SOL sold without being wrapped")
        return createdMints
    }

    /** The owner's associated token account for [mint]. */
    private fun deriveAssociatedTokenAddress(owner: String, mint: String): String {
        // The wallet core library derives the address; any exception or null from it, such as for
        // an owner string that is not a valid address, becomes a refusal.
        val address = try {
            SolanaAddress(owner).defaultTokenAddress(mint)
        } catch (e: Exception) {
            null
        }
        return address ?: refuse("not a Solana address")
    }

    /** The account an instruction passed at [accountPosition]. */
    private fun Message.getAccountKey(instruction: CompiledInstruction, accountPosition: Int): String =
        getAccountKey(instruction.accounts[accountPosition])

    /** The account a message's static keys hold at [accountIndex]. */
    private fun Message.getAccountKey(accountIndex: Int): String =
        keys.getOrNull(accountIndex) ?: refuse("an account the signer reads is looked up")

    /** Program ids and the wrapped SOL mint. */
    private const val ComputeBudget = "ComputeBudget111111111111111111111111111111"
    private const val Jupiter6 = "JUP6LkbZbjS1jKKwapdHNy74zcZ3tLUZoi5QNyVTaV4"
    private const val Raydium = "DRaycpLY18LhpbydsBWbVJtxpNv9oXPgjRSfpF2bWpYb"
    private const val TokenProgram = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA"
    private const val AssociatedTokenProgram = "ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL"
    private const val SystemProgram = "11111111111111111111111111111111"
    private const val NativeMint = "So11111111111111111111111111111111111111112"

    /**
     * The field layouts of Jupiter's route step variants, by variant index: `b` a bool, `uN`
     * an N-bit unsigned integer, `eN` an enum below N, `aN` an N-byte array, `ras` a counted
     * list of two-byte entries, `o` an optional of the field that follows, `!` a variant the
     * signer can't read, and an empty layout a variant without fields.
     */
    private val ROUTE_SHAPES =
        ";;;;;;;;b;;;;e2;;;e2;e2;b;b;;;b;;b;e2;;;e2;e2;u64,u64;;;;u32;;;;;;e2;;u32;u8,b,b;u8,u8,u32,u32;u8,u32;u8,u32;;b,oras;;;;;;;;;;;b;;b;b;;;e2;;;;;;;u8,u8;;;;ras;;;;;;u64;u64;;;e2;b,u8;u64,b;;e2;;;;;b;b;;;;;;;;b,oras;b;;b;e2;;;e2;!;;;;;e2;b;u64,b;b;!;b;u128;u64,u64,u64,u64,u64,u64;;e2;e2,u64,u64;b;;b;;;e8;;;u8,u8,u32,u32;b;;;;;b;;;;b;!;;;;;b;b;b;;e2,b;;u64,b;;u64;b;e2,u32;b;;b;b;b;b,b;b;;u8;e3;e8;;e2;;;b;e2;;;b;e2;e2,ou8;b;u64,a32,a16,b;u64,u64,a32,a16,b;b,b;;b;u64,u64,u64,u64,a32,a16,b;b,b;b;b;b;;b;e2;;b;;;;b;b;b;b;u128;e2;e2;ras;;;b;;b;;;;;"
            .split(";")

    /** Skips the route plan and returns where the swap's arguments begin, refusing a shape it can't read. */
    private fun parseRoutePlan(bytes: ByteArray): Int {
        var o = 8 // the discriminator, taken before this is called
        // Returns the offset where the consumed bytes start and moves o past them, refusing any
        // read past the data.
        fun consume(n: Int): Int {
            if (n < 0 || o + n > bytes.size) refuse("the route plan runs past the instruction")
            return o.also { o += n }
        }
        fun byte() = consume(1).let { bytes[it].toInt() and 0xff }
        // The value comes back unsigned from readLittleEndianInteger, which folds from the highest
        // byte down: bytes 10 27 00 00 give 0x2710, which is 10000.
        fun u32(): Long = readLittleEndianInteger(bytes, consume(4), 4).toLong()
        // Skips one field of a layout and validates bools and enum values: "u64,b" consumes eight
        // bytes, then a byte that must be 0 or 1; "e2,ou8" reads a byte below 2, then a presence
        // byte and, if that is 1, one more byte.
        fun skipField(field: String) {
            when {
                field == "b" -> if (byte() > 1) refuse("a route step not understood")
                field == "u8" || field == "u16" || field == "u32" ||
                    field == "u64" || field == "u128" -> consume(field.substring(1).toInt() / 8)
                field.length > 1 && field[0] == 'e' && field.substring(1).all(Char::isDigit) ->
                    if (byte() >= field.substring(1).toInt()) refuse("a route step not understood")
                field.length > 1 && field[0] == 'a' && field.substring(1).all(Char::isDigit) ->
                    consume(field.substring(1).toInt())
                // A u32 count of at most 16 entries, two bytes each.
                field == "ras" -> {
                    val accounts = u32()
                    if (accounts > 16) refuse("a route step not understood")
                    consume(accounts.toInt() * 2)
                }
                // An optional: a presence byte, then the field if present.
                field.length > 1 && field[0] == 'o' -> when (byte()) {
                    0 -> {}
                    // Recurses on the rest of the field name, so oras reads a presence byte and
                    // then a counted list.
                    1 -> skipField(field.substring(1))
                    else -> refuse("a route step not understood")
                }
                else -> refuse("a route step not understood")
            }
        }
        // The route plan is a u32 step count followed by the steps; between 1 and 16 steps are
        // accepted.
        val steps = u32()
        if (steps !in 1L..16L) refuse("a route plan of $steps steps")
        repeat(steps.toInt()) {
            // The variant byte indexes ROUTE_SHAPES; an index past the list is refused the same
            // way as a variant marked !.
            val shape = ROUTE_SHAPES.getOrNull(byte())
            if (shape == null || shape == "!") refuse("a route through a pool the signer can't read")
            // Splitting an empty layout would yield one empty field, which skipField refuses, so
            // fieldless variants skip straight to the closing bytes.
            if (shape.isNotEmpty()) {
                shape.split(",").forEach { field -> skipField(field) }
            }
            consume(3) // the three one-byte fields that close a step
        }
        // The 19 argument bytes follow the steps; the returned offset is where the first of them
        // starts.
        val arguments = consume(8 + 8 + 2 + 1) // out amount, quoted in amount, slippage bps, platform fee
        // Nothing may follow the arguments, so the fixed offsets summarize reads are the last
        // bytes of the data.
        if (o != bytes.size) refuse("data after the swap's arguments")
        return arguments
    }

    /** Reads an unsigned little-endian integer of [length] bytes at [offset]. */
    private fun readLittleEndianInteger(bytes: ByteArray, offset: Int, length: Int): BigInteger =
        (length - 1 downTo 0).fold(BigInteger.ZERO) { acc, i ->
            (acc shl 8) or BigInteger.valueOf((bytes[offset + i].toInt() and 0xff).toLong())
        }
}
