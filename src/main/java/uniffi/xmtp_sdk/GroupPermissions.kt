/*
 * Pairs a policy type with its policy set; both fields can be reassigned.
 */
package uniffi.xmtp_sdk

data class GroupPermissions (
    var policyType: GroupPolicyType, 
    var policySet: PermissionPolicySet
) {
    companion object
}
