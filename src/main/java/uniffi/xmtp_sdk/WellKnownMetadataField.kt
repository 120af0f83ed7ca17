/*
 * Names metadata fields with fixed meanings, covering group settings, a user display name and
 * message-disappearing settings.
 */
package uniffi.xmtp_sdk

enum class WellKnownMetadataField {

    GROUP_NAME,
    GROUP_DESCRIPTION,
    GROUP_IMAGE_URL,
    GROUP_IMAGE,
    APP_DATA,
    USER_DISPLAY_NAME,
    MESSAGE_DISAPPEAR_FROM_NS,
    MESSAGE_DISAPPEAR_IN_NS;

    companion object
}
