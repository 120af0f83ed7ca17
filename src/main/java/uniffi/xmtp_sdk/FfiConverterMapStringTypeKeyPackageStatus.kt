/*
 * Serializes a map from strings to KeyPackageStatus values. write emits a 4-byte count, then the
 * key and status of each entry, and read rebuilds the map in that order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapStringTypeKeyPackageStatus: FfiConverterRustBuffer<Map<String, KeyPackageStatus>> {
    override fun read(buf: ByteBuffer): Map<String, KeyPackageStatus> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeKeyPackageStatus.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, KeyPackageStatus>): ULong {
        val sizeForLength = 4UL
        // Each entry costs its key size plus its status size, so n entries need 4 bytes plus the
        // sum of n such pairs.
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterTypeKeyPackageStatus.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<String, KeyPackageStatus>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeKeyPackageStatus.write(v, buf)
        }
    }
}
