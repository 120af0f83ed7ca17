/*
 * The texts of the prompt the imported-account store shows before it saves a transferred account:
 * the store's own prompt type.
 */
package app.transfer

typealias ImportPrompt = P5.PromptInfo
