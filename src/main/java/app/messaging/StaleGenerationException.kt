/*
 * Thrown when a call names a client generation that is not the current one: the client it was
 * opened for has been closed or replaced, so JavaScript must use the generation of the latest
 * openClient.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** The client generation passed in is not the open client's. */
internal class StaleGenerationException :
    CodedException("ERR_STALE_GENERATION", "this client was closed or replaced; open it again", null)
