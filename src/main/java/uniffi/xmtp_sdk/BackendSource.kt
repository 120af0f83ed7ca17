/*
 * Closed set of BackendSource variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeBackendSource numbers them) is: 1=Options, 2=Connected. destroy() releases the
 * native object a variant holds.
 */
package uniffi.xmtp_sdk

sealed class BackendSource: Disposable {
    data class Options(
        val `options`: uniffi.xmtp_sdk.BackendOptions
    ) : BackendSource() {
        companion object
    }

    data class Connected(
        val `backend`: uniffi.xmtp_sdk.Backend
    ) : BackendSource() {
        companion object
    }

    override fun destroy() {
        when (this) {
            is BackendSource.Options -> Disposable.destroy(this.`options`)
            is BackendSource.Connected -> Disposable.destroy(this.`backend`)
        }.let { /* exhaustive */ }
    }

    companion object
}
