/*
 * Holds fixed chain data in static fields, each read through a static getter: symbol-and-decimals
 * pairs for Bitcoin, Tron, Solana, each listed EVM chain id and known tokens; name sets for each
 * transaction and block shape; patterns for addresses, integers, hex data and Bitcoin derivation
 * paths; and a nested route map. All of it is built once during class initialization, in textual
 * order, with the static block filling the fee tiers before the route map is built. The class is
 * abstract and has only static members, so it cannot be instantiated directly and is read through
 * its getters.
 */
package app.signing;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;

/** Chains, registries, shapes. */
public abstract class ChainConfig {
    // ===== BTC =====

    private static final AmountFormatter btcAsset = new AmountFormatter("BTC", 8);

    // ===== TRON =====

    private static final AmountFormatter trxAsset = new AmountFormatter("TRX", 6);

    /**
     * Each getter returns the stored instance itself, not a copy, so every caller shares one
     * object; the Set and Map fields use raw types, so callers cast their elements.
     */
    public static final AmountFormatter getTrxAsset() {
        return trxAsset;
    }

    /**
     * The field is declared below this getter; that is legal because the getter body reads it at
     * call time, after initialization has assigned it.
     */
    public static final BigInteger getTrxDefaultFee() {
        return trxDefaultFee;
    }

    private static final BigInteger trxDefaultFee = BigInteger.valueOf(5000L);

    // ===== SOL =====

    public static final BigInteger getSolTokenAccountRent() {
        return solTokenAccountRent;
    }

    /** Rent of a token account. */
    private static final BigInteger solTokenAccountRent = BigInteger.valueOf(2039280L);

    private static final AmountFormatter solAsset = new AmountFormatter("SOL", 9);

    public static final AmountFormatter getSolAsset() {
        return solAsset;
    }

    // ===== EVM =====

    private static final Set evmTxFields = SetsKt.setOf(new String[]{"chainId", "nonce", "gasLimit",
            "maxFeePerGas", "maxPriorityFeePerGas", "gasPrice", "to", "value", "token",
            "approve", "call", "paidLock", "paidReclaim"});

    /**
     * This set holds both the legacy gasPrice and the maxFeePerGas and maxPriorityFeePerGas pair,
     * so one name set covers both fee styles.
     */
    public static final Set getEvmTxFields() {
        return evmTxFields;
    }

    /**
     * These are the tokenSendFields names plus unverified, so the two shapes differ only by that
     * one name.
     */
    private static final Set tokenTransferFields = SetsKt.setOf(new String[]{"contract", "to", "amount",
            "unverified"});

    public static final Set getTokenTransferFields() {
        return tokenTransferFields;
    }

    /**
     * Only symbol and decimals, the same two values each AmountFormatter entry in this class is
     * built from.
     */
    private static final Set tokenMetaFields = SetsKt.setOf(new String[]{"symbol", "decimals"});

    public static final Set getTokenMetaFields() {
        return tokenMetaFields;
    }

    /**
     * Accepts one to sixteen letters, digits, dots, dollar signs, underscores or hyphens: "AB.C"
     * matches, while "A B" (space) and any seventeen-character string do not.
     */
    private static final Regex symbolPattern = new Regex("^[A-Za-z0-9.$_-]{1,16}$");

    public static final Regex getSymbolPattern() {
        return symbolPattern;
    }

    private static final Set approvalFields = SetsKt.setOf(new String[]{"contract", "spender", "amount"});

    public static final Set getApprovalFields() {
        return approvalFields;
    }

    private static final Set evmCallFields = SetsKt.setOf(new String[]{"to", "value", "data"});

    public static final Set getEvmCallFields() {
        return evmCallFields;
    }

    /**
     * Keys are eight lowercase hex digits with no 0x prefix; String keys match exactly, so a
     * selector given in uppercase or with 0x finds no name.
     */
    private static final Map knownSelectors = MapsKt.mapOf(TuplesKt.to("095ea7b3", "approve"), TuplesKt.to("39509351", "increaseAllowance"), TuplesKt.to("a9059cbb", "transfer"), TuplesKt.to("a22cb465", "setApprovalForAll"));

    public static final Map getKnownSelectors() {
        return knownSelectors;
    }

    private static final BigInteger uint128Max = BigInteger.ONE.shiftLeft(128);

