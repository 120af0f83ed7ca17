/*
 * Encodes LogRotation as its ordinal plus one in a 4-byte Int; read reverses that and turns an
 * out-of-range value into a RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeLogRotation :
  FfiConverterRustBuffer<LogRotation> {
  override fun read(buf: ByteBuffer) = try {
      LogRotation.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

  override fun allocationSize(value: LogRotation) = 4UL

  override fun write(value: LogRotation, buf: ByteBuffer) {
      buf.putInt(value.ordinal + 1)
  }
}
