/*
 * Serializes LoggingOptions as five consecutive fields: an optional log level, the structured and
 * performance flags, optional OtelOptions and a string map of resource attributes. allocationSize
 * sums each field converter's size over the same fields that write emits.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeLoggingOptions : FfiConverterRustBuffer<LoggingOptions> {
  override fun read(buf: ByteBuffer): LoggingOptions {
      // The two Boolean reads are told apart only by position, so structured must stay before
      // performance in all three methods.
      return LoggingOptions(
        FfiConverterOptionalTypeLogLevel.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterOptionalTypeOtelOptions.read(buf),
        FfiConverterMapStringString.read(buf),
        )
  }

  override fun allocationSize(value: LoggingOptions) = (
        FfiConverterOptionalTypeLogLevel.allocationSize(value.level) +
        FfiConverterBoolean.allocationSize(value.structured) +
        FfiConverterBoolean.allocationSize(value.performance) +
        FfiConverterOptionalTypeOtelOptions.allocationSize(value.otel) +
        FfiConverterMapStringString.allocationSize(value.resourceAttributes)
  )

  override fun write(value: LoggingOptions, buf: ByteBuffer) {
      FfiConverterOptionalTypeLogLevel.write(value.level, buf)
      FfiConverterBoolean.write(value.structured, buf)
      FfiConverterBoolean.write(value.performance, buf)
      FfiConverterOptionalTypeOtelOptions.write(value.otel, buf)
      FfiConverterMapStringString.write(value.resourceAttributes, buf)
  }
}
