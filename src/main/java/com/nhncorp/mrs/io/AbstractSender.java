/*
 * Base for senders that join a message's byte-array parts into one buffer and write it to the
 * output stream of a shared IOStreamHolder in a single write call.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSender implements Sender {
    private final Log log = LogFactory.getLog(AbstractSender.class);
    private final IOStreamHolder streamHolder;

    protected AbstractSender(IOStreamHolder streamHolder) {
        this.streamHolder = streamHolder;
    }

    /**
     * Concatenates the parts in list order; parts of 8 and 12 bytes give a 20-byte buffer with the
     * second part at offset 8. Unlike reading, output does not wait for a stream: a null stream
     * fails at once with an IOException.
     */
    protected void writeToStream(Message message) throws IOException {
        List<byte[]> listOfByteArray = message.toListOfByteArray();
        int lengthOfArray = 0;

        for (byte[] msg : listOfByteArray) {
            lengthOfArray += msg.length;
        }

        byte[] msgBytes = new byte[lengthOfArray];
        int destPos = 0;

        for (byte[] msg : listOfByteArray) {
            System.arraycopy(msg, 0, msgBytes, destPos, msg.length);
            destPos += msg.length;
        }

        OutputStream oStream = this.streamHolder.getOutputStream();

        if (oStream == null) {
            throw new IOException("cannot get OutputStream; oStream=null");
        }

        oStream.write(msgBytes);
    }

    /**
     * Writes on the calling thread; an IOException is logged and swallowed, so the caller never
     * learns that the write failed.
     */
    public void send(Message message) {
        try {
            writeToStream(message);
        } catch (IOException e) {
            if (this.log.isErrorEnabled()) {
                this.log.error(e);
            }
        }
    }

    abstract public void dispose();

    abstract public void pause();

    abstract public void resume();
}
