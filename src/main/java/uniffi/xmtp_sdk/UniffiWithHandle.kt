/*
 * Markers that select an object class's constructor: UniffiWithHandle wraps an existing native
 * handle, NoHandle makes a fake object with no native counterpart (handle 0).
 */
package uniffi.xmtp_sdk

/**
 * @suppress
 */
object UniffiWithHandle

/**
 * @suppress
 */
object NoHandle
