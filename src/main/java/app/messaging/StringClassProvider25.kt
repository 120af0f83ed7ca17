package app.messaging

import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Supplies the type of a String argument.
@Suppress("unused")
private object StringClassProvider25 : () -> KType { override fun invoke(): KType = typeOf<String>() }
