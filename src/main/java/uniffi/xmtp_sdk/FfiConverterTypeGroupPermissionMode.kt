/*
 * Converts the GroupPermissionMode sealed type as a 4-byte variant tag: 1 for AllMembers, 2 for
 * AdminOnly and 3 for Custom, with Custom followed by its PermissionPolicySet. Read,
 * allocationSize and write must agree on these tags, and an unknown tag on read raises a
 * RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupPermissionMode : FfiConverterRustBuffer<GroupPermissionMode>{
    override fun read(buf: ByteBuffer): GroupPermissionMode {
        return when(buf.getInt()) {
            1 -> GroupPermissionMode.AllMembers
            2 -> GroupPermissionMode.AdminOnly
            // Only Custom carries data, so its policy set is read right after the tag.
            3 -> GroupPermissionMode.Custom(
                FfiConverterTypePermissionPolicySet.read(buf)
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, AdminOnly needs 4 bytes, while Custom needs 4 plus whatever its policy set
     * reports.
     */
    override fun allocationSize(value: GroupPermissionMode) = when(value) {
        is GroupPermissionMode.AllMembers -> {
            // Add memory for the Enum ordinal
            4UL
        }
        is GroupPermissionMode.AdminOnly -> {
            // Add memory for the Enum ordinal
            4UL
        }
        is GroupPermissionMode.Custom -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypePermissionPolicySet.allocationSize(value.policySet)
            )
        }
    }

    override fun write(value: GroupPermissionMode, buf: ByteBuffer) {
        when(value) {
            is GroupPermissionMode.AllMembers -> {
                buf.putInt(1)
                Unit
            }
            is GroupPermissionMode.AdminOnly -> {
                buf.putInt(2)
                Unit
            }
            is GroupPermissionMode.Custom -> {
                // The tag must be written before the policy set, because read branches on the tag
                // first.
                buf.putInt(3)
                FfiConverterTypePermissionPolicySet.write(value.policySet, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures exhaustivity */ }
    }
}
