/*
 * Encodes a state transition as two connection states, previous then current, each a fixed 4-byte
 * Int.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConnectionStateChanged: FfiConverterRustBuffer<ConnectionStateChanged> {
    override fun read(buf: ByteBuffer): ConnectionStateChanged {
        return ConnectionStateChanged(
            previous = FfiConverterTypeConnectionState.read(buf),
            current = FfiConverterTypeConnectionState.read(buf),
        )
    }

    /**
     * This is always 8 bytes, since each state's converter reports 4 regardless of value.
     */
    override fun allocationSize(value: ConnectionStateChanged) = (
            FfiConverterTypeConnectionState.allocationSize(value.previous) +
            FfiConverterTypeConnectionState.allocationSize(value.current)
    )

    override fun write(value: ConnectionStateChanged, buf: ByteBuffer) {
            // Previous must be written first, because read fills previous from the first Int.
            FfiConverterTypeConnectionState.write(value.previous, buf)
            FfiConverterTypeConnectionState.write(value.current, buf)
    }
}
