/*
 * Receives MRS messages from a shared stream pair by running a background ReadingMachine thread
 * that reads length-prefixed frames and queues the decoded messages. Messages passed in through
 * forward land in the same queue, so getMessage and testAndGetMessage return both network and
 * local traffic. The thread starts paused, so nothing is read from the stream until resume is
 * called. A read error is parked in exceptionHolder and thrown by the next getMessage call that
 * finds the queue empty. dispose stops the loop and clears the queue and inner receiver
 * references.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.MRSMessage;
import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MRSReceiver implements Receiver, Forwadable {

  private static final Log log = LogFactory.getLog(MRSReceiver.class);
  private InternalReceiver ir;
  /**
   * Shared by the reading thread, forward and the getters; created without a capacity bound, and
   * set to null by dispose.
   */
  private BlockingQueue<Message> messageQueue = new LinkedBlockingQueue<Message>();

  public MRSReceiver(IOStreamHolder streamHolder) {
    ir = new InternalReceiver(streamHolder);
    // Starts the reading thread at once, although it idles until resume.
    ir.init();
  }

  public Message getMessage() throws IOException, SocketException {
    return this.ir.getMessage();
  }

  public Message testAndGetMessage() throws IOException, SocketException {
    return this.ir.testAndGetMessage();
  }

  public void dispose() {
    this.ir.dispose();
    this.ir = null;
  }

  public void pause() {
    this.ir.pause();
  }

  public void resume() {
    this.ir.resume();
  }

  /**
   * Network and local messages come back from getMessage in the order they were queued.
   */
  public void forward(Message message) {
    this.messageQueue.add(message);
  }

  private class InternalReceiver extends AbstractReceiver {
    /**
     * Written by other threads and checked by ReadingMachine on each turn, hence volatile; pause
     * starts true so no reading happens until resume.
     */
    private volatile boolean requestStop = false;
    private volatile boolean requestPause = true;

    /**
     * Holds only the latest failure; a newer one overwrites an older one that was never reported.
     */
    AtomicReference<Exception> exceptionHolder = new AtomicReference<Exception>();
    Thread readingMachine = new Thread(new ReadingMachine(), "ReadingMachine");

    InternalReceiver(IOStreamHolder streamHolder) {
      super(streamHolder);
      this.exceptionHolder.set(null);
    }

    public void init() {
      this.readingMachine.start();

      if (MRSReceiver.log.isDebugEnabled()) {
        MRSReceiver.log.debug("ReadingMachine thread of InternalReceiver started");
      }
    }

    /**
     * The loop notices requestStop only at its next check, so a fetch already blocked in a read
     * stays there until that read returns.
     */
    public void dispose() {
      this.requestStop = true;
      this.readingMachine = null;
      MRSReceiver.this.messageQueue = null;

      if (MRSReceiver.log.isDebugEnabled()) {
        MRSReceiver.log.debug("REQUEST.STOP on InternalReceiver");
      }
    }

    public void pause() {
      this.requestPause = true;

      if (MRSReceiver.log.isDebugEnabled()) {
        MRSReceiver.log.debug("REQUEST.PAUSE on InternalReceiver");
      }
    }

    public void resume() {
      this.requestPause = false;

      if (MRSReceiver.log.isDebugEnabled()) {
        MRSReceiver.log.debug("REQUEST.RESUME on InternalReceiver");
      }
    }

    /**
     * Reads one frame: an 8-byte header whose decoded length includes the header, then length - 8
     * body bytes. For length 20 the body is 12 bytes; a length below 8 or above 10485760 (10 MiB)
     * skips the body read, and a null result from messageFactory is not queued.
     */
    public void fetch() {
      byte[] mrHeader = new byte[8];

      try {
        readBytes(mrHeader, 8);

        int length = MRSMessage.calculateMessageLength(mrHeader);

        if (8 <= length && length <= 10485760) {
          int bodyLength = length - 8;
          byte[] msgBody = new byte[bodyLength];

          readBytes(msgBody, bodyLength);

          MRSMessage message = MRSMessage.messageFactory(mrHeader, msgBody);

          if (message != null) {
            MRSReceiver.this.messageQueue.add(message);
          }
        }
      } catch (SocketException e) {
        if (MRSReceiver.log.isFatalEnabled()) {
          MRSReceiver.log.fatal("cannot get incoming message. TCP connection may be lost");
        }
        pause();
        this.exceptionHolder.set(e);
      } catch (IOException e) {
        this.exceptionHolder.set(e);
      } catch (IllegalStateException e) {
        this.exceptionHolder.set(e);
      } catch (Exception e) {
        this.exceptionHolder.set(e);
      }
    }

    /**
     * Waits up to one second for a message; only when none arrives is a stored exception reported,
     * and it is cleared first so it is thrown once. With neither a message nor an exception, null
     * is returned.
     */
    public Message getMessage() throws IOException, SocketException, IllegalStateException {
      Message message = null;

      try {
        message = (Message) MRSReceiver.this.messageQueue.poll(1, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        // nothing to do
      }

      if (message != null) {
        return message;
      }

      Exception exception = this.exceptionHolder.get();

      if (exception != null) {
        this.exceptionHolder.set(null);

        if (exception instanceof SocketException) {
          if (MRSReceiver.log.isErrorEnabled()) {
            MRSReceiver.log.error("SocketException occurred while get incoming message");
          }
          throw (SocketException) exception;
        } else if (exception instanceof IOException) {
          if (MRSReceiver.log.isErrorEnabled()) {
            MRSReceiver.log.error("IOException occurred while get incoming message");
          }
          throw (IOException) exception;
        } else {
          if (MRSReceiver.log.isFatalEnabled()) {
            MRSReceiver.log.fatal("IllegalStateException occurred while get incoming message. receiver queue is FULL. cannot receive message");
          }
          throw (IllegalStateException) exception;
        }
      } else {
        return message;
      }
    }

    /**
     * Returns null at once on an empty queue and never reports stored exceptions.
     */
    public Message testAndGetMessage() {
      return (Message) MRSReceiver.this.messageQueue.poll();
    }

    private class ReadingMachine implements Runnable {
      /**
       * While paused each turn sleeps 100 ms; otherwise each turn reads one frame. The stop flag
       * is checked only between turns.
       */
      public void run() {
        while (true) {
          if (InternalReceiver.this.requestStop) {
            break;
          }

          if (InternalReceiver.this.requestPause) {
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
              // nothing to do
            }
          } else {
            InternalReceiver.this.fetch();
          }
        }

        if (MRSReceiver.log.isDebugEnabled()) {
          MRSReceiver.log.debug("IO message loop of ReadingMachine thread stopped");
        }
      }
    }
  }
}
