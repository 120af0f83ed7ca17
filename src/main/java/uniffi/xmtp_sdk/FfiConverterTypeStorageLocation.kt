/*
 * Encodes StorageLocation as a 4-byte tag: Default is 1 and InMemory is 2, and neither carries
 * fields. Directory is 3 and carries one string, and Explicit is 4 and carries two strings. read,
 * write and allocationSize must agree on these tags and on the order of the fields.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStorageLocation: FfiConverterRustBuffer<StorageLocation> {
    override fun read(buf: ByteBuffer): StorageLocation {
        // Any tag other than 1 to 4 throws RuntimeException once the tag has been consumed.
        return when(buf.getInt()) {
            1 -> StorageLocation.Default
            2 -> StorageLocation.InMemory
            3 -> StorageLocation.Directory(
                FfiConverterString.read(buf),
                )
            // The first string becomes dbPath and the second becomes attachmentsDir, matching the
            // order that write emits them. Both are strings, so swapping the order would exchange
            // the two paths without any error.
            4 -> StorageLocation.Explicit(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Default and InMemory each need exactly 4 bytes. Explicit needs 4 bytes plus the sizes of
     * both strings.
     */
    override fun allocationSize(value: StorageLocation) = when(value) {
        is StorageLocation.Default -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
        )
        is StorageLocation.InMemory -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
        )
        is StorageLocation.Directory -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`directory`)
        )
        is StorageLocation.Explicit -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.`dbPath`)
            + FfiConverterString.allocationSize(value.`attachmentsDir`)
        )
    }

    override fun write(value: StorageLocation, buf: ByteBuffer) {
        // The trailing .let { } makes this when exhaustive over StorageLocation, so adding a
        // variant without a write branch fails to compile.
        when(value) {
            is StorageLocation.Default -> {
                buf.putInt(1)
                Unit
            }
            is StorageLocation.InMemory -> {
                buf.putInt(2)
                Unit
            }
            is StorageLocation.Directory -> {
                buf.putInt(3)
                FfiConverterString.write(value.`directory`, buf)
                Unit
            }
            is StorageLocation.Explicit -> {
                buf.putInt(4)
                FfiConverterString.write(value.`dbPath`, buf)
                FfiConverterString.write(value.`attachmentsDir`, buf)
                Unit
            }
        }.let { }
    }
}
