/*
 * Converts HandlesConfiguration, whose only field is minNameLength, as an unsigned int, handing
 * reading, sizing and writing to the UInt converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeHandlesConfiguration: FfiConverterRustBuffer<HandlesConfiguration> {
    override fun read(buf: ByteBuffer): HandlesConfiguration {
        return HandlesConfiguration(
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: HandlesConfiguration) = (
            FfiConverterUInt.allocationSize(value.minNameLength)
    )

    override fun write(value: HandlesConfiguration, buf: ByteBuffer) {
        FfiConverterUInt.write(value.minNameLength, buf)
    }
}
