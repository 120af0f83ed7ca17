/*
 * Packs IdentityStats as two unsigned longs, getInboxIds then verifySmartContractWalletSignatures,
 * each handled by the ULong converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeIdentityStats: FfiConverterRustBuffer<IdentityStats> {
    override fun allocationSize(value: IdentityStats): ULong {
        return (
            FfiConverterULong.allocationSize(value.`getInboxIds`) +
            FfiConverterULong.allocationSize(value.`verifySmartContractWalletSignatures`)
        )
    }

    /**
     * Both fields have the same type, so swapping the read or write order would raise no error but
     * would silently exchange the two values.
     */
    override fun read(buf: ByteBuffer): IdentityStats {
        return IdentityStats(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun write(value: IdentityStats, buf: ByteBuffer) {
        FfiConverterULong.write(value.`getInboxIds`, buf)
        FfiConverterULong.write(value.`verifySmartContractWalletSignatures`, buf)
    }
}
