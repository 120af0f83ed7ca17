/*
 * Encodes an optional Compression value as flag byte 0 for null, or flag byte 1 followed by the
 * FfiConverterTypeCompression encoding. It decodes by checking that byte first.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeCompression: FfiConverterRustBuffer<Compression?> {
    override fun allocationSize(value: Compression?): ULong {
        if (value == null) {
                return 1UL
            } else {
                // Example: with inner size s, a value costs s + 1 bytes and null costs 1.
                return 1UL + FfiConverterTypeCompression.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): Compression? {
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeCompression.read(buf)
        }

        override fun write(value: Compression?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeCompression.write(value, buf)
            }
        }
    }
