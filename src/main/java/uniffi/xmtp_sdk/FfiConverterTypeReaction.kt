/*
 * Converts a Reaction to and from a RustBuffer by handing each field to its own converter, in the
 * fixed order content, action, schema. The buffer carries no field tags, so read, write and
 * allocationSize must all walk the fields in this same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReaction : FfiConverterRustBuffer<Reaction> {
    override fun read(buf: ByteBuffer): Reaction =
        Reaction(
            FfiConverterString.read(buf),
            FfiConverterTypeReactionAction.read(buf),
            FfiConverterTypeReactionSchema.read(buf),
        )

    override fun allocationSize(value: Reaction) =
        (
            FfiConverterString.allocationSize(value.content) +
                FfiConverterTypeReactionAction.allocationSize(value.action) +
                FfiConverterTypeReactionSchema.allocationSize(value.schema)
        )

    override fun write(
        value: Reaction,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.content, buf)
        FfiConverterTypeReactionAction.write(value.action, buf)
        FfiConverterTypeReactionSchema.write(value.schema, buf)
    }
}
