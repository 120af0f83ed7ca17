/*
 * Serializes a PushHint as its topic followed by its sequence id, an unsigned 64-bit value.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePushHint: FfiConverterRustBuffer<PushHint> {
    /**
     * The topic is decoded by its own converter before the sequence id, mirroring write.
     * Reordering either side would misread the buffer.
     */
    override fun read(buf: ByteBuffer): PushHint {
        return PushHint(
            topic = FfiConverterTypeTopic.read(buf),
            sequenceId = FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: PushHint) = (
            FfiConverterTypeTopic.allocationSize(value.topic) +
            FfiConverterULong.allocationSize(value.sequenceId)
    )

    override fun write(value: PushHint, buf: ByteBuffer) {
        FfiConverterTypeTopic.write(value.topic, buf)
        FfiConverterULong.write(value.sequenceId, buf)
    }
}
