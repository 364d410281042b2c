package osmq.messages;

import osmq.util.Immutable;
import osmq.util.KeyedData;

/**
 * Message atttributes common to all (content and event) messages
 * Message data for searching
 *    A message has two sections - a Header and a Body
 *
 *    Header =  StartDelimiter + DelimitedFields
 *    where the start delimeter is the message delimiter (also a field delimiter)
 **/
public interface MessageAttributes extends KeyedData, Immutable {

  /**
   * Ten fields, each after a delimiter, the first being the start delimiter, so the body begins at
   * the 11th delimiter, the MessageByteSplitter default.
   */
  int TOTAL_ATTRIBUTES = 10;

  // positions of the fields in the message header
  int RECIPIENT = 1;
  int TOPIC = 2;
  int TYPE = 3;
  int ORIGINATOR = 4;
  int CONTENT_FORMAT = 5;
  int DATA_KEY = 6;
  int TRANSACTION = 7;
  int CORRELATION_ID = 8;
  int SEND_TIMESTAMP = 9;
  int SENDER_SEQ = 10;

  /**
   * Transaction codes; TRANS_DELETE 'D' is unrelated to the content format 'D'.
   */
  char TRANS_ADD    = 'A';
  char TRANS_DELETE = 'D';
  char TRANS_UPDATE = 'U';

  String getTopic();

  void setTopic(String topic);


  String getKey();

  void setKey(String s);

  void setKeyAsInt(int n);

  int getKeyAsInt();


  String getTransaction();

  char getTransactionAsChar();


  void setTransaction(String e);

  void setTransactionAsChar(char c);


  long getCorrelationNumber();

  void setCorrelationNumber(long n);


  String getCorrelationString();

  void setCorrelationString(String s);


  String getOriginator();

  void setOriginator(String t);


  String getRecipient();

  void setRecipient(String t);



  char getType();

  void setType(char t);



  void setTimeStamp(long n);


  void setSequenceNumber(long n);


  long getTimeStamp();


  long getSequenceNumber();



  char getFormat();

  void setFormat(char t);

  boolean hasAssignedRecipient();

  boolean hasAssignedTopic();

  boolean hasAssignedCorrelationNumber();

  boolean hasAssignedKey();

  boolean hasAssignedOriginator();

  Object clone();

}
