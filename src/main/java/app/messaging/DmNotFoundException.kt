/*
 * Thrown when no DM with the given inbox exists or can be made.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** No DM with the requested inbox. */
internal class DmNotFoundException :
    CodedException("ERR_DM_NOT_FOUND", "no DM with this inbox", null)
