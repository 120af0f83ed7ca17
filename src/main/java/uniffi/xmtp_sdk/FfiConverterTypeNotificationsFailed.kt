/*
 * Serializes NotificationsFailed as just its cause string, handing the whole encoding to
 * FfiConverterString; as a one-field record, it writes no tag of its own.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationsFailed: FfiConverterRustBuffer<NotificationsFailed> {
    override fun read(buf: ByteBuffer): NotificationsFailed {
        return NotificationsFailed(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: NotificationsFailed) = (
            FfiConverterString.allocationSize(value.cause)
            )

    override fun write(value: NotificationsFailed, buf: ByteBuffer) {
        FfiConverterString.write(value.cause, buf)
    }
}
