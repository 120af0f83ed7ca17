/*
 * Converts NotificationState as a 4-byte Int tag. Disabled=1 and Enabled=2 stand alone, while
 * Failed=3 is followed by a NotificationFailure tag written through that type's own converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationState: FfiConverterRustBuffer<NotificationState> {
    override fun read(buf: ByteBuffer): NotificationState {
        return when (buf.getInt()) {
            1 -> NotificationState.Disabled
            2 -> NotificationState.Enabled
            // Any tag other than 1 to 3 throws here, and an invalid nested failure tag throws from
            // the inner converter.
            3 -> NotificationState.Failed(
                FfiConverterTypeNotificationFailure.read(buf),
            )

            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Failed reports 4 for its tag plus the 4 that FfiConverterTypeNotificationFailure always
     * returns, giving 8 bytes; the other two variants take 4.
     */
    override fun allocationSize(value: NotificationState) = when (value) {
        is NotificationState.Disabled -> {
            4UL
        }

        is NotificationState.Enabled -> {
            4UL
        }

        is NotificationState.Failed -> {
            (
                4UL
                + FfiConverterTypeNotificationFailure.allocationSize(value.error)
            )
        }
    }

    override fun write(value: NotificationState, buf: ByteBuffer) {
        when (value) {
            is NotificationState.Disabled -> buf.putInt(1)
            is NotificationState.Enabled -> buf.putInt(2)
            is NotificationState.Failed -> {
                buf.putInt(3)
                FfiConverterTypeNotificationFailure.write(value.error, buf)
                Unit
            }
        }
    }
}
