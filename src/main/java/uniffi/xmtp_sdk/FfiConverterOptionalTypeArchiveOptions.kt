/*
 * Serializes an optional ArchiveOptions as one presence byte followed, when non-null, by the
 * FfiConverterTypeArchiveOptions payload. allocationSize, write and read all share this layout.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeArchiveOptions: FfiConverterRustBuffer<ArchiveOptions?> {
    override fun allocationSize(value: ArchiveOptions?): ULong {
        if (value == null) {
                return 1UL
            } else {
                return 1UL + FfiConverterTypeArchiveOptions.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): ArchiveOptions? {
            if (buf.get().toInt() == 0) {
                return null
            }
            // Reached for any nonzero flag; the inner converter then reads from the byte right
            // after the flag.
            return FfiConverterTypeArchiveOptions.read(buf)
        }

        override fun write(value: ArchiveOptions?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeArchiveOptions.write(value, buf)
            }
        }
    }
