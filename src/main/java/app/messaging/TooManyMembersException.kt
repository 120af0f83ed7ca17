/*
 * Thrown when adding members would take a group past its 50-member limit.
 */
package app.messaging

import expo.modules.kotlin.exception.CodedException

/** Too many members: a group holds at most 50. */
internal class TooManyMembersException :
    CodedException("ERR_TOO_MANY_MEMBERS", "a group holds at most 50 members", null)
