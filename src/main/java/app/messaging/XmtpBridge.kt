/*
 * Exposes the native XMTP SDK to Expo JavaScript as async functions: openClient builds or reopens
 * a single SDK client, and groupSync syncs and queries a group through the open client. An open
 * checks its inputs and then closes any previous client under the mutex. It compares the backend's
 * configuration with the requested deployment and keeps the new client with cached inbox and
 * database details. The current generation is captured at the start of each open and checked again
 * after each suspension, so an open that has been superseded is dropped; callers pass the returned
 * generation to later calls.
 */
package app.messaging

import android.util.Log

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import uniffi.xmtp_sdk.ClientOptions
import uniffi.xmtp_sdk.Credential
import uniffi.xmtp_sdk.PublicIdentity
import uniffi.xmtp_sdk.PublicIdentityKind
import uniffi.xmtp_sdk.SDKClient
import uniffi.xmtp_sdk.StorageLocation
import uniffi.xmtp_sdk.StorageOptions
import uniffi.xmtp_sdk.inboxId
import uniffi.xmtp_sdk.installationId
import uniffi.xmtp_sdk.serverConfiguration

/** Expo module backed by the native XMTP SDK. */
class XmtpBridge : Module() {
    /**
     * Serializes openClient so that closing, building and storing a client never interleave
     * between concurrent opens.
     */
    private val mutex = Mutex()
    private var sdkClient: SDKClient? = null
    private var cachedInboxId: String? = null
    private var cachedGroupsCid: Pair<String, String>? = null
    /**
     * Read as opGen at the start of each open; that value is returned to JavaScript and is what
     * groupSync later hands to client().
     */
    private var generation = 0L

    override fun definition() = ModuleDefinition {
        Name("XmtpBridge")

        AsyncFunction("openClient") Coroutine { identityPath: String, env: String, deployment: String, expectedInboxId: String, authToken: String?, authExp: Double ->
            if (env != "mainnet" && env != "testnet") throw InvalidInputException("environment")
            if (!deploymentNamePattern.matches(deployment)) throw InvalidInputException("deployment")
            val base = normalizeUrl(identityPath)
            val inbox = loadInboxState(expectedInboxId).identifier
            // A credential is built only when the token passes the validator and authExp, in
            // seconds, is still ahead of the clock; with authExp 100 and a clock of 150 s, cred is
            // null.
            val cred = if (authToken != null && tokenValidator.isValid(authToken) && authExp > System.currentTimeMillis() / 1000.0)
                Credential(null, authToken, authExp.toLong()) else null

            mutex.withLock {
                closeClient()
                val opGen = generation
                val derivedInboxId = generateInboxId(inbox + "0")
                // The database path combines env, deployment and the derived inbox id, so each
                // combination has its own store.
                val dbPath = databaseName(env, deployment, derivedInboxId)
                // A stored installation lets the client be opened from this device without the backend.
                val reopening = installationStore.installationId(dbPath) != null
                // The fetch runs on the IO dispatcher and is capped at 20 seconds. A timeout is
                // tolerated only when reopening, which leaves cfgId null and skips the deployment
                // check.
                val cfgId = try {
                    withTimeoutOrNull(20_000) { withContext(Dispatchers.IO) { fetchServerConfig(base) } }?.identifier
                        ?: if (!reopening) throw BackendUnavailableException("timed out") else null
                } catch (e: CancellationException) {
                    // Cancellation and already coded errors pass through unchanged, so only other
                    // failures are mapped or tolerated.
                    throw e
                } catch (e: CodedException) {
                    throw e
                } catch (e: Exception) {
                    if (reopening) {
                        Log.w("XmtpNative", "open: the backend's configuration can't be read (" + e.javaClass.simpleName + "); opening from this device")
                        null
                    } else throw BackendUnavailableException(e.javaClass.simpleName)
                }
                if (cfgId != null && cfgId != deployment) throw BackendMismatchException(deployment, cfgId)
                // If generation changed while the configuration was being fetched, this open stops
                // before any client is created.
                if (opGen != generation) throw MissingInboxIdException()

                // Storage and archive failures from the key lookup become the module's own
                // exceptions.
                val dbKey = try { installationStore.databaseKey(dbPath) } catch (e: InstallationStore.StorageException) { throw TokenInfo() } catch (e: InstallationStore.ArchiveException) { throw ArchiveFailedException() }
                val dir = xmtpDir; dir.mkdirs()
                val options = ClientOptions(
                    backendOptions(base, TokenRefresher(opGen), cred),
                    StorageOptions(StorageLocation.Directory(dir.path), dbPath, dbKey),
                    true, reopening
                )
                val pub = PublicIdentity(inbox, PublicIdentityKind.ETHEREUM)
                val contentTypes = ContentTypeRegistry.typeIds().map(::BlobCrypto)
                // A reopen uses the stored inbox id, or the derived one if none is stored; a fresh
                // install goes through create with a signer tied to opGen.
                val client = if (reopening) SDKClient.build(publicIdentity = pub, options = options, inboxId = installationStore.inboxId(dbPath) ?: derivedInboxId, contentTypes = contentTypes)
                else SDKClient.create(signer = SignerImpl(inbox, opGen), options = options, contentTypes = contentTypes)
                // endClient runs under NonCancellable so that the new client is still ended if the
                // caller has been cancelled.
                if (opGen != generation) { withContext(NonCancellable) { client.endClient() }; throw MissingInboxIdException() }
                // A failed configuration read here is ignored; only an identifier that differs
                // from the deployment rejects the client.
                val serverId = runCatching { client.serverConfiguration().identifier }.getOrNull()
                if (serverId != null && serverId != deployment) { withContext(NonCancellable) { client.endClient() }; throw BackendMismatchException(deployment, serverId) }

                // Saved only after every check passes, so a later open of the same dbPath takes
                // the reopening path.
                installationStore.save(dbPath, client.installationId(), client.inboxId())
                sdkClient = client; this@XmtpBridge.cachedInboxId = inbox; cachedGroupsCid = env to dbPath
                mapOf("generation" to opGen, "inboxId" to client.inboxId(), "installationId" to client.installationId(), "reopened" to reopening)
            }
        }

        AsyncFunction("groupSync") Coroutine { clientGeneration: Double, cid: String, limit: Int ->
            val group = findGroup(client(clientGeneration), cid)
            // The limit is clamped to 1..500, so 0 becomes 1 and 1000 becomes 500.
            syncAndQuery(group, limit.coerceIn(1, 500))
        }

    }
}
