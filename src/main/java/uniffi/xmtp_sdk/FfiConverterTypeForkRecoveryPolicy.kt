/*
 * Encodes ForkRecoveryPolicy as a 4-byte int equal to its ordinal plus one, so the first constant
 * is written as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeForkRecoveryPolicy: FfiConverterRustBuffer<ForkRecoveryPolicy> {
    override fun read(buf: ByteBuffer) = try {
        // An int of 0, or one above the number of constants, gives a bad index and is rethrown as
        // a RuntimeException.
        ForkRecoveryPolicy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ForkRecoveryPolicy) = 4UL

    override fun write(value: ForkRecoveryPolicy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
