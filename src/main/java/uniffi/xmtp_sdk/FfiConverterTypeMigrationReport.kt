/*
 * Serializes MigrationReport as its archive path string followed by group, message and consent
 * counts as unsigned longs, with no tag or length prefix of its own.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMigrationReport: FfiConverterRustBuffer<MigrationReport> {
    override fun read(buf: ByteBuffer): MigrationReport {
        // The positional arguments must follow the order that write emits, because nothing in the
        // buffer marks field boundaries besides each converter's own encoding.
        return MigrationReport(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: MigrationReport) = (
            FfiConverterString.allocationSize(value.archivePath)
                    + FfiConverterULong.allocationSize(value.groupCount)
                    + FfiConverterULong.allocationSize(value.messageCount)
                    + FfiConverterULong.allocationSize(value.consentCount)
            )

    override fun write(value: MigrationReport, buf: ByteBuffer) {
        FfiConverterString.write(value.archivePath, buf)
        FfiConverterULong.write(value.groupCount, buf)
        FfiConverterULong.write(value.messageCount, buf)
        FfiConverterULong.write(value.consentCount, buf)
    }
}
