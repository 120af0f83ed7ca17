/*
 * Encodes the three Signature variants as a 4-byte tag followed by that variant's fields in a
 * fixed order. Ecdsa carries one byte array; Scw carries bytes, an address string, a chain id and
 * an optional block number; Passkey carries four byte arrays. read, allocationSize and write each
 * branch on the same variant and must list its fields identically.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSignature: FfiConverterRustBuffer<Signature> {
    override fun read(buf: ByteBuffer): Signature {
        return when(buf.getInt()) {
            1 -> Signature.Ecdsa(
                FfiConverterByteArray.read(buf),
                )
            // Scw fields come as bytes, address, chainId, blockNumber, the same order write uses,
            // and they reach the constructor positionally.
            2 -> Signature.Scw(
                FfiConverterByteArray.read(buf),
                FfiConverterString.read(buf),
                FfiConverterULong.read(buf),
                FfiConverterOptionalULong.read(buf),
                )
            // All four Passkey fields are byte arrays, so a misordering would still decode without
            // error but put signature, publicKey, authenticatorData and clientDataJson in the
            // wrong slots.
            3 -> Signature.Passkey(
                FfiConverterByteArray.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterByteArray.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant's size is 4 tag bytes plus its fields, so Passkey is 4 plus the sizes of its
     * four byte arrays.
     */
    override fun allocationSize(value: Signature) = when(value) {
        is Signature.Ecdsa -> (
                4UL
                + FfiConverterByteArray.allocationSize(value.`v1`)
            )
        is Signature.Scw -> (
                4UL
                + FfiConverterByteArray.allocationSize(value.`bytes`)
                + FfiConverterString.allocationSize(value.`address`)
                + FfiConverterULong.allocationSize(value.`chainId`)
                + FfiConverterOptionalULong.allocationSize(value.`blockNumber`)
            )
        is Signature.Passkey -> (
                4UL
                + FfiConverterByteArray.allocationSize(value.`signature`)
                + FfiConverterByteArray.allocationSize(value.`publicKey`)
                + FfiConverterByteArray.allocationSize(value.`authenticatorData`)
                + FfiConverterByteArray.allocationSize(value.`clientDataJson`)
            )
    }

    /**
     * The tag goes first so read can choose the variant before touching any payload bytes.
     */
    override fun write(value: Signature, buf: ByteBuffer) {
        when(value) {
            is Signature.Ecdsa -> {
                buf.putInt(1)
                FfiConverterByteArray.write(value.`v1`, buf)
            }
            is Signature.Scw -> {
                buf.putInt(2)
                FfiConverterByteArray.write(value.`bytes`, buf)
                FfiConverterString.write(value.`address`, buf)
                FfiConverterULong.write(value.`chainId`, buf)
                FfiConverterOptionalULong.write(value.`blockNumber`, buf)
            }
            is Signature.Passkey -> {
                buf.putInt(3)
                FfiConverterByteArray.write(value.`signature`, buf)
                FfiConverterByteArray.write(value.`publicKey`, buf)
                FfiConverterByteArray.write(value.`authenticatorData`, buf)
                FfiConverterByteArray.write(value.`clientDataJson`, buf)
            }
        }
    }
}
