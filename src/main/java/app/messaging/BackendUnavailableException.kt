package app.messaging

import expo.modules.kotlin.exception.CodedException

/** Thrown when the chat service's configuration can't be read; [why] gives the reason. */
internal class BackendUnavailableException(why: String) :
  CodedException("ERR_BACKEND_UNAVAILABLE", "the chat service's configuration can't be read ($why)", null)
