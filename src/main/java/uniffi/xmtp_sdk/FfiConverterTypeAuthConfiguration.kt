/*
 * Reads and writes an AuthConfiguration as an enabled flag, a sequence of signing key
 * descriptions, and then three string sequences for audiences, issuers and requiredScopes. Each
 * field goes to its own converter, and allocationSize adds their sizes so that the buffer fits
 * what write produces.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAuthConfiguration: FfiConverterRustBuffer<AuthConfiguration> {
    override fun read(buf: ByteBuffer): AuthConfiguration {
        return AuthConfiguration(
            enabled = FfiConverterBoolean.read(buf),
            keys = FfiConverterSequenceTypeSigningKeyDescription.read(buf),
            audiences = FfiConverterSequenceString.read(buf),
            issuers = FfiConverterSequenceString.read(buf),
            requiredScopes = FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: AuthConfiguration): ULong = (
        FfiConverterBoolean.allocationSize(value.enabled) +
        FfiConverterSequenceTypeSigningKeyDescription.allocationSize(value.keys) +
        FfiConverterSequenceString.allocationSize(value.audiences) +
        FfiConverterSequenceString.allocationSize(value.issuers) +
        FfiConverterSequenceString.allocationSize(value.requiredScopes)
    )

    /**
     * The three string sequences are encoded identically, so only their order here and in read
     * keeps audiences, issuers and requiredScopes apart.
     */
    override fun write(value: AuthConfiguration, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.enabled, buf)
        FfiConverterSequenceTypeSigningKeyDescription.write(value.keys, buf)
        FfiConverterSequenceString.write(value.audiences, buf)
        FfiConverterSequenceString.write(value.issuers, buf)
        FfiConverterSequenceString.write(value.requiredScopes, buf)
    }
}
