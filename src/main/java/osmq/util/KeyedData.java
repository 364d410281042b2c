/*
 * Serializable data that exposes a string key identifying it.
 */
package osmq.util;

import java.io.Serializable;

public interface KeyedData extends Serializable
{
	String getKey();
}
