/*
 * Enum that declares no constants, so it has no instances at all.
 */
package app.core;

public enum FieldKind {
}
