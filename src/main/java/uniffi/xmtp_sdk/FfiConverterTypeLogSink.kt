/*
 * Passes LogSink objects across the boundary as 64-bit handles, each taking 8 bytes in a buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLogSink: FfiConverter<LogSink, Long> {
    internal val handleMap = UniffiHandleMap<LogSink>()

    override fun lift(value: Long): LogSink {
        // Handles with the low bit clear refer to Rust-side objects; others live in the handle map
        return if ((1L and value) == 0L) {
            LogSinkImpl(UniffiWithHandle, value)
        } else {
            // The entry is taken out of handleMap here, so lifting consumes the stored sink.
            handleMap.remove(value)
        }
    }

    override fun lower(value: LogSink): Long {
        // A LogSinkImpl passes a cloned handle so its own stays usable; any other sink is wrapped
        // and stored, and handleMap returns the new handle.
        return if (value is LogSinkImpl) {
            value.uniffiCloneHandle()
        } else {
            handleMap.insert(SDKForeign.logSink(value))
        }
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: LogSink) = 8UL

    override fun write(value: LogSink, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
