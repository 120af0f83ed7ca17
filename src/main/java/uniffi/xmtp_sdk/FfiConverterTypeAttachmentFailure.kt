/*
 * Converts an AttachmentFailure record between its Kotlin form and a byte buffer by handing each
 * field to its own converter: the cause enum, an optional credential kind, two booleans and an
 * optional unsigned short HTTP status. allocationSize adds up the same converters' sizes, so a
 * buffer can be sized before write fills it.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentFailure: FfiConverterRustBuffer<AttachmentFailure> {
    override fun read(buf: ByteBuffer): AttachmentFailure {
        return AttachmentFailure(
            cause = FfiConverterTypeAttachmentFailureCause.read(buf),
            credentialKind = FfiConverterOptionalTypeCredentialFailureKind.read(buf),
            retryable = FfiConverterBoolean.read(buf),
            missingScope = FfiConverterBoolean.read(buf),
            httpStatus = FfiConverterOptionalUShort.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentFailure): ULong = (
        FfiConverterTypeAttachmentFailureCause.allocationSize(value.cause) +
        FfiConverterOptionalTypeCredentialFailureKind.allocationSize(value.credentialKind) +
        FfiConverterBoolean.allocationSize(value.retryable) +
        FfiConverterBoolean.allocationSize(value.missingScope) +
        FfiConverterOptionalUShort.allocationSize(value.httpStatus)
    )

    /**
     * The order here must match read exactly, because retryable and missingScope share a type, and
     * swapping them would not fail but would exchange the two flags.
     */
    override fun write(value: AttachmentFailure, buf: ByteBuffer) {
        FfiConverterTypeAttachmentFailureCause.write(value.cause, buf)
        FfiConverterOptionalTypeCredentialFailureKind.write(value.credentialKind, buf)
        FfiConverterBoolean.write(value.retryable, buf)
        FfiConverterBoolean.write(value.missingScope, buf)
        FfiConverterOptionalUShort.write(value.httpStatus, buf)
    }
}
