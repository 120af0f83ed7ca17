/*
 * Stand-in for Trust Wallet Core's native library (stubs/wallet-core, see README): the signing module loads
 * "TrustWalletCore" with System.loadLibrary, but the stand-in's classes are plain JVM code, so the library is empty.
 */
