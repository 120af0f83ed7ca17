/*
 * Marks only XmtpException.ConsumerOwned as final; every other exception yields false.
 */
package app.messaging

import uniffi.xmtp_sdk.XmtpException

object ConsumerOwnedFilter : (Exception) -> Boolean {
    fun isConsumerOwned(it: Exception): Boolean = it is XmtpException.ConsumerOwned

    override operator fun invoke(p1: Exception): Boolean = isConsumerOwned(p1)
}
