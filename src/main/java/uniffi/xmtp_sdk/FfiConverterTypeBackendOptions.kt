/*
 * Reads and writes BackendOptions as a url string, an optional appVersion, an optional credential
 * source and an optional credential, in that order in all three methods.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeBackendOptions: FfiConverterRustBuffer<BackendOptions> {
    override fun read(buf: ByteBuffer): BackendOptions {
        return BackendOptions(
            url = FfiConverterString.read(buf),
            appVersion = FfiConverterOptionalString.read(buf),
            credentials = FfiConverterOptionalTypeCredentialSource.read(buf),
            credential = FfiConverterOptionalTypeCredential.read(buf),
        )
    }

    override fun allocationSize(value: BackendOptions): ULong = (
        FfiConverterString.allocationSize(value.url) +
        FfiConverterOptionalString.allocationSize(value.appVersion) +
        FfiConverterOptionalTypeCredentialSource.allocationSize(value.credentials) +
        FfiConverterOptionalTypeCredential.allocationSize(value.credential)
    )

    /**
     * credentials and credential are separate optional fields with different converters. Either,
     * both or neither may be null, and each still occupies its own slot in the buffer.
     */
    override fun write(value: BackendOptions, buf: ByteBuffer) {
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalString.write(value.appVersion, buf)
        FfiConverterOptionalTypeCredentialSource.write(value.credentials, buf)
        FfiConverterOptionalTypeCredential.write(value.credential, buf)
    }
}
