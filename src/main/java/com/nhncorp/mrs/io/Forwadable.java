/*
 * Accepts a message delivered locally instead of through the network stream.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.message.Message;

public interface Forwadable {
  void forward(Message message);
}
