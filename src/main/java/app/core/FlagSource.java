/*
 * Looks up a value by key. Flag casts the result to String and treats null as unset.
 */
package app.core;

public interface FlagSource {
	Object getFlag(String key);
}
