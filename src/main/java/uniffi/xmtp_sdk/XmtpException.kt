/*
 * Defines the closed set of exceptions the xmtp_sdk bindings raise when a call across the UniFFI
 * boundary reports an error. Every variant is a nested subclass of one sealed base and carries an
 * ErrorDetails value, and one variant also carries an AttachmentFailure. The message of each
 * variant is built on demand from those fields, since the base Exception is constructed without a
 * message or cause. The companion object is the bridge from the native side: given an error
 * buffer, it hands decoding to FfiConverterTypeXmtpError and returns the matching variant for the
 * caller to throw.
 */
package uniffi.xmtp_sdk

/**
 * Because the class is sealed, a Kotlin `when` over an XmtpException can be exhaustive, and adding
 * or removing a variant forces every such `when` to be updated.
 */
sealed class XmtpException: Exception() {
    // Each variant is a nested class
    class Unimplemented(
        val v1: ErrorDetails
    ) : XmtpException() {
        /**
         * The getter is recomputed on each access and nothing is cached; if v1's toString returns
         * "X", message is "v1=X". Throwable.getLocalizedMessage defaults to getMessage, so it
         * shows the same text.
         */
        override val message
            get() = "v1=${ v1 }"
    }
    
    class PermissionDenied(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class HandleNotAllowed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class InvalidArgument(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class OutOfRange(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * Storage, StorageLocation and StorageLocationRequired are separate siblings with no shared
     * parent below XmtpException, so catching one of them does not catch the others.
     */
    class Storage(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class StorageLocation(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * The four Migration variants are likewise unrelated siblings, and a handler that wants all of
     * them has to list each class or catch the sealed base.
     */
    class MigrationFailed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class MigrationOutput(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class MigrationUnsupportedSchema(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class MigrationRecordRead(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * Like every variant, StorageBusy passes no cause to Exception, so `cause` is null and the
     * only diagnostic payload is v1.
     */
    class StorageBusy(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ResourceExhausted(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class RequestTimeout(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CallbackFailed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class DuplicateField(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class TypeMismatch(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NotUserField(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class UserLimitExceeded(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ConfigurationUnavailable(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ConfigurationInvalid(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class MalformedEnvelope(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class InvalidInput(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class IdentityNotFound(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class HandleTaken(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class HandleTooSoon(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class HandleLimitReached(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ChainNotAccepted(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CodecEncodeFailed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CodecDecodeFailed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CodecNotFound(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class UnsupportedType(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class InvalidCursor(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ForeignCursor(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class AuthRequired(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ClientVersionTooOld(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * The Credential-prefixed variants here and the plain Credential variant further down are
     * distinct types, and catching Credential does not catch CredentialRejected or the others.
     */
    class CredentialCallbackFailed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CredentialExhausted(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CredentialMissing(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class CredentialRejected(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class BackendMismatch(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class StorageLocationRequired(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class RecoveryExhausted(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class TaskRunnerDisabled(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ClientClosed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ConsumerOwned(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class IdentityMismatch(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class ChannelNotConfigured(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Lagged(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * The variants differ only in type, so moving a class name between them changes which catch
     * blocks and `when` branches fire while leaving the payload shape the same.
     */
    class Signer(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class PublishedButUnconfirmed(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Credential(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NotificationApi(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NotificationStorage(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NotificationNotFound(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NotificationGroup(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * This is the only variant with two fields. v2 is written with its full package name, which
     * has the same meaning as the short name because this file is in uniffi.xmtp_sdk.
     */
    class Attachment(
        val v1: ErrorDetails, 
        val v2: uniffi.xmtp_sdk.AttachmentFailure
    ) : XmtpException() {
        /**
         * The fields are joined in declaration order, so with v1 rendering as "A" and v2 as "B"
         * the message is "v1=A, v2=B".
         */
        override val message
            get() = "v1=${ v1 }, v2=${ v2 }"
    }
    
    class TypeChanged(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class UnknownField(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Cancelled(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    /**
     * Unknown is built the same way as the other variants and has no behaviour of its own beyond
     * its type.
     */
    class Unknown(
        val v1: ErrorDetails
    ) : XmtpException() {
        override val message
            get() = "v1=${ v1 }"
    }
    

    /**
     * A companion object is reachable through the class name, so XmtpException itself can be
     * passed wherever a UniffiRustCallStatusErrorHandler<XmtpException> is expected. This lets the
     * call-status checking route error buffers to this type.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<XmtpException> {
        /**
         * lift returns the decoded exception instead of throwing it, which leaves the throw to the
         * status-checking caller. Choosing which variant to build from the buffer's contents
         * happens entirely inside FfiConverterTypeXmtpError.
         */
        override fun lift(error_buf: RustBuffer.ByValue): XmtpException = FfiConverterTypeXmtpError.lift(error_buf)
    }
}
