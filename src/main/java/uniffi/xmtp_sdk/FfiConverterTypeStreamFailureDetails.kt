/*
 * Encodes a StreamFailureDetails as a flat run of fields: kind enum, code and message strings,
 * retryable flag, an optional int intent id, a sequence of published intent ids, an optional
 * summary and a sequence of barrier failures. Nested values go through their own converters, so
 * each barrier failure writes its reason and topics into this same buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamFailureDetails: FfiConverterRustBuffer<StreamFailureDetails> {
    override fun read(buf: ByteBuffer): StreamFailureDetails {
        // The arguments are positional, so the reading order decides which decoded value fills
        // which parameter; code and message are both strings and would silently swap if their
        // reads were reordered.
        return StreamFailureDetails(
            FfiConverterTypeStreamFailureKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterSequenceInt.read(buf),
            FfiConverterOptionalTypeStreamFailureSummary.read(buf),
            FfiConverterSequenceTypeStreamBarrierFailure.read(buf),
        )
    }

    override fun allocationSize(value: StreamFailureDetails) = (
            FfiConverterTypeStreamFailureKind.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`code`) +
            FfiConverterString.allocationSize(value.`message`) +
            FfiConverterBoolean.allocationSize(value.`retryable`) +
            FfiConverterOptionalInt.allocationSize(value.`intentId`) +
            FfiConverterSequenceInt.allocationSize(value.`publishedIntentIds`) +
            FfiConverterOptionalTypeStreamFailureSummary.allocationSize(value.`summary`) +
            FfiConverterSequenceTypeStreamBarrierFailure.allocationSize(value.`barriers`)
    )

    override fun write(value: StreamFailureDetails, buf: ByteBuffer) {
            FfiConverterTypeStreamFailureKind.write(value.`kind`, buf)
            FfiConverterString.write(value.`code`, buf)
            FfiConverterString.write(value.`message`, buf)
            FfiConverterBoolean.write(value.`retryable`, buf)
            FfiConverterOptionalInt.write(value.`intentId`, buf)
            FfiConverterSequenceInt.write(value.`publishedIntentIds`, buf)
            FfiConverterOptionalTypeStreamFailureSummary.write(value.`summary`, buf)
            // barriers comes last, as in read; a new field added after it needs the same position
            // in read and in the size sum.
            FfiConverterSequenceTypeStreamBarrierFailure.write(value.`barriers`, buf)
    }
}
