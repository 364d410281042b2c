/*
 * Declares a message whose body is a record of positional fields, combining message attributes
 * with data-row access. One group of methods reads and writes body fields by position, another
 * sets, clears and serialises the header and body, and the rest are the header attributes from
 * MessageAttributes. ERMessageBean implements it by delegating field methods to a DataRecord and
 * attribute methods to a MessageHeader.
 */
package osmq.messages;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import osmq.datarows.DataRow;
import osmq.datarows.KeyedDataRow;
import osmq.records.DataRecord;

/** This interface is implemented by ERMessageBeans
 *
 **/
public interface ERMessage extends Message, DataRow, KeyedDataRow, Cloneable, Serializable {

  /**
   * The offset index is held by the body record; ERMessageBean passes it through unchanged.
   */
  void setOffsetIndex(int value);

  int getOffsetIndex();

  boolean isImmutable();

  void clear(int posn);

  /**
   * Position-based getters read one body field at the given position; how positions are numbered
   * and how type conversion fails is up to the body record.
   */
  Object getObject(int posn);

  char getChar(int posn);

  byte getByte(int posn);

  boolean getBoolean(int posn);

  float getFloat(int posn);

  double getDouble(int posn);

  BigDecimal getBigDecimal(int posn);

  int getInt(int posn);

  long getLong(int posn);

  short getShort(int posn);

  String getString(int posn);

  String getUpperCaseString(int posn);

  Date getDate(int posn);

  java.sql.Date getSQLDate(int posn);

  String getFormattedDateString(int posn);

  String getUnformattedDateString(int posn);

  boolean hasAValue(int posn);

  boolean isEmpty(int posn);

  /**
   * Position-based setters write one body field; ERMessageBean does not check immutability itself
   * before passing them on.
   */
  void setObject(int posn, Object value);

  void setString(int posn, String s);

  void setTrimmedString(int posn, String s);

  void setNull(int posn);

  void setByte(int posn, byte value);

  void setBoolean(int posn, boolean value);

  void setChar(int posn, char value);

  void setFloat(int posn, float value);

  void setDouble(int posn, double value);

  void setDecimalString(int posn, String value);

  void setBigDecimal(int posn, BigDecimal value);

  void setDate(int posn, Date value);

  void setInt(int posn, int value);

  void setLong(int posn, long value);

  void setShort(int posn, short value);

  void setUpperCaseString(int posn, String value);

  void setDateString(int posn, String value);

  /**
   * Clears fields in place instead of swapping in new objects.
   */
  void clearBody();

  void clearHeader();

  void setImmutable();

  void setHeader(MessageHeader header);

  MessageHeader getHeader();

  byte[] getHeaderBytes();

  void setHeaderBytes(byte[] value);

  byte[] getClientBytes();

  /**
   * The DataRecord overload replaces the body object; the byte array overload loads the bytes into
   * the current body in ERMessageBean.
   */
  void setClientBytes(DataRecord ds);

  void setClientBytes(byte[] data);

  /**
   * Header text followed by the body fields, as bytes.
   */
  byte[] getMessageAsBytes();

  String getElementsAsString();

  /**
   * Reports whether the last field read found a null, as kept by the body record.
   */
  boolean wasNull();


  // ------------------------------------------------------------------------------------------------ //
  // Methods in MessageAttributes interface... //
  // ------------------------------------------------------------------------------------------------ //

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


  // ------------------------------------------------------------------------------------------------ //


  String toString();

  int getElementCount();

  /**
   * In ERMessageBean this discards every current field and starts an empty record of the given
   * size.
   */
  void setElementCount(int sz);

  /**
   * ERMessageBean returns a copy with its own header and body.
   */
  Object clone();
}
