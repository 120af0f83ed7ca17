/*
 * Lets AttachmentsConfiguration be absent in buffer transfers. A leading byte of 0 encodes null,
 * and a 1 is followed by whatever FfiConverterTypeAttachmentsConfiguration writes; read hands
 * those bytes back to that converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeAttachmentsConfiguration: FfiConverterRustBuffer<AttachmentsConfiguration?> {
    override fun allocationSize(value: AttachmentsConfiguration?): ULong {
        if (value == null) {
                return 1UL
            } else {
                return 1UL + FfiConverterTypeAttachmentsConfiguration.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): AttachmentsConfiguration? {
            if (buf.get().toInt() == 0) {
                // Returns null without reading further, so no payload is expected after a 0 flag.
                return null
            }
            return FfiConverterTypeAttachmentsConfiguration.read(buf)
        }

        override fun write(value: AttachmentsConfiguration?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeAttachmentsConfiguration.write(value, buf)
            }
        }
    }
