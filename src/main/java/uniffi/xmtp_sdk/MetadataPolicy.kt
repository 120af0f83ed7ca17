/*
 * Sealed policy tree: Base wraps one base policy, while And and Any each hold a list of child
 * policies, so trees can nest to any depth.
 */
package uniffi.xmtp_sdk

/**
 * Boolean policy tree. A single policy is represented as a base operation.
 */
sealed class MetadataPolicy {
    data class Base(val `v1`: MetadataBasePolicy     ) : MetadataPolicy() {
        companion object
    }
    
    data class And(val `v1`: List<MetadataPolicy>  ) : MetadataPolicy() {
        companion object
    }
    
    data class Any(val `v1`: List<MetadataPolicy>  ) : MetadataPolicy() {
        companion object
    }
    
    companion object
    
}
