/*
 * Lists the three permission policy kinds as plain enum constants.
 */
package uniffi.xmtp_sdk

enum class GroupPolicyType {
    
    ALL_MEMBERS,
    ADMIN_ONLY,
    CUSTOM;
    companion object
}
