/*
 * Sends messages asynchronously: send only queues the message, and a background MessageTaker
 * thread writes queued messages in order through the inherited writeToStream. The thread starts
 * paused, so messages accumulate until resume is called. A write failure pauses it again, leaving
 * the failed message at the head of the queue to be sent again after the next resume. dispose
 * stops the thread and drops the internal sender, after which send ignores messages.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.ControlMessage;
import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MRSSender extends AbstractSender {
    private final Log log = LogFactory.getLog(MRSSender.class);
    InternalSender internalSender = new InternalSender();

    public MRSSender(IOStreamHolder streamHolder) {
        super(streamHolder);
        internalSender.init();
    }

    /**
     * Overrides the synchronous write of AbstractSender; null messages, and any message after
     * dispose, are dropped.
     */
    public void send(Message message) {
        if ((message != null) && (internalSender != null)) {
            internalSender.addMessage(message);
        }
    }

    public void dispose() {
        internalSender.stop();
        internalSender = null;
    }

    public void pause() {
        internalSender.pause();
    }

    public void resume() {
        internalSender.resume();
    }

    /**
     * Runs only on the MessageTaker thread; an IOException propagates to run so the message stays
     * queued.
     */
    private void sendReal(Message message) throws IOException {
        if (log.isDebugEnabled()) {
            if (message instanceof ControlMessage) {
                log.debug("sending ControlMessage");
            } else {
                log.debug("sending DataMessage");
            }
        }

        writeToStream(message);
    }

    private class InternalSender {
        /**
         * Shared between callers of send and the single taker thread, and created without a
         * capacity bound.
         */
        LinkedBlockingQueue<Message> messageQueue = new LinkedBlockingQueue<Message>();
        MessageTaker messageTaker = new MessageTaker();

        InternalSender() {
        }

        public void init() {
            // The thread is not kept; stop relies on the requestStop flag alone.
            new Thread(messageTaker).start();
        }

        public void stop() {
            messageTaker.requestStop();
            // Dropping the reference does not end the thread; it exits after seeing requestStop at
            // its next loop check.
            messageTaker = null;
        }

        public void pause() {
            messageTaker.requestPause();
        }

        public void resume() {
            messageTaker.requestResume();
        }

        public void addMessage(Message message) {
            messageQueue.offer(message);
        }

        private class MessageTaker implements Runnable {
            private volatile boolean requestStop = false;
            /**
             * Starts paused, so queued messages wait for resume.
             */
            private volatile boolean requestPause = true;

            public void requestStop() {
                requestStop = true;

                if (log.isDebugEnabled()) {
                    log.debug("REQUEST.STOP on MessageTaker thread");
                }
            }

            public void requestPause() {
                requestPause = true;

                if (log.isDebugEnabled()) {
                    log.debug("REQUEST.PAUSE on MessageTaker thread");
                }
            }

            public void requestResume() {
                requestPause = false;

                if (log.isDebugEnabled()) {
                    log.debug("REQUEST.RESUME on MessageTaker thread");
                }
            }

            /**
             * Peek before remove keeps a message queued until its write succeeds: on IOException
             * it stays at the head and the taker pauses. An empty queue is polled every 1 ms and a
             * paused taker checks every 100 ms.
             */
            public void run() {
                while (!requestStop) {
                    try {
                        if (!requestPause) {
                            try {
                                Message msg = messageQueue.peek();

                                if (msg != null) {
                                    sendReal(msg);
                                    messageQueue.remove();
                                } else {
                                    Thread.sleep(1);
                                }
                            } catch (IOException e) {
                                if (log.isErrorEnabled()) {
                                    log.error(e);
                                }
                                this.requestPause();
                            }
                        } else {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        ; // nothing to do
                    }
                }

                if (log.isDebugEnabled()) {
                    log.debug("MessageTaker thread stopped");
                }
            }
        }
    }
}
