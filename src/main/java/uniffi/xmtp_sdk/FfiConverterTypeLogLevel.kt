/*
 * Serializes LogLevel as a 4-byte Int equal to its ordinal plus one, so wire values start at 1 and
 * depend on the order of the enum constants.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeLogLevel :
  FfiConverterRustBuffer<LogLevel> {
  override fun read(buf: ByteBuffer) = try {
      LogLevel.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

  override fun allocationSize(value: LogLevel) = 4UL

  override fun write(value: LogLevel, buf: ByteBuffer) {
      buf.putInt(value.ordinal + 1)
  }
}
