/*
 * Converts RegistrationOptions to and from a RustBuffer as an auto flag followed by an optional
 * unsigned 64-bit nonce.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeRegistrationOptions : FfiConverterRustBuffer<RegistrationOptions> {
    override fun read(buf: ByteBuffer): RegistrationOptions =
        RegistrationOptions(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalULong.read(buf),
        )

    override fun allocationSize(value: RegistrationOptions) =
        (
            FfiConverterBoolean.allocationSize(value.auto) +
                FfiConverterOptionalULong.allocationSize(value.nonce)
        )

    override fun write(
        value: RegistrationOptions,
        buf: ByteBuffer,
    ) {
        FfiConverterBoolean.write(value.auto, buf)
        // A null nonce is passed straight to the optional converter, and this field must stay
        // after auto because read expects that order.
        FfiConverterOptionalULong.write(value.nonce, buf)
    }
}
