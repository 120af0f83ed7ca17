/*
 * Converts HandleChanged as two strings, inboxId followed by handle. Both use the string
 * converter, so only their position tells them apart, and read must take them in the order that
 * write emits them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeHandleChanged: FfiConverterRustBuffer<HandleChanged> {
    override fun read(buf: ByteBuffer): HandleChanged {
        return HandleChanged(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: HandleChanged) = (
            FfiConverterString.allocationSize(value.inboxId) +
            FfiConverterString.allocationSize(value.handle)
    )

    override fun write(value: HandleChanged, buf: ByteBuffer) {
        FfiConverterString.write(value.inboxId, buf)
        FfiConverterString.write(value.handle, buf)
    }
}
