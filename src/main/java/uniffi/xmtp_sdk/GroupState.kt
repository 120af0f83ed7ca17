/*
 * Holds a group snapshot: shared conversation state plus name, image, description, app data,
 * membership, admin lists and permissions.
 */
package uniffi.xmtp_sdk

data class GroupState (
    var common: ConversationState, 
    var name: kotlin.String, 
    var imageUrl: kotlin.String, 
    var description: kotlin.String, 
    var appData: kotlin.String, 
    var membershipState: MembershipState, 
    var admins: List<kotlin.String>, 
    var superAdmins: List<kotlin.String>, 
    var permissions: GroupPermissions
) {
    companion object
}
