/*
 * Thrown when the device's key store can't be read or written (the storage failure of
 * InstallationStore).
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** The key store on this device can't be read or written. */
internal class StorageUnavailableException :
    CodedException("ERR_STORAGE", "the key store on this device can't be read or written", null)
