/*
 * A post handed in by JavaScript with a field missing or of the wrong kind, or with a value a feed
 * refuses (a text too long, too many or too large photos, a name that can't be shown): the object
 * and the field it concerns, as a coded error.
 */
package app.signing

import expo.modules.kotlin.exception.CodedException

class InvalidPostException(obj: String, field: String) :
    CodedException("ERR_INVALID_POST", "$obj: $field is missing or not allowed", null)
