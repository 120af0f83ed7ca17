/*
 * Bridges calls that arrive as untyped argument arrays to the wallet, session, crypto, candidate
 * and chain repositories reached through the store. Each flow reads its arguments by position,
 * casts them, hands them to repository calls and returns what those calls yield. The type
 * providers supply each argument's KType as a no-arg function. Only view work switches to the main
 * dispatcher, and repository calls stay in the caller's context.
 */
package app.signing

import expo.modules.signernative.AccountSpec
import expo.modules.signernative.MnemonicBackupView
import expo.modules.signernative.MnemonicInputView
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wallet.core.jni.Mnemonic

class CredentialStore {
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

  private class SaveMnemonicFlow(
    private val store: CredentialStore,
  ) {
    /**
     * args[0] is the alias and args[1] the mnemonic. A short array throws
     * ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. The account is
     * read from sessionRepo only after unlock returns.
     */
    suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val alias = args[0] as String
      val mnemonic = args[1] as String

      val manager = store.walletRepo
      // The mnemonic passes through Localizer.translate before unlock. SaveMnemonicCallback is
      // bound to the same alias that is read back below.
      manager.unlock(alias, Localizer.translate(mnemonic), onUnlock = SaveMnemonicCallback(store, alias))

      return store.sessionRepo.getAccount(alias)
    }
  }

  private class ExportAccountFlow(
    private val store: CredentialStore,
  ) {
    suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      // Both arguments are cast to String and passed in array order. The result is returned
      // unchanged.
      return store.cryptoRepo.exportAccount(args[0] as String, args[1] as String)
    }
  }

  private class ImportWalletFlow(
    private val store: CredentialStore,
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

  private class QueryMessagesFlow(
    private val store: CredentialStore,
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
      return store.runSuspended { store.chain.queryMessages(address, from, to, topic, timeout) }
    }
  }

  private class CredentialRequestState(
    private val store: CredentialStore,
    private val values: String,
    private val signMessage: String,
  ) {
    /**
     * Each invocation makes a fresh signTransaction call with the stored values and message.
     */
    suspend operator fun invoke(): Any =
      store.candidateRepo.signTransaction(
        values,
        signMessage,
      )
  }

  private class IssuerRequestState(
    private val store: CredentialStore,
    private val values: String,
  ) {
    suspend operator fun invoke(): Any = store.candidateRepo.getTxStatus(values)
  }

  private class WeightedRequestState(
    private val store: CredentialStore,
    private val chainStatus: Int,
    private val signValue: String,
    private val signedHash: Double,
  ) {
    /**
     * toLong truncates toward zero, so a signedHash of 12.7 is passed as 12.
     */
    suspend operator fun invoke(): Any =
      store.candidateRepo.waitForTransaction(
        chainStatus,
        signValue,
        signedHash.toLong(),
      )
  }

  private class MnemonicCollector(
    private val view: MnemonicBackupView,
    private val signedHash: List<String>,
  ) {
    suspend operator fun invoke(scope: CoroutineScope) {
      // The word list is shown in the order given.
      view.show(signedHash)
    }
  }

  private object ReasonFilter : (String) -> List<String> {
    /**
     * This splits on single spaces only, so "a  b" gives ["a", "", "b"] and an empty string gives
     * [""].
     */
    override operator fun invoke(str: String): List<String> = str.split(' ')
  }
}
