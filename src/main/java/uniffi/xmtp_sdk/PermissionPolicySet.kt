/*
 * Plain PermissionPolicySet record with 9 fields (addMember, removeMember, addAdmin, removeAdmin,
 * updateName, updateDescription, updateImage, updateDisappearing, updateAppData), declared in the
 * order FfiConverterTypePermissionPolicySet reads and writes them.
 */
package uniffi.xmtp_sdk

data class PermissionPolicySet (
    var `addMember`: PermissionPolicy, 
    var `removeMember`: PermissionPolicy, 
    var `addAdmin`: PermissionPolicy, 
    var `removeAdmin`: PermissionPolicy, 
    var `updateName`: PermissionPolicy, 
    var `updateDescription`: PermissionPolicy, 
    var `updateImage`: PermissionPolicy, 
    var `updateDisappearing`: PermissionPolicy, 
    var `updateAppData`: PermissionPolicy
) {
    companion object
}
