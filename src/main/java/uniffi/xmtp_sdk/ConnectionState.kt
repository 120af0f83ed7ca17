/*
 * Lists the states of the client's connection to the backend, as reported by connection-state
 * events. The wire value is the ordinal plus one, so the order of the constants is part of the
 * format.
 */
package uniffi.xmtp_sdk

/** Connection state of the client. */
enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED;

    companion object
}
