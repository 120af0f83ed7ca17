/*
 * Makes ActionStyle nullable on the wire. Write puts 0 for null, or 1 followed by the
 * FfiConverterTypeActionStyle encoding, and read checks that first byte to choose.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeActionStyle: FfiConverterRustBuffer<ActionStyle?> {
    override fun allocationSize(value: ActionStyle?): ULong {
        if (value == null) {
                return 1UL
            } else {
                // Example: if the inner size is s, the total is s + 1; for null it is exactly 1.
                return 1UL + FfiConverterTypeActionStyle.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): ActionStyle? {
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeActionStyle.read(buf)
        }

        override fun write(value: ActionStyle?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeActionStyle.write(value, buf)
            }
        }
    }
