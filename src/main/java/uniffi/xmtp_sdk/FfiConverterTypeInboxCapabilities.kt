/*
 * Serializes InboxCapabilities as an inboxId string followed by a sequence of
 * InstallationCapabilities, and leaves the encoding of each element to the sequence converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeInboxCapabilities: FfiConverterRustBuffer<InboxCapabilities> {
    /**
     * The size is the string's size plus the whole sequence's size as reported by its converter,
     * so the buffer reserved here depends on how many installations are present.
     */
    override fun allocationSize(value: InboxCapabilities): ULong {
        return (
            FfiConverterString.allocationSize(value.`inboxId`) +
            FfiConverterSequenceTypeInstallationCapabilities.allocationSize(value.`installations`)
        )
    }

    override fun read(buf: ByteBuffer): InboxCapabilities {
        return InboxCapabilities(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeInstallationCapabilities.read(buf),
        )
    }

    override fun write(value: InboxCapabilities, buf: ByteBuffer) {
        FfiConverterString.write(value.`inboxId`, buf)
        FfiConverterSequenceTypeInstallationCapabilities.write(value.`installations`, buf)
    }
}
