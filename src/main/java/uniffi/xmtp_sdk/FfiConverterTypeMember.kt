/*
 * Serializes a Member as six fields in fixed order: inbox ID string, a sequence of PublicIdentity
 * values, PermissionLevel, ConsentState, an optional handle string and a list of other handle
 * strings. Each field goes through its own converter, so the buffer holds their outputs end to
 * end.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMember : FfiConverterRustBuffer<Member> {
  override fun read(buf: ByteBuffer): Member {
      // Nothing in the buffer is tagged, so read depends on exactly the field order that write
      // uses; changing one without the other misreads every later field.
      return Member(
        FfiConverterString.read(buf),
        FfiConverterSequenceTypePublicIdentity.read(buf),
        FfiConverterTypePermissionLevel.read(buf),
        FfiConverterTypeConsentState.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterSequenceString.read(buf),
        )
  }

  override fun allocationSize(value: Member) = (
        FfiConverterString.allocationSize(value.`inboxId`) +
        FfiConverterSequenceTypePublicIdentity.allocationSize(value.`identities`) +
        FfiConverterTypePermissionLevel.allocationSize(value.`permissionLevel`) +
        FfiConverterTypeConsentState.allocationSize(value.`consentState`) +
        FfiConverterOptionalString.allocationSize(value.`handle`) +
        FfiConverterSequenceString.allocationSize(value.`otherHandles`)
  )

  override fun write(value: Member, buf: ByteBuffer) {
      FfiConverterString.write(value.`inboxId`, buf)
      FfiConverterSequenceTypePublicIdentity.write(value.`identities`, buf)
      FfiConverterTypePermissionLevel.write(value.`permissionLevel`, buf)
      FfiConverterTypeConsentState.write(value.`consentState`, buf)
      FfiConverterOptionalString.write(value.`handle`, buf)
      FfiConverterSequenceString.write(value.`otherHandles`, buf)
  }
}
