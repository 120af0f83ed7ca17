/*
 * Ties a field reference to its value shape, permissions and user-field flag.
 */
package uniffi.xmtp_sdk

data class MetadataFieldDescriptor (
    var `field`: MetadataFieldRef, 
    var `componentType`: MetadataComponentType, 
    var `permissions`: ComponentPermissions, 
    var `isUserField`: Boolean
) {
    companion object
}
