/*
 * Base for receivers that read from a shared IOStreamHolder; it provides a helper that fills a
 * buffer with exactly the requested number of bytes and leaves framing, threading and lifecycle to
 * subclasses.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public abstract class AbstractReceiver implements Receiver {
  private final IOStreamHolder streamHolder;

  protected AbstractReceiver(IOStreamHolder streamHolder) {
    this.streamHolder = streamHolder;
  }

  /**
   * Loops because InputStream.read may return fewer bytes than asked; for size 8 read as 5 and
   * then 3, offset ends at 8. A zero size returns before touching the stream, and getInputStream
   * blocks until a stream is present.
   */
  protected void readBytes(byte[] byteArray, int size) throws IOException, SocketException {
    if (0 == size) {
      return;
    }

    int offset = 0;
    InputStream iStream = this.streamHolder.getInputStream();

    do {
      int readBytes = iStream.read(byteArray, offset, size - offset);

      // End of stream: both directions of the holder are cleared so other users stop using the
      // closed connection, and the caller gets a SocketException.
      if (readBytes < 0) {
        this.streamHolder.setStream(null, null);
        throw new SocketException("cannot read message. TCP connection may be lost");
      }
      offset += readBytes;
    } while (offset < size);
  }

  abstract public void dispose();

  abstract public Message getMessage() throws IOException, SocketException;

  abstract public void pause();

  abstract public void resume();

  abstract public Message testAndGetMessage() throws IOException, SocketException;
}
