/*
 * Serializes MultiRemoteAttachment purely as its list of remote attachments, delegating every
 * byte, including any count prefix, to the sequence converter; the wrapper adds no tag or header
 * of its own.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMultiRemoteAttachment: FfiConverterRustBuffer<MultiRemoteAttachment> {
    override fun read(buf: ByteBuffer): MultiRemoteAttachment {
        return MultiRemoteAttachment(
            FfiConverterSequenceTypeRemoteAttachment.read(buf),
        )
    }

    override fun allocationSize(value: MultiRemoteAttachment) = (
            FfiConverterSequenceTypeRemoteAttachment.allocationSize(value.attachments)
            )

    override fun write(value: MultiRemoteAttachment, buf: ByteBuffer) {
        FfiConverterSequenceTypeRemoteAttachment.write(value.attachments, buf)
    }
}
