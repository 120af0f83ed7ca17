/*
 * The two checks IntegrityCheckingUniffiLib runs after loading the library: the contract version
 * the library reports must be 30, and every uniffi_xmtp_sdk_checksum_ function must return the
 * checksum of its own API name. That checksum is the 32-bit FNV-1a hash (offset 2166136261, prime
 * 16777619) of the UTF-8 name without the uniffi_xmtp_sdk_checksum_ prefix (for example
 * func_generate_inbox_id), folded to 16 bits as (h >>> 16) xor (h and 0xFFFF). Either check
 * throws RuntimeException on a mismatch.
 */
package uniffi.xmtp_sdk

// The contract version of these bindings.
private const val UNIFFI_CONTRACT_VERSION = 30

private const val UNIFFI_CHECKSUM_PREFIX = "uniffi_xmtp_sdk_checksum_"

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    val scaffoldingContractVersion = lib.ffi_xmtp_sdk_uniffi_contract_version()
    if (UNIFFI_CONTRACT_VERSION != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Calls every checksum function the object declares, found by name, and compares each result
 * with uniffiApiChecksum of the name.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    for (method in IntegrityCheckingUniffiLib::class.java.declaredMethods) {
        if (!method.name.startsWith(UNIFFI_CHECKSUM_PREFIX) || method.parameterCount != 0) {
            continue
        }
        val apiName = method.name.removePrefix(UNIFFI_CHECKSUM_PREFIX)
        val actual = method.invoke(lib) as Int
        if (actual != uniffiApiChecksum(apiName)) {
            throw RuntimeException("UniFFI API checksum mismatch for $apiName: try cleaning and rebuilding your project")
        }
    }
}

/**
 * The 16-bit FNV-1a fold of apiName described at the top of this file.
 */
internal fun uniffiApiChecksum(apiName: String): Int {
    var h = 0x811C9DC5.toInt()
    for (b in apiName.toByteArray(Charsets.UTF_8)) {
        h = h xor (b.toInt() and 0xFF)
        h *= 16777619
    }
    return (h ushr 16) xor (h and 0xFFFF)
}
