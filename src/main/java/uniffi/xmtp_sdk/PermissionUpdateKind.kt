/*
 * Lists the group permissions whose policy can be updated, one per PermissionPolicySet field and in
 * the same order. The wire value is the ordinal plus one, so the order of the constants is part of
 * the format.
 */
package uniffi.xmtp_sdk

/** Group permission whose policy is updated. */
enum class PermissionUpdateKind {
    ADD_MEMBER,
    REMOVE_MEMBER,
    ADD_ADMIN,
    REMOVE_ADMIN,
    UPDATE_NAME,
    UPDATE_DESCRIPTION,
    UPDATE_IMAGE,
    UPDATE_DISAPPEARING,
    UPDATE_APP_DATA;

    companion object
}
