package com.nhncorp.mrs.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 스트림을 감싼 컨테이너<br>
 * <br>
 * SocketMoniter와 Sender, Receiver등에서는 이 인스턴스를 통해 실제 InputStream과 OutputSteam을 전달받아 개별 처리 작업을 수행한다.<br>
 */
public class IOStreamHolder {

  /**
   * Atomic references let reader and writer threads see a replaced stream without locking. The
   * getters do not take the setStream lock.
   */
  private final AtomicReference<InputStream> iStream = new AtomicReference<InputStream>();
  private final AtomicReference<OutputStream> oStream = new AtomicReference<OutputStream>();


  public IOStreamHolder(InputStream is, OutputStream os) {
    substitueStream(is, os);
  }


  /**
   * 네트워크가 끊기면 필요한 곳에서 이 함수를 호출하여 Stream 참조를 null로 설정하도록 한다.<br>
   * ex) reconnect하는 시점에서 이 함수를 호출하여 이전 stream에 접근하는 객체들이 자기가 갖고 있는 스트림에 쓰기/읽기를 멈추도록 한다.<br>
   */
  public synchronized void setStream(InputStream is, OutputStream os) {
    substitueStream(is, os);
  }


  private void substitueStream(InputStream is, OutputStream os) {
    this.iStream.set(is);
    this.oStream.set(os);
  }


  /**
   * 스트림을 요청했을때 현재 스트림이 NULL이면 SOCKET에 설정할때 까지 까지 Thread를 Blocking한다.
   */
  public InputStream getInputStream() {
    // Polls every 10 ms and swallows interrupts, so this returns only once a non-null stream is
    // set.
    while (true) {
      InputStream is = this.iStream.get();

      if (is != null) {
        return is;
      }

      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // nothing to do
      }
    }
  }


  /**
   * 스트림을 가져오는 함수는 존재하지 않는 경우 null을 반환한다.
   */
  public OutputStream getOutputStream() {
    return this.oStream.get();
  }
}
