/*
 * A plain Exception whose message is the reason; it carries no error code.
 */
package app.messaging

internal class ConfigReadException(why: String) : Exception(why)
