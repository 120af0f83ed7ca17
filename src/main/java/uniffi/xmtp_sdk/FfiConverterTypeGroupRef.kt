/*
 * Converts GroupRef, whose only field is the groupId byte array, by handing reading, sizing and
 * writing entirely to the byte-array converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupRef: FfiConverterRustBuffer<GroupRef> {
    override fun read(buf: ByteBuffer): GroupRef {
        return GroupRef(
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: GroupRef) = (
            FfiConverterByteArray.allocationSize(value.groupId)
    )

    override fun write(value: GroupRef, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.groupId, buf)
    }
}