    public static final BigInteger getUint128Max() {
        return uint128Max;
    }

    /**
     * Requires 0x and exactly forty hex digits in either case; letter case is not checked against
     * any checksum by this pattern.
     */
    private static final Regex evmAddressPattern = new Regex("^0x[0-9a-fA-F]{40}$");

    /**
     * Plain decimal with no sign and no leading zero: "0" and "42" match, while "007", "-1", "+5"
     * and the empty string do not.
     */
    private static final Regex uintPattern = new Regex("^(0|[1-9][0-9]*)$");

    /**
     * Needs whole bytes after 0x, at least four: "0x12345678" matches, "0x123456" (three bytes)
     * and "0x1234567" (odd digit count) do not.
     */
    private static final Regex hexBytesPattern = new Regex("^0x([0-9a-fA-F]{2}){4,}$");

    /**
     * Twenty-four zeros then forty lowercase hex digits, 64 characters with no 0x prefix;
     * uppercase digits fail, so input must be lowercased before matching.
     */
    private static final Regex paddedAddressPattern = new Regex("^0{24}[0-9a-f]{40}$");

    public static final Regex getPaddedAddressPattern() {
        return paddedAddressPattern;
    }

    /**
     * Assigned only in the static block below, which runs after the patterns above and before the
     * route map.
     */
    private static final Set feeTiers;

