/*
 * Encodes a four-variant mutation as a 4-byte tag from 1 to 4, followed by that variant's payload
 * if it has one: a field value for Replace, nothing for Remove, and a sequence of map or set
 * mutations for MapDelta and SetDelta. read switches on the tag to pick the payload converter,
 * write emits the same tag before the payload, and allocationSize adds 4 bytes for the tag to the
 * payload size. The tag numbers in all three methods must stay in step.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeComponentMutation : FfiConverterRustBuffer<ComponentMutation> {
    override fun read(buf: ByteBuffer): ComponentMutation {
        // Any tag outside 1 to 4 throws without consuming a payload.
        return when (buf.getInt()) {
            1 -> ComponentMutation.Replace(
                FfiConverterTypeFieldValue.read(buf),
            )
            2 -> ComponentMutation.Remove
            3 -> ComponentMutation.MapDelta(
                FfiConverterSequenceTypeMapMutation.read(buf),
            )
            4 -> ComponentMutation.SetDelta(
                FfiConverterSequenceTypeSetMutation.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ComponentMutation) = when (value) {
        is ComponentMutation.Replace -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterTypeFieldValue.allocationSize(value.v1)
        )
        is ComponentMutation.Remove -> 4UL
        is ComponentMutation.MapDelta -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterSequenceTypeMapMutation.allocationSize(value.v1)
        )
        is ComponentMutation.SetDelta -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterSequenceTypeSetMutation.allocationSize(value.v1)
        )
    }

    override fun write(value: ComponentMutation, buf: ByteBuffer) {
        when (value) {
            is ComponentMutation.Replace -> {
                buf.putInt(1)
                FfiConverterTypeFieldValue.write(value.v1, buf)
                Unit
            }
            is ComponentMutation.Remove -> {
                // Remove writes only its tag, which matches the 4 bytes allocationSize reserves
                // for it.
                buf.putInt(2)
                Unit
            }
            is ComponentMutation.MapDelta -> {
                buf.putInt(3)
                FfiConverterSequenceTypeMapMutation.write(value.v1, buf)
                Unit
            }
            is ComponentMutation.SetDelta -> {
                buf.putInt(4)
                FfiConverterSequenceTypeSetMutation.write(value.v1, buf)
                Unit
            }
        }
    }
}
