/*
 * Bridges wallet operations to the app: key derivation returned as Base64, transaction signing,
 * paged mnemonic display and notes recovery. Small private helpers return closures bound to a
 * wallet id, to be run later. Signing parses a JSON request, picks the signer addresses and
 * prepares the request before the mnemonic is unlocked. The nonce, change address and signed
 * result are handled only inside the vault's unlocked block. Decoded key bytes are zeroed in
 * finally blocks once used.
 *
 * It is the signing module: the members its flows use stand in it too, and definition()
 * registers every job under its JS name.
 */
package app.signing

import P5.PromptInfo
import android.app.Activity
import android.content.Context
import android.util.Base64
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.signernative.AccountSpec
import expo.modules.signernative.MnemonicBackupView
import expo.modules.signernative.MnemonicInputView
import expo.modules.signernative.MnemonicQuizView
import expo.modules.signernative.PrivateKeyInputView
import java.net.URI
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import wallet.core.jni.AnyAddress
import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.HDWallet
import wallet.core.jni.Mnemonic
import wallet.core.jni.PrivateKey

class PrivateFeedsBridge : Module() {
  private val loadWalletCore: () -> Unit = {
    System.loadLibrary("TrustWalletCore")
  }

  private fun activityProvider(): () -> Activity = { appContext.throwingActivity }

  /** Removes every stored record of the wallet. */
  private fun forgetWallet(walletId: String): () -> Unit = {
    WalletRepository.validateWalletId(walletId)
    walletPrefs.remove(walletId)
    mnemonicStore.delete(walletId)
    walletVault.forget(walletId)
    nonceStore.clear(walletId)
  }

  private fun saveMnemonic(walletId: String): (String) -> Unit = { mnemonic ->
    mnemonicStore.save(walletId, mnemonic)
  }

  private fun deriveSingle(walletId: String, chain: String, path: String): (String) -> Map<*, *> = { mnemonic ->
    deriveAddresses(walletId, mnemonic, listOf(chain to path)).first()
  }

  /** Derives key material and returns it Base64-encoded; the raw bytes are wiped afterwards. */
  private suspend fun deriveEncoded(password: String, encodedSalt: String, iterations: Int): String =
    withContext(Dispatchers.Default) {
      // Derivation runs on the Default dispatcher, so its iterations don't block the calling
      // coroutine's thread.
      val bytes = CryptoUtils.deriveKey(password, decodeKey(encodedSalt), iterations)
      try {
        Base64.encodeToString(bytes, Base64.NO_WRAP)
      } finally {
        bytes.fill(0)
      }
    }

  /**
   * The request JSON must hold chain, path and params, or getString and getJSONObject throw before
   * the vault is touched; on success the result is a map of encoding, signed and txid.
   */
  private suspend fun signTransaction(walletId: String, requestJson: String, reason: String): Any? {
    val request = JSONObject(requestJson)
    val chain = request.getString("chain")
    val path = request.getString("path")
    val params = request.getJSONObject("params")
    val coinKey = ChainSigner.resolveChain(chain, params)
    ChainSigner.checkDerivationPath(coinKey, path)
    val stored = walletVault.storedAddress(walletId, coinKey, path)
    // Empty when the vault has no stored address for this coin and path.
    val knownAddresses = setOfNotNull(stored?.first)
    // On this path the signer set is the address derived at the path itself.
    val isSmartAccountPath = path == AgentSummary.AGENT_PATH
    // Always taken at account 0, index 0, whatever path is being signed.
    val defaultAddress = addressAt(walletId, MAIN_PATH)
    val signRequest = prepareRequest(
      walletId,
      SignRequest.create(
        chain,
        params,
        if (isSmartAccountPath) setOfNotNull(addressAt(walletId, path)) else knownAddresses,
        path,
        defaultAddress,
      ),
    )
    return walletVault.withMnemonic(walletId, Prompts.reason(reason), Prompts.describe(signRequest)) { mnemonic ->
      val wallet = HDWallet(mnemonic, "")
      val signed = ChainSigner.signForChain(wallet, chain, path, params)
      // Recorded only after sign returns, so a throwing signer leaves the nonce store untouched.
      signRequest.meta?.nonce?.let { nonceStore.record(walletId, it) }
      val change = params.optJSONObject("change")
      // The change address comes from the same unlocked wallet, and saving it lets a later request
      // on that path find it through storedAddress.
      if (change != null) {
        val changePath = change.getString("path")
        val (address, publicKey) = ChainSigner.deriveAddress(wallet, coinKey, changePath)
        walletVault.saveAddress(walletId, coinKey, changePath, address, publicKey)
      }
      mapOf("encoding" to signed.encoding, "signed" to signed.signed, "txid" to signed.txid)
    }
  }

  private suspend fun presentMnemonicPage(walletId: String, offset: Int, count: Int): Any? =
    runOnMain(mnemonicTask(walletId, offset, count))

  /** The decoded key is wiped whether sealing succeeds or fails. */
  private suspend fun wrapNotesKey(walletId: String, encodedNotesKey: String, keyId: String): Map<*, *> {
    val key = decodeKey(encodedNotesKey)
    try {
      // The block from sealNotesKey holds the key, so the key must stay unwiped until
      // withMnemonic returns.
      return walletVault.withMnemonic(walletId, Prompts.text("reasonNotesRecovery"), block = sealNotesKey(key, keyId))
    } finally {
      key.fill(0)
    }
  }

  /*
   * Bridges native signer input views and the signing core: view calls run on the main dispatcher,
   * while the result computation runs on the default dispatcher. EVM signing first resolves the
   * account, then passes a summary and a description of the request to the prompter, which takes the
   * signing step as a lambda.
   */

  /** Starts the quiz with [phrase]; once it is passed, [walletId] is deleted from the wallet repository. */
  suspend fun quizStartAction(view: MnemonicQuizView, phrase: List<String>, walletId: String) {
    // The callback is set before start, so it is already in place when the quiz begins.
    withContext(Dispatchers.Main) {
      view.onPassed = { walletRepo.delete(walletId) }
      view.start(phrase)
    }
  }

  suspend fun markMnemonicImported(view: MnemonicInputView) {
    withContext(Dispatchers.Main) { view.imported() }
  }

  suspend fun readNormalizedMnemonic(view: MnemonicInputView) =
    withContext(Dispatchers.Main) { view.normalized() }

  suspend fun clearMnemonicInput(view: MnemonicInputView) {
    withContext(Dispatchers.Main) { view.clear() }
  }

  fun clearPrivateKeyInput(view: PrivateKeyInputView) {
    view.clear()
  }

  /**
   * Splits on single spaces only, so "a  b" gives ["a", "", "b"] and an empty phrase gives [""].
   */
  fun splitWords(phrase: String): List<String> = phrase.split(' ')

