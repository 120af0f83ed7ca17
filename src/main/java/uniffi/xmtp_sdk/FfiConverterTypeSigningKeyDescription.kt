/*
 * Serializes SigningKeyDescription as two strings, kid then alg, with no tag since the record has
 * a single shape.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSigningKeyDescription: FfiConverterRustBuffer<SigningKeyDescription> {
    override fun read(buf: ByteBuffer): SigningKeyDescription {
        // Both fields are strings, so read and write must agree on the kid-then-alg order or the
        // values would swap without any error.
        return SigningKeyDescription(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SigningKeyDescription) = (
            FfiConverterString.allocationSize(value.`kid`) +
            FfiConverterString.allocationSize(value.`alg`)
    )

    override fun write(value: SigningKeyDescription, buf: ByteBuffer) {
        FfiConverterString.write(value.`kid`, buf)
        FfiConverterString.write(value.`alg`, buf)
    }
}
