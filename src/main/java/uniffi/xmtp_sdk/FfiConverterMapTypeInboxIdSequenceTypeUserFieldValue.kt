/*
 * Serializes a map from InboxId keys to lists of UserFieldValue as a 4-byte count, then each key
 * followed by its list. read, write and allocationSize all pass keys through FfiConverterString,
 * so each key is laid out as a plain string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapTypeInboxIdSequenceTypeUserFieldValue: FfiConverterRustBuffer<Map<InboxId, List<UserFieldValue>>> {
    override fun read(buf: ByteBuffer): Map<InboxId, List<UserFieldValue>> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterSequenceTypeUserFieldValue.read(buf)
                // A duplicate key replaces the earlier list rather than merging the two.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<InboxId, List<UserFieldValue>>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterSequenceTypeUserFieldValue.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<InboxId, List<UserFieldValue>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterSequenceTypeUserFieldValue.write(v, buf)
        }
    }
}
