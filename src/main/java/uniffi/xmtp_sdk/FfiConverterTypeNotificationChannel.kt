/*
 * Converts NotificationChannel, a tagged union of push delivery targets, to and from the Rust
 * buffer format. Each value is a 4-byte Int tag (Apns=1, Fcm=2, Http=3) followed by that variant's
 * fields. Apns and Fcm carry a token string, while Http carries a url string and then signing key
 * bytes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationChannel: FfiConverterRustBuffer<NotificationChannel> {
    override fun read(buf: ByteBuffer): NotificationChannel {
        // Apns and Fcm have the same payload shape, so a mismatched tag would decode silently as
        // the other channel. Tags outside 1..3 throw.
        return when (buf.getInt()) {
            1 -> NotificationChannel.Apns(
                FfiConverterString.read(buf),
            )

            2 -> NotificationChannel.Fcm(
                FfiConverterString.read(buf),
            )

            3 -> NotificationChannel.Http(
                FfiConverterString.read(buf),
                FfiConverterByteArray.read(buf),
            )

            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Http needs 4 bytes for the tag plus the url's encoded size plus the signing key's encoded
     * size, each taken from its own converter.
     */
    override fun allocationSize(value: NotificationChannel) = when (value) {
        is NotificationChannel.Apns -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.token)
            )
        }

        is NotificationChannel.Fcm -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.token)
            )
        }

        is NotificationChannel.Http -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.url)
                + FfiConverterByteArray.allocationSize(value.signingKey)
            )
        }
    }

    override fun write(value: NotificationChannel, buf: ByteBuffer) {
        when (value) {
            is NotificationChannel.Apns -> {
                buf.putInt(1)
                FfiConverterString.write(value.token, buf)
                Unit
            }

            is NotificationChannel.Fcm -> {
                buf.putInt(2)
                FfiConverterString.write(value.token, buf)
                Unit
            }

            is NotificationChannel.Http -> {
                // url must be written before signingKey to match the order in which read consumes
                // them.
                buf.putInt(3)
                FfiConverterString.write(value.url, buf)
                FfiConverterByteArray.write(value.signingKey, buf)
                Unit
            }
        }
    }
}
