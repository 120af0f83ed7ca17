/*
 * Converts XmtpException values to and from a flat byte layout in a ByteBuffer: a 4-byte Int tag
 * that picks the variant, followed by that variant's fields. read takes the tag and hands field
 * decoding to FfiConverterTypeErrorDetails, and also to FfiConverterTypeAttachmentFailure for the
 * Attachment variant. write emits the same tag and fields in the same order, and allocationSize
 * predicts how many bytes write will produce. The three members keep no state and work only
 * through the buffer's position, so the tag numbers in read and write must stay identical and a
 * buffer must be read in the order it was written. Adding, removing or renumbering a variant means
 * changing all three when-blocks together.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * A stateless singleton implementing FfiConverterRustBuffer for XmtpException. Because it is an
 * object holding no fields, every conversion uses the same instance and nothing carries over
 * between calls.
 */
public object FfiConverterTypeXmtpError : FfiConverterRustBuffer<XmtpException> {
  /**
   * Decodes one error starting at buf's current position. getInt consumes 4 bytes in the buffer's
   * byte order and advances the position, so each branch's field reads begin right after the tag.
   * For example, tag 36 in bytes 0 to 3 yields Storage, with its details read from position 4
   * onward. A tag outside 1 to 61, such as 0 or 62, reaches the else branch and throws
   * RuntimeException before any field bytes are read. If fewer than 4 bytes remain, getInt throws
   * BufferUnderflowException before any branch is chosen.
   */
  override fun read(buf: ByteBuffer): XmtpException =
      when(buf.getInt()) {
          // Tag 1 pairs with putInt(1) in write's ClientClosed branch. Every single-field variant
          // follows this same shape: read exactly one ErrorDetails after the tag and wrap it.
          1 -> XmtpException.ClientClosed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Tags start at 1 and run with no gaps, so each tag equals the variant's one-based
          // position in this list. Inserting a variant in the middle would shift every later
          // number and has to be mirrored in write.
          2 -> XmtpException.InvalidInput(
            FfiConverterTypeErrorDetails.read(buf),
            )
          3 -> XmtpException.StorageLocationRequired(
            FfiConverterTypeErrorDetails.read(buf),
            )
          4 -> XmtpException.IdentityNotFound(
            FfiConverterTypeErrorDetails.read(buf),
            )
          5 -> XmtpException.StorageBusy(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // when compares the tag by equality with each constant. The constants are all distinct,
          // so the order of the branches never changes which one matches; only the
          // number-to-variant pairing matters.
          6 -> XmtpException.MigrationUnsupportedSchema(
            FfiConverterTypeErrorDetails.read(buf),
            )
          7 -> XmtpException.MigrationFailed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          8 -> XmtpException.MigrationRecordRead(
            FfiConverterTypeErrorDetails.read(buf),
            )
          9 -> XmtpException.MigrationOutput(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Tag 10 consumes 4 tag bytes plus whatever the details converter reads. If the details
          // take 12 bytes, the next value in buf starts 16 bytes after where this read began.
          10 -> XmtpException.Signer(
            FfiConverterTypeErrorDetails.read(buf),
            )
          11 -> XmtpException.Credential(
            FfiConverterTypeErrorDetails.read(buf),
            )
          12 -> XmtpException.ConfigurationUnavailable(
            FfiConverterTypeErrorDetails.read(buf),
            )
          13 -> XmtpException.ConfigurationInvalid(
            FfiConverterTypeErrorDetails.read(buf),
            )
          14 -> XmtpException.BackendMismatch(
            FfiConverterTypeErrorDetails.read(buf),
            )
          15 -> XmtpException.ClientVersionTooOld(
            FfiConverterTypeErrorDetails.read(buf),
            )
          16 -> XmtpException.AuthRequired(
            FfiConverterTypeErrorDetails.read(buf),
            )
          17 -> XmtpException.ChainNotAccepted(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Each variant's payload is read by a shared converter, so a change to ErrorDetails'
          // encoding moves every branch's field boundaries by the same amount. read and write stay
          // consistent as long as both use that converter.
          18 -> XmtpException.CredentialRejected(
            FfiConverterTypeErrorDetails.read(buf),
            )
          19 -> XmtpException.CredentialCallbackFailed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          20 -> XmtpException.CallbackFailed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          21 -> XmtpException.CredentialExhausted(
            FfiConverterTypeErrorDetails.read(buf),
            )
          22 -> XmtpException.CredentialMissing(
            FfiConverterTypeErrorDetails.read(buf),
            )
          23 -> XmtpException.PermissionDenied(
            FfiConverterTypeErrorDetails.read(buf),
            )
          24 -> XmtpException.InvalidArgument(
            FfiConverterTypeErrorDetails.read(buf),
            )
          25 -> XmtpException.OutOfRange(
            FfiConverterTypeErrorDetails.read(buf),
            )
          26 -> XmtpException.Unimplemented(
            FfiConverterTypeErrorDetails.read(buf),
            )
          27 -> XmtpException.ChannelNotConfigured(
            FfiConverterTypeErrorDetails.read(buf),
            )
          28 -> XmtpException.TaskRunnerDisabled(
            FfiConverterTypeErrorDetails.read(buf),
            )
          29 -> XmtpException.ResourceExhausted(
            FfiConverterTypeErrorDetails.read(buf),
            )
          30 -> XmtpException.RequestTimeout(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // The details reader is the only consumer of bytes after the tag in this branch, so
          // however many bytes it takes decides where the next value in buf begins.
          31 -> XmtpException.NotificationNotFound(
            FfiConverterTypeErrorDetails.read(buf),
            )
          32 -> XmtpException.NotificationApi(
            FfiConverterTypeErrorDetails.read(buf),
            )
          33 -> XmtpException.NotificationStorage(
            FfiConverterTypeErrorDetails.read(buf),
            )
          34 -> XmtpException.NotificationGroup(
            FfiConverterTypeErrorDetails.read(buf),
            )
          35 -> XmtpException.RecoveryExhausted(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Storage (tag 36) is matched independently of StorageBusy (5), StorageLocationRequired
          // (3) and StorageLocation (41). Similar names share no tag ranges, and only the exact
          // number decides the variant.
          36 -> XmtpException.Storage(
            FfiConverterTypeErrorDetails.read(buf),
            )
          37 -> XmtpException.Lagged(
            FfiConverterTypeErrorDetails.read(buf),
            )
          38 -> XmtpException.ConsumerOwned(
            FfiConverterTypeErrorDetails.read(buf),
            )
          39 -> XmtpException.InvalidCursor(
            FfiConverterTypeErrorDetails.read(buf),
            )
          40 -> XmtpException.ForeignCursor(
            FfiConverterTypeErrorDetails.read(buf),
            )
          41 -> XmtpException.StorageLocation(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Tag 42 is the only variant with two fields. Kotlin evaluates constructor arguments
          // left to right, so ErrorDetails is read first and AttachmentFailure second, which
          // matches the order write emits them in. Swapping either side alone would misparse every
          // byte that follows.
          42 -> XmtpException.Attachment(
            FfiConverterTypeErrorDetails.read(buf),
            FfiConverterTypeAttachmentFailure.read(buf),
            )
          // After the two-field Attachment branch, decoding returns to a single ErrorDetails at
          // tag 43. The extra field changes that variant's size but leaves the numbering
          // unchanged.
          43 -> XmtpException.IdentityMismatch(
            FfiConverterTypeErrorDetails.read(buf),
            )
          44 -> XmtpException.UnknownField(
            FfiConverterTypeErrorDetails.read(buf),
            )
          45 -> XmtpException.NotUserField(
            FfiConverterTypeErrorDetails.read(buf),
            )
          46 -> XmtpException.DuplicateField(
            FfiConverterTypeErrorDetails.read(buf),
            )
          47 -> XmtpException.UnsupportedType(
            FfiConverterTypeErrorDetails.read(buf),
            )
          48 -> XmtpException.TypeMismatch(
            FfiConverterTypeErrorDetails.read(buf),
            )
          49 -> XmtpException.TypeChanged(
            FfiConverterTypeErrorDetails.read(buf),
            )
          50 -> XmtpException.CodecEncodeFailed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          51 -> XmtpException.CodecNotFound(
            FfiConverterTypeErrorDetails.read(buf),
            )
          52 -> XmtpException.CodecDecodeFailed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // MalformedEnvelope is decoded by the same path as every other single-field tag. Its
          // details are read as ErrorDetails, not as any envelope structure.
          53 -> XmtpException.MalformedEnvelope(
            FfiConverterTypeErrorDetails.read(buf),
            )
          54 -> XmtpException.PublishedButUnconfirmed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          55 -> XmtpException.UserLimitExceeded(
            FfiConverterTypeErrorDetails.read(buf),
            )
          56 -> XmtpException.HandleTaken(
            FfiConverterTypeErrorDetails.read(buf),
            )
          57 -> XmtpException.HandleNotAllowed(
            FfiConverterTypeErrorDetails.read(buf),
            )
          58 -> XmtpException.HandleTooSoon(
            FfiConverterTypeErrorDetails.read(buf),
            )
          59 -> XmtpException.HandleLimitReached(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Cancelled (60) is an ordinary tag with its own ErrorDetails payload. read gives it no
          // special handling apart from the number it matches.
          60 -> XmtpException.Cancelled(
            FfiConverterTypeErrorDetails.read(buf),
            )
          // Tag 61 is the highest tag read accepts; 62 and above go to the else branch. Unknown is
          // decoded like any other variant, so it is a normal tag and not a fallback for
          // unrecognised numbers.
          61 -> XmtpException.Unknown(
            FfiConverterTypeErrorDetails.read(buf),
            )
          else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
      }

  // Each variant needs 4 bytes for its Int tag plus the size of its fields
  override fun allocationSize(value: XmtpException): ULong = when(value) {
          is XmtpException.ClientClosed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.InvalidInput -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.StorageLocationRequired -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.IdentityNotFound -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.StorageBusy -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.MigrationUnsupportedSchema -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.MigrationFailed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.MigrationRecordRead -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.MigrationOutput -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Signer -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Credential -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ConfigurationUnavailable -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ConfigurationInvalid -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.BackendMismatch -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ClientVersionTooOld -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.AuthRequired -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ChainNotAccepted -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CredentialRejected -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CredentialCallbackFailed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CallbackFailed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CredentialExhausted -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CredentialMissing -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.PermissionDenied -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.InvalidArgument -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.OutOfRange -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Unimplemented -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ChannelNotConfigured -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.TaskRunnerDisabled -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ResourceExhausted -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.RequestTimeout -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.NotificationNotFound -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.NotificationApi -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.NotificationStorage -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.NotificationGroup -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.RecoveryExhausted -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Storage -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Lagged -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ConsumerOwned -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.InvalidCursor -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.ForeignCursor -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.StorageLocation -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Attachment -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL +
              FfiConverterTypeAttachmentFailure.allocationSize(value.v2)
            )
          is XmtpException.IdentityMismatch -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.UnknownField -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.NotUserField -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.DuplicateField -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.UnsupportedType -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.TypeMismatch -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.TypeChanged -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CodecEncodeFailed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CodecNotFound -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.CodecDecodeFailed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.MalformedEnvelope -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.PublishedButUnconfirmed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.UserLimitExceeded -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.HandleTaken -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.HandleNotAllowed -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.HandleTooSoon -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.HandleLimitReached -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Cancelled -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
          is XmtpException.Unknown -> (
              FfiConverterTypeErrorDetails.allocationSize(value.v1) + 4UL
            )
      }

  /**
   * Encodes value at buf's current position as a tag followed by its fields, moving the position
   * forward by the same number of bytes that allocationSize reports for value. buf must have at
   * least that much room left; with fewer than 4 bytes remaining, putInt throws
   * BufferOverflowException before anything is written.
   */
  override fun write(value: XmtpException, buf: ByteBuffer) {
      // There is no else branch. allocationSize makes the same match as an expression, which
      // compiles only when every subclass is covered, so a new XmtpException subclass needs a
      // branch here, in allocationSize and in read.
      when(value) {
          is XmtpException.ClientClosed -> {
              // The tag is written first so that read can choose the variant before touching any
              // field bytes. The value 1 pairs with read's branch 1.
              buf.putInt(1)
              // The details go to their own converter, which continues writing at the position
              // just past the 4-byte tag.
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              // The block ends in Unit so each branch evaluates to Unit, matching write's return
              // type. It does not touch the buffer.
              Unit
          }
          is XmtpException.InvalidInput -> {
              buf.putInt(2)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.StorageLocationRequired -> {
              buf.putInt(3)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.IdentityNotFound -> {
              // With ByteBuffer's default big-endian order, tag 4 is written as the bytes 00 00 00
              // 04, with the details following immediately.
              buf.putInt(4)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.StorageBusy -> {
              buf.putInt(5)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.MigrationUnsupportedSchema -> {
              buf.putInt(6)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.MigrationFailed -> {
              buf.putInt(7)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.MigrationRecordRead -> {
              buf.putInt(8)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.MigrationOutput -> {
              buf.putInt(9)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Signer -> {
              // Signer writes tag 10, which must stay equal to read's branch 10. A mismatch would
              // make read build a different variant from the same bytes, with no error raised.
              buf.putInt(10)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Credential -> {
              buf.putInt(11)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ConfigurationUnavailable -> {
              buf.putInt(12)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ConfigurationInvalid -> {
              buf.putInt(13)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.BackendMismatch -> {
              // BackendMismatch and ClientVersionTooOld use adjacent tags 14 and 15. Swapping
              // either number here without also changing it in read would turn one error into the
              // other on decode.
              buf.putInt(14)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ClientVersionTooOld -> {
              buf.putInt(15)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.AuthRequired -> {
              buf.putInt(16)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ChainNotAccepted -> {
              buf.putInt(17)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CredentialRejected -> {
              // Every single-field branch writes exactly 4 tag bytes plus the details, which is
              // the details size plus 4UL that allocationSize adds for these variants.
              buf.putInt(18)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CredentialCallbackFailed -> {
              buf.putInt(19)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CallbackFailed -> {
              buf.putInt(20)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CredentialExhausted -> {
              buf.putInt(21)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CredentialMissing -> {
              buf.putInt(22)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.PermissionDenied -> {
              buf.putInt(23)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.InvalidArgument -> {
              buf.putInt(24)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.OutOfRange -> {
              buf.putInt(25)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Unimplemented -> {
              buf.putInt(26)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ChannelNotConfigured -> {
              buf.putInt(27)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.TaskRunnerDisabled -> {
              buf.putInt(28)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ResourceExhausted -> {
              buf.putInt(29)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.RequestTimeout -> {
              buf.putInt(30)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.NotificationNotFound -> {
              // The Notification variants use tags 31 to 34, and read decodes the same numbers.
              // Renaming a variant leaves the encoding unchanged, but renumbering it does not.
              buf.putInt(31)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.NotificationApi -> {
              buf.putInt(32)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.NotificationStorage -> {
              buf.putInt(33)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.NotificationGroup -> {
              buf.putInt(34)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.RecoveryExhausted -> {
              buf.putInt(35)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Storage -> {
              // Tag 36 is the value read matches for Storage; keeping this number is what lets a
              // written Storage error round-trip back to Storage.
              buf.putInt(36)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Lagged -> {
              buf.putInt(37)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ConsumerOwned -> {
              buf.putInt(38)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.InvalidCursor -> {
              buf.putInt(39)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.ForeignCursor -> {
              buf.putInt(40)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.StorageLocation -> {
              buf.putInt(41)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Attachment -> {
              // Attachment is laid out as tag 42, then details, then failure. allocationSize adds
              // all three parts: if the details encode to 20 bytes and the failure to 8, the total
              // is 4 + 20 + 8 = 32 bytes.
              buf.putInt(42)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              // This is written after the details because read decodes AttachmentFailure second.
              // It is the only branch in write with a second field.
              FfiConverterTypeAttachmentFailure.write(value.v2, buf)
              Unit
          }
          is XmtpException.IdentityMismatch -> {
              // Numbering carries on from 42 to 43 as in read. The extra Attachment field uses
              // bytes, not a tag number.
              buf.putInt(43)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.UnknownField -> {
              buf.putInt(44)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.NotUserField -> {
              buf.putInt(45)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.DuplicateField -> {
              buf.putInt(46)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.UnsupportedType -> {
              buf.putInt(47)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.TypeMismatch -> {
              buf.putInt(48)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.TypeChanged -> {
              buf.putInt(49)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CodecEncodeFailed -> {
              // CodecEncodeFailed, CodecNotFound and CodecDecodeFailed take tags 50, 51 and 52 in
              // that order, matching read's branches one for one.
              buf.putInt(50)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CodecNotFound -> {
              buf.putInt(51)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.CodecDecodeFailed -> {
              buf.putInt(52)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.MalformedEnvelope -> {
              buf.putInt(53)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.PublishedButUnconfirmed -> {
              buf.putInt(54)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.UserLimitExceeded -> {
              buf.putInt(55)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.HandleTaken -> {
              // The Handle variants use tags 56 to 59. Each writes only its tag and details, so
              // each takes the details size plus 4 bytes.
              buf.putInt(56)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.HandleNotAllowed -> {
              buf.putInt(57)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.HandleTooSoon -> {
              buf.putInt(58)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.HandleLimitReached -> {
              buf.putInt(59)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Cancelled -> {
              // Cancelled is written with tag 60 and a details payload like any other variant.
              // write has no separate short form for it.
              buf.putInt(60)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
          is XmtpException.Unknown -> {
              // 61 is the highest tag and the last one read accepts. A new variant would take 62
              // here and in read, plus its own allocationSize branch.
              buf.putInt(61)
              FfiConverterTypeErrorDetails.write(value.v1, buf)
              Unit
          }
      }
  }
}
