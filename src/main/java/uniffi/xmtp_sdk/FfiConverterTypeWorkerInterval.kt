/*
 * Serializes a WorkerInterval as its worker kind, then optional interval and jitter (nanoseconds,
 * unsigned longs), then an optional enabled flag.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWorkerInterval : FfiConverterRustBuffer<WorkerInterval> {
    override fun read(buf: ByteBuffer) =
        WorkerInterval(
            FfiConverterTypeWorkerKind.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )

    override fun allocationSize(value: WorkerInterval) =
        (
            FfiConverterTypeWorkerKind.allocationSize(value.`kind`) +
                FfiConverterOptionalULong.allocationSize(value.`intervalNs`) +
                FfiConverterOptionalULong.allocationSize(value.`jitterNs`) +
                FfiConverterOptionalBoolean.allocationSize(value.`enabled`)
        )

    override fun write(
        value: WorkerInterval,
        buf: ByteBuffer,
    ) {
        // Kind goes first as a fixed 4-byte code. The three optional parts follow in the order
        // read consumes them, and their sizes vary with presence.
        FfiConverterTypeWorkerKind.write(value.`kind`, buf)
        FfiConverterOptionalULong.write(value.`intervalNs`, buf)
        FfiConverterOptionalULong.write(value.`jitterNs`, buf)
        FfiConverterOptionalBoolean.write(value.`enabled`, buf)
    }
}
