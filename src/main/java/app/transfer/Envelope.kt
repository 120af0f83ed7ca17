/*
 * One message of a key transfer as it leaves a phone: its kind ("advertisement", "hello",
 * "reveal", "account" or "confirm"), the delivery it belongs to and the bytes to pass to the
 * other phone, which hands them to its own pairing unchanged.
 */
package app.transfer

class Envelope(val type: String, val deliveryId: ByteArray, val body: ByteArray)
