/*
 * Treats Timestamp as a wrapper around its single Long field ns, so it crosses the boundary
 * directly as a Long through lift and lower, or is packed into a buffer through read and write.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeTimestamp : FfiConverter<Timestamp, Long> {

    override fun lift(value: Long): Timestamp {
        return Timestamp(
            FfiConverterLong.lift(value)
        )
    }

    override fun read(buf: ByteBuffer): Timestamp {
        return Timestamp(
            FfiConverterLong.read(buf)
        )
    }

    override fun lower(value: Timestamp): Long {
        return FfiConverterLong.lower(value.`ns`)
    }

    override fun allocationSize(value: Timestamp) =
        FfiConverterLong.allocationSize(value.`ns`)

    override fun write(value: Timestamp, buf: ByteBuffer) {
        FfiConverterLong.write(value.`ns`, buf)
    }
}
