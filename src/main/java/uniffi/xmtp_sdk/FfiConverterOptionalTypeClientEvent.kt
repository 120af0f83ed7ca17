/*
 * Adds null support to FfiConverterTypeClientEvent by writing a 0 byte for null, or a 1 byte
 * followed by the event's own encoding, and reading the same layout back.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeClientEvent: FfiConverterRustBuffer<ClientEvent?> {
    override fun allocationSize(value: ClientEvent?): ULong {
        if (value == null) {
                return 1UL
            } else {
                return 1UL + FfiConverterTypeClientEvent.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): ClientEvent? {
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeClientEvent.read(buf)
        }

        override fun write(value: ClientEvent?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                // The flag goes first so read can tell the two cases apart before touching the
                // payload.
                buf.put(1)
                FfiConverterTypeClientEvent.write(value, buf)
            }
        }
    }
