/*
 * Serializes IdentityRegistered as its inboxId string followed by its installationKey bytes, and
 * allocationSize, read and write all walk the fields in that same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeIdentityRegistered: FfiConverterRustBuffer<IdentityRegistered> {
    override fun allocationSize(value: IdentityRegistered): ULong {
        return (
            FfiConverterString.allocationSize(value.`inboxId`) +
            FfiConverterByteArray.allocationSize(value.`installationKey`)
        )
    }

    /**
     * The constructor arguments are positional, so the string must be read before the byte array
     * for each value to land in the right field.
     */
    override fun read(buf: ByteBuffer): IdentityRegistered {
        return IdentityRegistered(
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun write(value: IdentityRegistered, buf: ByteBuffer) {
        FfiConverterString.write(value.`inboxId`, buf)
        FfiConverterByteArray.write(value.`installationKey`, buf)
    }
}
