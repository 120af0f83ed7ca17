/*
 * Serializes an Installation as its id string followed by an optional timestamp for createdAt.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeInstallation: FfiConverterRustBuffer<Installation> {
    override fun allocationSize(value: Installation): ULong {
        return (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.`createdAt`)
        )
    }

    /**
     * The optional converter decides whether createdAt is present, so a null timestamp round-trips
     * without special handling here.
     */
    override fun read(buf: ByteBuffer): Installation {
        return Installation(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeTimestamp.read(buf),
        )
    }

    override fun write(value: Installation, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterOptionalTypeTimestamp.write(value.`createdAt`, buf)
    }
}
