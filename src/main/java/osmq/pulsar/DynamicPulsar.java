package osmq.pulsar;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import osmq.mcns.NetworkScope;
import osmq.records.DataRecordGenerator;
import osmq.util.DateStamp;
import osmq.util.Threaded;

/**
 *Dynamic class for pulsing dynamic datastreams (instead of static string or
 *dataset). This class uses the StringGenerator (or DataRecordGenerator) to produce
 *a text string which is then pulsed. The StringGenerator may be a xml string or significant text.
 */
public class DynamicPulsar extends Threaded{
  
  private StringGenerator _sg = null;
  private DataRecordGenerator _drg = null;
  protected DatagramSocket _socket = null;
  private String _groupaddressString;
  boolean _isheartbeat = false;
  int _pulsarChannel = 4546;
  private int _frequencySecs = 10;
  /**
   * Derived once from the field default: 10 s gives 10000 ms. Only setDelayInSeconds keeps the two
   * values in step.
   */
  int _delayMillis = _frequencySecs * 1000;
  
  private InetAddress groupaddress;
  DatagramPacket packet;
  Thread t;
  
  /**
   * Constructor
   */
  public DynamicPulsar(StringGenerator sg) {
    // _drg stays null here, so _sg must remain set for iterativeProcess to have a source.
    _sg = sg;
    _groupaddressString = NetworkScope.getScope().getGroupAddress();
  }
  
  /**
   * Constructor
   */
  public DynamicPulsar(DataRecordGenerator dsg) {
    _drg = dsg;
    _groupaddressString = NetworkScope.getScope().getGroupAddress();
  }
  
  /**
   * Set delay in seconds between each post. Default is 10.
   */
  public void setDelayInSeconds(int secs) {
    _frequencySecs = secs;
    // Milliseconds are recomputed here, for example 5 s gives 5000 ms. A value above 2147483 s
    // overflows the int.
    _delayMillis = _frequencySecs * 1000;
  }
  
  /**
   * Get delay in seconds between each post.
   */
  public int getDelayInSeconds() {
    return _frequencySecs;
  }
  
  /**
   * Mark transmitter as a heartbeat transmitter.
   */
  public void setHeartbeat(boolean v) {
    _isheartbeat = v;
  }
  
  /**
   * Determine is transmitter is to be used
   * for heartbeat services.
   */
  public boolean isHeartbeat() {
    return _isheartbeat;
  }
  
  /**
   * Set transmitter to be a service discovery pulser.
   */
  public void setDiscovery(boolean v) {
    // Discovery and heartbeat share one flag, so setDiscovery(false) is the same as
    // setHeartbeat(true).
    _isheartbeat = !v;
  }
  
  /**
   * Determine if transmitter is a service discovery
   * transmitter.
   */
  public boolean isDiscovery() {
    return !_isheartbeat;
  }
  
  private int priority = 5;
  
  /**
   * Set service channel port. Default is 4546.
   */
  public void setServiceChannel(int p) {
    _pulsarChannel = p;
  }
  
  /**
   * Get current service channel port.
   */
  public int getServiceChannel() {
    return _pulsarChannel;
  }
  
  /**
   * Set group address for use when transmitting records.
   */
  public void setGroupAddress(String a) {
    _groupaddressString = a;
  }
  
  /**
   * Get current group address used for transmitting records.
   */
  public String getGroupAddress() {
    return _groupaddressString;
  }
  
  /**
   * Set string generator.
   */
  public void setGenerator(StringGenerator sg) {
    _sg = sg;
  }
  
  /**
   * Get current string generator.
   */
  public StringGenerator getGenerator() {
    return _sg;
  }
  
  /**
   * Send the generated text to the multicast group,
   * then sleep for the set delay.
   */
  protected void iterativeProcess() throws Exception {
    byte[] bytes;
    // When both generators are set, the StringGenerator wins.
    if (_sg != null) {
      // getBytes uses the platform default charset.
      bytes = _sg.getString().getBytes();
    } else {
      bytes = _drg.getDataRecord().getText().getBytes();
    }
    // A new packet is built on each pass because the generated text can change between sends.
    packet = new DatagramPacket(bytes, bytes.length, groupaddress,
    _pulsarChannel);
    _socket.send(packet);
    // The sleep comes after the send, so the first packet goes out at once and each period is the
    // delay plus the send time.
    Thread.sleep(_delayMillis);
  }
  
  /**
   * Initialize socket and resolve group address,
   * print status.
   */
  protected void initializer() throws Exception {
    // Sending to a group needs no bound port or membership, so an ephemeral socket is enough.
    _socket = new DatagramSocket();
    // The address is resolved only here, so setGroupAddress applies from the next start.
    groupaddress = InetAddress.getByName(_groupaddressString);
    System.out.println(DateStamp.getTimeStamp()+ " Multicasting DataRecord to " + _groupaddressString +
    " on port " + _pulsarChannel + " every " + _frequencySecs + " secs.");
  }
  
  /**
   * Close socket and print status.
   */
  protected void cleanup() {
    // The null check lets cleanup run even when initializer failed before the socket existed.
    if (_socket!=null) {
      _socket.close();
    }
    _socket = null;
    System.out.println(DateStamp.getTimeStamp()+ " Terminating DataRecord multicaat to " +
    _groupaddressString + " on port " + _pulsarChannel);
  }
}
