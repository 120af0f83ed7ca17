/*
 * Serializes LockoutChanged, whose only field is a LockoutChange, so its RustBuffer form is just
 * that enum's 4-byte tag, handled by FfiConverterTypeLockoutChange.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLockoutChanged: FfiConverterRustBuffer<LockoutChanged> {
    override fun read(buf: ByteBuffer): LockoutChanged {
        return LockoutChanged(
            change = FfiConverterTypeLockoutChange.read(buf),
        )
    }

    override fun allocationSize(value: LockoutChanged) = (
            FfiConverterTypeLockoutChange.allocationSize(value.change)
    )

    override fun write(value: LockoutChanged, buf: ByteBuffer) {
            FfiConverterTypeLockoutChange.write(value.change, buf)
    }
}
