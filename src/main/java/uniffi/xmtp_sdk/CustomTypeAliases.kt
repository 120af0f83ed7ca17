/*
 * Custom types that travel as plain Strings (their converters use FfiConverterString), and `Ident`,
 * the identity type Signer returns, which is a PublicIdentity.
 */
package uniffi.xmtp_sdk

/** Inbox id, as a String. */
typealias InboxId = String

/** Message id, as a String. */
typealias MessageId = String

/** Conversation id, as a String. */
typealias ConversationId = String

/** Installation id, as a String. */
typealias InstallationId = String

/** Identity a Signer reports. */
typealias Ident = PublicIdentity
