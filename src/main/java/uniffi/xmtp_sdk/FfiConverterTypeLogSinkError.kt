/*
 * Converts LogSinkException to and from its buffer form: a 4-byte variant tag followed by that
 * variant's fields. Failed, with tag 1, is the only variant and carries a single reason string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeLogSinkError :
  FfiConverterRustBuffer<LogSinkException> {
  override fun read(buf: ByteBuffer): LogSinkException {
    
      // Any tag other than 1 throws a RuntimeException before anything further is read.
      return when (buf.getInt()) {
      1 -> LogSinkException.Failed(
          FfiConverterString.read(buf),
          )
      else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }
  }

  override fun allocationSize(value: LogSinkException) = when(value) {
          is LogSinkException.Failed -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
        }
  }

  override fun write(value: LogSinkException, buf: ByteBuffer) {
      when(value) {
          is LogSinkException.Failed -> {
              // The tag goes first so that read can choose the variant before it consumes the
              // reason string.
              buf.putInt(1)
              FfiConverterString.write(value.`reason`, buf)
              Unit
          }
      }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
  }

}
