/*
 * Converts a StreamBarrierFailure to and from a byte buffer as its reason enum followed by the
 * sequence of unfinished topics.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamBarrierFailure: FfiConverterRustBuffer<StreamBarrierFailure> {
    override fun read(buf: ByteBuffer): StreamBarrierFailure {
        return StreamBarrierFailure(
            FfiConverterTypeStreamBarrierReason.read(buf),
            FfiConverterSequenceTypeStreamBarrierTopic.read(buf),
        )
    }

    override fun allocationSize(value: StreamBarrierFailure) = (
            FfiConverterTypeStreamBarrierReason.allocationSize(value.`reason`) +
            FfiConverterSequenceTypeStreamBarrierTopic.allocationSize(value.`unfinished`)
    )

    /**
     * The fields are written in the same order read consumes them; swapping the two calls would
     * make the reader decode topic bytes as the reason code.
     */
    override fun write(value: StreamBarrierFailure, buf: ByteBuffer) {
            FfiConverterTypeStreamBarrierReason.write(value.`reason`, buf)
            FfiConverterSequenceTypeStreamBarrierTopic.write(value.`unfinished`, buf)
    }
}
