/*
 * An exception that carries only a message, with no extra fields or behaviour.
 */
package uniffi.xmtp_sdk

class InternalException(message: kotlin.String): Exception(message) {
    
}
