/*
 * Converts a Message across the foreign-function boundary by handing every operation to
 * FfiConverterTypeMessageData, so a Message has the same byte layout and size as its data field
 * alone.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMessage: FfiConverter<Message, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): Message {
        return Message(FfiConverterTypeMessageData.lift(value))
    }

    override fun lower(value: Message): RustBuffer.ByValue {
        return FfiConverterTypeMessageData.lower(value.`data`)
    }
    /**
     * The size is that of the wrapped data, because no header of its own is written.
     */
    override fun allocationSize(value: Message) = FfiConverterTypeMessageData.allocationSize(value.`data`)
    override fun read(buf: ByteBuffer): Message {
        return Message(
            FfiConverterTypeMessageData.read(buf),
        )
    }

    override fun write(value: Message, buf: ByteBuffer) {
            FfiConverterTypeMessageData.write(value.`data`, buf)
    }
}
