/*
 * Handles a single nullable ContentTypeId by prefixing a one-byte flag to the
 * FfiConverterTypeContentTypeId payload. Read takes that flag back before reading any payload.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeContentTypeId: FfiConverterRustBuffer<ContentTypeId?> {
    override fun allocationSize(value: ContentTypeId?): ULong {
        if (value == null) {
                return 1UL
            } else {
                return 1UL + FfiConverterTypeContentTypeId.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): ContentTypeId? {
            // The get advances the buffer by one byte whether or not a value follows.
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeContentTypeId.read(buf)
        }

        override fun write(value: ContentTypeId?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeContentTypeId.write(value, buf)
            }
        }
    }
