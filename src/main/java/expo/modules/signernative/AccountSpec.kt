/*
 * One account that a new or imported wallet gets, as JavaScript passes it: the chain ("evm",
 * "tron", "bitcoin", "solana") and the derivation path of the account's key.
 */
package expo.modules.signernative

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class AccountSpec : Record {
    @Field
    val chain: String = ""

    @Field
    val path: String = ""
}
