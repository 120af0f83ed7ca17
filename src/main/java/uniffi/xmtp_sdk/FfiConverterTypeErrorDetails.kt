/*
 * Reads and writes ErrorDetails as a RustBuffer record made of the code string, category enum,
 * retryable flag, message string and an optional stream failure. Each field goes to its own
 * converter, and read, write and allocationSize walk the fields in this one order so the byte
 * layout matches.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeErrorDetails : FfiConverterRustBuffer<ErrorDetails> {
    override fun read(buf: ByteBuffer): ErrorDetails {
        return ErrorDetails(
            FfiConverterString.read(buf),
            FfiConverterTypeErrorCategory.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeStreamFailureDetails.read(buf),
        )
    }

    override fun allocationSize(value: ErrorDetails) = 
        (FfiConverterString.allocationSize(value.code) +
            FfiConverterTypeErrorCategory.allocationSize(value.category) +
            FfiConverterBoolean.allocationSize(value.retryable) +
            FfiConverterString.allocationSize(value.message) +
            FfiConverterOptionalTypeStreamFailureDetails.allocationSize(value.streamFailure))

    override fun write(value: ErrorDetails, buf: ByteBuffer) {
            FfiConverterString.write(value.code, buf)
            FfiConverterTypeErrorCategory.write(value.category, buf)
            FfiConverterBoolean.write(value.retryable, buf)
            FfiConverterString.write(value.message, buf)
            // streamFailure may be null, and the optional converter handles that case, so this
            // method does no null check.
            FfiConverterOptionalTypeStreamFailureDetails.write(value.streamFailure, buf)
    }
}
