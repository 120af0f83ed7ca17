/*
 * Maps MlsExtensionType, a sealed set of MLS extension kinds, to and from the Rust buffer format
 * as a 4-byte Int tag from 1 to 9. Tags 1 to 7 are variants with no payload, while Unknown (8) and
 * Grease (9) each carry an unsigned short id that follows the tag. All three methods share that
 * tag table, so adding or reordering a variant means changing read, allocationSize and write
 * together.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * Converts MLS extension types to and from the FFI buffer format.
 */
public object FfiConverterTypeMlsExtensionType : FfiConverterRustBuffer<MlsExtensionType> {
    override fun read(buf: ByteBuffer): MlsExtensionType {
        // The tag is read first and decides whether any more bytes belong to this value. A tag
        // outside 1..9 throws, leaving the buffer positioned just after the bad Int.
        return when(buf.getInt()) {
            1 -> MlsExtensionType.ApplicationId
            2 -> MlsExtensionType.RatchetTree
            3 -> MlsExtensionType.RequiredCapabilities
            4 -> MlsExtensionType.ExternalPub
            5 -> MlsExtensionType.ExternalSenders
            6 -> MlsExtensionType.LastResort
            7 -> MlsExtensionType.AppDataDictionary
            // Unknown and Grease share an identical layout, tag then UShort id, so only the tag
            // tells them apart; reading 9 followed by an id yields Grease with that id.
            8 -> MlsExtensionType.Unknown(
                FfiConverterUShort.read(buf),
                )
            9 -> MlsExtensionType.Grease(
                FfiConverterUShort.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Variants without a payload cost exactly the 4-byte tag. Unknown and Grease add whatever
     * FfiConverterUShort reports for the id, so their size is 4 plus that value.
     */
    override fun allocationSize(value: MlsExtensionType) = when(value) {
        is MlsExtensionType.ApplicationId -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.RatchetTree -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.RequiredCapabilities -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.ExternalPub -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.ExternalSenders -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.LastResort -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.AppDataDictionary -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is MlsExtensionType.Unknown -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterUShort.allocationSize(value.id)
            )
        }
        is MlsExtensionType.Grease -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterUShort.allocationSize(value.id)
            )
        }
    }

    /**
     * Each branch writes the tag that read maps back to the same variant, so a write followed by a
     * read restores that variant. For Unknown and Grease, the id must come after the tag.
     */
    override fun write(value: MlsExtensionType, buf: ByteBuffer) {
        when(value) {
            is MlsExtensionType.ApplicationId -> {
                buf.putInt(1)
                Unit
            }
            is MlsExtensionType.RatchetTree -> {
                buf.putInt(2)
                Unit
            }
            is MlsExtensionType.RequiredCapabilities -> {
                buf.putInt(3)
                Unit
            }
            is MlsExtensionType.ExternalPub -> {
                buf.putInt(4)
                Unit
            }
            is MlsExtensionType.ExternalSenders -> {
                buf.putInt(5)
                Unit
            }
            is MlsExtensionType.LastResort -> {
                buf.putInt(6)
                Unit
            }
            is MlsExtensionType.AppDataDictionary -> {
                buf.putInt(7)
                Unit
            }
            is MlsExtensionType.Unknown -> {
                buf.putInt(8)
                Unit
                FfiConverterUShort.write(value.id, buf)
                Unit
            }
            is MlsExtensionType.Grease -> {
                buf.putInt(9)
                Unit
                FfiConverterUShort.write(value.id, buf)
                Unit
            }
        }
    }


}
