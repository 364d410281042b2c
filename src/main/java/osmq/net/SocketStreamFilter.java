package osmq.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import osmq.io.PacketInputStream;
import osmq.io.PacketOutputStream;
import osmq.io.ReaderStream;
import osmq.io.StringInputStream;
import osmq.io.StringOutputStream;
import osmq.io.WriterStream;
import osmq.util.ExceptionListener;
import osmq.util.ExceptionListenerImpl;

/**
 * Provide a uniform interface to reading and writing to a Socket, and the read/write technique
 * is hidden from the designer. All reads and writes throw NetExceptions so in general, once the connection fails,
 * this object is useless. It will become useful again when you set a new socket
 * using one of the setSocket methods.
 */
public class SocketStreamFilter extends ExceptionListenerImpl
{
    /**
     * Pass as binarymode to get packet streams instead of string streams.
     */
    public final static boolean	IS_BINARY = true;



    private	Socket		_socket = null;

    ReaderStream 	_reader = null;
    WriterStream 	_writer = null;

    private		boolean	_binarymode	=	false;
    /**
     * Counts calls made through the Counted methods, not bytes.
     */
    private		long		_written	=	0;

    /**
     *	Initialize this.
     * 	@param socket the Socket to use to build the stream objects
     * 	@param binarymode <code>true</code> for packet streams, <code>false</code> for string streams
     * 	@exception IOException the socket is closed
     */
    public SocketStreamFilter(Socket socket, boolean binarymode) throws IOException
    {
	super();
	setSocket(socket, binarymode);
    }



    /**
     *	Initialize this.
     *
     *	@param ds the DiscoverySocket to use to build the stream objects
     *	@exception IOException the socket is closed
     */
    public SocketStreamFilter(DiscoverySocket ds) throws IOException
    {
	// The mode comes from the discovery reply; sockets made from a name or a host and port are
	// text.
	this(ds, ds.isBinaryMode());
    }



    /**
     *	Create a socket object to speak to the given service.
     *
     *	@param	es	the remote service to connect to
     *	@param	listener	the listener of errors relating to the remote service
     *	@exception	IOException	connection or stream creation errors
     */
    public SocketStreamFilter(RemoteService es, ExceptionListener listener)
    throws IOException
    {
        // The connection is made before the listener is set, so connection errors are thrown
        // rather than reported to it.
        this(new DiscoverySocket(es));
	if (listener != null) setExceptionListener(listener);
    }



    /**
     *	Capture the socket to read from and write to.
     *
     *	@exception	IOException	the socket is closed
     */
    public void	setSocket(Socket socket, boolean binarymode)
    throws IOException
    {
	// The streams are dropped so they are rebuilt lazily on the new socket in the new mode. The
	// previous socket is not closed here.
	_socket = socket;
	_binarymode = binarymode;
	_reader = null;
	_writer = null;
	// A null socket fails here with NetException.
	ensureOpen();
    }



    public void	setSocket(DiscoverySocket socket)
    throws IOException
    {
	setSocket(socket, socket.isBinaryMode());
    }



    /**
     *	Get the internal reference to the stream reader.
     *
     *	@return	the internal reference to the stream reader.
     *	@exception	IOException	stream creation errors
     */
    private ReaderStream getReaderStream()
    throws	IOException
    {
	if (_reader == null)
	{
		ensureOpen();
		// Created on first read, over a buffered input stream.
		_reader = createSocketReader(new BufferedInputStream(_socket.getInputStream()));
	}
	return _reader;
    }



    /**
     *	Get an object reference to the writer, creating it on first use.
     *
     *	@return	a reference to the outgoing stream
     *	@exception	IOException	stream creation errors
     */
    private WriterStream	getWriterStream()
    throws	IOException
    {
        if (_writer == null)
	{
		ensureOpen();
		_writer = createSocketWriter(_socket.getOutputStream());
        }
        return _writer;
    }



    public	long	getWrittenCount()
    {
        return _written;
    }



    public synchronized void	printlnCounted(String s)
    throws IOException
    {
        println(s);
        // Counted only when println returns normally.
        _written++;
    }



    public synchronized
    void	println(String s)
    throws IOException
    {
	try
	{

        	// Null or empty input is rejected. This NetException is caught below too, so it also
        	// closes the connection.
        	if (s == null || s.length() < 1) throw new NetException("Attempt to print null String");
		ensureOpen();
       		getWriterStream().println(s);
	}
	catch (IOException e)
	{
		// Any failure notifies the listener, closes the socket and rethrows. After that isOpen is
		// false and every call fails until setSocket.
		onException(e);
		close();
		throw new NetException("SocketWrapper error in println " + e.getMessage());
	}
    }



