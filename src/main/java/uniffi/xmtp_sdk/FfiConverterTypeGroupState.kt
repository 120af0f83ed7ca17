/*
 * Converts GroupState as nine fields in a fixed sequence: the common conversation state, four
 * strings, the membership state, two inbox-id lists and the group permissions. Nothing in the
 * buffer marks where one field ends and the next begins, so read, allocationSize and write must
 * keep the same order. Swapping two fields of the same type, such as name and imageUrl or admins
 * and superAdmins, would still parse but would silently exchange their values.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupState: FfiConverterRustBuffer<GroupState> {
    override fun read(buf: ByteBuffer): GroupState {
        // Arguments go to the GroupState constructor by position, so their order must match both
        // the constructor's parameters and the write order below.
        return GroupState(
            FfiConverterTypeConversationState.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeMembershipState.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterTypeGroupPermissions.read(buf),
        )
    }

    override fun allocationSize(value: GroupState) = (
            FfiConverterTypeConversationState.allocationSize(value.common) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.imageUrl) +
            FfiConverterString.allocationSize(value.description) +
            FfiConverterString.allocationSize(value.appData) +
            FfiConverterTypeMembershipState.allocationSize(value.membershipState) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.admins) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.superAdmins) +
            FfiConverterTypeGroupPermissions.allocationSize(value.permissions)
    )

    override fun write(value: GroupState, buf: ByteBuffer) {
        FfiConverterTypeConversationState.write(value.common, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.imageUrl, buf)
        FfiConverterString.write(value.description, buf)
        FfiConverterString.write(value.appData, buf)
        FfiConverterTypeMembershipState.write(value.membershipState, buf)
        FfiConverterSequenceTypeInboxId.write(value.admins, buf)
        FfiConverterSequenceTypeInboxId.write(value.superAdmins, buf)
        FfiConverterTypeGroupPermissions.write(value.permissions, buf)
    }
}
