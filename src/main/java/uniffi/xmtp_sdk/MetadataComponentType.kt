/*
 * Sealed description of a metadata value's shape: String or Bytes singletons, a Map with key and
 * scalar value types, a Set with a key type, or Unknown with a tag.
 */
package uniffi.xmtp_sdk

/**
 * Component type describing the shape of a metadata value.
 */
sealed class MetadataComponentType {
    /**
     * Inside this class, String, Map and Set name these cases and not the Kotlin types.
     */
    object String: MetadataComponentType()
    
    object Bytes: MetadataComponentType()
    
    /**
     * A map component.
     */
    data class Map(
        val `keyType`: MetadataKeyType, 
        val `valueType`: MetadataScalarType
    ) : MetadataComponentType() {
        companion object
    }
    
    /**
     * A set component.
     */
    data class Set(
        val `keyType`: MetadataKeyType
    ) : MetadataComponentType() {
        companion object
    }
    
    data class Unknown(
        val `tag`: Int
    ) : MetadataComponentType() {
        companion object
    }
    
    companion object
    
}
