/*
 * Converts GroupUpdated in this order: the initiating inbox id, three inbox-id lists for added,
 * removed and left members, the metadata field changes, then four inbox-id lists for admin and
 * super-admin additions and removals. The buffer carries no field names, so read, allocationSize
 * and write must all follow this order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupUpdated: FfiConverterRustBuffer<GroupUpdated> {
    override fun read(buf: ByteBuffer): GroupUpdated {
        // Eight of the nine fields are inbox-id sequences read by the same converter. Reordering
        // them here would not fail; it would pass the lists to the wrong constructor parameters.
        return GroupUpdated(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeMetadataFieldChange.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
            FfiConverterSequenceTypeInboxId.read(buf),
        )
    }

    /**
     * The sum must equal exactly the bytes that write produces, because the buffer is sized from
     * it before writing.
     */
    override fun allocationSize(value: GroupUpdated) = (
            FfiConverterString.allocationSize(value.initiatedByInboxId) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.addedInboxes) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.removedInboxes) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.leftInboxes) +
            FfiConverterSequenceTypeMetadataFieldChange.allocationSize(value.metadataFieldChanges) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.addedAdminInboxes) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.removedAdminInboxes) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.addedSuperAdminInboxes) +
            FfiConverterSequenceTypeInboxId.allocationSize(value.removedSuperAdminInboxes)
    )

    override fun write(value: GroupUpdated, buf: ByteBuffer) {
        FfiConverterString.write(value.initiatedByInboxId, buf)
        FfiConverterSequenceTypeInboxId.write(value.addedInboxes, buf)
        FfiConverterSequenceTypeInboxId.write(value.removedInboxes, buf)
        FfiConverterSequenceTypeInboxId.write(value.leftInboxes, buf)
        FfiConverterSequenceTypeMetadataFieldChange.write(value.metadataFieldChanges, buf)
        FfiConverterSequenceTypeInboxId.write(value.addedAdminInboxes, buf)
        FfiConverterSequenceTypeInboxId.write(value.removedAdminInboxes, buf)
        FfiConverterSequenceTypeInboxId.write(value.addedSuperAdminInboxes, buf)
        FfiConverterSequenceTypeInboxId.write(value.removedSuperAdminInboxes, buf)
    }
}
