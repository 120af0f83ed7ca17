/*
 * The converter every type crossing the boundary has: lift and lower convert between the Kotlin
 * value and its FFI form, read and write move it through a big-endian buffer, and allocationSize
 * bounds how many bytes write needs. The two default methods pack a value into a fresh RustBuffer
 * and unpack one, freeing it.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * @suppress
 */
public interface FfiConverter<KotlinType, FfiType> {
    // Convert an FFI type to a Kotlin type
    fun lift(value: FfiType): KotlinType

    // Convert an Kotlin type to an FFI type
    fun lower(value: KotlinType): FfiType

    // Read a Kotlin type from a `ByteBuffer`
    fun read(buf: ByteBuffer): KotlinType

    /**
     * At least as many bytes as write will write; it may be more, as for strings, whose UTF-8
     * size is only known after encoding.
     */
    fun allocationSize(value: KotlinType): ULong

    // Write a Kotlin type to a `ByteBuffer`
    fun write(value: KotlinType, buf: ByteBuffer)

    /**
     * Writes value into a buffer of allocationSize bytes and sets its length to the bytes actually
     * written. The buffer is freed if writing fails.
     */
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).also {
                it.order(ByteOrder.BIG_ENDIAN)
            }
            write(value, bbuf)
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }

    /**
     * Reads one value from rbuf, which must be consumed exactly, and frees rbuf.
     */
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
           val item = read(byteBuf)
           if (byteBuf.hasRemaining()) {
               throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
           }
           return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }
}
