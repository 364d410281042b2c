package osmq.messages;

import java.io.Serializable;

import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.ImmutableImpl;

/**
 * Wraps access to a <code>DataRecord</code> that is used to store
 * message attributes.
 * 
 *
 */
public class MessageHeader extends ImmutableImpl implements MessageAttributes, Cloneable, Serializable{
    /**
     * Field positions used in ds: 1 recipient, 2 topic, 3 type, 4 originator, 5 format, 6 key, 7
     * transaction, 8 correlation, 9 timestamp, 10 sequence number. Paired accessors share one
     * position, so setKeyAsInt replaces a string key, setTransactionAsChar replaces a string
     * transaction, and setCorrelationString replaces the long. Moving a position changes how every
     * header is read and written.
     */
    private DataRecord ds;
    
	/**
	 * Creates a new message header with a new data record of ten attributes.
	 */
	public MessageHeader()
	{ this( new DataRecordBean( TOTAL_ATTRIBUTES ) );
	}

	/**
	 * Creates a new header wrapping an existing <code>DataRecord</code>.
	 * @param ds
	 */
	public MessageHeader( DataRecord ds )
	{ this.ds = ds;
	}

	/**
	 * Creates a new header wrapping the serialized data record.
	 * @param s
	 */
	public MessageHeader( String s )
	{ this( new DataRecordBean( s ));
	}

	/**
	 * Creates a new header wrapping the serialized data record.
	 * 
	 * @param value
	 *             bytes from which he header is created
	 */
	public MessageHeader( byte[] value )
	{ this( new DataRecordBean( value ));
	}
	
	/**
	 * Returns the correlation number.
	 * 
	 * @return correalation number
	 */
	public long getCorrelationNumber()
	{ return  ds.getLong( CORRELATION_ID );
	}
	
	/**
	 * Assigns a correlation number.
	 * 
	 * @param n the correlation id to set
	 */
	public void setCorrelationNumber( long n )
	{ ds.setLong( CORRELATION_ID, n );
	}

	/**
	 * Returns a string representation of the correlation number.
	 * @return String
	 */
	public String getCorrelationString()
	{ return ds.getString( CORRELATION_ID );
	}
	
	/**
	 * Assigns the string representation of the  correlation number.
	 * @param s
	 */
	public void setCorrelationString( String s )
	{ ds.setString( CORRELATION_ID, s );
	}
	
	/**
	 * Returns the assigned topic.
	 * @return String
	 */
	public String getTopic()
	{ return ds.getString( TOPIC );
	}
	
	/**
	 * Assigns a topic.
	 * @param t
	 */
	public void setTopic( String t )
	{ ds.setString( TOPIC, t );
	}

	/**
	 * Returns a message key.
	 * @return String
	 */
	public String getKey()
	{ return ds.getString( DATA_KEY );
	}

	/**Assigns a key to a message.  The key value is
	 * translated to upper-case. */
	public void setKey( String t )
	{ ds.setUpperCaseString( DATA_KEY, t );
	}

	/**Assigns an int value as the key */
	public void setKeyAsInt( int n )
	{ ds.setInt( DATA_KEY, n );
	}

	/**
	 * Returns the key as an int.
	 */
	public int getKeyAsInt()
	{ return ds.getInt( DATA_KEY );
	}

	/**
	 * Returns a message transaction.
	 * @return String
	 */
	public String getTransaction()
	{ return ds.getString( TRANSACTION );
	}

	/**
	 * Returns a character representation of the messsage transaction.
	 * @return char
	 */
	public char getTransactionAsChar()
	{ return ds.getChar( TRANSACTION );
	}

	/**Assigns a transaction to a message. */
	public void setTransaction( String t )
	{ ds.setString( TRANSACTION, t );
	}

	/**Overloaded with a character parameter. */
	public void setTransactionAsChar( char c )
	{ ds.setChar( TRANSACTION, c );
	}

	/**Returns the name of the originator. */
	public String getOriginator()
	{ return ds.getString( ORIGINATOR );
	}

	/**Sets the name of the originator.  @see getOriginator */
	public void setOriginator( String t )
	{ ds.setString( ORIGINATOR, t );
	}

	/**Returns the type of the message.*/
	public char getType()
	{ return ds.getChar( TYPE );
	}

	/**Assigns a type of message. */
	public void setType( char t )
	{ ds.setChar( TYPE, t );
	}

	/**Returns the recipient of the message.*/
	public String getRecipient()
	{ return ds.getString( RECIPIENT );
	}

	/**Assigns a recipient. */
	public void setRecipient( String s )
	{ ds.setString( RECIPIENT, s );
	}

	/**Returns the format of the message payload.  */
	public char getFormat()
	{ return ds.getChar( CONTENT_FORMAT );
	}

	/**Assigns the format of the message.  */
	public void setFormat( char t )
	{ ds.setChar( CONTENT_FORMAT, t );
	}

    /**
     * Returns the creation timestamp. 
     * @return timestamp
     */
	public long getTimeStamp()
	{ return ds.getLong( SEND_TIMESTAMP );
	}

    /**
     * Sets the creation timestamp. 
     * @param n new timestamp
     */
	public void setTimeStamp( long n )
	{ ds.setLong( SEND_TIMESTAMP, n );
	}

    /**
     * Returns the sequence number.
     * @return sequence number
     */
	public long getSequenceNumber()
	{ return ds.getLong( SENDER_SEQ );
	}

    /**
     * Sets the sequence number.
     * @param n sequence number
     */
	public void setSequenceNumber( long n )
	{ ds.setLong( SENDER_SEQ, n );
	}

	/**Returns true if a recipient is assigned */
	public boolean hasAssignedRecipient()
	{ return ds.hasAValue( RECIPIENT );
	}

	/**Returns true if a topic is assigned */
	public boolean hasAssignedTopic()
	{ return ds.hasAValue( TOPIC );
	}

	/**Returns true if a key is assigned */
	public boolean hasAssignedKey()
	{ return ds.hasAValue( DATA_KEY );
	}

	/**Returns true if a correlation number is assigned */
	public boolean hasAssignedCorrelationNumber()
	{ return ds.hasAValue( CORRELATION_ID );
	}

	/**Returns true if an originator is assigned */
	public boolean hasAssignedOriginator()
	{ return ds.hasAValue( ORIGINATOR );
	}

	/**
	 * Returns the header serialized into bytes.
	 * 
	 * @return <code>byte[]</code> value of attributes
	 */
	public byte[] getBytes()
	{ return ds.getBytes();
	}

    /**
     * Returns the header serialized into a string.
     * 
     * @return <code>String</code> value of attributes
     */
	public String getText()
	{ return ds.getText();
	}
    
    /**
     * Clears all attributes.
     */
    public void clearAll()
    {
        // Clears the record in place. Clones taken earlier are unaffected because clone gives each
        // copy its own record.
        ds.clearAll();
    }

    /**
     * Returns a clone of this message header. Note that if the message is immutable,
     * the same instance is returned.
     * 
     * @return Object cloned if this object is mutable, the same instance if not
     */
    public Object clone()
    {
		// An immutable header cannot change, so sharing the instance is equivalent to copying it.
		if( isImmutable() )
			return this;
		
        MessageHeader dcm = (MessageHeader)super.clone();
        
        // Without this the copy would keep the same ds reference as this header, and setters on
        // either would change both.
        dcm.ds = (DataRecord)ds.clone();
        
        return dcm;
    }
}
