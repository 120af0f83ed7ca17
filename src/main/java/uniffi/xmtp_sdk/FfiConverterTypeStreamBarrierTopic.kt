/*
 * Serializes a StreamBarrierTopic field by field: topic bytes, two optional unsigned longs,
 * received and processed counts, a sequence of unsigned longs, the inactive flag and an optional
 * cause. The buffer carries no field tags, so read, allocationSize and write must all walk
 * the fields in this same order, each converter consuming exactly the bytes its writer produced.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamBarrierTopic: FfiConverterRustBuffer<StreamBarrierTopic> {
    override fun read(buf: ByteBuffer): StreamBarrierTopic {
        return StreamBarrierTopic(
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeStreamBarrierCause.read(buf),
        )
    }

    /**
     * Returns the byte count write will produce as a sum over every field; the optional and
     * sequence fields vary with their contents, so the total depends on the value.
     */
    override fun allocationSize(value: StreamBarrierTopic) = (
            FfiConverterByteArray.allocationSize(value.`topic`) +
            FfiConverterOptionalULong.allocationSize(value.`scopeGeneration`) +
            FfiConverterOptionalULong.allocationSize(value.`target`) +
            FfiConverterULong.allocationSize(value.`received`) +
            FfiConverterULong.allocationSize(value.`processed`) +
            FfiConverterSequenceULong.allocationSize(value.`unresolvedWelcomes`) +
            FfiConverterBoolean.allocationSize(value.`inactive`) +
            FfiConverterOptionalTypeStreamBarrierCause.allocationSize(value.`cause`)
    )

    override fun write(value: StreamBarrierTopic, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.`topic`, buf)
            FfiConverterOptionalULong.write(value.`scopeGeneration`, buf)
            FfiConverterOptionalULong.write(value.`target`, buf)
            // received is written before processed, and read passes the first of these unsigned
            // longs as the fourth constructor argument, so the two must keep this order.
            FfiConverterULong.write(value.`received`, buf)
            FfiConverterULong.write(value.`processed`, buf)
            FfiConverterSequenceULong.write(value.`unresolvedWelcomes`, buf)
            FfiConverterBoolean.write(value.`inactive`, buf)
            FfiConverterOptionalTypeStreamBarrierCause.write(value.`cause`, buf)
    }
}
