/*
 * Bridges untyped argument arrays to the enclosing store and its helpers. Each nested flow or
 * function casts positional entries of an `Array<Any?>` to fixed types, then calls a store member
 * directly, builds a request-state object for `store.execute`, or returns a plain map. The suspend
 * flows all hold one `CredentialStore`, so they share its `signRepo`, `stateRepo` and `store`
 * fields. Callers must pass arguments in the exact order the casts expect, or a
 * `ClassCastException` or index error is thrown.
 */
package app.signing

import android.util.Base64
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CredentialStore {

  class EncodeBase64Flow(private val store: CredentialStore) {
    /**
     * Casts the first two arguments to String and passes them, with the store's `store` field, to
     * `unlockWithBiometric`. The returned bytes are encoded with flag 2, Android's `NO_WRAP`, so
     * the string has no line breaks.
     */
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): String {
      val first = args[0] as String
      val second = args[1] as String
      val result = store.signRepo.unlockWithBiometric(store.store, first, second)
      // The finally block runs whether `encodeToString` returns or throws, so the array is cleared
      // on both paths. The returned String is already built before the fill.
      try {
        return Base64.encodeToString(result, 2)
      } finally {
        // wipe the raw bytes once they are encoded
        result.fill(0)
      }
    }
  }

  class LoadIssuerFlow(private val store: CredentialStore) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val state = IssuerRequestState(store, args[0] as String)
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
      val encoded = IssuerSaltCodec
      val record = encoded.findIssuer(first) ?: return null
      return mapOf<String, Any?>(("issuer" to record.issuer), ("issuerSalt" to encoded.encode(record.salt)))
    }
  }

  class SaveListFlow(private val store: CredentialStore) {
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

  class IssueCredentialFlow(private val store: CredentialStore) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val first = args[0] as String
      val second = args[1] as String
      val state = CredentialRequestState(store, first, second)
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
    private val store: CredentialStore,
    private val first: String,
    private val second: String,
    private val third: String
  ) {
    suspend fun invoke(): Any {
      return store.stateRepo.readGrant(first, second, third)
    }
  }

  class SetFlagFlow(private val store: CredentialStore) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Unit {
      val second = args[0] as Boolean
      val state = SecureFlagToggleAction(second, store)
      // Here the action object is the block run by `withContext`, so the toggle runs on the main
      // dispatcher. The caller suspends until the toggle finishes.
      withContext(Dispatchers.Main, state)
    }
  }

  class StoreIssuerFlow(private val store: CredentialStore) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      val first = args[0] as String
      val second = args[1] as String
      val third = args[2] as String
      val record = IssuerSaltCodec.findIssuer(second)
      // As in `SaveListFlow`, the issuer record may be null. A new `SceneClockRef` bound to the
      // same store goes along with it.
      return store.importWallet(first, second, third, record, SceneClockRef(store))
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

  class SaveWeightedFlow(private val store: CredentialStore) {
    suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
      // Arguments must come as number, string, number. Because the third is read through `Number`,
      // an Int is accepted too, so 3 becomes 3.0.
      val state = WeightedRequestState(store, (args[0] as Number).toInt(), args[1] as String, (args[2] as Number).toDouble())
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
}
