/*
 * Converts GroupSyncSummary as two unsigned longs, eligible then synced. Both use the same
 * converter, so only their position tells them apart, and read must keep the order that write
 * uses.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeGroupSyncSummary: FfiConverterRustBuffer<GroupSyncSummary> {
    override fun read(buf: ByteBuffer): GroupSyncSummary {
        return GroupSyncSummary(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: GroupSyncSummary) = (
            FfiConverterULong.allocationSize(value.eligible) +
            FfiConverterULong.allocationSize(value.synced)
    )

    override fun write(value: GroupSyncSummary, buf: ByteBuffer) {
        FfiConverterULong.write(value.eligible, buf)
        FfiConverterULong.write(value.synced, buf)
    }
}
