/*
 * A pairing can't go on: it ended (declined, expired, cancelled, an altered or unexpected
 * envelope), or the call came before the step it needs. The message says which.
 */
package app.transfer

class PairingEndedError(message: String) : Exception(message)
