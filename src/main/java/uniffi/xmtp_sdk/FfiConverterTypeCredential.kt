/*
 * Converts a Credential to and from bytes as an optional name, a required value string and a Long
 * expiresAtSeconds, in that fixed order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCredential: FfiConverterRustBuffer<Credential> {
    override fun read(buf: ByteBuffer): Credential {
        return Credential(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: Credential) = (
            FfiConverterOptionalString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`value`) +
            FfiConverterLong.allocationSize(value.`expiresAtSeconds`)
    )

    /**
     * This order must match read. Swapping value and expiresAtSeconds would make read hand the
     * Long's bytes to the string converter.
     */
    override fun write(value: Credential, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`name`, buf)
            FfiConverterString.write(value.`value`, buf)
            FfiConverterLong.write(value.`expiresAtSeconds`, buf)
    }
}
