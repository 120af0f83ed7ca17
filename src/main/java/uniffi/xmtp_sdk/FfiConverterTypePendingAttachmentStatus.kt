/*
 * Encodes PendingAttachmentStatus as an Int tag from 1 to 4. Only the Failed tag is followed by a
 * payload, its AttachmentFailure. read, allocationSize and write must share the same numbering, or
 * the Kotlin and Rust sides will decode each other's statuses as the wrong variant.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePendingAttachmentStatus : FfiConverterRustBuffer<PendingAttachmentStatus> {
    override fun read(buf: ByteBuffer): PendingAttachmentStatus {
        // Tags start at 1. Any other value, including 0, throws an exception and never falls back
        // to a default status.
        return when(buf.getInt()) {
            1 -> PendingAttachmentStatus.Waiting
            2 -> PendingAttachmentStatus.Uploading
            3 -> PendingAttachmentStatus.Complete
            // Failed carries data, so its AttachmentFailure is read straight after the tag from
            // the same buffer position.
            4 -> PendingAttachmentStatus.Failed(
                FfiConverterTypeAttachmentFailure.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, Waiting needs 4 bytes, while Failed needs 4 bytes plus whatever its failure
     * payload needs.
     */
    override fun allocationSize(value: PendingAttachmentStatus) = when(value) {
        is PendingAttachmentStatus.Waiting -> (
            // Size of the Int value
            4UL
        )
        is PendingAttachmentStatus.Uploading -> (
            // Size of the Int value
            4UL
        )
        is PendingAttachmentStatus.Complete -> (
            // Size of the Int value
            4UL
        )
        is PendingAttachmentStatus.Failed -> (
            // Size of the Int value
            4UL +
            FfiConverterTypeAttachmentFailure.allocationSize(value.v1))
    }

    override fun write(value: PendingAttachmentStatus, buf: ByteBuffer) {
        when(value) {
            is PendingAttachmentStatus.Waiting -> {
                buf.putInt(1)
                Unit
            }
            is PendingAttachmentStatus.Uploading -> {
                buf.putInt(2)
                Unit
            }
            is PendingAttachmentStatus.Complete -> {
                buf.putInt(3)
                Unit
            }
            is PendingAttachmentStatus.Failed -> {
                // The tag must come before the payload, matching the order read expects.
                buf.putInt(4)
                FfiConverterTypeAttachmentFailure.write(value.v1, buf)
                Unit
            }
        }
    }
}
