/*
 * Stand-in for the Expo modules host (see README): a record, a class whose @Field properties the
 * host fills from a JS object passed as an argument.
 */
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.PROPERTY)
annotation class Field
