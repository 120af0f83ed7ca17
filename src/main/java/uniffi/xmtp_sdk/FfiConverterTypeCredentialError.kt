/*
 * Encodes CredentialException as a 4-byte Int variant tag. Failed is the only variant, its tag is
 * 1, and it has no fields to follow the tag.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCredentialError : FfiConverterRustBuffer<CredentialException> {
    override fun read(buf: ByteBuffer): CredentialException {
        // Tag 1 is the only value read accepts. Any other number, including 0, throws a
        // RuntimeException instead of falling back to a default error.
        return when(buf.getInt()) {
            1 -> CredentialException.Failed()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: CredentialException): ULong {
        return when(value) {
            is CredentialException.Failed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    override fun write(value: CredentialException, buf: ByteBuffer) {
        when(value) {
            is CredentialException.Failed -> {
                // This is the same tag that read maps back to Failed, so the numbering here and in
                // read must stay in step.
                buf.putInt(1)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
