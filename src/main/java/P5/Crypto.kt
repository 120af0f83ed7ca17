/*
 * How the imported-account store binds data to a sealed object: two byte strings joined
 * unambiguously, the first prefixed by its length as a 4-byte big-endian number.
 */
package P5

import java.nio.ByteBuffer

object Crypto {
    fun aad(first: ByteArray, second: ByteArray): ByteArray =
        ByteBuffer.allocate(4 + first.size + second.size).putInt(first.size).put(first).put(second).array()
}
