/*
 * Closed set of MlsExtensionType variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeMlsExtensionType numbers them) is: 1=ApplicationId, 2=RatchetTree,
 * 3=RequiredCapabilities, 4=ExternalPub, 5=ExternalSenders, 6=LastResort, 7=AppDataDictionary,
 * 8=Unknown, 9=Grease.
 */
package uniffi.xmtp_sdk

sealed class MlsExtensionType {
    object ApplicationId : MlsExtensionType()

    object RatchetTree : MlsExtensionType()

    object RequiredCapabilities : MlsExtensionType()

    object ExternalPub : MlsExtensionType()

    object ExternalSenders : MlsExtensionType()

    object LastResort : MlsExtensionType()

    object AppDataDictionary : MlsExtensionType()

    data class Unknown(
        val `id`: kotlin.UShort
    ) : MlsExtensionType() {
        companion object
    }

    data class Grease(
        val `id`: kotlin.UShort
    ) : MlsExtensionType() {
        companion object
    }

    companion object
}
