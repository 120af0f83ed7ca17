/*
 * The connection state a stream reports to MessageStreamOptions.onConnectionStateChange: the
 * native ConnectionState.
 */
package uniffi.xmtp_sdk

typealias ConnectionStateType = ConnectionState