  /** Returns the operation's output as unwrapped Base64; the raw bytes are zeroed afterwards. */
  suspend fun openNotesKey(mnemonic: String, identity: String, keyId: String, encodedIv: String, encodedSealed: String): String =
    withContext(Dispatchers.Default) {
      val bytes = CryptoUtils.unwrap(mnemonic, identity, keyId, decodeBytes(encodedIv), decodeBytes(encodedSealed))
      try {
        Base64.encodeToString(bytes, Base64.NO_WRAP)
      } finally {
        // Zeroing sits in finally, so the bytes are wiped even if encoding throws.
        bytes.fill(0)
      }
    }

  suspend fun runRequest(first: String, second: String, third: String) =
    runOperation { handleRequest(first, second, third) }

  /** Only EVM requests are accepted; the user confirms the request before it is signed. */
  suspend fun signEvmRequest(walletName: String, accountName: String, requestJson: String, requester: String): Any? {
    val request = JSONObject(requestJson)
    // getString throws if "chain" is absent, so a request without a chain fails before the
    // chain check.
    if (request.getString("chain") != "evm") {
      throw InvalidRequestException("an imported account is an EVM account")
    }
    val params = request.getJSONObject("params")
    val (address, summary) = resolveAccount(walletName, accountName)
    // The resolved address is the only address passed to the request.
    val signRequest = SignRequest.create("evm", params, listOf(address), "")
    return prompter.confirm(
      walletName,
      accountName,
      PromptText.text("promptTitle"),
      PromptText.message(requester),
      summary + "\n" + PromptText.describe(signRequest),
    ) { signEvm(params) }
  }

  /** Reads the key from the input view, imports it under [name] and then clears the view. */
  suspend fun importPrivateKeyAction(view: PrivateKeyInputView, name: String): Map<*, *> {
    // The name is validated before the view is read, so a bad name fails without touching the
    // key.
    NameRules.check(name)
    val keyBytes = withContext(Dispatchers.Main) { view.keyBytes() } ?: throw InvalidKeyError()
    val account = importPrivateKey(name, keyBytes)
    // This step is reached only after importPrivateKey returns. If the import throws, the view
    // is not cleared.
    withContext(Dispatchers.Main) { view.clear() }
    return account
  }

  /*
   * Bridges untyped argument arrays to the enclosing store and its helpers. Each nested flow or
   * function casts positional entries of an `Array<Any?>` to fixed types, then calls a store member
   * directly, builds a request-state object for `store.execute`, or returns a plain map. The suspend
   * flows all hold one `PrivateFeedsBridge`, so they share its `notesLock`, `privateFeeds` and
   * `prompter` fields. Callers must pass arguments in the exact order the casts expect, or a
   * `ClassCastException` or index error is thrown.
   */


