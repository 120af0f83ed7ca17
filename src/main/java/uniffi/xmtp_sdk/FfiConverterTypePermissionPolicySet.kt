/*
 * Serializes a PermissionPolicySet as nine PermissionPolicy values back to back, one per group
 * action, from addMember through updateAppData. Each value is a 4-byte Int tag, so a full set
 * always takes 36 bytes. There are no field names or separators in the buffer, so position alone
 * tells which action a policy belongs to.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePermissionPolicySet: FfiConverterRustBuffer<PermissionPolicySet> {
    /**
     * Fields are read in exactly the order write emits them. Swapping two lines would silently
     * give one action's policy to another, with no error raised.
     */
    override fun read(buf: ByteBuffer): PermissionPolicySet {
        return PermissionPolicySet(
            addMember = FfiConverterTypePermissionPolicy.read(buf),
            removeMember = FfiConverterTypePermissionPolicy.read(buf),
            addAdmin = FfiConverterTypePermissionPolicy.read(buf),
            removeAdmin = FfiConverterTypePermissionPolicy.read(buf),
            updateName = FfiConverterTypePermissionPolicy.read(buf),
            updateDescription = FfiConverterTypePermissionPolicy.read(buf),
            updateImage = FfiConverterTypePermissionPolicy.read(buf),
            updateDisappearing = FfiConverterTypePermissionPolicy.read(buf),
            updateAppData = FfiConverterTypePermissionPolicy.read(buf),
        )
    }

    /**
     * Worked size: nine fields at 4 bytes each gives 36 bytes.
     */
    override fun allocationSize(value: PermissionPolicySet) = (
            FfiConverterTypePermissionPolicy.allocationSize(value.addMember) +
            FfiConverterTypePermissionPolicy.allocationSize(value.removeMember) +
            FfiConverterTypePermissionPolicy.allocationSize(value.addAdmin) +
            FfiConverterTypePermissionPolicy.allocationSize(value.removeAdmin) +
            FfiConverterTypePermissionPolicy.allocationSize(value.updateName) +
            FfiConverterTypePermissionPolicy.allocationSize(value.updateDescription) +
            FfiConverterTypePermissionPolicy.allocationSize(value.updateImage) +
            FfiConverterTypePermissionPolicy.allocationSize(value.updateDisappearing) +
            FfiConverterTypePermissionPolicy.allocationSize(value.updateAppData)
    )

    /**
     * This order must match read field for field. A new policy must be added at the same position
     * in read, allocationSize and write.
     */
    override fun write(value: PermissionPolicySet, buf: ByteBuffer) {
        FfiConverterTypePermissionPolicy.write(value.addMember, buf)
        FfiConverterTypePermissionPolicy.write(value.removeMember, buf)
        FfiConverterTypePermissionPolicy.write(value.addAdmin, buf)
        FfiConverterTypePermissionPolicy.write(value.removeAdmin, buf)
        FfiConverterTypePermissionPolicy.write(value.updateName, buf)
        FfiConverterTypePermissionPolicy.write(value.updateDescription, buf)
        FfiConverterTypePermissionPolicy.write(value.updateImage, buf)
        FfiConverterTypePermissionPolicy.write(value.updateDisappearing, buf)
        FfiConverterTypePermissionPolicy.write(value.updateAppData, buf)
    }
}
