/*
 * Maps LogProcessType to and from a 4-byte Int that holds its ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeLogProcessType :
  FfiConverterRustBuffer<LogProcessType> {
  override fun read(buf: ByteBuffer) = try {
      // Subtracting one undoes the write offset; a wire value of 0 or past the last constant fails
      // here.
      LogProcessType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

  override fun allocationSize(value: LogProcessType) = 4UL

  override fun write(value: LogProcessType, buf: ByteBuffer) {
      buf.putInt(value.ordinal + 1)
  }
}
