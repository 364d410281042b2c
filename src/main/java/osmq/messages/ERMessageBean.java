/*
 * Joins a MessageHeader and a DataRecord body into one message whose content format is always 'D'.
 * Field access by position goes to the body, and every attribute accessor goes to the header. The
 * constructors force format 'D' onto the header, and setFormat rejects any other value.
 * Immutability is read from the body alone; setImmutable freezes both parts, and the methods that
 * replace the header or body check it first. Text constructors split one string into header and
 * body parts with a splitter that is created once and shared by all instances.
 */
package osmq.messages;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.ImmutableException;

/** Message Class Bean based on a header and a DataRecord body
 *
 **/
public class ERMessageBean implements ERMessage, Cloneable, Serializable {

  /**
   * Shared by all instances and created lazily in getSplitter. volatile lets a thread that sees it
   * non-null also see it fully built.
   */
  private static volatile MessageStringSplitter _splitter;


  /**
   * Package-private, so code in this package can reach the header and body without the
   * immutability checks.
   */
  MessageHeader header;

  DataRecord body;

  public ERMessageBean(MessageHeader header, DataRecord body) {

    this.body = body;

    this.header = header;

    // Changes the passed header object itself, so a header shared with another message gets format
    // 'D' as well.
    header.setFormat('D');

  }

  /**
   * Parses the byte array into a new DataRecordBean body.
   */
  public ERMessageBean(MessageHeader header, byte[] body) {

    this.body = new DataRecordBean(body);

    this.header = header;

    header.setFormat('D');

  }

  public ERMessageBean() {
    this(new MessageHeader(), new DataRecordBean());
  }


  public ERMessageBean(int sz) {
    this(new MessageHeader(), new DataRecordBean(sz));
  }

  ERMessageBean(String headerstring, String bodystring) {
    this(new MessageHeader(headerstring), new DataRecordBean(bodystring));
  }


  /**
   * The array must hold at least two elements: the header text at index 0 and the body text at
   * index 1.
   */
  ERMessageBean(String[] value) {
    this(value[0], value[1]);
  }

  /**
   * Splits the string into header and body parts with the shared splitter, then builds the message
   * from those two parts.
   */
  ERMessageBean(String s) {
    this(ERMessageBean.getSplitter().split(s, new String[2]));
  }


  ERMessageBean(MessageHeader h, String s) {
    this(h, new DataRecordBean(s));
  }




  ERMessageBean(MessageHeader header, int sz) {
    this(header, new DataRecordBean(sz));
  }


  public void setOffsetIndex(int value) {
    body.setOffsetIndex(value);
  }

  public int getOffsetIndex() {
    return body.getOffsetIndex();
  }

  /**
   * Only the body's flag is read. A header frozen on its own does not make this return true, but
   * setImmutable freezes both.
   */
  public boolean isImmutable() {
    return body.isImmutable();
  }

  public void clear(int posn) {
    body.clear(posn);
  }

  public Object getObject(int posn) {
    return body.getObject(posn);
  }

  public char getChar(int posn) {
    return body.getChar(posn);
  }

  public byte getByte(int posn) {
    return body.getByte(posn);
  }

  public boolean getBoolean(int posn) {
    return body.getBoolean(posn);
  }

  public float getFloat(int posn) {
    return body.getFloat(posn);
  }

  public double getDouble(int posn) {
    return body.getDouble(posn);
  }

  public BigDecimal getBigDecimal(int posn) {
    return body.getBigDecimal(posn);
  }

  public int getInt(int posn) {
    return body.getInt(posn);
  }

  public long getLong(int posn) {
    return body.getLong(posn);
  }

  public short getShort(int posn) {
    return body.getShort(posn);
  }

  public String getString(int posn) {
    return body.getString(posn);
  }

  public String getUpperCaseString(int posn) {
    return body.getUpperCaseString(posn);
  }

  public Date getDate(int posn) {
    return body.getDate(posn);
  }

  public java.sql.Date getSQLDate(int posn) {
    return body.getSQLDate(posn);
  }

