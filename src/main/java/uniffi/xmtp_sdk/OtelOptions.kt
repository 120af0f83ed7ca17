/*
 * Groups an endpoint, a service name and a sample ratio defaulting to 1.0.
 */
package uniffi.xmtp_sdk

data class OtelOptions(
    var `endpoint`: kotlin.String, 
    var `serviceName`: kotlin.String, 
    var `sampleRatio`: kotlin.Double = 1.0
) {
    companion object
}
