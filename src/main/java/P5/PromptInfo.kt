/*
 * The texts of the prompt the user sees before an object's key is used.
 */
package P5

open class PromptInfo(val title: String, val subtitle: String, val description: String)
