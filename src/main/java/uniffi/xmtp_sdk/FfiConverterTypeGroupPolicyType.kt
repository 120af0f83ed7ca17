/*
 * Encodes GroupPolicyType as a 4-byte int holding its ordinal plus one, so the first constant
 * becomes 1 and 0 is never written.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupPolicyType: FfiConverterRustBuffer<GroupPolicyType> {
    override fun read(buf: ByteBuffer) = try {
        // An int outside 1 through the number of constants fails the array index and is rethrown
        // as a RuntimeException.
        GroupPolicyType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: GroupPolicyType) = 4UL

    override fun write(value: GroupPolicyType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