    // Fee tiers, converted to BigInteger.
    static {
        // The tiers start as Long values; a Long never equals a BigInteger of the same number
        // under equals, so keeping Longs would make a BigInteger lookup such as 3000 miss.
        Iterable iterable = (Iterable) SetsKt.setOf(new Long[]{100L, 500L, 2500L, 3000L, 10000L});
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Number number : (Iterable<Number>) iterable) {
            collection.add(BigInteger.valueOf(number.longValue()));
        }
        feeTiers = CollectionsKt.toSet(collection);
    }

    public static final Set getFeeTiers() {
        return feeTiers;
    }

    /**
     * Outer keys are decimal chain id strings and inner keys are lowercase addresses, each mapped
     * to a RouteTarget of a flag and one address; chains 1 and 56 list two entries sharing one
     * target address, 11155111 and 97 list one each, and a mixed-case address or absent chain id
     * gets null from Map.get.
     */
    private static final Map wrappedTokenRoutes = MapsKt.mapOf(TuplesKt.to("1", MapsKt.mapOf(TuplesKt.to("0x68b3465833fb72a70ecdf485e0e4c7bd8665fc45", new RouteTarget(true, "0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2")), TuplesKt.to("0x7a250d5630b4cf539739df2c5dacb4c659f2488d", new RouteTarget(false, "0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2")))), TuplesKt.to("56", MapsKt.mapOf(TuplesKt.to("0x13f4ea83d0bd40e75c8222255bc855a974568dd4", new RouteTarget(true, "0xbb4cdb9cbd36b01bd1cbaebf2de08d9173bc095c")), TuplesKt.to("0x10ed43c718714eb63d5aa57b78b54704e256024e", new RouteTarget(false, "0xbb4cdb9cbd36b01bd1cbaebf2de08d9173bc095c")))), TuplesKt.to("11155111", MapsKt.mapOf(TuplesKt.to("0x3bfa4769fb09eefc5a80d6e87c3b9c650f7ae48e", new RouteTarget(true, "0xfff9976782d46cc05630d1f6ebab18b2324d6b14")))), TuplesKt.to("97", MapsKt.mapOf(TuplesKt.to("0xd99d1c33f9fc3444f8101754abc46c52416550d1", new RouteTarget(false, "0xae13d989dac2f0debff460ac112a837c89baa7cd")))));

    public static final Map getWrappedTokenRoutes() {
        return wrappedTokenRoutes;
    }

    /**
     * Holds exactly two BigInteger values, zero and one shifted left 92 bits; as with the fee
     * tiers, a match needs a BigInteger, not a Long.
     */
    private static final Set allowedTrxAmounts = SetsKt.setOf(new BigInteger[]{BigInteger.ZERO, BigInteger.ONE.shiftLeft(92)});

    public static final Set getAllowedTrxAmounts() {
        return allowedTrxAmounts;
    }

    /**
     * Shares paidLock and paidReclaim with the EVM names and swapPay with the Solana names;
     * timestamp also appears among the Tron block names.
     */
    private static final Set tronTxFields = SetsKt.setOf(new String[]{"timestamp", "expiration", "refBlock", "feeLimit", "trx", "trc20", "swapPay", "paidLock", "paidReclaim"});

    public static final Set getTronTxFields() {
        return tronTxFields;
    }

    private static final Set tronBlockFields = SetsKt.setOf(new String[]{"number", "timestamp", "txTrieRoot", "parentHash", "witnessAddress", "version"});

    public static final Set getTronBlockFields() {
        return tronBlockFields;
    }

    private static final Set transferFields = SetsKt.setOf(new String[]{"to", "amount"});

    public static final Set getTransferFields() {
        return transferFields;
    }

    private static final Set tokenSendFields = SetsKt.setOf(new String[]{"contract", "to", "amount"});

    public static final Set getTokenSendFields() {
        return tokenSendFields;
    }

    /**
     * Native asset of each EVM chain id: symbol and decimals.
     */
    private static final Map nativeAssets = MapsKt.mapOf(TuplesKt.to("1", new AmountFormatter("ETH", 18)), TuplesKt.to("11155111", new AmountFormatter("ETH", 18)), TuplesKt.to("56", new AmountFormatter("BNB", 18)), TuplesKt.to("97", new AmountFormatter("tBNB", 18)), TuplesKt.to("137", new AmountFormatter("POL", 18)), TuplesKt.to("42161", new AmountFormatter("ETH", 18)), TuplesKt.to("8453", new AmountFormatter("ETH", 18)), TuplesKt.to("84532", new AmountFormatter("ETH", 18)), TuplesKt.to("421614", new AmountFormatter("ETH", 18)), TuplesKt.to("10", new AmountFormatter("ETH", 18)), TuplesKt.to("11155420", new AmountFormatter("ETH", 18)), TuplesKt.to("80002", new AmountFormatter("POL", 18)), TuplesKt.to("324", new AmountFormatter("ETH", 18)), TuplesKt.to("300", new AmountFormatter("ETH", 18)), TuplesKt.to("59144", new AmountFormatter("ETH", 18)), TuplesKt.to("59141", new AmountFormatter("ETH", 18)), TuplesKt.to("534352", new AmountFormatter("ETH", 18)), TuplesKt.to("43114", new AmountFormatter("AVAX", 18)), TuplesKt.to("43113", new AmountFormatter("AVAX", 18)), TuplesKt.to("204", new AmountFormatter("BNB", 18)), TuplesKt.to("5611", new AmountFormatter("tBNB", 18)));

    /**
     * A chain id missing from the map gives null through Map.get; ETH appears under many ids, so a
     * symbol alone does not identify a chain, and with 18 decimals 1.5 POL on chain 137 is
     * 1500000000000000000 base units.
     */
    public static final Map getNativeAssets() {
        return nativeAssets;
    }

    // --- Bitcoin sign-input ---

    private static final Set bitcoinTxFields = SetsKt.setOf(new String[]{"network", "inputs", "outputs", "change"});

    public static final Set getBitcoinTxFields() {
        return bitcoinTxFields;
    }

    private static final Set utxoFields = SetsKt.setOf(new String[]{"txid", "vout", "amount", "sequence", "path"});

    public static final Set getUtxoFields() {
        return utxoFields;
    }

    private static final Set signingInputFields = SetsKt.setOf(new String[]{"path", "amount"});

    public static final Set getSigningInputFields() {
        return signingInputFields;
    }

    /**
     * Matches m/84'/coin'/account'/change/index with coin and change limited to 0 or 1 and account
     * and index up to nine digits without leading zeros: m/84'/0'/0'/1/7 matches, m/84'/2'/0'/0/0
     * and m/84'/0'/01'/0/0 do not; nine digits cap each at 999999999, below 2^31.
     */
    private static final Regex bip84PathPattern = new Regex("^m/84'/([01])'/(0|[1-9]\\d{0,8})'/([01])/(0|[1-9]\\d{0,8})$");

    public static final Regex getBip84PathPattern() {
        return bip84PathPattern;
    }

    private static final BigInteger bitcoinDustLimit = BigInteger.valueOf(546L);

    public static final BigInteger getBitcoinDustLimit() {
        return bitcoinDustLimit;
    }

    /**
     * Like transferFields this set ends in amount, but it names the recipient address instead of
     * to.
     */
    private static final Set addressAmountFields = SetsKt.setOf(new String[]{"address", "amount"});

    public static final Set getAddressAmountFields() {
        return addressAmountFields;
    }

    public static final AmountFormatter getBtcAsset() {
        return btcAsset;
    }

    public static final Regex getHexBytesPattern() {
        return hexBytesPattern;
    }

    public static final Regex getUintPattern() {
        return uintPattern;
    }

    public static final Regex getEvmAddressPattern() {
        return evmAddressPattern;
    }

    private static final Set solanaTxFields = SetsKt.setOf(new String[]{"to", "lamports", "recentBlockhash", "token", "swapPay", "swap", "x402Pay"});

    /**
     * The native amount is named lamports here, unlike the amount name used by the other transfer
     * sets in this class.
     */
    public static final Set getSolanaTxFields() {
        return solanaTxFields;
    }

    /**
     * Decimals travels with each transfer here, unlike tokenTransferFields, together with sender
     * and recipient token accounts and createRecipientAccount.
     */
    private static final Set splTransferFields = SetsKt.setOf(new String[]{"mint", "decimals", "amount", "senderTokenAccount", "recipient", "recipientTokenAccount", "createRecipientAccount"});

    public static final Set getSplTransferFields() {
        return splTransferFields;
    }

    /** Known tokens by asset id (chain:contract or chain:mint): symbol and decimals. */
    private static final Map tokenRegistry = MapsKt.mapOf(TuplesKt.to("evm:11155111:0x1c7d4b196cb0c7b01d743fbc6116a902379c7238", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:1:0xdac17f958d2ee523a2206206994597c13d831ec7", new AmountFormatter("USDT", 6)), TuplesKt.to("evm:1:0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:56:0x55d398326f99059ff775485246999027b3197955", new AmountFormatter("USDT", 18)), TuplesKt.to("evm:97:0x337610d27c682e347c9cd60bd4b3b107c9d34ddd", new AmountFormatter("USDT", 18)), TuplesKt.to("evm:8453:0x833589fcd6edb6e08f4c7c32d4f71b54bda02913", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:84532:0x036cbd53842c5426634e7929541ec2318f3dcf7e", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:42161:0xaf88d065e77c8cc2239327c5edb3a432268e5831", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:421614:0x75faf114eafb1bdbe2f0316df893fd58ce46aa4d", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:10:0x0b2c639c533813f4aa9d7837caf62653d097ff85", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:11155420:0x5fd84259d66cd46123540766be93dfe6d43130d7", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:137:0x3c499c542cef5e3811e1192ce70d8cc03d5c3359", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:80002:0x41e94eb019c0762f9bfcf9fb1e58725bfb0e7582", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:324:0x1d17cbcf0d6d143135ae902365d2e5e2a16538d4", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:59144:0x176211869ca2b568f2a7d4ee941e073a821ee1ff", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:534352:0x06efdbff2a14a7c8e15944d1f4a48f9f95f663a4", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:43114:0xb97ef9ef8734c71904d8002f8b6bc66dd9c48a6e", new AmountFormatter("USDC", 6)), TuplesKt.to("evm:43113:0x5425890298aed601595a70ab815c96711a31bc65", new AmountFormatter("USDC", 6)), TuplesKt.to("tron:TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf", new AmountFormatter("USDT", 6)), TuplesKt.to("tron:TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", new AmountFormatter("USDT", 6)), TuplesKt.to("solana:4zMMC9srt5Ri5X14GAgXhaHii3GnPAEERYPJgZJDncDU", new AmountFormatter("USDC", 6)), TuplesKt.to("solana:EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v", new AmountFormatter("USDC", 6)), TuplesKt.to("solana:Es9vMFrzaCERmJfrF4H2FYD4KCoNkY11McCe8BenwNYB", new AmountFormatter("USDT", 6)));

    /**
     * EVM keys are evm:, a chain id, a colon and a lowercase address, while Tron and Solana keys
     * are tron: or solana: plus the address as written, with no chain id; one symbol can carry
     * different decimals, e.g. USDT is 6 under evm:1 and 18 under evm:56, so amounts must be
     * scaled by each entry's own decimals.
     */
    public static final Map getTokenRegistry() {
        return tokenRegistry;
    }
}
