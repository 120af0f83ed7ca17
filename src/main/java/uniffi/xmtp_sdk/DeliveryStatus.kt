/*
 * Lists the delivery states of a message, from not yet published to published or failed. The wire
 * value is the ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Delivery status of a message. */
enum class DeliveryStatus {
    UNPUBLISHED,
    PUBLISHED,
    FAILED;

    companion object
}
