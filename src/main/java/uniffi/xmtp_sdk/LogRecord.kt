/*
 * Carries one log entry's level, target, message, string fields, timestamp and dropped-record
 * count as a mutable data class.
 */
package uniffi.xmtp_sdk

/**
 * One log entry delivered to a `LogSink`.
 */
data class LogRecord (
    var level: LogLevel, 
    var target: String, 
    var message: String, 
    var fields: Map<String, String>, 
    var timestamp: Timestamp, 
    var droppedRecords: ULong
) {
    companion object
}
