/*
 * Reads and writes SendOptions as an optional push flag, a required optimistic flag, an optional
 * idempotency key and an optional compression setting, in that order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSendOptions : FfiConverterRustBuffer<SendOptions> {
    override fun read(buf: ByteBuffer): SendOptions =
        SendOptions(
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeCompression.read(buf),
        )

    override fun allocationSize(value: SendOptions) =
        (
            FfiConverterOptionalBoolean.allocationSize(value.shouldPush) +
                FfiConverterBoolean.allocationSize(value.optimistic) +
                FfiConverterOptionalString.allocationSize(value.idempotencyKey) +
                FfiConverterOptionalTypeCompression.allocationSize(value.compression)
        )

    override fun write(
        value: SendOptions,
        buf: ByteBuffer,
    ) {
        // shouldPush goes through the optional Boolean converter and optimistic through the plain
        // one, matching their nullable and non-null types; read must use the same pair in the same
        // order.
        FfiConverterOptionalBoolean.write(value.shouldPush, buf)
        FfiConverterBoolean.write(value.optimistic, buf)
        FfiConverterOptionalString.write(value.idempotencyKey, buf)
        FfiConverterOptionalTypeCompression.write(value.compression, buf)
    }
}
