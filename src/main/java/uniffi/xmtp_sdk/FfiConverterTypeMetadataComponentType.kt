/*
 * Serializes MetadataComponentType as a 4-byte variant tag from 1 to 5, followed by that variant's
 * fields: nothing for Bytes and String, a key type and a scalar type for Map, a key type for Set,
 * and an Int for Unknown. The nested key and scalar types are themselves 4-byte enum tags written
 * by their own converters, so a Map value takes its tag plus both nested encodings.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataComponentType: FfiConverterRustBuffer<MetadataComponentType> {
    override fun read(buf: ByteBuffer): MetadataComponentType {
        // Any tag outside 1..5 throws, and for tag 3 the key type is read before the value type,
        // matching the order in which write emits them.
        return when(buf.getInt()) {
            1 -> MetadataComponentType.Bytes
            2 -> MetadataComponentType.String
            3 -> MetadataComponentType.Map(
                FfiConverterTypeMetadataKeyType.read(buf),
                FfiConverterTypeMetadataScalarType.read(buf),
                )
            4 -> MetadataComponentType.Set(
                FfiConverterTypeMetadataKeyType.read(buf),
                )
            5 -> MetadataComponentType.Unknown(
                FfiConverterInt.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Example: Map takes 4 bytes for its own tag, 4 for the key type and 4 for the scalar type, 12
     * in all, and Set takes 8.
     */
    override fun allocationSize(value: MetadataComponentType): ULong {
        return when(value) {
            is MetadataComponentType.Bytes -> 4UL

            is MetadataComponentType.String -> 4UL

            is MetadataComponentType.Map -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeMetadataKeyType.allocationSize(value.`keyType`)
                    + FfiConverterTypeMetadataScalarType.allocationSize(value.`valueType`)
                )
            }

            is MetadataComponentType.Set -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeMetadataKeyType.allocationSize(value.`keyType`)
                )
            }

            is MetadataComponentType.Unknown -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterInt.allocationSize(value.`tag`)
                )
            }
        }
    }

    override fun write(value: MetadataComponentType, buf: ByteBuffer) {
        when(value) {
            is MetadataComponentType.Bytes -> {
                buf.putInt(1)
                Unit
            }
            is MetadataComponentType.String -> {
                buf.putInt(2)
                Unit
            }
            is MetadataComponentType.Map -> {
                // Swapping these two writes would make read decode the value type as a key type,
                // because both are bare Ints in the buffer.
                buf.putInt(3)
                FfiConverterTypeMetadataKeyType.write(value.`keyType`, buf)
                FfiConverterTypeMetadataScalarType.write(value.`valueType`, buf)
                Unit
            }
            is MetadataComponentType.Set -> {
                buf.putInt(4)
                FfiConverterTypeMetadataKeyType.write(value.`keyType`, buf)
                Unit
            }
            is MetadataComponentType.Unknown -> {
                // Unknown writes tag 5 and then its stored Int, so it reads back as the same
                // Unknown.
                buf.putInt(5)
                FfiConverterInt.write(value.`tag`, buf)
                Unit
            }
        }
    }
}
