/*
 * Writes a MembershipState as a 4-byte Int equal to its ordinal plus one; read subtracts one and
 * reports any value outside the enum as a RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMembershipState :
  FfiConverterRustBuffer<MembershipState> {
  override fun read(buf: ByteBuffer) = try {
      MembershipState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

  override fun allocationSize(value: MembershipState) = 4UL

  override fun write(value: MembershipState, buf: ByteBuffer) {
      buf.putInt(value.ordinal + 1)
  }
}
