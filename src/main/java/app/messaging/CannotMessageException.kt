/*
 * Thrown when the network reports that an identity can't receive messages, so no DM is opened
 * with it.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** The identity can't be messaged on the network. */
internal class CannotMessageException :
    CodedException("ERR_CANNOT_MESSAGE", "this identity can't be messaged", null)