  public String getFormattedDateString(int posn) {
    return body.getFormattedDateString(posn);
  }

  public String getUnformattedDateString(int posn) {
    return body.getUnformattedDateString(posn);
  }

  public boolean hasAValue(int posn) {
    return body.hasAValue(posn);
  }

  public boolean isEmpty(int posn) {
    return body.isEmpty(posn);
  }

  public boolean isNull(int posn) {
    return body.isNull(posn);
  }

  public void setObject(int posn, Object value) {
    body.setObject(posn, value);
  }

  public void setString(int posn, String s) {
    body.setString(posn, s);
  }

  public void setTrimmedString(int posn, String s) {
    body.setTrimmedString(posn, s);
  }

  public void setNull(int posn) {
    body.setNull(posn);
  }

  public void setByte(int posn, byte value) {
    body.setByte(posn, value);
  }

  public void setBoolean(int posn, boolean value) {
    body.setBoolean(posn, value);
  }

  public void setChar(int posn, char value) {
    body.setChar(posn, value);
  }

  public void setFloat(int posn, float value) {
    body.setFloat(posn, value);
  }

  public void setDouble(int posn, double value) {
    body.setDouble(posn, value);
  }

  public void setDecimalString(int posn, String value) {
    body.setDecimalString(posn, value);
  }

  public void setBigDecimal(int posn, BigDecimal value) {
    body.setBigDecimal(posn, value);
  }

  public void setDate(int posn, Date value) {
    body.setDate(posn, value);
  }

  public void setInt(int posn, int value) {
    body.setInt(posn, value);
  }

  public void setLong(int posn, long value) {
    body.setLong(posn, value);
  }

  public void setShort(int posn, short value) {
    body.setShort(posn, value);
  }

  public void setUpperCaseString(int posn, String value) {
    body.setUpperCaseString(posn, value);
  }

  public void setDateString(int posn, String value) {
    body.setDateString(posn, value);
  }

  /**
   * Clears the body in place; no immutability check is made here.
   */
  public void clearBody() {
    body.clearAll();
  }

  public void clearHeader() {
    header.clearAll();
  }

  private void createAHeader() {
    header = new MessageHeader();
  }

  /**
   * The body is frozen first; the header only when present, since setHeader may have stored null.
   */
  public void setImmutable() {
    body.setImmutable();
    if(header != null) header.setImmutable();
  }


  public void setHeader(MessageHeader header) {
    errorIfImmutable();
    this.header = header;
  }

  public MessageHeader getHeader() {
    return header;
  }

  public byte[] getHeaderBytes() {
    return header.getBytes();
  }

  public void setHeaderBytes(byte[] value) {
    errorIfImmutable();
    header = new MessageHeader(value);
  }


  public byte[] getClientBytes() {
    return body.getBytes();
  }

  /**
   * Stores the caller's record itself, so later changes the caller makes to it show up in this
   * message.
   */
  public void setClientBytes(DataRecord ds) {
     errorIfImmutable();
    body = ds;
  }

  /**
   * Loads the bytes into the current body instead of replacing it, so the body object is kept.
   */
  public void setClientBytes(byte[] data) {
     errorIfImmutable();
    body.setBytes(data);
  }


  /**
  The header text followed by the body elements as a string.
  */
  public  byte[] getMessageAsBytes() {
      return new StringBuffer().append(header.getText()).
                                append(getElementsAsString()).
                                toString().getBytes();
  }


  /**
   * Uses the body's toString, while toString on this message uses the body's getText, so the two
   * outputs may differ.
   */
  public String getElementsAsString() {
    return body.toString();
  }

  public boolean wasNull() {
    return body.wasNull();
  }


  // ------------------------------------------------------------------------------------------------ //
  // Methods in MessageAttributes interface... //
  // ------------------------------------------------------------------------------------------------ //

  public String getTopic() {
    return header.getTopic();
  }

  public void setTopic(String topic) {
    header.setTopic(topic);
  }

  public String getKey() {
    return header.getKey();
  }

