/*
 * The codec of one of the app's own content types (see ContentTypeRegistry): the value is the
 * message's bytes as they are, already sealed by the app where it needs to be, so encoding only
 * labels them with the content type and decoding checks the label and hands the bytes back. These
 * messages carry no fallback text.
 */
package app.messaging

import uniffi.xmtp_sdk.ContentCodec
import uniffi.xmtp_sdk.ContentTypeId
import uniffi.xmtp_sdk.EncodedContent
import uniffi.xmtp_sdk.ErrorCategory
import uniffi.xmtp_sdk.ErrorDetails
import uniffi.xmtp_sdk.XmtpException

/** Codec for the type [typeId] under [ContentTypeRegistry.AUTHORITY], version 1.0. */
class OpaqueContentCodec(private val typeId: String) : ContentCodec<ByteArray> {
    override val type: ContentTypeId
        get() = ContentTypeId(ContentTypeRegistry.AUTHORITY, typeId, 1u, 0u)

    override fun encode(value: ByteArray): EncodedContent = EncodedContent(type, emptyMap(), null, value)

    /** The bytes of [encoded]; an other authority or type id, or major version, is an InvalidArgument. */
    @Throws(XmtpException::class)
    override fun decode(encoded: EncodedContent): ByteArray {
        val found = encoded.type
        if (found.authorityId != ContentTypeRegistry.AUTHORITY || found.typeId != typeId || found.versionMajor != 1u) {
            throw XmtpException.InvalidArgument(
                ErrorDetails("invalid_argument", ErrorCategory.VALIDATION, false, "not ${ContentTypeRegistry.AUTHORITY}/$typeId content"),
            )
        }
        return encoded.content
    }

    override fun fallback(value: ByteArray): String? = null

    override fun shouldPush(value: ByteArray): Boolean = typeId !in ContentTypeRegistry.nonPushContentTypes()
}
