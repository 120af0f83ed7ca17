/*
 * Serializes MembershipResult as added inbox IDs, removed inbox IDs and failed installation IDs,
 * with each sequence written back to back by its own converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMembershipResult : FfiConverterRustBuffer<MembershipResult> {
  override fun read(buf: ByteBuffer): MembershipResult {
      // The first two sequences share a type, so only their position tells added from removed;
      // keep the order identical across read, allocationSize and write.
      return MembershipResult(
        FfiConverterSequenceTypeInboxId.read(buf),
        FfiConverterSequenceTypeInboxId.read(buf),
        FfiConverterSequenceTypeInstallationId.read(buf),
        )
  }

  override fun allocationSize(value: MembershipResult) = (
        FfiConverterSequenceTypeInboxId.allocationSize(value.`added`) +
        FfiConverterSequenceTypeInboxId.allocationSize(value.`removed`) +
        FfiConverterSequenceTypeInstallationId.allocationSize(value.`failedInstallationIds`)
  )

  override fun write(value: MembershipResult, buf: ByteBuffer) {
      FfiConverterSequenceTypeInboxId.write(value.`added`, buf)
      FfiConverterSequenceTypeInboxId.write(value.`removed`, buf)
      FfiConverterSequenceTypeInstallationId.write(value.`failedInstallationIds`, buf)
  }
}
