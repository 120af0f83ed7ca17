/*
 * An asset's symbol and decimals, and amounts in its base units written out for a person: the
 * exact decimal value with trailing zeros dropped, then the symbol ("1.5 USDC", "0.000005 SOL").
 */
package app.signing

import java.math.BigDecimal
import java.math.BigInteger

class AmountFormatter(val symbol: String, val decimals: Int) {
    fun format(amount: BigInteger): String =
        "${BigDecimal(amount).movePointLeft(decimals).stripTrailingZeros().toPlainString()} $symbol".trim()
}

/** A swap router's route: whether it takes fee tiers, and the wrapped native token it routes through. */
class RouteTarget(val feeTiered: Boolean, val wrappedToken: String)
