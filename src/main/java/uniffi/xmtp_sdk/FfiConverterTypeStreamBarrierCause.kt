/*
 * Serializes StreamBarrierCause as its kind, an optional code, a required message string and a
 * retryable flag, read and written back to back in that order with no tag of its own. The kind is
 * handled by the enum converter, which contributes 4 bytes. allocationSize sums the four field
 * sizes so that buffers can be sized before write is called.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStreamBarrierCause: FfiConverterRustBuffer<StreamBarrierCause> {
    override fun read(buf: ByteBuffer): StreamBarrierCause {
        return StreamBarrierCause(
            FfiConverterTypeStreamBarrierCauseKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: StreamBarrierCause) = (
            FfiConverterTypeStreamBarrierCauseKind.allocationSize(value.`kind`)
            + FfiConverterOptionalString.allocationSize(value.`code`)
            + FfiConverterString.allocationSize(value.`message`)
            + FfiConverterBoolean.allocationSize(value.`retryable`)
    )

    override fun write(value: StreamBarrierCause, buf: ByteBuffer) {
        FfiConverterTypeStreamBarrierCauseKind.write(value.`kind`, buf)
        FfiConverterOptionalString.write(value.`code`, buf)
        FfiConverterString.write(value.`message`, buf)
        FfiConverterBoolean.write(value.`retryable`, buf)
    }
}
