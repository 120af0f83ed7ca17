/*
 * Converts AttachmentOptions? to buffer form by prefixing a flag byte. A 0 means null with no
 * payload, and a 1 means the FfiConverterTypeAttachmentOptions encoding follows.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeAttachmentOptions: FfiConverterRustBuffer<AttachmentOptions?> {
    override fun allocationSize(value: AttachmentOptions?): ULong {
        if (value == null) {
                return 1UL
            } else {
                return 1UL + FfiConverterTypeAttachmentOptions.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): AttachmentOptions? {
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeAttachmentOptions.read(buf)
        }

        /**
         * allocationSize must report at least what this writes, so both of its branches count the
         * one flag byte.
         */
        override fun write(value: AttachmentOptions?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeAttachmentOptions.write(value, buf)
            }
        }
    }
