/*
 * Reference-counts string keys: addEntry raises a key's count and removeEntry lowers it, never
 * below zero, while keys stay in the map once added. firstKey and nextKey share one iterator
 * field, so firstKey must start each walk, and keys come in HashMap order.
 */
package osmq.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntMap
{
	Map map;
	Iterator _keyiterator;

	public IntMap()
	{
		map = new HashMap();
	}
	
	private Iterator getValues()
	{
		return map.values().iterator();
	}
	
	private Iterator getKeys()
	{
		return map.keySet().iterator();
	}

	public String firstKey()
	{
		_keyiterator = getKeys();
		return nextKey();
	}

	public String nextKey()
	{
		if (!_keyiterator.hasNext())
			_keyiterator = null;

		// Returns null once every key has been handed out.
		return (_keyiterator!=null? (String) _keyiterator.next():null);
	}
	
	public int getCountFor(String key)
	{
		IntContainer i = (IntContainer) map.get(key);
		return (i!=null? i.value:0);
	}
	
	/**
	 * Returns true only for a new key, whose container starts at 1; a repeat add raises the count
	 * and returns false.
	 */
	public boolean addEntry(String key)
	{
		if (map.containsKey(key))
		{
			IntContainer i = (IntContainer) map.get(key);
			i.value++;
			return false;
		}
		else
		{
			IntContainer i = new IntContainer();
			map.put(key,i);
		}
			
		return true;
	}
	
	public boolean removeEntry(String key)	
	{
		IntContainer i;

		// Returns true when the count reaches zero. The entry stays, so a later addEntry finds the
		// key, takes it from 0 to 1 and returns false.
		if (map.containsKey(key))
		{
			i = (IntContainer) map.get(key);
			i.value--;

			if (i.value<0) 
				i.value = 0;

			if (i.value == 0)
				return true; 
			else
				return false;
		}
		else
			return false;
	}
	
	class IntContainer
	{
		int value = 1;
	}
}
