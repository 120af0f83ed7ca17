/*
 * Serializes WorkerOptions as an optional default interval in nanoseconds, followed by a sequence
 * of WorkerInterval entries.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWorkerOptions : FfiConverterRustBuffer<WorkerOptions> {
    override fun read(buf: ByteBuffer) =
        WorkerOptions(
            FfiConverterOptionalULong.read(buf),
            FfiConverterSequenceTypeWorkerInterval.read(buf),
        )

    override fun allocationSize(value: WorkerOptions) =
        (
            FfiConverterOptionalULong.allocationSize(value.`defaultIntervalNs`) +
                FfiConverterSequenceTypeWorkerInterval.allocationSize(value.`intervals`)
        )

    override fun write(
        value: WorkerOptions,
        buf: ByteBuffer,
    ) {
        FfiConverterOptionalULong.write(value.`defaultIntervalNs`, buf)
        // The sequence goes last, matching read. Each entry is written by the WorkerInterval
        // converter.
        FfiConverterSequenceTypeWorkerInterval.write(value.`intervals`, buf)
    }
}
