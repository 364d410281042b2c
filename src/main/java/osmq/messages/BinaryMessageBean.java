/*
 * Holds a message as a MessageHeader plus a raw ByteArray body, and flattens both into one byte
 * array for sending. The attribute getters and setters pass straight through to the header, while
 * the body is replaced whole through setClientBytes or setClientData. Once setImmutable is called,
 * the setters that swap the header or body throw ImmutableException, and the header is frozen as
 * well. getMessageAsBytes builds its output in a reused per-instance buffer and returns a
 * duplicate of it. clone gives the copy its own header and its own copy of the body bytes.
 */
package osmq.messages;

import java.io.Serializable;
import java.util.Vector;

import osmq.records.DataRecord;
import osmq.records.DataRecordBean;
import osmq.util.ByteArray;
import osmq.util.ByteArrayImpl;
import osmq.util.DynByteArray;
import osmq.util.ImmutableException;
import osmq.util.ImmutableImpl;

/** Binary Message Bean
 *
 *    A message header plus a raw byte body
 *
 **/
public class BinaryMessageBean extends ImmutableImpl  
         implements Message, Cloneable, Serializable {
  
  /**
   * May be null: the no-argument constructor leaves it so, and clone turns an empty body into
   * null. getClientBytes and getMessageAsBytes need a body to have been set first.
   */
  private ByteArray _body = null;
  private MessageHeader _header = null;
  /**
   * Scratch buffer for getMessageAsBytes, created on first use and sized through
   * initializeBuffer on every call.
   */
  private DynByteArray _fullmessage;

  /**
   * Starts with a fresh header and no body, so a body must be set before the message is flattened.
   */
  public BinaryMessageBean() {
    this(new MessageHeader(), (ByteArray) null);
  }

  /**
   * Stores the given ByteArray reference as is, so the caller and this message share the same body
   * object.
   */
  BinaryMessageBean(MessageHeader header, ByteArray body) {
    _body = body;
    _header = header;
  }

  BinaryMessageBean(MessageHeader header, byte[] body) {
    _body = new ByteArrayImpl(body);
    _header = header;
  }


  /**
   * The text is turned into bytes with the platform default charset.
   */
  BinaryMessageBean(String bodytext) {
    _body = new ByteArrayImpl(bodytext.getBytes());
    createAHeader();
  }

  BinaryMessageBean(byte[] body) {
    _body = new ByteArrayImpl(body);
    createAHeader();
  }


  /**
   * The header is frozen after this object, and only when present, since setHeader may have stored
   * null.
   */
  public void setImmutable() {
    super.setImmutable();  // no changes permitted from now on...
    if(_header != null) _header.setImmutable(); // freeze that too
  }


  public void setHeader(MessageHeader header) {
    errorIfImmutable();
    _header = header;
  }

  public MessageHeader getHeader() {
    return _header;
  }

  public byte[] getHeaderBytes() {
    return _header.getBytes();
  }

  /**
   * Replaces the header with one parsed from the given bytes rather than changing the current
   * header.
   */
  public void setHeaderBytes(byte[] value) {
    errorIfImmutable();
    _header = new MessageHeader(value);
  }


  public byte[] getClientBytes() {
    return _body.getBytes();
  }

  public void setClientBytes(byte[] data) {
     errorIfImmutable();
    _body = new ByteArrayImpl(data);
  }

  public void setClientData(ByteArray ds) {
    errorIfImmutable();
    _body = ds;
  }

  public String getMessageAsString() {
    return new String(getMessageAsBytes());
  }

  /**
   * These attribute setters do no immutability check of their own; they go straight to the header,
   * which setImmutable freezes too.
   */
  public String getTopic() {
    return _header.getTopic();
  }

  public void setTopic(String topic) {
    _header.setTopic(topic);
  }

  public String getKey() {
    return _header.getKey();
  }

  public void setKey(String s) {
    _header.setKey(s);
  }


  public void setKeyAsInt(int n){
    _header.setKeyAsInt(n);
  }

  public int getKeyAsInt() {
    return _header.getKeyAsInt();
  }

  public String getTransaction() {
      return _header.getTransaction();
  }


  public char getTransactionAsChar() {
      return _header.getTransactionAsChar();
  }


  public void setTransaction(String e) {
      _header.setTransaction(e);
  }


  public void setTransactionAsChar(char c) {
      _header.setTransactionAsChar(c);
  }


  public long getCorrelationNumber(){
    return _header.getCorrelationNumber();
  }

  public void setCorrelationNumber(long n){
      _header.setCorrelationNumber(n);
  }

  public String getCorrelationString(){
    return _header.getCorrelationString();
  }

  public void setCorrelationString(String s) {
    _header.setCorrelationString(s);
  }

  public String getOriginator() {
    return _header.getOriginator();
  }

  public void setOriginator(String t){
    _header.setOriginator(t);
  }

  public String getRecipient() {
    return _header.getRecipient();
  }

  public void setRecipient(String t){
    _header.setRecipient(t);
  }

  public char getType() {
    return _header.getType();
  }

  public void setType(char t){
      _header.setType(t);
  }

  public void setTimeStamp(long n){
      _header.setTimeStamp(n);
  }

  public void setSequenceNumber(long n){
    _header.setSequenceNumber(n);
  }

  public long getTimeStamp(){
    return _header.getTimeStamp();
  }

  public long getSequenceNumber(){
    return _header.getSequenceNumber();
  }

  public char getFormat(){
      return _header.getFormat();
  }

  public  void setFormat(char t){
      _header.setFormat(t);
  }


  public boolean hasAssignedRecipient(){
    return _header.hasAssignedRecipient();
  }

  public boolean hasAssignedTopic(){
    return _header.hasAssignedTopic();
  }

  public boolean hasAssignedCorrelationNumber(){
    return _header.hasAssignedCorrelationNumber();
  }

  public boolean hasAssignedKey(){
    return _header.hasAssignedKey();
  }

  public boolean hasAssignedOriginator(){
    return _header.hasAssignedOriginator();
  }


  /**
   * Returns a new array of the same length with the same contents, so later changes to either
   * array do not reach the other.
   */
  public byte[] _duplicate(byte[] original) {
     int count = original.length;
     byte[] result = new byte[count];
     System.arraycopy(original, 0, result, 0, count);
     return result;
  }

  private void createAHeader() {
    _header = new MessageHeader();
  }

  /**
  The header text followed by the body bytes.
  When the body does not start with a delimiter, the header's
  delimiter (its first character) is inserted between them.
  */
  public  byte[] getMessageAsBytes() {
    // One extra byte is reserved only when the body lacks its own leading delimiter. For example,
    // a 10-byte header text and a 3-byte undelimited body give a 14-byte result: header at 0 to 9,
    // delimiter at 10, body at 11 to 13.
    int addedbytesize = _body.hasADelimiter() ? 0 : 1;
    String hd = _header.getText();
    // Counted in bytes, since a character may take more than one.
    int hdsize = hd.getBytes().length;
    // Sizes the shared scratch buffer to exactly header plus body plus the optional delimiter,
    // then writes into its backing array.
    byte[] result = getFullMessageArray(_body.getBytes().length + hdsize +
               addedbytesize).getBuffer();
    System.arraycopy(hd.getBytes(), 0, result, 0, hdsize);
    if(!_body.hasADelimiter()) {
      // The header's first character serves as the delimiter and is narrowed to a single byte.
      result[hdsize] = (byte) hd.charAt(0);
    }
    System.arraycopy(_body.getBytes(), 0,
                              result, hdsize + addedbytesize, _body.getBytes().length);

    // Returns a duplicate, not the scratch buffer itself, because the next call reinitialises and
    // overwrites that same buffer. Two calls running at once on one instance would write into the
    // same buffer.
    return _fullmessage.getDuplicate();
  }


  public Object clone() {

    BinaryMessageBean bpm = (BinaryMessageBean) super.clone();

    // The copy gets its own header, so setting attributes on one message leaves the other
    // unchanged.
    bpm._header = (MessageHeader) _header.clone();

    // An empty body is cloned as null, not as an empty array; a delimited body stays delimited.
    bpm._body = (_body == null || _body.getBytes().length == 0) ? null :
                 _body.hasADelimiter() ? new DataRecordBean(_duplicate(_body.getBytes())) :
                 new ByteArrayImpl(_duplicate(_body.getBytes()));

    return bpm;
  }

  private void errorIfImmutable() {
    if(isImmutable()) throw new ImmutableException("Message is immutable");
  }

  /**
   * Creates the buffer on first use only. Every call then runs initializeBuffer with the new size,
   * so one DynByteArray is reused across calls.
   */
  private DynByteArray getFullMessageArray(int sz) {
    if(_fullmessage == null) {
      _fullmessage = new DynByteArray(sz);
    }
    _fullmessage.initializeBuffer(sz);
    return _fullmessage;
  }


  /**
   * Test driver: clones one reused message 10000 times with rising sequence numbers, then prints
   * each clone's flattened text in order.
   */
  public static void main(String argv[]) {
      DataRecord mds = new DataRecordBean("|hello|how|are|you");
      int max = 10000;

      Vector messages = new Vector();

      BinaryMessageBean dcm = new BinaryMessageBean();

      dcm.setRecipient("RECIP_BOB");
      dcm.setTopic("TOPIC_CUSTOMER");

      for(int ctr = 0; ctr < max; ctr++) {
        // The same record object is set as the body on every pass; clone copies its bytes into
        // each new message.
        dcm.setClientData(mds); // DataRecord implements ByteArray, so this is ok!

        dcm.setSequenceNumber(ctr);

        // Each clone takes its own header copy, so the sequence number set in this pass stays with
        // that clone while dcm is reused.
        messages.addElement(dcm.clone());

      }

      while(messages.size() > 0) {

        BinaryMessageBean m = (BinaryMessageBean) messages.elementAt(0);

        System.out.println("Message string is " + m.getMessageAsString());

        messages.removeElementAt(0);

      }

      System.out.println("The End");
  }

}
