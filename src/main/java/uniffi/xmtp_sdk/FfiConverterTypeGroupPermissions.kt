/*
 * Converts GroupPermissions as its policy type followed by its permission policy set. The
 * allocation size is the sum of both parts, and read must take them in the same order that write
 * puts them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupPermissions: FfiConverterRustBuffer<GroupPermissions> {
    override fun read(buf: ByteBuffer): GroupPermissions {
        return GroupPermissions(
            FfiConverterTypeGroupPolicyType.read(buf),
            FfiConverterTypePermissionPolicySet.read(buf),
        )
    }

    override fun allocationSize(value: GroupPermissions) = (
            FfiConverterTypeGroupPolicyType.allocationSize(value.policyType) +
            FfiConverterTypePermissionPolicySet.allocationSize(value.policySet)
    )

    override fun write(value: GroupPermissions, buf: ByteBuffer) {
        FfiConverterTypeGroupPolicyType.write(value.policyType, buf)
        FfiConverterTypePermissionPolicySet.write(value.policySet, buf)
    }
}
