/*
 * Encodes the field-less HmacKeysUpdated record, which takes zero bytes: its size is 0, read
 * consumes nothing from the buffer and write emits nothing.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeHmacKeysUpdated: FfiConverterRustBuffer<HmacKeysUpdated> {
    override fun allocationSize(value: HmacKeysUpdated): ULong {
        return 0UL
    }

    override fun read(buf: ByteBuffer): HmacKeysUpdated {
        return HmacKeysUpdated(
        )
    }

    override fun write(value: HmacKeysUpdated, buf: ByteBuffer) {
    }
}
