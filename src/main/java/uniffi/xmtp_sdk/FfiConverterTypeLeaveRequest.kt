/*
 * Serializes LeaveRequest to and from a uniffi RustBuffer: its single optional authenticatedNote
 * goes to the optional byte-array converter for reading, sizing and writing, so the record's
 * encoding is just that field's encoding.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLeaveRequest: FfiConverterRustBuffer<LeaveRequest> {
    override fun read(buf: ByteBuffer): LeaveRequest {
        return LeaveRequest(
            authenticatedNote = FfiConverterOptionalByteArray.read(buf),
        )
    }

    override fun allocationSize(value: LeaveRequest) = (
            FfiConverterOptionalByteArray.allocationSize(value.authenticatedNote)
    )

    override fun write(value: LeaveRequest, buf: ByteBuffer) {
            FfiConverterOptionalByteArray.write(value.authenticatedNote, buf)
    }
}
