/*
 * Holds logging settings with defaults: no level, plain-text output, performance off, no OTLP
 * export and no resource attributes.
 */
package uniffi.xmtp_sdk

data class LoggingOptions (
    var level: LogLevel? = null, 
    /**
     * Emit one JSON object per line instead of human-readable text.
     */
    var structured: Boolean = false, 
    var performance: Boolean = false, 
    /**
     * Optional OTLP span export.
     */
    var otel: OtelOptions? = null, 
    var resourceAttributes: Map<String, String> = emptyMap()
) {
    companion object
}
