/*
 * Encodes a consent change as an entity kind, the entity string and the new state, in that order,
 * and read, write and allocationSize must follow the same sequence.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConsentChanged: FfiConverterRustBuffer<ConsentChanged> {
    override fun read(buf: ByteBuffer): ConsentChanged {
        return ConsentChanged(
            entityKind = FfiConverterTypeConsentEntityKind.read(buf),
            entity = FfiConverterString.read(buf),
            state = FfiConverterTypeEventConsentState.read(buf),
        )
    }

    /**
     * The kind adds a fixed 4 bytes, and the string and state converters report the rest.
     */
    override fun allocationSize(value: ConsentChanged) = (
            FfiConverterTypeConsentEntityKind.allocationSize(value.entityKind) +
            FfiConverterString.allocationSize(value.entity) +
            FfiConverterTypeEventConsentState.allocationSize(value.state)
    )

    override fun write(value: ConsentChanged, buf: ByteBuffer) {
            FfiConverterTypeConsentEntityKind.write(value.entityKind, buf)
            FfiConverterString.write(value.entity, buf)
            FfiConverterTypeEventConsentState.write(value.state, buf)
    }
}
