/*
 * Converts ForkRecoveryOptions to and from a byte buffer by passing each field to its own
 * converter, in the fixed order policy, groups, disableResponses, workerIntervalNs. The buffer has
 * no field tags, so read, allocationSize and write must all walk the fields in this same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeForkRecoveryOptions: FfiConverterRustBuffer<ForkRecoveryOptions> {
    override fun read(buf: ByteBuffer): ForkRecoveryOptions {
        return ForkRecoveryOptions(
            FfiConverterTypeForkRecoveryPolicy.read(buf),
            FfiConverterSequenceTypeConversationId.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    /**
     * The sum must equal exactly the bytes that write produces, because the buffer is sized from
     * it before writing.
     */
    override fun allocationSize(value: ForkRecoveryOptions) = (
            FfiConverterTypeForkRecoveryPolicy.allocationSize(value.policy) +
            FfiConverterSequenceTypeConversationId.allocationSize(value.groups) +
            FfiConverterBoolean.allocationSize(value.disableResponses) +
            FfiConverterOptionalULong.allocationSize(value.workerIntervalNs)
    )

    override fun write(value: ForkRecoveryOptions, buf: ByteBuffer) {
        FfiConverterTypeForkRecoveryPolicy.write(value.policy, buf)
        FfiConverterSequenceTypeConversationId.write(value.groups, buf)
        FfiConverterBoolean.write(value.disableResponses, buf)
        FfiConverterOptionalULong.write(value.workerIntervalNs, buf)
    }
}
