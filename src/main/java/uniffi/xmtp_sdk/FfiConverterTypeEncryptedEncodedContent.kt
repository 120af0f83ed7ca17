/*
 * Serializes EncryptedEncodedContent into and out of a RustBuffer as the ciphertext bytes followed
 * by the nested EncryptionKeys record. read, write and allocationSize must all keep this field
 * order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEncryptedEncodedContent : FfiConverterRustBuffer<EncryptedEncodedContent> {
    override fun read(buf: ByteBuffer): EncryptedEncodedContent {
        return EncryptedEncodedContent(
            FfiConverterByteArray.read(buf),
            FfiConverterTypeEncryptionKeys.read(buf),
        )
    }

    /**
     * The size is the sum of the two field sizes, with no extra header.
     */
    override fun allocationSize(value: EncryptedEncodedContent) = 
        (FfiConverterByteArray.allocationSize(value.ciphertext) +
            FfiConverterTypeEncryptionKeys.allocationSize(value.keys))

    override fun write(value: EncryptedEncodedContent, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.ciphertext, buf)
            FfiConverterTypeEncryptionKeys.write(value.keys, buf)
    }
}
