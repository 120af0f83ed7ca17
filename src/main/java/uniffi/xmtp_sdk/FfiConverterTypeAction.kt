/*
 * Serializes Action as its fields id, label, imageUrl, style, expiresAt, in that order, with no tag
 * or length of its own; read, allocationSize and write walk the fields in the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAction: FfiConverterRustBuffer<Action> {
    override fun read(buf: ByteBuffer): Action {
        return Action(
            id = FfiConverterString.read(buf),
            label = FfiConverterString.read(buf),
            imageUrl = FfiConverterOptionalString.read(buf),
            style = FfiConverterOptionalTypeActionStyle.read(buf),
            expiresAt = FfiConverterOptionalTypeTimestamp.read(buf),
        )
    }

    override fun allocationSize(value: Action): ULong = (
        FfiConverterString.allocationSize(value.`id`) +
        FfiConverterString.allocationSize(value.`label`) +
        FfiConverterOptionalString.allocationSize(value.`imageUrl`) +
        FfiConverterOptionalTypeActionStyle.allocationSize(value.`style`) +
        FfiConverterOptionalTypeTimestamp.allocationSize(value.`expiresAt`)
    )

    override fun write(value: Action, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`label`, buf)
        FfiConverterOptionalString.write(value.`imageUrl`, buf)
        FfiConverterOptionalTypeActionStyle.write(value.`style`, buf)
        FfiConverterOptionalTypeTimestamp.write(value.`expiresAt`, buf)
    }
}
