/*
 * Encodes SignerKind as a 4-byte tag followed by any variant fields: Eoa is 1 and Passkey is 3
 * with no payload, while Scw is 2 followed by a chain id and then an optional block number.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSignerKind: FfiConverterRustBuffer<SignerKind> {
    override fun read(buf: ByteBuffer): SignerKind {
        return when(buf.getInt()) {
            1 -> SignerKind.Eoa
            // chainId is read before blockNumber, matching write; since the two use different
            // converters, swapping them would misread the bytes rather than just swap the values.
            2 -> SignerKind.Scw(
                FfiConverterULong.read(buf),
                FfiConverterOptionalULong.read(buf),
                )
            3 -> SignerKind.Passkey
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Eoa and Passkey cost only their 4 tag bytes, while Scw adds the sizes of its two numeric
     * fields.
     */
    override fun allocationSize(value: SignerKind) = when(value) {
        is SignerKind.Eoa -> (
                4UL
            )
        is SignerKind.Scw -> (
                4UL
                + FfiConverterULong.allocationSize(value.`chainId`)
                + FfiConverterOptionalULong.allocationSize(value.`blockNumber`)
            )
        is SignerKind.Passkey -> (
                4UL
            )
    }

    override fun write(value: SignerKind, buf: ByteBuffer) {
        when(value) {
            is SignerKind.Eoa -> {
                buf.putInt(1)
            }
            is SignerKind.Scw -> {
                buf.putInt(2)
                FfiConverterULong.write(value.`chainId`, buf)
                FfiConverterOptionalULong.write(value.`blockNumber`, buf)
            }
            is SignerKind.Passkey -> {
                buf.putInt(3)
            }
        }
    }
}
