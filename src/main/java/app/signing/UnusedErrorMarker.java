/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.signing;

public final class UnusedErrorMarker {}
