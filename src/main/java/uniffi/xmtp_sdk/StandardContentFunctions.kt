/*
 * Top-level wrappers of the synchronous standard-content functions the codec classes use: the
 * content type of a standard kind, encoding and decoding standard content, and whether a content
 * type should push. standardValue decodes and picks the expected variant, failing with
 * XmtpException.InvalidArgument when the content holds another one. metadataFieldRef names a
 * well-known metadata field.
 */
package uniffi.xmtp_sdk

/** The content type id of a standard content kind. */
@Throws(XmtpException::class)
fun standardContentType(kind: StandardContentKind): ContentTypeId =
    FfiConverterTypeContentTypeId.lift(
        uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
            UniffiLib.uniffi_xmtp_sdk_fn_func_standard_content_type(FfiConverterTypeStandardContentKind.lower(kind), _status)
        },
    )

/** Encodes standard content, including its fallback text. */
@Throws(XmtpException::class)
fun encodeStandard(value: StandardContent): EncodedContent =
    FfiConverterTypeEncodedContent.lift(
        uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
            UniffiLib.uniffi_xmtp_sdk_fn_func_encode_standard(FfiConverterTypeStandardContent.lower(value), _status)
        },
    )

/** Decodes encoded content of a standard content type. */
@Throws(XmtpException::class)
fun decodeStandard(encoded: EncodedContent): StandardContent =
    FfiConverterTypeStandardContent.lift(
        uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
            UniffiLib.uniffi_xmtp_sdk_fn_func_decode_standard(FfiConverterTypeEncodedContent.lower(encoded), _status)
        },
    )

/** Whether messages of contentType should trigger a push notification, per the content catalogue. */
@Throws(XmtpException::class)
fun catalogueContentTypeShouldPush(contentType: ContentTypeId): Boolean =
    FfiConverterBoolean.lift(
        uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
            UniffiLib.uniffi_xmtp_sdk_fn_func_catalogue_content_type_should_push(FfiConverterTypeContentTypeId.lower(contentType), _status)
        },
    )

/**
 * Decodes encoded and returns what pick takes from it; pick returns null for a variant it does not
 * expect, which fails with InvalidArgument.
 */
@Throws(XmtpException.InvalidArgument::class)
inline fun <T> standardValue(encoded: EncodedContent, pick: (StandardContent) -> T?): T =
    pick(decodeStandard(encoded)) ?: throw XmtpException.InvalidArgument(
        ErrorDetails(
            code = "invalid_argument",
            category = ErrorCategory.VALIDATION,
            retryable = false,
            message = "encoded content is not the expected standard content",
        ),
    )

/** The reference of a well-known metadata field, as conversations' metadata calls take it. */
@Throws(XmtpException::class)
fun metadataFieldRef(field: WellKnownMetadataField): MetadataFieldRef =
    FfiConverterTypeMetadataFieldRef.lift(
        uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
            UniffiLib.uniffi_xmtp_sdk_fn_func_metadata_field_ref(FfiConverterTypeWellKnownMetadataField.lower(field), _status)
        },
    )
