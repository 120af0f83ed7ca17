/*
 * Serializes MetadataChanged as its groupId byte array followed by its changed string sequence.
 * read, write and allocationSize must keep that order, and the size is the sum of the two parts'
 * sizes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataChanged: FfiConverterRustBuffer<MetadataChanged> {
    override fun read(buf: ByteBuffer): MetadataChanged {
        return MetadataChanged(
            FfiConverterByteArray.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: MetadataChanged): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`groupId`)
            + FfiConverterSequenceString.allocationSize(value.`changed`)
        )
    }

    override fun write(value: MetadataChanged, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`groupId`, buf)
        FfiConverterSequenceString.write(value.`changed`, buf)
    }
}
