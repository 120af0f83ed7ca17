/*
 * Wraps app-side implementations of the callback interfaces before their converters store them in
 * a handle map for the native side. Each wrapper delegates every call and turns any failure other
 * than cancellation or the interface's own error type into that error type, so the native side
 * receives a typed error (status 1) instead of an unexpected one.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.CancellationException

internal object SDKForeign {
    fun signer(value: Signer): Signer = object : Signer {
        override suspend fun identity() = guard<SignerException, _>({ SignerException.Failed() }) { value.identity() }
        override suspend fun kind() = guard<SignerException, _>({ SignerException.Failed() }) { value.kind() }
        override suspend fun sign(request: SigningRequest) = guard<SignerException, _>({ SignerException.Failed() }) { value.sign(request) }
    }

    fun credentials(value: CredentialSource): CredentialSource = object : CredentialSource {
        override suspend fun credential() = guard<CredentialException, _>({ CredentialException.Failed() }) { value.credential() }
    }

    fun logSink(value: LogSink): LogSink = object : LogSink {
        override suspend fun log(record: LogRecord) = guard<LogSinkException, _>({ LogSinkException.Failed(it.toString()) }) { value.log(record) }
    }

    private inline fun <reified E : Exception, T> guard(failed: (Throwable) -> E, block: () -> T): T =
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            if (error is E) throw error
            throw failed(error)
        }
}