  class EncodeBase64Flow(private val store: PrivateFeedsBridge) {
    /**
     * Casts the first two arguments to String and passes them, with the store's `prompter`, to
     * `unlockWithBiometric`. The returned bytes are encoded with Android's `NO_WRAP`, so the string
     * has no line breaks.
     */
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): String {
      val first = args[0] as String
      val second = args[1] as String
      val result = store.notesLock.unlockWithBiometric(store.prompter, first, second)
      // The finally block runs whether `encodeToString` returns or throws, so the array is cleared
      // on both paths. The returned String is already built before the fill.
      try {
        return Base64.encodeToString(result, Base64.NO_WRAP)
      } finally {
        // wipe the raw bytes once they are encoded
        result.fill(0)
      }
    }
  }

  class LensTxStatusFlow(private val store: PrivateFeedsBridge) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val state = LensTxStatusRequest(store, args[0] as String)
      return store.execute(state)
    }
  }

  class IssuerInfoFunction {
    /**
     * Returns null when no issuer record matches the first argument. Otherwise returns a two-entry
     * map holding the issuer and its salt, passed through `IssuerSaltCodec.encode`.
     */
    fun issuerInfo(os: Array<Any?>): Map<String, Any?>? {
      val first = os[0] as String
      val record = IssuerSaltCodec.findIssuer(first) ?: return null
      return mapOf<String, Any?>(("issuer" to record.issuer), ("issuerSalt" to IssuerSaltCodec.encode(record.salt)))
    }
  }

  class SaveListFlow(private val store: PrivateFeedsBridge) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val first = args[0] as String
      val second = args[1] as String
      // This generic cast is unchecked, so the map entries' types are not verified until something
      // reads them.
      val third = args[2] as List<Map<String, String>>
      // The lookup can return null. The result is passed on unchanged, leaving `saveRecords` to
      // handle a missing issuer.
      val record = IssuerSaltCodec.findIssuer(second)
      return store.saveRecords(first, second, third, record)
    }
  }

  class SaveMapFunction {
    fun saveMap(os: Array<Any?>) {
      val first = os[0] as Map<String, Any?>
      Localizer.storeMap(first)
    }
  }

  class SendLensTransactionFlow(private val store: PrivateFeedsBridge) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val first = args[0] as String
      val second = args[1] as String
      val state = SendLensTransactionRequest(store, first, second)
      return store.execute(state)
    }
  }

  class SaveStringFunction {
    fun saveString(os: Array<Any?>) {
      val first = os[0] as String
      Localizer.storeString(first)
    }
  }

  /**
   * This class is private and is never built from an argument array. It forwards its three strings
   * to `readGrant` in the order they were given.
   */
  private class SaveCredentialFlow(
    private val store: PrivateFeedsBridge,
    private val first: String,
    private val second: String,
    private val third: String
  ) {
    suspend fun invoke(): Any {
      return store.privateFeeds.readGrant(first, second, third)
    }
  }

  class SetFlagFlow(private val store: PrivateFeedsBridge) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Unit {
      val enabled = args[0] as Boolean
      val toggle = SecureFlagToggleAction(enabled, store)
      // Here the action object is the block run by `withContext`, so the toggle runs on the main
      // dispatcher. The caller suspends until the toggle finishes.
      withContext(Dispatchers.Main, toggle)
    }
  }

  class SignInSceneFlow(private val store: PrivateFeedsBridge) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val first = args[0] as String
      val second = args[1] as String
      val third = args[2] as String
      val record = IssuerSaltCodec.findIssuer(second)
      // As in `SaveListFlow`, the issuer record may be null. A new `SceneClockRef` bound to the
      // same store goes along with it.
      return store.signInScene(first, second, third, record, SceneClockRef(store))
    }
  }

  class ChainInfoFunction {
    fun chainInfo(os: Array<Any?>): Map<String, Any?>? {
      // `toInt` truncates, so 137.9 becomes chain 137. An id with no matching environment yields
      // null instead of a map.
      val first = (os[0] as Number).toInt()
      val lens = LensEnvironment.Companion.forChainId(first) ?: return null
      return mapOf(
        ("name" to lens.name), ("app" to lens.session.app),
        ("origin" to lens.session.origin), ("endpoint" to lens.session.endpoint),
        ("chainId" to lens.tx.chainId)
      )
    }
  }

  class WaitForLensTransactionFlow(private val store: PrivateFeedsBridge) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      // Arguments must come as number, string, number. Because the third is read through `Number`,
      // an Int is accepted too, so 3 becomes 3.0.
      val state = WaitForLensTransactionRequest(store, (args[0] as Number).toInt(), args[1] as String, (args[2] as Number).toDouble())
      return store.execute(state)
    }
  }

  /**
   * Each provider builds its `KType` with `typeOf` on every call. Most differ only in name.
   */
  object StringTypeProvider : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderAlt : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderThird : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderFourth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderFifth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderSixth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderSeventh : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object BooleanTypeProvider : () -> KType { override fun invoke(): KType = typeOf<Boolean>() }

  object IntTypeProvider : () -> KType { override fun invoke(): KType = typeOf<Int>() }

  object StringTypeProviderEighth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderNinth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderTenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderEleventh : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderTwelfth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderThirteenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderFourteenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object DoubleTypeProvider : () -> KType { override fun invoke(): KType = typeOf<Double>() }

  /**
   * `typeOf` keeps the nested type arguments, so this result describes the full list-of-maps type,
   * not only `List`.
   */
  object StringListMapTypeProvider : () -> KType { override fun invoke(): KType = typeOf<List<Map<String, Any?>>>() }

  object StringMapTypeProvider : () -> KType { override fun invoke(): KType = typeOf<Map<String, String>>() }

  object StringTypeProviderFifteenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderSixteenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  /**
   * These return the same Int type as `IntTypeProvider`. They are separate objects with distinct
   * identities.
   */
  object IntTypeProviderSecond : () -> KType { override fun invoke(): KType = typeOf<Int>() }

  object IntTypeProviderThird : () -> KType { override fun invoke(): KType = typeOf<Int>() }

  object StringTypeProviderSeventeenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderEighteenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  object StringTypeProviderNineteenth : () -> KType { override fun invoke(): KType = typeOf<String>() }

  /*
   * Bridges calls that arrive as untyped argument arrays to the wallet, session, pairing, Lens
   * transaction and chain repositories reached through the store. Each flow reads its arguments by position,
   * casts them, hands them to repository calls and returns what those calls yield. The type
   * providers supply each argument's KType as a no-arg function. Only view work switches to the main
   * dispatcher, and repository calls stay in the caller's context.
   */

  // Providers of the argument types declared for the module's functions.
  private object StringClassProviderT2 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object ListClassProviderT4 : () -> KType {
    override fun invoke(): KType = typeOf<List<AccountSpec>>()
  }

  private object DoubleClassProviderT5 : () -> KType {
    override fun invoke(): KType = typeOf<Double>()
  }

  private object StringClassProviderU0 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object IntClassProviderU1 : () -> KType {
    override fun invoke(): KType = typeOf<Int>()
  }

  private object IntClassProviderU3 : () -> KType {
    override fun invoke(): KType = typeOf<Int>()
  }

  private object StringClassProviderV0 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderV1 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderV2 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderV3 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object MnemonicInputViewClassProviderV4 : () -> KType {
    override fun invoke(): KType = typeOf<MnemonicInputView>()
  }

  private object IntClassProviderV5 : () -> KType {
    override fun invoke(): KType = typeOf<Int>()
  }

  private object StringClassProviderW0 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderW1 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderW2 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringListClassProviderW3 : () -> KType {
    override fun invoke(): KType = typeOf<List<String>>()
  }

  private object StringClassProviderW4 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringListClassProviderW5 : () -> KType {
    override fun invoke(): KType = typeOf<List<String>>()
  }

  private object StringClassProviderX0 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderX1 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderX2 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object BooleanClassProviderX3 : () -> KType {
    override fun invoke(): KType = typeOf<Boolean>()
  }

  private object StringClassProviderX4 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderX5 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object StringClassProviderY0 : () -> KType {
    override fun invoke(): KType = typeOf<String>()
  }

  private object BooleanClassProviderY1 : () -> KType {
    override fun invoke(): KType = typeOf<Boolean>()
  }

  private class UnlockWalletFlow(
    private val store: PrivateFeedsBridge,
  ) {
    /**
     * args[0] is the alias and args[1] the reason key. A short array throws
     * ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. The account is
     * read from sessionRepo only after unlock returns.
     */
    suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val alias = args[0] as String
      val reasonKey = args[1] as String

      val manager = store.walletRepo
      // The reason key passes through Localizer.translate before unlock. SaveMnemonicCallback is
      // bound to the same alias that is read back below.
      manager.unlock(alias, Localizer.translate(reasonKey), onUnlock = SaveMnemonicCallback(store, alias))

      return store.sessionRepo.getAccount(alias)
    }
  }

  private class ExportAccountFlow(
    private val store: PrivateFeedsBridge,
  ) {
    suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      // Both arguments are cast to String and passed in array order. The result is returned
      // unchanged.
      return store.pairing.exportAccount(args[0] as String, args[1] as String)
    }
  }

  private class ImportWalletFlow(
    private val store: PrivateFeedsBridge,
  ) {
    suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val mnemonicInputView = args[0] as MnemonicInputView
      val alias = args[1] as String
      val chains = args[2] as List<String>
      val manager = store.walletRepo

      // The wipe confirmation runs before chains are resolved or the view is read, so if it
      // throws, nothing is created.
      WalletRepository.confirmWipe(alias)
      val enabledChainIds = store.resolveChains(chains)

      // NormalizeInputAction reads the view, so it runs on the main dispatcher. The resulting
      // phrase is then used back in the caller's context.
      val raw =
        withContext(Dispatchers.Main) { NormalizeInputAction(mnemonicInputView)() }

      // Validation comes before createAccount, so an invalid phrase throws InvalidMnemonicError
      // and no account is created or marked.
      if (!Mnemonic.isValid(raw)) throw InvalidMnemonicError()

      // The phrase is stored as the UTF-8 bytes from String.toByteArray.
      manager.createAccount(alias, raw.toByteArray(), true, Localizer.getString("reasonImport"))

      // This runs only after createAccount returns without throwing.
      manager.markAdded(alias)

      // The specs use the same phrase and the chain ids resolved earlier. ImportedViewAction runs
      // only if building them succeeds.
      val specs = store.createSpecs(alias, raw, enabledChainIds)
      withContext(Dispatchers.Main) { ImportedViewAction(mnemonicInputView)() }
      return specs
    }
  }

  private class QueryLensLogsFlow(
    private val store: PrivateFeedsBridge,
  ) {
    suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val address = args[0] as String
      // Numbers may arrive as any Number type. toInt truncates a fraction, so 3.9 becomes 3, while
      // timeout keeps its fraction as a Double.
      val from = (args[1] as Number).toInt()
      val to = (args[2] as Number).toInt()
      val topic = args[3] as String
      val timeout = (args[4] as Number).toDouble()

      // The chain query runs inside store.runSuspended, and that call's result is returned.
      return store.runSuspended { store.chain.queryLogs(address, from, to, topic, timeout) }
    }
  }

  private class SendLensTransactionRequest(
    private val store: PrivateFeedsBridge,
    private val writeId: String,
    private val fees: String,
  ) : suspend () -> Any {
    /**
     * Each invocation makes a fresh signTransaction call with the stored write id and fees.
     */
    override suspend operator fun invoke(): Any =
      store.lensTransactions.signTransaction(
        writeId,
        fees,
      )
  }

  private class LensTxStatusRequest(
    private val store: PrivateFeedsBridge,
    private val hash: String,
  ) : suspend () -> Any {
    override suspend operator fun invoke(): Any = store.lensTransactions.getTxStatus(hash)
  }

  private class WaitForLensTransactionRequest(
    private val store: PrivateFeedsBridge,
    private val chainId: Int,
    private val hash: String,
    private val timeoutMillis: Double,
  ) : suspend () -> Any {
    /**
     * toLong truncates toward zero, so a timeoutMillis of 12.7 is passed as 12.
     */
    override suspend operator fun invoke(): Any =
      store.lensTransactions.waitForTransaction(
        chainId,
        hash,
        timeoutMillis.toLong(),
      )
  }

  class MnemonicCollector(
    private val view: MnemonicBackupView,
    private val words: List<String>,
  ) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
      // The word list is shown in the order given.
      view.show(words)
    }
  }

  object WordSplitter : (String) -> List<String> {
    /**
     * This splits on single spaces only, so "a  b" gives ["a", "", "b"] and an empty string gives
     * [""].
     */
    override operator fun invoke(str: String): List<String> = str.split(' ')
  }

  // ----- The module's repositories, made on first use from the host's Context -----

  private val context: Context get() = requireNotNull(appContext.reactContext) { "the host gave no Context" }

  /** The biometric prompter every unlock goes through, on the current activity. */
  internal val prompter by lazy { BiometricPrompter { appContext.currentActivity } }

  /** The wallet vault, also walletVault. */
  internal val walletRepo by lazy { WalletRepository(context, prompter) }
  internal val walletVault: WalletRepository get() = walletRepo
  internal val mnemonicStore get() = walletRepo.mnemonicStore
  internal val walletPrefs get() = walletRepo.walletPrefs
  internal val nonceStore by lazy { NonceStore(context) }

  /** The notes lock. */
  internal val notesLock by lazy { CryptoUtils(context) }

  /** The imported accounts. */
  internal val importedAccounts by lazy { SecureObjectStore(context, prompter) }

  /** Key transfer between two phones. */
  internal val pairing by lazy { PairingService(context, prompter, walletRepo) { importedAccounts } }

  /** Private feeds, the identities' Lens actions and the Lens chain they are sent to (network 1). */
  internal val privateFeeds by lazy { PrivateFeedStore(context, walletRepo) }
  internal val lensTransactions by lazy { LensTransactions(walletRepo) }
  internal val personaRepo by lazy { PersonaRepository(context, walletRepo, lensTransactions) }
  internal val chain: LensAccountRpc get() = lensTransactions.rpcFor(1)

  /** The accounts of the wallets unlocked in this session. */
  internal val sessionRepo = SessionRepository()

  // ----- Executors -----

  /** Seconds of the wall clock, as the scene sign-in counts them. */
  internal fun sceneClock(): Long = System.currentTimeMillis() / 1000

  /** Runs a job's work (storage, network, prompts) off the caller's thread. */
  internal suspend fun <T> runSuspended(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

  internal suspend fun <T> execute(state: suspend () -> T): T = runSuspended(state)

  internal suspend fun <T> runOperation(block: suspend () -> T): T = runSuspended(block)

  /** Runs a job's work on the main thread, where it shows a screen. */
  internal suspend fun <T> runOnMain(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }

  // ----- Signing requests of {chain, path, params} -----

  /**
   * Signs a request: a message or typed data (params.type) as such, with the statement shown on
   * the vault's prompt; anything else as a transaction (signTransaction).
   */
  internal suspend fun handleRequest(walletId: String, requestJson: String, reason: String): Any? {
    val request = JSONObject(requestJson)
    val params = request.getJSONObject("params")
    if (!params.has("type")) return signTransaction(walletId, requestJson, reason)
    val signRequest = signRequestFor(walletId, request)
    return walletVault.withMnemonic(walletId, Prompts.reason(reason), Prompts.describe(signRequest)) { mnemonic ->
      val signed = ChainSigner.signMessageForChain(HDWallet(mnemonic, ""), request.getString("chain"), request.getString("path"), params)
      mapOf("encoding" to signed.encoding, "signature" to signed.signature)
    }
  }

  /** Shows what the request signs through [confirm] (title, statement) first, then handles it. */
  internal suspend fun confirmRequest(walletId: String, requestJson: String, reason: String, confirm: suspend (String, String) -> Unit): Any? {
    confirm(Prompts.reason(reason), Prompts.describe(signRequestFor(walletId, JSONObject(requestJson))))
    return handleRequest(walletId, requestJson, reason)
  }

  /** The request as the prompt shows it: the path checked, the signer being the address stored there. */
  private fun signRequestFor(walletId: String, request: JSONObject): SignRequest {
    val params = request.getJSONObject("params")
    val chain = ChainSigner.resolveChain(request.getString("chain"), params)
    val path = request.getString("path")
    ChainSigner.checkDerivationPath(chain, path)
    val signers = setOfNotNull(walletVault.storedAddress(walletId, chain, path)?.first)
    return prepareRequest(walletId, SignRequest.create(request.getString("chain"), params, signers, path, addressAt(walletId, MAIN_PATH)))
  }

  /** Nothing is shown for a wallet that isn't here. */
  internal fun prepareRequest(walletId: String, request: SignRequest): SignRequest {
    if (!walletVault.hasWallet(walletId)) throw WalletNotFoundError(walletId)
    return request
  }

  /** The EVM address stored for [path], if the wallet has one there. */
  internal fun addressAt(walletId: String, path: String): String? = walletVault.storedAddress(walletId, "evm", path)?.first

  // ----- Accounts -----

  /** The chains' accounts as [chains] names them, each at its first path. */
  internal fun resolveChains(chains: List<String>): List<Pair<String, String>> =
    chains.map { chain -> chain to (DEFAULT_PATHS[chain] ?: throw InvalidRequestException("unsupported chain: $chain")) }

  /** The accounts asked for, on the chains this signer has, each path checked; every chain's first when none is asked for. */
  internal fun filterAccountsFor(specs: List<*>?): List<Pair<String, String>> {
    val accounts = specs?.map { (it as AccountSpec).chain to it.path } ?: DEFAULT_PATHS.toList()
    return accounts.filter { it.first in DEFAULT_PATHS }.onEach { ChainSigner.checkDerivationPath(it.first, it.second) }
  }

  /** The wallet's accounts for [specs], derived from [mnemonic] and stored. */
  internal fun createSpecs(walletId: String, mnemonic: String, specs: List<Pair<String, String>>): List<Map<*, *>> =
    deriveAddresses(walletId, mnemonic, specs)

  internal fun deriveAddressMap(walletId: String, chain: String, path: String, mnemonic: String): Map<*, *> =
    deriveSingle(walletId, chain, path)(mnemonic)

  /** Derives each (chain, path) account of [mnemonic] and stores its address and public key. */
  internal fun deriveAddresses(walletId: String, mnemonic: String, accounts: List<Pair<String, String>>): List<Map<*, *>> {
    val wallet = HDWallet(mnemonic, "")
    return accounts.map { (chain, path) ->
      val (address, publicKey) = ChainSigner.deriveAddress(wallet, chain, path)
      walletVault.saveAddress(walletId, chain, path, address, publicKey)
      mapOf("chain" to chain, "path" to path, "address" to address, "publicKey" to publicKey)
    }
  }

  /** Key bytes the app hands over as Base64. */
  internal fun keyBytesFor(encoded: String): ByteArray = decodeKey(encoded)

  internal fun decodeKey(encoded: String): ByteArray = decodeBytes(encoded)

  internal fun decodeBytes(encoded: String): ByteArray = Base64.decode(encoded, Base64.NO_WRAP)

  /** Seals the notes key with the wallet's phrase (CryptoUtils.wrap) under [keyId]. */
  internal fun sealNotesKey(key: ByteArray, keyId: String): (String) -> Map<String, Any?> = EncryptToMapFunction(key, keyId)

  /** Shows the wallet's words [offset] to [offset] + [count] on a dialog, after a prompt; returns how many it showed. */
  internal fun mnemonicTask(walletId: String, offset: Int, count: Int): suspend () -> Int = {
    val words = walletVault.withMnemonic(walletId, Localizer.text("reasonReveal")) { it.split(' ').drop(offset).take(count) }
    PromptDialog.show(activityProvider(), Localizer.text("reasonReveal"), words.mapIndexed { i, word -> "${offset + i + 1}. $word" }.joinToString("\n"))
    words.size
  }

  // ----- Scene sign-in: a separate identity per app, under its issuer's salt -----

  /**
   * Restores the wallet [walletId] from [mnemonic] with the accounts of [chains], and its separate
   * identity at the deployment's issuer, which the user signs in to with the number the website
   * shows ([onScene]: the PIN prompt); returns the accounts, the identity and the number.
   */
  internal suspend fun restoreWallet(
    walletId: String, deployment: String, mnemonic: String, chains: List<String>,
    clock: () -> Long, onScene: suspend (IssuerSaltCodec.SceneState) -> Any?,
  ): Map<String, Any?> {
    WalletRepository.validateWalletId(walletId)
    val phrase = MnemonicInputView.normalize(mnemonic)
    if (!Mnemonic.isValid(phrase)) throw InvalidMnemonicError()
    val issuer = IssuerSaltCodec.findIssuer(deployment) ?: throw InvalidRequestException("unknown deployment: $deployment")
    val identity = sceneIdentity(phrase, issuer)
    val now = clock()
    val pin = onScene(IssuerSaltCodec.SceneState(hostOf(issuer), hostOf(issuer), SCENE_SCOPE, identity, now, now + SCENE_SECONDS))
    walletRepo.saveMnemonic(walletId, phrase.toByteArray(Charsets.UTF_8), biometric = true, reason = Localizer.text("reasonSceneRestore"))
    val accounts = createSpecs(walletId, phrase, resolveChains(chains))
    saveScene(walletId, issuer, hostOf(issuer), identity, now)
    return mapOf("accounts" to accounts, "identity" to identity, "pin" to pin)
  }

  /** Signs the wallet in to [host] with its separate identity at [issuer]; the record is kept. */
  internal suspend fun signInScene(walletId: String, issuerName: String, host: String, issuer: IssuerSaltCodec.Issuer?, clock: () -> Long): Map<String, Any?> {
    if (issuer == null) throw InvalidRequestException("unknown issuer: $issuerName")
    val identity = walletVault.withMnemonic(walletId, Localizer.text("reasonSceneSignIn")) { sceneIdentity(it, issuer) }
    return saveScene(walletId, issuer, host, identity, clock())
  }

  /**
   * Checks a backup of the wallet's scene records at [issuer] against its identity there and keeps
   * those that match; returns how many it kept.
   */
  internal suspend fun saveRecords(walletId: String, issuerName: String, records: List<Map<String, String>>, issuer: IssuerSaltCodec.Issuer?): Int {
    if (issuer == null) throw InvalidRequestException("unknown issuer: $issuerName")
    val identity = walletVault.withMnemonic(walletId, Localizer.text("reasonSceneCheck")) { sceneIdentity(it, issuer) }
    val kept = records.filter { it["identity"] == identity && it["host"] != null }
    kept.forEach { saveScene(walletId, issuer, it.getValue("host"), identity, it["at"]?.toLongOrNull() ?: sceneClock()) }
    return kept.size
  }

  /** The identity's public key (compressed, hex): a key derived from the wallet's phrase and the issuer's salt. */
  private fun sceneIdentity(mnemonic: String, issuer: IssuerSaltCodec.Issuer): String {
    val seed = HDWallet(mnemonic, "").getKey(CoinType.ETHEREUM, MAIN_PATH).data()
    val key = Hkdf.derive(seed, "scene " + IssuerSaltCodec.encode(issuer.salt))
    try {
      return Hex.encode(PrivateKey(key).getPublicKeySecp256k1(true).data())
    } finally {
      seed.fill(0)
      key.fill(0)
    }
  }

  private fun saveScene(walletId: String, issuer: IssuerSaltCodec.Issuer, host: String, identity: String, at: Long): Map<String, Any?> {
    walletPrefs.edit(walletId) { record ->
      val scenes = record.optJSONObject("scenes") ?: JSONObject().also { record.put("scenes", it) }
      val hosts = scenes.optJSONObject(issuer.issuer) ?: JSONObject().also { scenes.put(issuer.issuer, it) }
      hosts.put(host, JSONObject().put("identity", identity).put("at", at))
    }
    return mapOf("issuer" to issuer.issuer, "host" to host, "identity" to identity, "at" to at)
  }

  private fun hostOf(issuer: IssuerSaltCodec.Issuer): String = runCatching { URI(issuer.issuer).host }.getOrNull() ?: issuer.issuer

  // ----- Imported accounts -----

  /** Keeps a private key as the imported account [name]; returns its objectId, address and security level. */
  internal suspend fun importPrivateKey(name: String, key: ByteArray): Map<String, Any?> {
    if (!PrivateKey.isValid(key, Curve.SECP256K1)) throw InvalidKeyError()
    val address = AnyAddress(PrivateKey(key).getPublicKeySecp256k1(false), CoinType.ETHEREUM).description()
    val deliveryId = ByteArray(32).also { SecureRandom().nextBytes(it) }
    val entry = importedAccounts.submitDelivery(name, Hex.decode(address), deliveryId, key,
      PromptInfo(Localizer.text("promptTitle"), Localizer.text("reasonImport"), address))
    return mapOf("objectId" to entry.objectId, "address" to address, "level" to entry.level)
  }

  /** An imported account's address, and the line the prompt shows for it. */
  internal fun findWalletObject(walletId: String, accountId: String): Pair<String, String> {
    val entry = importedAccounts.findEntry(walletId, accountId)
    val address = AnyAddress("0x" + Hex.encode(entry.recordId), CoinType.ETHEREUM).description()
    return address to "${Localizer.text("accountLabel")}: $address"
  }

  internal fun resolveAccount(walletId: String, accountId: String): Pair<String, String> = findWalletObject(walletId, accountId)

  /** What an imported key signs: a message or typed data, or a transaction. */
  internal fun signEvm(params: JSONObject): (ByteArray) -> Map<String, Any?> =
    if (params.has("type")) SignatureToMapFunction(params) else SignToMapFunction(params)

  /** The imported account's key, opened by the store after its prompt, for [sign]. */
  private suspend fun <T> BiometricPrompter.confirm(
    walletId: String, accountId: String, title: String, subtitle: String, description: String, sign: () -> (ByteArray) -> T,
  ): T = importedAccounts.loadAndDecrypt(walletId, accountId, title, subtitle, description, sign())

  /** On unlock, seals the phrase again and keeps the wallet's main account as the session's. */
  internal class SaveMnemonicCallback(private val store: PrivateFeedsBridge, private val walletId: String) : (String) -> Unit {
    override fun invoke(mnemonic: String) {
      store.saveMnemonic(walletId)(mnemonic)
      store.sessionRepo.save(walletId, store.deriveAddresses(walletId, mnemonic, listOf("evm" to MAIN_PATH)).first())
    }
  }

  /** The accounts of the wallets unlocked in this session, by wallet id. */
  internal class SessionRepository {
    private val accounts = ConcurrentHashMap<String, Map<*, *>>()

    fun save(walletId: String, account: Map<*, *>) {
      accounts[walletId] = account
    }

    fun getAccount(walletId: String): Map<*, *> = accounts[walletId] ?: throw WalletNotFoundError(walletId)
  }

  /**
   * The module as the host loads it: loads the native library, then registers every job under its
   * JS name; the argument types are the type providers of the bodies.
   */
  @Suppress("UNCHECKED_CAST")
  override fun definition() = ModuleDefinition {
    val bridge = this@PrivateFeedsBridge
    loadWalletCore()
    Name("PrivateFeedsBridge")

    // Wallets and their accounts
    AsyncFunction("createWallet", types(StringTypeTokenZero, IntTypeTokenOne, ListClassProviderT4), CreateWalletLambda(bridge))
    AsyncFunction("importWallet", types(MnemonicInputViewClassProviderV4, StringClassProviderW0, StringListClassProviderW3)) { scope, args -> ImportWalletFlow(bridge)(scope, args) }
    AsyncFunction("restoreWallet", types(StringTypeTokenOne, StringTypeTokenTwo, MnemonicTypeProvider), WalletRecoveryLambda(bridge))
    AsyncFunction("addAccount", types(StringTypeTokenFour, ChainTypeProvider, PathTypeProvider), AddAccountResultLambda(bridge))
    AsyncFunction("unlockWallet", types(StringClassProviderT2, StringClassProviderU0)) { scope, args -> UnlockWalletFlow(bridge)(scope, args) }
    AsyncFunction("revealMnemonic", types(MnemonicBackupViewClassProviderF4, StringTypeTokenFive), MnemonicCountContinuation(bridge))
    AsyncFunction("showMnemonicPage", types(StringTypeTokenSix, IntTypeTokenTwo, IntTypeTokenThree)) { _, args -> presentMnemonicPage(args[0] as String, args[1] as Int, args[2] as Int) }
    AsyncFunction("forgetWallet", types(StringTypeProvider)) { _, args -> runSuspended { forgetWallet(args[0] as String)() } }
    AsyncFunction("startQuiz") Coroutine { view: MnemonicQuizView, phrase: List<String>, walletId: String -> quizStartAction(view, phrase, walletId) }

    // The signer's views
    AsyncFunction("readMnemonic", types(MnemonicViewClassSupplier)) { _, args -> readNormalizedMnemonic(args[0] as MnemonicInputView) }
    AsyncFunction("markMnemonicImported", types(MnemonicViewClassSupplier)) { _, args -> markMnemonicImported(args[0] as MnemonicInputView) }
    Function("clearMnemonicInput", types(MnemonicViewClassSupplier), MnemonicClearAction())
    Function("clearBackupView", types(MnemonicBackupViewClassProviderH4), ClearBackupViewAction())
    Function("clearPrivateKeyInput", types(PrivateKeyInputViewClassProvider)) { args -> clearPrivateKeyInput(args[0] as PrivateKeyInputView) }
    AsyncFunction("markPrivateKeyTaken", types(PrivateKeyInputViewClassProvider)) { _, args -> withContext(Dispatchers.Main, PrivateKeyTakenAction(args[0] as PrivateKeyInputView)) }
    Function("splitWords", types(SeedTypeProvider)) { args -> splitWords(args[0] as String) }

    // Signing with the wallet's accounts
    AsyncFunction("signTransaction") Coroutine { walletId: String, requestJson: String, reason: String -> runRequest(walletId, requestJson, reason) }
    AsyncFunction("confirmTransaction", types(StringClassProviderF3, StringClassProviderG0, StringClassProviderG1), SignArgsContinuation(bridge))
    AsyncFunction("signMessage", types(StringClassProviderG2, IntClassProvider, IntClassSupplier, StringClassProviderG3, StringClassProviderG5), BuildSignRequestContinuation(bridge))
    AsyncFunction("signTypedData", types(StringClassProviderH0, IntClassSupplierB, IntClassSupplierC, StringClassProviderH2, StringClassProviderH5, StringClassProviderI1, { typeOf<List<Any?>>() }, StringClassProviderI2), SignTypedDataStarter(bridge))

    // Imported accounts
    AsyncFunction("importPrivateKey", types(PrivateKeyInputViewClassProvider, NameTypeProvider)) { _, args -> importPrivateKeyAction(args[0] as PrivateKeyInputView, args[1] as String) }
    AsyncFunction("signWithImportedAccount", types(StringClassSupplier, StringClassSupplierB, StringClassSupplierC, StringClassSupplierD), ImportedAccountSigner(bridge))
    AsyncFunction("signImportedRequest", types(StringClassSupplierE, StringClassSupplierF, StringClassSupplierG, StringClassSupplierH)) { _, args ->
      signEvmRequest(args[0] as String, args[1] as String, args[2] as String, args[3] as String)
    }

    // The notes lock
    AsyncFunction("deriveNotesKey", types(StringClassProviderI3, StringClassProviderI4, IntClassSupplierD)) { _, args -> deriveEncoded(args[0] as String, args[1] as String, args[2] as Int) }
    AsyncFunction("enableNotesBiometric", types(StringClassProviderJ0, StringClassProviderJ2, KeyTypeProvider), EncryptedSaveLambda(bridge))
    AsyncFunction("unlockNotesKey", types(StringTypeProvider, StringTypeProviderAlt)) { scope, args -> EncodeBase64Flow(bridge).invoke(scope, args) }
    Function("notesLockStatus", types(StringTypeProviderThird, StringTypeProviderFourth)) { args -> notesLock.status(args[0] as String, args[1] as String) }
    Function("disableNotesLock", types(StringTypeProviderFifth, StringTypeProviderSixth)) { args -> notesLock.disable(args[0] as String, args[1] as String) }
    AsyncFunction("wrapNotesKey", types(StringClassProviderJ3, StringClassProviderK0, StringTypeTokenEight)) { _, args -> wrapNotesKey(args[0] as String, args[1] as String, args[2] as String) }
    AsyncFunction("recoverNotesKey", types(StringTypeTokenNine, StringTypeTokenTen, StringTypeTokenEleven, StringTypeTokenTwelve, StringTypeTokenThirteen)) { _, args ->
      openNotesKey(args[0] as String, args[1] as String, args[2] as String, args[3] as String, args[4] as String)
    }
    AsyncFunction("recoverNotesKeyFromInput", types(MnemonicViewClassSupplier, StringTypeTokenFourteen, StringTypeTokenFifteen, StringTypeTokenSixteen, StringTypeTokenSeventeen), MnemonicRequestAction(bridge))

    // Separate identities ("scenes"), strings and the screen
    Function("issuerInfo", types(StringTypeProviderSeventh)) { args -> IssuerInfoFunction().issuerInfo(args) }
    Function("networks", types()) { NetworkListProvider()() }
    Function("signInDomain", types()) { DomainInfoProvider()() }
    AsyncFunction("signInScene", types(StringTypeProviderEighth, StringTypeProviderNinth, StringTypeProviderTenth)) { scope, args -> SignInSceneFlow(bridge).invoke(scope, args) }
    AsyncFunction("saveSceneRecords", types(StringTypeProviderEleventh, StringTypeProviderTwelfth, StringListMapTypeProvider)) { scope, args -> SaveListFlow(bridge).invoke(scope, args) }
    Function("setStrings", types(StringMapTypeProvider)) { args -> SaveMapFunction().saveMap(args) }
    Function("setLanguage", types(StringTypeProviderThirteenth)) { args -> SaveStringFunction().saveString(args) }
    Function("chainInfo", types(DoubleTypeProvider)) { args -> ChainInfoFunction().chainInfo(args) }
    AsyncFunction("setSecureScreen", types(BooleanTypeProvider)) { scope, args -> SetFlagFlow(bridge).invoke(scope, args) }

    // Feeds: private posts, the identities' Lens actions and the Lens chain
    AsyncFunction("ensureFeedAddresses", types(StringTypeProviderFourteenth, IntTypeProvider, IntTypeProviderSecond), AccountFetchSuspend(bridge))
    AsyncFunction("ensureIdentityAddress", types(AddressTypeProvider, IntTypeProviderThird, IntClassSupplierE), ArgumentSplitAction(bridge))
    AsyncFunction("publishPrivatePost", types({ typeOf<Map<String, Any?>>() }, StringTypeProviderFifteenth, IntClassProviderU1, IntClassProviderU3, StringTypeProviderSixteenth, StringTypeProviderSeventeenth)) { _, args ->
      runSuspended { PostSharingLambda(args[0] as Map<*, *>, bridge, args[1] as String, args[2] as Int, args[3] as Int, args[4] as String, args[5] as String)() }
    }
    AsyncFunction("readGrant", types(StringTypeProviderEighteenth, StringTypeProviderNineteenth, StringClassProviderV0)) { _, args ->
      runSuspended { SaveCredentialFlow(bridge, args[0] as String, args[1] as String, args[2] as String).invoke() }
    }
    Function("signerFor", types(StringClassProviderV1, StringClassProviderV2, StringClassProviderV3)) { args -> SignerLookup(bridge, args[0] as String, args[1] as String, args[2] as String)() }
    AsyncFunction("deletePrivatePost", types(StringClassProviderW1, IntClassProviderV5, IntTypeTokenFour, StringClassProviderW2, DoubleClassProviderT5)) { _, args ->
      runSuspended { DeletePrivatePostRequest(bridge, args[0] as String, args[1] as Int, args[2] as Int, args[3] as String, args[4] as Double)() }
    }
    AsyncFunction("purgeCachedImages", types(StringListClassProviderW5)) { _, args -> runSuspended { privateFeeds.purgeCachedImages(args[0] as List<String>) } }
    AsyncFunction("resolveLensUris", types(IntTypeTokenFive, StringListTypeToken)) { _, args -> runSuspended { ResolveLensUrisRequest(bridge, args[0] as Int, args[1] as List<*>)() } }
    AsyncFunction("deletePost", types(StringClassProviderW4, IntClassSupplierF, IntTypeTokenTwo, StringClassProviderX0, StringClassProviderX1, StringClassProviderX2), SignerArgumentAction(bridge))
    AsyncFunction("followAccount", types(StringClassProviderX4, IntTypeTokenThree, IntTypeTokenFour, StringClassProviderX5, StringClassProviderY0, TokenTypeProvider, BooleanClassProviderX3)) { _, args ->
      runSuspended(FollowAccountAction(bridge, args[0] as String, args[1] as Int, args[2] as Int, args[3] as String, args[4] as String, args[5] as String, args[6] as Boolean))
    }
    AsyncFunction("setProfile", types(ProfileTypeProvider, IntTypeTokenFive, IntClassProvider, AssetTypeProvider, HashTypeProvider, SignTypeProvider, ValueTypeProvider), SetProfileAction(bridge))
    AsyncFunction("publishMetadata", types(IntClassSupplier, NonceTypeProvider, StringTypeTokenEighteen), PublishMetadataAction(bridge))
    AsyncFunction("sendLensTransaction", types(StringTypeTokenNineteen, StringTypeTokenTwenty)) { scope, args -> SendLensTransactionFlow(bridge).invoke(scope, args) }
    AsyncFunction("getLensTxStatus", types(StringTypeTokenTwentyOne)) { scope, args -> LensTxStatusFlow(bridge).invoke(scope, args) }
    AsyncFunction("waitForLensTransaction", types(IntClassSupplierB, StringTypeTokenTwentyTwo, DoubleTypeProvider)) { scope, args -> WaitForLensTransactionFlow(bridge).invoke(scope, args) }
    AsyncFunction("queryLensLogs", types(StringTypeTokenTwentyThree, IntClassSupplierC, IntClassSupplierE, StringClassProviderX2, DoubleClassProviderT5)) { scope, args ->
      QueryLensLogsFlow(bridge)(scope, args)
    }

    // Key transfer between two phones
    AsyncFunction("startPairing", types(StringTypeProvider, StringTypeProviderAlt, StringTypeProviderThird, StringTypeProviderFourth, StringTypeProviderFifth, StringTypeProviderSixth, StringTypeProviderSeventh)) { _, args ->
      pairing.startPairing(args[0] as String, args[1] as String, args[2] as String, args[3] as String, args[4] as String, args[5] as String, args[6] as String)
    }
    AsyncFunction("readAdvertisement") Coroutine { walletId: String, advertisementHex: String, devicePublicKey: String -> pairing.readAdvertisement(walletId, advertisementHex, devicePublicKey) }
    AsyncFunction("submitEnvelope") Coroutine { deliveryId: String, envelope: String -> pairing.submitEnvelope(deliveryId, envelope) }
    AsyncFunction("getPairingStatus", types(StringTypeProviderEighth), StringRequestAction(bridge))
    AsyncFunction("cancelPairing", types(StringTypeProviderEighth)) { _, args -> pairing.cancelPairing(args[0] as String) }
    AsyncFunction("finishImport") Coroutine { walletId: String, deliveryId: String, envelopeHex: String -> pairing.finishImport(walletId, deliveryId, envelopeHex) }
    AsyncFunction("exportAccount", types(StringClassProviderX0, StringClassProviderX1)) { scope, args -> ExportAccountFlow(bridge)(scope, args) }
  }

  /** The argument types of a ready body, by their providers. */
  private fun types(vararg providers: () -> KType): List<() -> KType> = providers.toList()

  companion object {
    /** The wallet's main EVM account. */
    const val MAIN_PATH = "m/44'/60'/0'/0/0"

    /** Each chain's first account. */
    val DEFAULT_PATHS = mapOf(
      "evm" to MAIN_PATH,
      "tron" to "m/44'/195'/0'/0/0",
      "bitcoin" to "m/84'/0'/0'/0/0",
      "bitcoin-testnet" to "m/84'/1'/0'/0/0",
      "solana" to "m/44'/501'/0'/0'",
    )

    /** What a scene sign-in shares, and how long the user has to finish it. */
    const val SCENE_SCOPE = "openid scene.profile"
    const val SCENE_SECONDS = 300L
  }
}

