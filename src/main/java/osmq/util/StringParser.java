/*
 * Scans one string with a movable cursor, _position, shared by every search method. findSubstring
 * and ignoreSubstring search from the start of the string and put the cursor at, or just past, the
 * first match. The two findTokenOccurance methods scan forward from the cursor and either leave it
 * on the nth hit or put it back where it was; resetPosition returns it to zero.
 */
package osmq.util;

public class StringParser
{
	public StringParser(String string)
	{
		super();	
		_string = string;
		// A null string gives length zero, so validString reports false, but the search methods
		// still expect a non-null string.
		_lgh = (_string!=null?_string.length():0);
    }

	public final int getPosition()
	{
		return _position;
	}
	
	
	public boolean validString()
	{
   	return (_lgh!=0);
	}
	
	public int getOccurance()
	{
		return _occurance;
	}
	
	/**
	     Tab or Space.
	  */
	private static boolean isWhiteSpace(char value)
	{
		switch (value)
		{
			case '\t':
			case ' ':
				return true;
		
			default:
				return false;
		}
	}
	

	
	public final boolean findSubstring(String sub)
	{		
		// Searches the whole string regardless of the cursor, so repeated calls find the same
		// first match.
		int v = _string.indexOf(sub);
		
		if (v>-1)
		{
			_position = v;
			return true;
		}

		return false;
	}
	
	public final boolean ignoreSubstring(String sub)
	{		
		if (findSubstring(sub))
		{
			// Moves the cursor past the match: in "key=value", ignoreSubstring("=") leaves it at
			// 4.
			_position += sub.length();
			return true;
		}

		return false;
	}

	
	/**
	 * token is a set of characters, and any one of them counts as a hit.
	 */
	public final boolean findTokenOccurance(String token, int occurance)
	{
		int oldpos = _position;

		_occurance = occurance;
		_foundcount = 0;
		
    	// Counting includes the character under the cursor: in "a,b,c" from 0, occurrence 2 of ","
    	// leaves the cursor at 3, and a following search for occurrence 1 stops at 3 again. An
    	// occurrence of zero or less never matches.
    	while (_position<_lgh)
		{
     		if (hasChar(token,_string.charAt(_position)))
     	   {
        		_foundcount++;
        				   
        		if (_foundcount==_occurance)
        	      return true;
        	}
        	
         _position++;
		}
		
		// On failure the cursor goes back to where this search began.
		_position = oldpos;
		return false;
	}
	
	public void resetPosition()
	{
		_position = 0;
	}
	
	private static boolean hasChar(String s, char c)
	{
		for (int i=0; i<s.length(); i++)
			if (s.charAt(i)==c)
				return true;
		
		return false;
	}
	
	/**
	 * Single-character form with the same counting and restore rules.
	 */
	public final boolean findTokenOccurance(char token, int occurance)
	{
		int oldpos = _position;
		_occurance = occurance;
		_foundcount = 0;
		
	     while (_position<_lgh)
		   {
     		if (_string.charAt(_position) == token)
     	      {
        		_foundcount++;
        				   
        		if (_foundcount==_occurance)
        	      return true;
        	   }
        
           _position++;
		   }
		
		   _position = oldpos;
		   return false;	
	}
		
	private String _string;

	private int _position = 0;
	/**
	 * Occurrence asked for by the last token search, or -1 before any.
	 */
	private int _occurance = -1;
	private int _foundcount = 0;

	private int _lgh;
}
