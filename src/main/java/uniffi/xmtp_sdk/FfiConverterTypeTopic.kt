/*
 * Encodes the Topic sealed type as a four-byte variant tag followed by that variant's single
 * string field. The tags run 1 to 5 in the order GroupMessages, WelcomeMessages, IdentityUpdates,
 * KeyPackages, CommitLogEntries, and read, allocationSize and write must all agree on
 * them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeTopic: FfiConverterRustBuffer<Topic> {
    override fun read(buf: ByteBuffer): Topic {
        // The tag picks the variant: for example, a leading 4 followed by a string yields
        // KeyPackages holding that string. Any tag outside 1 to 5, including 0, throws before any
        // string is read.
        return when(buf.getInt()) {
            1 -> Topic.GroupMessages(
                FfiConverterString.read(buf),
            )
            2 -> Topic.WelcomeMessages(
                FfiConverterString.read(buf),
            )
            3 -> Topic.IdentityUpdates(
                FfiConverterString.read(buf),
            )
            4 -> Topic.KeyPackages(
                FfiConverterString.read(buf),
            )
            5 -> Topic.CommitLogEntries(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant costs four bytes for its tag plus the encoded size of its one string.
     */
    override fun allocationSize(value: Topic) = when(value) {
        is Topic.GroupMessages -> (
            4UL +
            FfiConverterString.allocationSize(value.`conversationId`)
        )
        is Topic.WelcomeMessages -> (
            4UL +
            FfiConverterString.allocationSize(value.`installationId`)
        )
        is Topic.IdentityUpdates -> (
            4UL +
            FfiConverterString.allocationSize(value.`inboxId`)
        )
        is Topic.KeyPackages -> (
            4UL +
            FfiConverterString.allocationSize(value.`installationId`)
        )
        is Topic.CommitLogEntries -> (
            4UL +
            FfiConverterString.allocationSize(value.`commitLogId`)
        )
    }

    override fun write(value: Topic, buf: ByteBuffer) {
        when(value) {
            is Topic.GroupMessages -> {
                buf.putInt(1)
                FfiConverterString.write(value.`conversationId`, buf)
                Unit
            }
            is Topic.WelcomeMessages -> {
                buf.putInt(2)
                FfiConverterString.write(value.`installationId`, buf)
                Unit
            }
            is Topic.IdentityUpdates -> {
                buf.putInt(3)
                FfiConverterString.write(value.`inboxId`, buf)
                Unit
            }
            is Topic.KeyPackages -> {
                buf.putInt(4)
                // KeyPackages and WelcomeMessages both carry an installationId, so only the tag, 4
                // versus 2, tells them apart in the buffer.
                FfiConverterString.write(value.`installationId`, buf)
                Unit
            }
            is Topic.CommitLogEntries -> {
                buf.putInt(5)
                FfiConverterString.write(value.`commitLogId`, buf)
                Unit
            }
        }
    }
}
