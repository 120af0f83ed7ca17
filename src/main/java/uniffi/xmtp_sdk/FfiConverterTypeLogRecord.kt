/*
 * Serializes a LogRecord as six fields end to end: level, target, message, fields map, timestamp
 * and dropped-record count. read, allocationSize and write must walk that same order, because the
 * buffer carries no field tags and each read consumes exactly what the matching write produced.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeLogRecord : FfiConverterRustBuffer<LogRecord> {
  override fun read(buf: ByteBuffer): LogRecord {
      // Arguments are positional, so the two back-to-back strings become target and then message
      // purely by order.
      return LogRecord(
        FfiConverterTypeLogLevel.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterMapStringString.read(buf),
        FfiConverterTypeTimestamp.read(buf),
        FfiConverterULong.read(buf),
        )
  }

  override fun allocationSize(value: LogRecord) = (
        FfiConverterTypeLogLevel.allocationSize(value.level) +
        FfiConverterString.allocationSize(value.target) +
        FfiConverterString.allocationSize(value.message) +
        FfiConverterMapStringString.allocationSize(value.fields) +
        FfiConverterTypeTimestamp.allocationSize(value.timestamp) +
        FfiConverterULong.allocationSize(value.droppedRecords)
  )

  override fun write(value: LogRecord, buf: ByteBuffer) {
      FfiConverterTypeLogLevel.write(value.level, buf)
      FfiConverterString.write(value.target, buf)
      FfiConverterString.write(value.message, buf)
      FfiConverterMapStringString.write(value.fields, buf)
      FfiConverterTypeTimestamp.write(value.timestamp, buf)
      FfiConverterULong.write(value.droppedRecords, buf)
  }
}
