/*
 * Closed set of base policies for a metadata field: five singleton cases plus Unknown, which holds
 * only an integer tag, so a when over it can be exhaustive without else.
 */
package uniffi.xmtp_sdk

/**
 * Base policy for a metadata field.
 */
sealed class MetadataBasePolicy {
    object Deny: MetadataBasePolicy()
    
    object Allow: MetadataBasePolicy()
    
    object AllowIfAdmin: MetadataBasePolicy()
    
    object AllowIfSuperAdmin: MetadataBasePolicy()
    
    object AllowIfSelfOrNonMember: MetadataBasePolicy()
    
    data class Unknown(
        val `tag`: Int
    ) : MetadataBasePolicy() {
        companion object
    }
    
    companion object
    
}