    public synchronized void	writeBytesCounted(byte[] bytes)
    throws IOException
    {
        writeBytes(bytes);
        _written++;
    }



    public synchronized
    void	writeBytes(byte[] bytes)
    throws IOException
    {
	try
	{
        	// Null or empty arrays are rejected and, like write errors, close the connection.
        	if (bytes == null || bytes.length < 1) throw new NetException("Attempt to print null String");
		ensureOpen();
       		getWriterStream().writeBytes(bytes);
	}
	catch (IOException e)
	{
		onException(e);
		close();
		throw new NetException("SocketWrapper error in println " + e.getMessage());
	}
    }



    public synchronized
    void	writeNull()
    throws IOException
    {
	try
	{
		ensureOpen();
       		// Takes no argument, so only stream errors can fail it.
       		getWriterStream().writeNull();
	}
	catch (IOException e)
	{
		onException(e);
		close();
		throw new NetException("SocketWrapper error in writeNull " + e.getMessage());
	}
    }



    /**
     *	Read a line of character data.
     *
     *	@return	the line read from the stream reader
     *	@exception	IOException	read error
     */
    public synchronized
    String	readln()
    throws IOException
    {
	try
	{
		ensureOpen();
	        return getReaderStream().readln();
        }
        catch (IOException e)
        {
		onException(e);
		close();
        	throw new NetException("SocketWrapper error in readln " + e.getMessage());
        }
    }



    /**
     *	Read a block of binary data.
     *
     *	@return	the block read from the stream reader
     *	@exception	IOException	read error
     */
    public synchronized
    byte[] readBytes()
    throws IOException
    {
	try
	{
		ensureOpen();
	        return getReaderStream().readBytes();
        }
        catch (IOException e)
        {
		onException(e);
		close();
        	throw new NetException("SocketWrapper error in readBytes " + e.getMessage());
        }
    }



    public InetAddress	getInetAddress()
    {
        return (_socket != null) ? _socket.getInetAddress() : null;
    }



    public boolean	isOpen()
    {
        // Only says a socket is held; the connection itself is not checked.
        return _socket != null;
    }



    /**
     *	Flush the output socket channel.
     */
    public synchronized void	flush()
    throws IOException
    {
        // Has no catch, so a failed flush does not close the socket. With no writer and no socket,
        // it throws NetException.
        getWriterStream().flush();
    }



    /**
     *	Close the streams and the socket, ignoring any errors.
     *	This is done automatically for IOExceptions on reads and writes.
     */
    public synchronized
    void close()
    {
	// Repeated calls do nothing.
	if (_socket == null) return;

	// The writer closes before the reader and the socket. Close errors are ignored and each
	// reference is nulled regardless.
	if (_writer != null) try
	{
		_writer.close();
	}
	catch (IOException e) { ; }
	finally
	{
		_writer = null;
	}

	if (_reader != null) try
	{
		_reader.close();
        }
        catch (IOException e) { ; }
	finally
	{
		_reader = null;
	}

	if (_socket != null) try
	{
		_socket.close();
        }
        catch (Exception  e) { ; }
	finally
	{
		_socket = null;
	}
    }



    /**
     *	Ensure the socket stream is available for use. This
     *	helper is called internally before any attempt to
     *	read.write to the socket.
     *
     *	@exception	NetException	in the case the connection is closed
     */
    private void	ensureOpen()
    throws IOException
    {
        if (_socket == null) throw new NetException("Socket is closed");
    }



    private	ReaderStream	createSocketReader(InputStream in)
    throws IOException
    {
	// The mode is fixed when the stream is created and must match the peer; servers announce B or
	// T.
	if (_binarymode) return new PacketInputStream(in);
	return new StringInputStream(in);
    }



    private	WriterStream	createSocketWriter(OutputStream out)
    throws IOException
    {
	if (_binarymode) return new PacketOutputStream(out);
	return new StringOutputStream(out);
    }



    /**
     *	Ensure the socket is closed even in cases the caller forgets to
     *	close.
     */
    protected void finalize()
    throws Throwable
    {
    	// Closes the socket for callers that never call close.
    	close();
    }
}
