package app.signing

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object StringClassProviderF3 : () -> KType {

    override fun invoke(): KType {
        return typeOf<kotlin.String>()
    }
}