/**
 * A message that the wallet's account [accountIndex], address [addressIndex] of [chain] signs,
 * given as text (the body BuildSignRequestContinuation runs).
 */
internal fun SignRequest(bridge: PrivateFeedsBridge, walletId: String, accountIndex: Int, addressIndex: Int, chain: String, message: String): suspend () -> Any? = {
  val path = when (chain) {
    "evm" -> "m/44'/60'/$accountIndex'/0/$addressIndex"
    "tron" -> "m/44'/195'/$accountIndex'/0/$addressIndex"
    "solana" -> "m/44'/501'/$accountIndex'/$addressIndex'"
    else -> throw InvalidRequestException("unsupported chain: $chain")
  }
  val params = JSONObject().put("type", if (chain == "evm") "personal" else "message").put("message", Hex.encode(message.toByteArray(Charsets.UTF_8)))
  bridge.handleRequest(walletId, JSONObject().put("chain", chain).put("path", path).put("params", params).toString(), "reasonSignMessage")
}

/** The identity's public Lens address (PersonaRepository.ensureAddress), as EnsureIdentityAddressRequest asks for it. */
internal class ProviderRequest(
  private val store: PrivateFeedsBridge, private val identity: String, private val chainId: Int, private val index: Int,
) : suspend () -> Any {
  override suspend fun invoke(): Any = EnsureIdentityAddressRequest(store, identity, chainId, index)() as Any
}

