/*
 * Contract for pulling incoming messages and controlling the reading behind them; in MRSReceiver
 * getMessage waits up to a second while testAndGetMessage returns at once.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.net.SocketException;

public interface Receiver {
    public abstract Message getMessage() throws IOException, SocketException;

    public abstract Message testAndGetMessage() throws IOException, SocketException;

    public abstract void dispose();

    public abstract void pause();

    public abstract void resume();
}
