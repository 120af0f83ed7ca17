/*
 * An application metadata component the server defines: its name, its component type and who may
 * insert, update or delete it.
 */
package uniffi.xmtp_sdk

/** Definition of an application metadata component. */
data class ApplicationComponentDefinition (
    var `name`: String, 
    var `componentType`: MetadataComponentType, 
    var `permissions`: ComponentPermissions
) {
    companion object
}