/** Opens the notes key sealed with a phrase: the phrase, identity and key id, then the IV and sealed key in Base64. */
internal class OpenNotesKeyAction(
  private val mnemonic: Any?, private val identity: String, private val keyId: String,
  private val store: PrivateFeedsBridge, private val iv: String, private val sealed: String,
) : suspend (CoroutineScope) -> Any {
  override suspend fun invoke(scope: CoroutineScope): Any = store.openNotesKey(mnemonic as String, identity, keyId, iv, sealed)
}

/** The input view's phrase, as MnemonicNormalizer reads it. */
internal class NormalizeInputAction(private val view: MnemonicInputView) : () -> String {
  override fun invoke(): String = view.normalized()
}

internal class ImportedViewAction(private val view: MnemonicInputView) : () -> Unit {
  override fun invoke() = view.imported()
}

/** Clears the input view, as MnemonicClearAction does. */
internal class ClearViewAction(private val view: MnemonicInputView) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = view.clear()
}

/** An imported account's name, kept as a wallet id is. */
internal object NameRules {
  fun check(name: String) = WalletRepository.validateWalletId(name)
}

/**
 * EIP-712 typed data that the wallet's EVM account [accountIndex], address [addressIndex] signs:
 * the domain and types as JSON, and the primary type's field values in [message], in the order
 * its type lists them; the requesting [origin] heads the statement.
 */
