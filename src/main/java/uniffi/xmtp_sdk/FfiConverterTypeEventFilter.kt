/*
 * Converts EventFilter to and from a RustBuffer as a list of event kinds, an optional list of
 * group id byte arrays, an optional list of content type ids and the referencesOwnMessages flag.
 * Each field goes to its matching sequence, optional or boolean converter in one fixed order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventFilter : FfiConverterRustBuffer<EventFilter> {
    override fun read(buf: ByteBuffer): EventFilter {
        return EventFilter(
            FfiConverterSequenceTypeEventKind.read(buf),
            FfiConverterOptionalSequenceByteArray.read(buf),
            FfiConverterOptionalSequenceTypeEventContentTypeId.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: EventFilter) = 
        (FfiConverterSequenceTypeEventKind.allocationSize(value.kinds) +
            FfiConverterOptionalSequenceByteArray.allocationSize(value.groupIds) +
            FfiConverterOptionalSequenceTypeEventContentTypeId.allocationSize(value.contentTypes) +
            FfiConverterBoolean.allocationSize(value.referencesOwnMessages))

    override fun write(value: EventFilter, buf: ByteBuffer) {
            // kinds is a required list, while groupIds and contentTypes may be null.
            FfiConverterSequenceTypeEventKind.write(value.kinds, buf)
            FfiConverterOptionalSequenceByteArray.write(value.groupIds, buf)
            FfiConverterOptionalSequenceTypeEventContentTypeId.write(value.contentTypes, buf)
            FfiConverterBoolean.write(value.referencesOwnMessages, buf)
    }
}
