/*
 * Converts an HmacKey to and from a byte buffer by passing its key bytes and then its epoch to the
 * byte-array and Long converters.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeHmacKey: FfiConverterRustBuffer<HmacKey> {
    override fun allocationSize(value: HmacKey): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`key`) +
            FfiConverterLong.allocationSize(value.`epoch`)
        )
    }

    override fun read(buf: ByteBuffer): HmacKey {
        return HmacKey(
            FfiConverterByteArray.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The write order must match the read order, or the epoch would be parsed from the wrong
     * bytes.
     */
    override fun write(value: HmacKey, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`key`, buf)
        FfiConverterLong.write(value.`epoch`, buf)
    }
}