internal class SignTypedDataRequest(
  private val store: PrivateFeedsBridge, private val walletId: String, private val accountIndex: Int, private val addressIndex: Int,
  private val domainJson: String, private val typesJson: String, private val primaryType: String, private val message: List<*>, private val origin: String,
) : suspend () -> Any? {
  override suspend fun invoke(): Any? {
    val domain = JSONObject(domainJson)
    val types = JSONObject(typesJson)
    if (!types.has("EIP712Domain")) {
      val fields = listOf("name" to "string", "version" to "string", "chainId" to "uint256", "verifyingContract" to "address", "salt" to "bytes32")
      types.put("EIP712Domain", JSONArray(fields.filter { domain.has(it.first) }.map { JSONObject().put("name", it.first).put("type", it.second) }))
    }
    val fields = types.optJSONArray(primaryType) ?: throw InvalidRequestException("typed data has no type $primaryType")
    if (fields.length() != message.size) throw InvalidRequestException("typed data: ${fields.length()} fields, ${message.size} values")
    val values = JSONObject()
    message.forEachIndexed { i, value -> values.put(fields.getJSONObject(i).getString("name"), JSONObject.wrap(value)) }
    val typedData = JSONObject().put("types", types).put("domain", domain).put("primaryType", primaryType).put("message", values)
    val path = "m/44'/60'/$accountIndex'/0/$addressIndex"
    val request = JSONObject().put("chain", "evm").put("path", path)
      .put("params", JSONObject().put("type", "typedData").put("typedData", typedData.toString()))
    return store.confirmRequest(walletId, request.toString(), "reasonSignMessage") { _, statement ->
      PromptDialog.show({ store.appContext.currentActivity }, origin, statement)
    }
  }
}
