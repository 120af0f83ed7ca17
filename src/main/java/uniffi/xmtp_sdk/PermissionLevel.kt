/*
 * Lists three permission tiers, whose ordinals follow declaration order from MEMBER at 0 to
 * SUPER_ADMIN at 2.
 */
package uniffi.xmtp_sdk

/** Permission tier. */
enum class PermissionLevel {
    
    /** The member permission tier. */
    MEMBER,
    /** The admin permission tier. */
    ADMIN,
    /** The super-admin permission tier. */
    SUPER_ADMIN;

    companion object
}
