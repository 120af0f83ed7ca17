/*
 * Lists the policies that can govern a group permission. The wire value is the ordinal plus one, so
 * the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Policy for one group permission. */
enum class PermissionPolicy {
    ALLOW,
    DENY,
    ADMIN_ONLY,
    SUPER_ADMIN_ONLY;

    companion object
}
