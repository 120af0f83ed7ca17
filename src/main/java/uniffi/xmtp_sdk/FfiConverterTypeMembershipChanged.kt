/*
 * Serializes MembershipChanged as the group ID bytes followed by the sequence of added inbox IDs
 * and then the removed ones.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMembershipChanged : FfiConverterRustBuffer<MembershipChanged> {
  override fun read(buf: ByteBuffer): MembershipChanged {
      // Added and removed share a type and converter, so swapping their order in one method would
      // quietly exchange the two lists rather than fail.
      return MembershipChanged(
        FfiConverterByteArray.read(buf),
        FfiConverterSequenceTypeInboxId.read(buf),
        FfiConverterSequenceTypeInboxId.read(buf),
        )
  }

  override fun allocationSize(value: MembershipChanged) = (
        FfiConverterByteArray.allocationSize(value.`groupId`) +
        FfiConverterSequenceTypeInboxId.allocationSize(value.`addedInboxIds`) +
        FfiConverterSequenceTypeInboxId.allocationSize(value.`removedInboxIds`)
  )

  override fun write(value: MembershipChanged, buf: ByteBuffer) {
      FfiConverterByteArray.write(value.`groupId`, buf)
      FfiConverterSequenceTypeInboxId.write(value.`addedInboxIds`, buf)
      FfiConverterSequenceTypeInboxId.write(value.`removedInboxIds`, buf)
  }
}
