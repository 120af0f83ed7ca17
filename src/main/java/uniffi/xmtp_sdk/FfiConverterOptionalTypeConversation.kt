/*
 * Carries a nullable Conversation through a buffer as a flag byte, 0 for null and 1 for present.
 * The value itself is encoded and decoded by FfiConverterTypeConversation.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeConversation: FfiConverterRustBuffer<Conversation?> {
    override fun allocationSize(value: Conversation?): ULong {
        if (value == null) {
                return 1UL
            } else {
                // Both branches count the flag byte, so null still occupies 1 byte.
                return 1UL + FfiConverterTypeConversation.allocationSize(value)
            }
        }

        override fun read(buf: ByteBuffer): Conversation? {
            if (buf.get().toInt() == 0) {
                return null
            }
            return FfiConverterTypeConversation.read(buf)
        }

        override fun write(value: Conversation?, buf: ByteBuffer) {
            if (value == null) {
                buf.put(0)
            } else {
                buf.put(1)
                FfiConverterTypeConversation.write(value, buf)
            }
        }
    }
