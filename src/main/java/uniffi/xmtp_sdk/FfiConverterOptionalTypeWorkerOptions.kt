/*
 * Encodes a nullable WorkerOptions as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeWorkerOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeWorkerOptions: FfiConverterRustBuffer<WorkerOptions?> {
    override fun read(buf: ByteBuffer): WorkerOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeWorkerOptions.read(buf)
    }

    override fun allocationSize(value: WorkerOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeWorkerOptions.allocationSize(value)
        }
    }

    override fun write(value: WorkerOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeWorkerOptions.write(value, buf)
        }
    }
}
