/*
 * Lists the two scalar kinds, bytes or string.
 */
package uniffi.xmtp_sdk

enum class MetadataScalarType {
    
    BYTES,
    STRING;
    companion object
}
