/*
 * Converts a server rejection record to and from the buffer as the cause followed by an optional
 * string, and read, write and allocationSize all keep that order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeClientRejectedByServer: FfiConverterRustBuffer<ClientRejectedByServer> {
    override fun read(buf: ByteBuffer): ClientRejectedByServer {
        return ClientRejectedByServer(
            cause = FfiConverterTypeRejectionCause.read(buf),
            minLibxmtpVersion = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The size is the sum of both fields, with no extra header.
     */
    override fun allocationSize(value: ClientRejectedByServer) = (
            FfiConverterTypeRejectionCause.allocationSize(value.cause) +
            FfiConverterOptionalString.allocationSize(value.minLibxmtpVersion)
    )

    override fun write(value: ClientRejectedByServer, buf: ByteBuffer) {
            FfiConverterTypeRejectionCause.write(value.cause, buf)
            FfiConverterOptionalString.write(value.minLibxmtpVersion, buf)
    }
}
