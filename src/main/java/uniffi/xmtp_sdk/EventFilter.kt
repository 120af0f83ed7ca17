/*
 * Plain EventFilter record with 4 fields (kinds, groupIds, contentTypes, referencesOwnMessages),
 * declared in the order FfiConverterTypeEventFilter reads and writes them.
 */
package uniffi.xmtp_sdk

data class EventFilter (
    var `kinds`: List<EventKind>, 
    var `groupIds`: List<ByteArray>? = null, 
    var `contentTypes`: List<EventContentTypeId>? = null, 
    var `referencesOwnMessages`: Boolean
) {
    companion object
}
