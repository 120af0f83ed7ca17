/*
 * Serializes OtelOptions to and from the byte buffer shared across the FFI boundary: endpoint
 * string, then service name string, then sample ratio double. read, allocationSize and write must
 * keep this same field order, because the buffer has no field names and position alone decides
 * which value is which.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeOtelOptions: FfiConverterRustBuffer<OtelOptions> {
    override fun read(buf: ByteBuffer): OtelOptions {
        return OtelOptions(
            endpoint = FfiConverterString.read(buf),
            serviceName = FfiConverterString.read(buf),
            sampleRatio = FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: OtelOptions) = (
            FfiConverterString.allocationSize(value.endpoint) +
            FfiConverterString.allocationSize(value.serviceName) +
            FfiConverterDouble.allocationSize(value.sampleRatio)
    )

    override fun write(value: OtelOptions, buf: ByteBuffer) {
        FfiConverterString.write(value.endpoint, buf)
        FfiConverterString.write(value.serviceName, buf)
        FfiConverterDouble.write(value.sampleRatio, buf)
    }
}
