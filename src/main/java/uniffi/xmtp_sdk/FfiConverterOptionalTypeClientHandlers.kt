/*
 * Serializes ClientHandlers? as a presence byte and, when set, the FfiConverterTypeClientHandlers
 * encoding. allocationSize sizes the buffer for write, and read consumes the same bytes in the
 * same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeClientHandlers: FfiConverterRustBuffer<ClientHandlers?> {
    override fun allocationSize(value: ClientHandlers?): ULong {
        if (value == null) {
                return 1UL
            } else {
                return 1UL + FfiConverterTypeClientHandlers.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): ClientHandlers? {
            if (buf.get().toInt() == 0) {
                // Only 0 yields null; any other flag value is read as present.
                return null
            }
            return FfiConverterTypeClientHandlers.read(buf)
        }

        override fun write(value: ClientHandlers?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeClientHandlers.write(value, buf)
            }
        }
    }
