package osmq.util;

import java.io.Serializable;

public class ImmutableImpl implements Immutable,Cloneable,Serializable
{	
	private boolean immutable = false;
	
	public boolean isImmutable()
	{
		return immutable; 
	}

	/**
	 * One-way: nothing here ever clears the flag again.
	 */
	public void setImmutable()
	{
		immutable = true;
	}
	
	protected void throwIfImmutable() throws ImmutableException
	{
		if (isImmutable())
			throw new ImmutableException();
	}
	
	/**
	 * Lets a setter check and assign in one expression: field = passIfNotImmutable(value).
	 */
	protected Object passIfNotImmutable(Object passed)
     throws ImmutableException
  {
		throwIfImmutable();
		return passed;
	}

	
	/**
		Override this method in all descendents, even when not changing the base behavior,
		because the descendent might add an additional Immutable member.
	*/

	protected Object clone()
	{		
		try
		{			
			ImmutableImpl ii = (ImmutableImpl) super.clone();
			// A clone of a frozen object is frozen too.
			ii.immutable = this.immutable;
			return ii;
		}
		catch (CloneNotSupportedException e)
		{
			// impossible!
			return this;
		}
	}
}
