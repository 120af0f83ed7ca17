/*
 * Encodes SignerException as a bare 4-byte tag; its only variant, Failed, is tag 1 with no
 * payload, so its size is always 4.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSignerError : FfiConverterRustBuffer<SignerException> {
  override fun read(buf: ByteBuffer): SignerException {
    return when (buf.getInt()) {
      // Failed is rebuilt empty, so no message or cause crosses the boundary in this encoding.
      1 -> SignerException.Failed()
      else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }
  }

  override fun allocationSize(value: SignerException) = when (value) {
    is SignerException.Failed -> 4
      .toULong()
  }

  override fun write(value: SignerException, buf: ByteBuffer) {
    when (value) {
      is SignerException.Failed -> {
        buf.putInt(1)
        Unit
      }
    }
  }
}
