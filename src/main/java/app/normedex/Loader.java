/*
 * Declares one load operation taking three strings and a Completion, returning any object.
 */
package app.normedex;

import app.async.Completion;

public interface Loader{
	
	Object load(String id, String stringValue, String key, Completion multiParameter);
	
}
