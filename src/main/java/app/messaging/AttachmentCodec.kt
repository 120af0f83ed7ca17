/*
 * Builds and parses a small protobuf envelope by hand. Encoding writes a nested content-type id
 * message as field 1, then one key/value entry message per parameter as field 2. Decoding walks
 * the fields with ProtoReader and collects the id strings, the parameter map and a top-level field
 * 5 varint, skipping everything else. Sub-readers share one byte array and are bounded by their
 * own limit, and any bad length or tag makes decoding return null.
 */
package app.messaging

import java.io.ByteArrayOutputStream

/** Hand-written protobuf codec for a content-type envelope of type `xmtp.org/attachment`:
 *  [encodeAttachment] builds one carrying the filename and MIME type as parameters, and
 *  [decodeAttachment] reads an envelope back, returning `null` for anything that doesn't parse. */
internal object AttachmentCodec {
  const val AUTHORITY_ID = "xmtp.org"
  const val TYPE_ID = "attachment"

  /** A content-type envelope as read back by [decodeAttachment]. */
  class Content(
    private val authorityId: String,
    private val typeId: String,
    val parameters: Map<String, String>,
    val version: Int?,
  ) {
    val isAttachment: Boolean
      get() = authorityId == AUTHORITY_ID && typeId == TYPE_ID
  }

  // MARK: - Decode

  /** Parses [data] as a content-type envelope and returns it as [Content], or `null` (never
   *  throws) when it doesn't parse. Whether it is an attachment is [Content.isAttachment]. */
  fun decodeAttachment(data: ByteArray): Content? {
    return try {
      // Fields that never appear keep these defaults, so an envelope with no field 1 decodes with
      // empty ids and isAttachment false.
      var authorityId = ""
      var typeId = ""
      val parameters = mutableMapOf<String, String>()
      var version: Int? = null
      val reader = ProtoReader(data)
      while (reader.hasMore()) {
        val tag = reader.readVarint()
        // The low three bits of a tag are the wire type and the rest is the field number. For
        // example, 0x0A is field 1 with wire type 2, and 0x28 is field 5 with wire type 0.
        val field = (tag ushr 3).toInt()
        when {
          field == 1 && tag and 0x7L == 2L -> {
            val idReader = reader.readMessage()
            while (idReader.hasMore()) {
              val t = idReader.readVarint()
              val f = (t ushr 3).toInt()
              when {
                f == 1 && t and 0x7L == 2L -> authorityId = idReader.readString()
                f == 2 && t and 0x7L == 2L -> typeId = idReader.readString()
                else -> idReader.skipField((t and 0x7L).toInt())
              }
            }
          }
          field == 2 && tag and 0x7L == 2L -> {
            val entryReader = reader.readMessage()
            var key = ""
            var value = ""
            while (entryReader.hasMore()) {
              val t = entryReader.readVarint()
              val f = (t ushr 3).toInt()
              when {
                f == 1 && t and 0x7L == 2L -> key = entryReader.readString()
                f == 2 && t and 0x7L == 2L -> value = entryReader.readString()
                else -> entryReader.skipField((t and 0x7L).toInt())
              }
            }
            // An entry with no key or no value stores an empty string, and a repeated key
            // overwrites the earlier value.
            parameters[key] = value
          }
          field == 5 && tag and 0x7L == 0L -> version = reader.readVarint().toInt()
          else -> reader.skipField((tag and 0x7L).toInt())
        }
      }
      Content(authorityId, typeId, parameters, version)
    } catch (e: Throwable) {
      null
    }
  }

  // MARK: - Encode

  /** Encodes an envelope whose content type is `xmtp.org/attachment` with major version 1 and
   *  whose parameters are [filename] and [mimeType]. */
  fun encodeAttachment(filename: String, mimeType: String): ByteArray {
    val contentId = ByteArrayOutputStream()
    contentId.writeBytesField(1, AUTHORITY_ID.toByteArray(Charsets.UTF_8))
    contentId.writeBytesField(2, TYPE_ID.toByteArray(Charsets.UTF_8))
    // The tag byte is 3 shl 3 = 24 (0x18), and the next varint writes the version value 1.
    contentId.writeVarint((3 shl 3).toLong()) // field 3, wire type 0 (varint).
    contentId.writeVarint(1L)

    val blob = ByteArrayOutputStream()
    blob.writeBytesField(1, contentId.toByteArray())
    for ((key, value) in listOf("filename" to filename, "mimeType" to mimeType)) {
      val entry = ByteArrayOutputStream()
      entry.writeBytesField(1, key.toByteArray(Charsets.UTF_8))
      entry.writeBytesField(2, value.toByteArray(Charsets.UTF_8))
      blob.writeBytesField(2, entry.toByteArray())
    }

    return blob.toByteArray()
  }

  // MARK: - protobuf wire format (just enough for the messages above)

  private fun ByteArrayOutputStream.writeVarint(value: Long) {
    write(ProtoVarint.encodeVarint(value))
  }

  /** Field tag + length-delimited payload (wire type 2) — the shape every non-scalar field in
   *  both messages above takes. */
  private fun ByteArrayOutputStream.writeBytesField(field: Int, data: ByteArray) {
    writeVarint(((field shl 3) or 2).toLong())
    writeVarint(data.size.toLong())
    write(data)
  }

  /** Just enough of protobuf's wire format to read the messages above back; malformed input
   *  throws [IllegalArgumentException]. */
  private class ProtoReader(private val buffer: ByteArray, private var position: Int = 0, private val limit: Int = buffer.size) {
    private fun advance(n: Int) {
      // Comparing n with the remaining count, rather than adding n to position, means a huge n
      // cannot overflow Int before it is rejected.
      if (n > limit - position) throw IllegalArgumentException("envelope")
      position += n
    }

    fun hasMore(): Boolean = position < limit

    fun readVarint(): Long {
      var result = 0L
      var shift = 0
      // Shifts of 0, 7, and so on up to 63 allow at most ten bytes. Running out of input, or of
      // bytes, before a clear high bit is found throws.
      while (position < limit && shift <= 63) {
        val byte = buffer[position]
        position += 1
        result = result or ((byte.toLong() and 0x7f) shl shift)
        if (byte.toInt() and 0x80 == 0) return result
        shift += 7
      }
      throw IllegalArgumentException("envelope")
    }

    fun readMessage(): ProtoReader {
      val length = readVarint()
      // A length whose varint sets the top bit reads as negative and is rejected. The upper bound
      // also keeps toInt from truncating.
      if (length < 0 || length > limit - position) throw IllegalArgumentException("envelope")
      // The sub-reader shares the same buffer but has its own start and limit, while this reader
      // jumps past the payload.
      val sub = ProtoReader(buffer, position, position + length.toInt())
      position += length.toInt()
      return sub
    }

    fun readString(): String {
      val sub = readMessage()
      // The sub-reader is used only for its bounds: its position and limit mark the string's
      // bytes, which are decoded as UTF-8.
      return String(buffer, sub.position, sub.limit - sub.position, Charsets.UTF_8)
    }

    /**
     * Skips one value by wire type: varint, 64-bit, length-delimited or 32-bit. Group wire types 3
     * and 4, like any other value, are rejected.
     */
    fun skipField(wireType: Int) {
      when (wireType) {
        0 -> readVarint()
        1 -> advance(8)
        2 -> readMessage()
        5 -> advance(4)
        else -> throw IllegalArgumentException("envelope")
      }
    }
  }
}
