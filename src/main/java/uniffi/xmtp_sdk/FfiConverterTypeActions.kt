/*
 * Serializes Actions as its fields id, description, actions, expiresAt, in that order, with no tag
 * or length of its own; read, allocationSize and write walk the fields in the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeActions: FfiConverterRustBuffer<Actions> {
    override fun read(buf: ByteBuffer): Actions {
        return Actions(
            id = FfiConverterString.read(buf),
            description = FfiConverterString.read(buf),
            actions = FfiConverterSequenceTypeAction.read(buf),
            expiresAt = FfiConverterOptionalTypeTimestamp.read(buf),
        )
    }

    override fun allocationSize(value: Actions): ULong = (
        FfiConverterString.allocationSize(value.`id`) +
        FfiConverterString.allocationSize(value.`description`) +
        FfiConverterSequenceTypeAction.allocationSize(value.`actions`) +
        FfiConverterOptionalTypeTimestamp.allocationSize(value.`expiresAt`)
    )

    override fun write(value: Actions, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`description`, buf)
        FfiConverterSequenceTypeAction.write(value.`actions`, buf)
        FfiConverterOptionalTypeTimestamp.write(value.`expiresAt`, buf)
    }
}
