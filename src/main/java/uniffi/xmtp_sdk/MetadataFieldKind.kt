/*
 * Enumerates metadata field kinds; ordinals run NAME 0 to APP_DATA 4.
 */
package uniffi.xmtp_sdk

/**
 * Kind of a metadata field.
 */
enum class MetadataFieldKind {
    
    NAME,
    DESCRIPTION,
    IMAGE_URL,
    DISAPPEARING,
    APP_DATA;
    companion object
}