  public void setKey(String s) {
    header.setKey(s);
  }


  public void setKeyAsInt(int n){
    header.setKeyAsInt(n);
  }

  public int getKeyAsInt() {
    return header.getKeyAsInt();
  }

  public String getTransaction() {
      return header.getTransaction();
  }


  public char getTransactionAsChar() {
      return header.getTransactionAsChar();
  }


  public void setTransaction(String e) {
      header.setTransaction(e);
  }


  public void setTransactionAsChar(char c) {
      header.setTransactionAsChar(c);
  }


  public long getCorrelationNumber(){
    return header.getCorrelationNumber();
  }

  public void setCorrelationNumber(long n){
      header.setCorrelationNumber(n);
  }

  public String getCorrelationString(){
    return header.getCorrelationString();
  }

  public void setCorrelationString(String s) {
    header.setCorrelationString(s);
  }

  public String getOriginator() {
    return header.getOriginator();
  }

  public void setOriginator(String t){
    header.setOriginator(t);
  }

  public String getRecipient() {
    return header.getRecipient();
  }

  public void setRecipient(String t){
    header.setRecipient(t);
  }

  public char getType() {
    return header.getType();
  }

  public void setType(char t){
      header.setType(t);
  }

  public void setTimeStamp(long n){
      header.setTimeStamp(n);
  }

  public void setSequenceNumber(long n){
    header.setSequenceNumber(n);
  }

  public long getTimeStamp(){
    return header.getTimeStamp();
  }

  public long getSequenceNumber(){
    return header.getSequenceNumber();
  }

  public char getFormat(){
      return header.getFormat();
  }

  /**
   * Only 'D' is accepted: setFormat('B') throws IllegalArgumentException, and setFormat('D') sets
   * the same value the constructors already set.
   */
  public  void setFormat(char t){
      if(t != 'D'){
          throw new IllegalArgumentException("Attempt to set incorrect format");
      }
      header.setFormat(t);
  }


  public boolean hasAssignedRecipient(){
    return header.hasAssignedRecipient();
  }

  public boolean hasAssignedTopic(){
    return header.hasAssignedTopic();
  }

  public boolean hasAssignedCorrelationNumber(){
    return header.hasAssignedCorrelationNumber();
  }

  public boolean hasAssignedKey(){
    return header.hasAssignedKey();
  }

  public boolean hasAssignedOriginator(){
    return header.hasAssignedOriginator();
  }

  // ------------------------------------------------------------------------------------------------ //


  public String toString(){
      return new StringBuffer().append(header.getText()).append(body.getText()).toString();
  }

  public int getElementCount() {
    return body.getElementCount();
  }

  /**
   * Replaces the body with a new empty record of size sz, so every field value held before is
   * lost.
   */
  public void setElementCount(int sz) {
    errorIfImmutable();
    body = new DataRecordBean(sz);
  }

  /**
   * The class implements Cloneable, so Object.clone does not throw here and the fallback that
   * returns this is not reached. Header and body are then cloned so the copy shares neither with
   * the source.
   */
  public Object clone() {
    ERMessageBean dcm;
    try {
      dcm = (ERMessageBean) super.clone();
    }
    catch (CloneNotSupportedException e) {
      return this;
    }
    dcm.header = (MessageHeader) header.clone();
    dcm.body = (DataRecord) body.clone();
    return dcm;
  }



  /**
   * Double-checked locking: the unsynchronised check avoids taking the lock once the splitter
   * exists, and the second check under the lock stops two threads from each creating one.
   */
  private static MessageStringSplitter getSplitter() {
    if(_splitter == null) {
      // lazily created, locking on the class object
      synchronized(ERMessageBean.class) {
        if(_splitter == null) {
            _splitter = new MessageStringSplitter();
        }
      }
    }
    return _splitter;
  }

  /**
   * Depends on isImmutable, so only the body's frozen state blocks changes to the header and body
   * references.
   */
  private void errorIfImmutable() {
    if(isImmutable()) throw new ImmutableException("Message is immutable");
  }
}
