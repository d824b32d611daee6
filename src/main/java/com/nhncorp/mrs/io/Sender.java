/*
 * Contract for sending messages, with pause, resume and dispose controlling the sending work
 * behind it.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

public interface Sender {
    public abstract void send(Message message);

    public abstract void dispose();

    public abstract void pause();

    public abstract void resume();
}
