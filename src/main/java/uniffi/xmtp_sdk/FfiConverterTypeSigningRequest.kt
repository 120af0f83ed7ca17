/*
 * Serializes SigningRequest as its single text string, so its encoded size is exactly what
 * FfiConverterString reports for that text.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSigningRequest: FfiConverterRustBuffer<SigningRequest> {
    override fun read(buf: ByteBuffer): SigningRequest {
        return SigningRequest(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SigningRequest) = (
            FfiConverterString.allocationSize(value.`text`)
    )

    override fun write(value: SigningRequest, buf: ByteBuffer) {
        FfiConverterString.write(value.`text`, buf)
    }
}
