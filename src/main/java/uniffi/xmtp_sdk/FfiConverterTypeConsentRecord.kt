/*
 * Encodes a consent record as its tagged entity followed by its 4-byte state, and the entity's own
 * tag decides how many bytes come before the state.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConsentRecord: FfiConverterRustBuffer<ConsentRecord> {
    override fun read(buf: ByteBuffer): ConsentRecord {
        return ConsentRecord(
            entity = FfiConverterTypeConsentEntity.read(buf),
            state = FfiConverterTypeConsentState.read(buf),
        )
    }

    override fun allocationSize(value: ConsentRecord) = (
            FfiConverterTypeConsentEntity.allocationSize(value.entity) +
            FfiConverterTypeConsentState.allocationSize(value.state)
    )

    override fun write(value: ConsentRecord, buf: ByteBuffer) {
            // The entity goes first because its variable length decides where read finds the
            // state.
            FfiConverterTypeConsentEntity.write(value.entity, buf)
            FfiConverterTypeConsentState.write(value.state, buf)
    }
}
