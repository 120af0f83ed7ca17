/*
 * Converts GroupMembershipCapabilities as two sequences written back to back, contextExtensions
 * first and members second. Each sequence converter handles its own elements. Read must consume
 * them in the same order that write emits them, or the second sequence would be parsed from the
 * first one's bytes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupMembershipCapabilities: FfiConverterRustBuffer<GroupMembershipCapabilities> {
    override fun read(buf: ByteBuffer): GroupMembershipCapabilities {
        return GroupMembershipCapabilities(
            FfiConverterSequenceTypeMlsExtensionType.read(buf),
            FfiConverterSequenceTypeInboxCapabilities.read(buf),
        )
    }

    override fun allocationSize(value: GroupMembershipCapabilities) = (
            FfiConverterSequenceTypeMlsExtensionType.allocationSize(value.contextExtensions) +
            FfiConverterSequenceTypeInboxCapabilities.allocationSize(value.members)
    )

    override fun write(value: GroupMembershipCapabilities, buf: ByteBuffer) {
        FfiConverterSequenceTypeMlsExtensionType.write(value.contextExtensions, buf)
        FfiConverterSequenceTypeInboxCapabilities.write(value.members, buf)
    }
}
