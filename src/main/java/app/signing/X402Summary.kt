/*
 * Immutable value holding a network, a sponsor and a memo as strings.
 */
package app.signing

data class X402Summary(val network: String, val sponsor: String, val memo: String)
