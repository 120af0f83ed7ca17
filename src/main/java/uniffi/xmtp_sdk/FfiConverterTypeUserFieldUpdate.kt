/*
 * Carries a UserFieldUpdate across a byte buffer as a field reference followed by an optional
 * value. The three methods must visit the same two parts in the same order, because the buffer
 * holds no tags.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeUserFieldUpdate : FfiConverterRustBuffer<UserFieldUpdate> {
    override fun read(buf: ByteBuffer) =
        UserFieldUpdate(
            FfiConverterTypeMetadataFieldRef.read(buf),
            FfiConverterOptionalTypeFieldValue.read(buf),
        )

    override fun allocationSize(value: UserFieldUpdate) =
        (FfiConverterTypeMetadataFieldRef.allocationSize(
            value.`field`
        ) + FfiConverterOptionalTypeFieldValue.allocationSize(value.`value`))

    override fun write(
        value: UserFieldUpdate,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeMetadataFieldRef.write(value.`field`, buf)
        FfiConverterOptionalTypeFieldValue.write(value.`value`, buf)
    }
}
