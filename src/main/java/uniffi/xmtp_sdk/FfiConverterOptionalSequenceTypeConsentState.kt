/*
 * Converts a nullable ConsentState list to and from a buffer. Write emits a flag byte and then
 * delegates to FfiConverterSequenceTypeConsentState, while read consumes that flag before
 * delegating back.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceTypeConsentState: FfiConverterRustBuffer<List<ConsentState>?> {
    override fun allocationSize(value: List<ConsentState>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeConsentState.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<ConsentState>? {
        // Any flag other than 0 is treated as present, not just 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeConsentState.read(buf)
    }

    override fun write(value: List<ConsentState>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeConsentState.write(value, buf)
        }
    }
}
