/*
 * Chooses how group permissions are set: all members, admins only, or an explicit policy set.
 */
package uniffi.xmtp_sdk

sealed class GroupPermissionMode {

    object AllMembers : GroupPermissionMode()
    
    object AdminOnly : GroupPermissionMode()
    
    data class Custom(
        val policySet: PermissionPolicySet
    ) : GroupPermissionMode() {
        companion object
    }
    

    companion object
}
