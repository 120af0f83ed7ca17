/*
 * Encodes a nullable BackendSource as a flag byte followed, if present, by the
 * FfiConverterTypeBackendSource bytes. Read takes the flag first and delegates only when it is
 * nonzero.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeBackendSource: FfiConverterRustBuffer<BackendSource?> {
    override fun allocationSize(value: BackendSource?): ULong {
        if (value == null) {
                return 1UL
            } else {
                // Null needs one byte; a value needs its own size plus that byte.
                return 1UL + FfiConverterTypeBackendSource.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): BackendSource? {
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeBackendSource.read(buf)
        }

        override fun write(value: BackendSource?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeBackendSource.write(value, buf)
            }
        }
    }
