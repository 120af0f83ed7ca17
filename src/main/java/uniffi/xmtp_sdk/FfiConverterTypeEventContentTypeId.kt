/*
 * Serializes EventContentTypeId as the authorityId and typeId strings, then an unsigned
 * versionMajor. read, write and allocationSize all follow that order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventContentTypeId : FfiConverterRustBuffer<EventContentTypeId> {
    override fun read(buf: ByteBuffer): EventContentTypeId {
        // Fields carry no names on the wire, so swapping authorityId and typeId would still parse,
        // but with the two values exchanged.
        return EventContentTypeId(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: EventContentTypeId) = 
        (FfiConverterString.allocationSize(value.authorityId) +
            FfiConverterString.allocationSize(value.typeId) +
            FfiConverterUInt.allocationSize(value.versionMajor))

    override fun write(value: EventContentTypeId, buf: ByteBuffer) {
            FfiConverterString.write(value.authorityId, buf)
            FfiConverterString.write(value.typeId, buf)
            FfiConverterUInt.write(value.versionMajor, buf)
    }
}
