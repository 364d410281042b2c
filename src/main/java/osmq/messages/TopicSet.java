package osmq.messages;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**Represents a set of topics.
 *<br><br>
 * It also maintains a reference to a <code>MessageListener</code> that is
 * alerted of messages on these topics.
 *
 */
public class TopicSet
{
	/**
	 * Duplicate adds are ignored by the set, and deleting an absent topic does nothing.
	 */
	private Set _topics = new HashSet();
	private MessageListener _listener;

    /**
     * Assigns a listener to invoke for each topic match that occors.
     * 
     * @param listener message listener
     */
	public void setMessageListener( MessageListener listener )
	{ _listener = listener;
	}

    /**
     * Returna the listener object that will be invoked for
     * each topic match that occurs.
     * @return message listener object
     */
	public MessageListener getMessageListener()
	{ return _listener;
	}

	/**
     * Adds a topic. No error occurs if the topic is a duplicate.
     *
     * @param topic topic to add
     */
	public void add( String topic )
	{ _topics.add( topic );
	}

    /**
     * Returns true if the named topic in in this set.
     
     * @param topic topic to look for
     * @return true hs value been added to this list
     */
	public boolean hasTopic( String topic )
	{ return _topics.contains( topic );
	}

    /**
     * Deletes a topic. No error occurs if not found.
     
     * @param topic topic to delete
     */
	public void delete( String topic )
	{ _topics.remove( topic );
	}

    /**
     * Returns a simple list of all topics.
     
     * @return java.util.Iterator
     */
	public Iterator getIterator()
	{ return _topics.iterator();
	}

    /**
     * If the specified message is not assigned a topic, the message listener
     * is invoked once. Otherwise, the message listener
     * is invoked if its assigned topic is in this set.
     * 
     * @param cm message to process
     */
	public void alert( Message cm )
	{
		// With no listener assigned, every message is dropped.
		if( _listener == null )
			return;

		// A message with no topic reaches the listener whatever this set holds. A message with a
		// topic reaches it only if that topic was added.
		if( cm.hasAssignedTopic() ){
			if( hasTopic( cm.getTopic() ) )
				_alertListenerType( cm );
		}
		else
			_alertListenerType( cm );
	}

	private void _alertListenerType( Message cm )
	{ if( _listener != null )
		_listener.onMessage( cm );
	}
		
}
