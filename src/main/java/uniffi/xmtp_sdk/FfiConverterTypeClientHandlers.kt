/*
 * Converts ClientHandlers to and from a byte buffer by passing its single field, preAuthenticate,
 * to the optional PreAuthenticate converter. read, allocationSize and write each handle exactly
 * that one field's encoding.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeClientHandlers : uniffi.xmtp_sdk.FfiConverterRustBuffer<uniffi.xmtp_sdk.ClientHandlers> {
    override fun read(buf: ByteBuffer): uniffi.xmtp_sdk.ClientHandlers = uniffi.xmtp_sdk.ClientHandlers(
        FfiConverterOptionalTypePreAuthenticate.read(buf),
    )

    override fun allocationSize(value: uniffi.xmtp_sdk.ClientHandlers) = (
        FfiConverterOptionalTypePreAuthenticate.allocationSize(value.`preAuthenticate`)
        )

    override fun write(value: uniffi.xmtp_sdk.ClientHandlers, buf: ByteBuffer) {
        FfiConverterOptionalTypePreAuthenticate.write(value.`preAuthenticate`, buf)
    }
}
