/*
 * Serializes a KeyPackageStatus as an optional KeyPackageLifetime followed by an optional
 * validationError string, and either of the two may be null.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeKeyPackageStatus: FfiConverterRustBuffer<KeyPackageStatus> {
    override fun allocationSize(value: KeyPackageStatus): ULong {
        return (
            FfiConverterOptionalTypeKeyPackageLifetime.allocationSize(value.`lifetime`) +
            FfiConverterOptionalString.allocationSize(value.`validationError`)
        )
    }

    /**
     * The optional converters handle null themselves, so a missing lifetime still leaves the
     * buffer ready for validationError to be read next.
     */
    override fun read(buf: ByteBuffer): KeyPackageStatus {
        return KeyPackageStatus(
            FfiConverterOptionalTypeKeyPackageLifetime.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun write(value: KeyPackageStatus, buf: ByteBuffer) {
        FfiConverterOptionalTypeKeyPackageLifetime.write(value.`lifetime`, buf)
        FfiConverterOptionalString.write(value.`validationError`, buf)
    }
}
