/*
 * Serializes a UserFieldValue as a field reference followed by a required value, so no presence
 * marker is written for the value.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeUserFieldValue : FfiConverterRustBuffer<UserFieldValue> {
    override fun read(buf: ByteBuffer) =
        UserFieldValue(
            FfiConverterTypeMetadataFieldRef.read(buf),
            FfiConverterTypeFieldValue.read(buf),
        )

    override fun allocationSize(value: UserFieldValue) =
        (
            FfiConverterTypeMetadataFieldRef.allocationSize(value.`field`) +
                FfiConverterTypeFieldValue.allocationSize(value.`value`)
        )

    override fun write(
        value: UserFieldValue,
        buf: ByteBuffer,
    ) {
        // Write order must mirror read, which passes the decoded parts positionally to the
        // constructor.
        FfiConverterTypeMetadataFieldRef.write(value.`field`, buf)
        FfiConverterTypeFieldValue.write(value.`value`, buf)
    }
}
