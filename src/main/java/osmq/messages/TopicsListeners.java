package osmq.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains a set of topics, each with an associated <code>MessageListener</code>
 * object.
 *
 */
public class TopicsListeners implements MessageListener
{
	/**
	 * One listener per topic. Adding an existing topic replaces its listener.
	 */
	private Map _map = new HashMap();
    private MessageListener _defaultlistener = null;
	
    /**
     * Assigns a listener to invoke for messages that are assigned a recipient.
     */
    public void setDefaultListener( MessageListener listener )
    { this._defaultlistener = listener;
    }

    /**
     * Returns the listener to invoke for messages that are assigned a recipient.
     * 
     * @return <code>MessageListener</code>
     */
    public MessageListener getDefaultListener()
    { return this._defaultlistener;
    }

    /**
     * Adds a topic to this list, associating it with the specified message listener.
     * 
     * @param topic topic name
     * @param listener messaage listener to associate with the topic
     */
	public void add( String topic, MessageListener listener )
	{ _map.put( topic, listener );
	}

    /**
     * Returns true if the named topic in in this list.
     
     * @param topic topic to test for
     * @return true if the topic in on this list
     */
	public boolean hasTopic( String topic )
	{ return _map.containsKey( topic );
	}

    /**
     * Deletes a topic. No error occurs if not found.
     
     * @param topic topic to delete
     */
	public void delete( String topic )
	{ _map.remove( topic );
	}

    /**
     * Returns the number of topics in this set.
     
     * @return number of topics
     */
	public int getCount()
	{ return _map.size();
	}
	
	/**
	 * Alerts a message listener. If the message is assigned a recipient,
     * it is routed to the default listener, if one exists. Otherwise the
     * listener for its topic is located in this list and alerted. If the topic
     * does not exist, nothing is done.
	 * @param cm
	 */
	public void onMessage( Message cm )
	{
		// A recipient takes priority over the topic. Such a message goes only to the default
		// listener, and is dropped when none is set.
		if( cm.hasAssignedRecipient() )
        {
            if( _defaultlistener != null )
                _defaultlistener.onMessage( cm );
        }
		else{
			// A message whose topic has no registered listener is dropped silently.
			MessageListener listener = (MessageListener)_map.get( cm.getTopic() );
			if( listener != null )
				listener.onMessage( cm );
		}
	}		
}
