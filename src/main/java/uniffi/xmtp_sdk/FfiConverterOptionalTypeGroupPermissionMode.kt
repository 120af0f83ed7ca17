/*
 * Encodes a nullable GroupPermissionMode as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeGroupPermissionMode only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeGroupPermissionMode: FfiConverterRustBuffer<GroupPermissionMode?> {
    override fun read(buf: ByteBuffer): GroupPermissionMode? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGroupPermissionMode.read(buf)
    }

    override fun allocationSize(value: GroupPermissionMode?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeGroupPermissionMode.allocationSize(value)
        }
    }

    override fun write(value: GroupPermissionMode?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGroupPermissionMode.write(value, buf)
        }
    }
}
