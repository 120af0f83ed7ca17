/*
 * Serializes PrepareMigrationArchiveArgs as the database path, the database key, the archive key
 * and the output path, in that order. The database key may be absent, so it uses the optional
 * byte-array converter. The archive key uses the plain converter and must always be given.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePrepareMigrationArchiveArgs: FfiConverterRustBuffer<PrepareMigrationArchiveArgs> {
    override fun read(buf: ByteBuffer): PrepareMigrationArchiveArgs {
        return PrepareMigrationArchiveArgs(
            databasePath = FfiConverterString.read(buf),
            databaseKey = FfiConverterOptionalByteArray.read(buf),
            archiveKey = FfiConverterByteArray.read(buf),
            outputPath = FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own converter size, so the buffer fits both strings and
     * both keys at their encoded lengths.
     */
    override fun allocationSize(value: PrepareMigrationArchiveArgs) = (
            FfiConverterString.allocationSize(value.databasePath) +
            FfiConverterOptionalByteArray.allocationSize(value.databaseKey) +
            FfiConverterByteArray.allocationSize(value.archiveKey) +
            FfiConverterString.allocationSize(value.outputPath)
    )

    /**
     * This order mirrors read. Swapping the two byte-array fields would hand the database key to
     * the archive key slot.
     */
    override fun write(value: PrepareMigrationArchiveArgs, buf: ByteBuffer) {
        FfiConverterString.write(value.databasePath, buf)
        FfiConverterOptionalByteArray.write(value.databaseKey, buf)
        FfiConverterByteArray.write(value.archiveKey, buf)
        FfiConverterString.write(value.outputPath, buf)
    }
}
