/*
 * Sealed value type with three shapes: Scalar wraps one field value, Set holds a list of keys, and
 * Map holds a list of entries.
 */
package uniffi.xmtp_sdk

/**
 * Stored state value for a field. Shape must match the descriptor field's type.
 */
sealed class MetadataValue {
    data class Scalar(val `v1`: FieldValue     ) : MetadataValue() {
        companion object
    }
    
    data class Set(val `v1`: List<FieldKey>  ) : MetadataValue() {
        companion object
    }
    
    data class Map(val `v1`: List<MapEntry>  ) : MetadataValue() {
        companion object
    }
    
    companion object
    
}
