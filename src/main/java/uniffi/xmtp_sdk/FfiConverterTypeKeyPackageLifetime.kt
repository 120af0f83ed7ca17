/*
 * Serializes a KeyPackageLifetime as two unsigned longs, notBefore followed by notAfter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeKeyPackageLifetime: FfiConverterRustBuffer<KeyPackageLifetime> {
    override fun allocationSize(value: KeyPackageLifetime): ULong {
        return (
            FfiConverterULong.allocationSize(value.`notBefore`) +
            FfiConverterULong.allocationSize(value.`notAfter`)
        )
    }

    /**
     * Both fields are ULong, so only their order tells them apart, and these reads must mirror
     * write's notBefore-then-notAfter sequence.
     */
    override fun read(buf: ByteBuffer): KeyPackageLifetime {
        return KeyPackageLifetime(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun write(value: KeyPackageLifetime, buf: ByteBuffer) {
        FfiConverterULong.write(value.`notBefore`, buf)
        FfiConverterULong.write(value.`notAfter`, buf)
    }
}
