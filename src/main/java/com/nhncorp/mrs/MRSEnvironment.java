package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressDuplicationException;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.address.GroupAddress;
import com.nhncorp.mrs.address.UnicastAddress;
import com.nhncorp.mrs.config.MRSConfigure;
import com.nhncorp.mrs.controlvo.BaseControlVO;
import com.nhncorp.mrs.controlvo.ConnectVO;
import com.nhncorp.mrs.controlvo.ControlObject;
import com.nhncorp.mrs.controlvo.DeliverFailVO;
import com.nhncorp.mrs.controlvo.DisconnectVO;
import com.nhncorp.mrs.controlvo.EchoReqVO;
import com.nhncorp.mrs.controlvo.QueryRoutingReqVO;
import com.nhncorp.mrs.controlvo.RedirectVO;
import com.nhncorp.mrs.controlvo.TraceRouteReqVO;
import com.nhncorp.mrs.io.AbstractReceiver;
import com.nhncorp.mrs.io.AbstractSender;
import com.nhncorp.mrs.io.Forwadable;
import com.nhncorp.mrs.io.IOStreamHolder;
import com.nhncorp.mrs.io.MRSReceiver;
import com.nhncorp.mrs.io.MRSSender;
import com.nhncorp.mrs.io.Proxy;
import com.nhncorp.mrs.io.Receiver;
import com.nhncorp.mrs.io.Sender;
import com.nhncorp.mrs.message.ControlMessage;
import com.nhncorp.mrs.message.DataMessage;
import com.nhncorp.mrs.message.MRSMessage;
import com.nhncorp.mrs.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MRS Software를 동작시키는데 필요한 기능을 제공하는 class. MRSEnvironment object 하나당 하나의
 * MRS server와의 TCP 연결이 생성된다. MRSSocket 은 생성시 이 MRSEnvironment object가 소유하게 되며,
 * {@link #createSocket(String, int)}과 같은 메서드로 생성한다. {@link #getSocket(String)}을 통해
 * 생성했던 MRSSocket을 받아올 수 있다.
 * 
 * MRSEnvironment는 {@link #shutdown()} 또는 {@link #shutdownNow()}를 통해 해제되며, 그 영향은
 * 해당 객체에만 적용된다.
 */
public class MRSEnvironment {
    /**
     * config. 생성자에서 초기화해서 받는다. 반드시 유효한 값이 설정돼 있어야 한다.
     */
    private final MRSConfigure config;

    /**
     * MRS connection handling class
     * 
     */
    private class MRSHandler implements Runnable {

        /**
         * main loop 종료 flag.
         */
        private volatile boolean stop = false;

        /**
         * 현재 RECONNECT 작업 중인지 확인한다.
         */
        private volatile boolean reconnectRunning = false;

        /**
         * 서버에서 받은 REDIRECT 메시지를 저장한다.
         */
        private volatile RedirectVO redirectVO = null;

        /**
         * 서버로부터 받은 IDC ID.
         */
        private volatile int idcId = 0;

        /**
         * 서버로부터 받은 dead interval.
         */
        @SuppressWarnings("unused")
        private int deadInterval;

        /**
         * 서버로부터 받은 HELLO 전송 간격(초).
         */
        private int helloInterval;

        /**
         * A daemon timer does not keep the JVM alive on its own.
         */
        private Timer timerForTimedAction = new Timer(true);
        private TimerTask helloTimer = null;

        /**
         * 현재 MRS Server에 접속중인 socket.
         */
        private Socket socketToMRSServer;

        /**
         * 양방향 I/O를 holding하는 stream holder
         */
        private final IOStreamHolder streamHolder = new IOStreamHolder(null, null);

        /**
         * MRS Server에 접속되어 있을 경우 사용하는 receiver. HandShaking에서는 direct receiver를 따로
         * 사용한다.
         */
        private final Receiver receiver;

        /**
         * MRS Server에 접속되어 있을 경우 사용하는 sender. HandShaking에서는 direct sender를 따로
         * 사용한다.
         */
        private final Sender sender;

        /**
         * MRSSocket에 전달할 Proxy. sender, receiver를 이용한다.
         */
        private final Proxy proxy;

        /**
         * control message를 생성, 해석하는 handler. 이 class 인스턴스를 통해서만 control
         * message를 생성한다.
         */
        private final MRSControlMessageManager controlMessageHandler;

        /**
         * MRSSocket들에게 delivery 혹은 error event를 전파하는 executor.
         */
        private final Executor callbackExecutor;

        /**
         * MRSHandler의 상태 저장
         */
        private volatile HandlerState state;

        /**
         * default constructor here
         * 
         * @param executor
         *            When you want to receive data messages by event,
         *            implements {@link MRSListener} and set {@link Executor}.
         *            If the argument is {@code null}, this handler makes
         *            thread(s) to deliver data messages.
         */
        MRSHandler(Executor executor) {
            // Sender and receiver are built on a holder whose streams are null. Real streams are
            // set only after a successful handshake.
            MRSReceiver mrsReceiver = new MRSReceiver(this.streamHolder);
            this.receiver = mrsReceiver;
            this.sender = new MRSSender(this.streamHolder);
            this.proxy = new Proxy(MRSEnvironment.this, this.sender, (Forwadable) this.receiver);
            this.controlMessageHandler = new MRSControlMessageManager(MRSEnvironment.this.addressTable);
            // An ordered setting of 1 overrides any executor passed in. A single thread keeps
            // callbacks in arrival order. Without ordering and without an executor, a cached pool
            // is used.
            if (1 == config.getOrdered()) {
                callbackExecutor = Executors.newSingleThreadExecutor();
            } else if (executor == null) {
                callbackExecutor = Executors.newCachedThreadPool();
            } else {
                callbackExecutor = executor;
            }

            socketToMRSServer = null;

            state = HandlerState.CLOSED;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler state set; state=CLOSED");
            }
        }

        /**
         * current connection handler constructor without parameter. set Executor
         * as NULL.
         */
        MRSHandler() {
            this(null);
        }

        /**
         * 서버와 연결하고 sender, receiver를 시작한다.
         * 
         * @throws SocketException
         *             MRS server에 연결할 수 없는 경우
         */
        public void init() throws SocketException {
            // A handler can be initialized only once, from CLOSED. activate() always builds a new
            // handler, so each activation runs this check once.
            if (state != HandlerState.CLOSED) {
                if (log.isErrorEnabled()) {
                    log.error("unexpected init() called; state=" + state);
                }
                return;
            }

            // connection 및 handshaking 해주고 성공했으면 true.
            if (initConnection() == false) {
                if (log.isErrorEnabled()) {
                    log.error("initialize TCP connection failed");
                }
                state = HandlerState.CLOSED;
                if (log.isInfoEnabled()) {
                    log.info("MRSHandler state set; state=CLOSED");
                }
                throw new SocketException("cannot connect to MRS server");
            }

            // receiver, sender 'start'
            sender.resume();
            receiver.resume();
        }

        public HandlerState getHandlerState() {
            return state;
        }

        public void setHandlerState(HandlerState state) {
            this.state = state;
        }

        /**
         * current MRS Server Address
         * 
         * @return 현재 접속 중인 MRS Server Address
         */
        public InetSocketAddress getCurrentMRSServerAddress() {
            // Describes the last socket that finished a handshake, even after that connection was
            // lost.
            return new InetSocketAddress(this.socketToMRSServer.getInetAddress(), this.socketToMRSServer.getPort());
        }

        /**
         * MRS Server와 연결되지 않은 경우 : null LocalAddress return
         * 
         * @return
         */
        public InetAddress getLocalAddress() {
            InetAddress localAddress;
            // Returns null before the first successful handshake and whenever the socket is not
            // connected.
            if (null != this.socketToMRSServer && this.socketToMRSServer.isConnected()) {
                localAddress = this.socketToMRSServer.getLocalAddress();
            } else {
                if (log.isErrorEnabled()) {
                    log.error("TCP Socket to MRSServer is not connected.");
                }
                localAddress = null;
            }
            return localAddress;
        }

        public int getLocalPort() {
            // Returns 0 when not connected. The constructor uses this value as the sequence
            // number.
            int localPort = 0;
            if (null != this.socketToMRSServer && this.socketToMRSServer.isConnected()) {
                localPort = this.socketToMRSServer.getLocalPort();
            } else {
                if (log.isErrorEnabled()) {
                    log.error("TCP Socket to MRSServer is not connected.");
                }
            }
            return localPort;
        }

        /*
         * 연결이 끊겼을 때 호출. 먼저 끊어진 서버로 재접속을 시도하고, 실패하면 연결될 때까지 가능한 모든 MRS
         * 서버로 접속을 시도한다.
         */
        private void reconnectAndHandShaking() {
            reconnectRunning = true;
            state = HandlerState.ONRECONNECT;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler state set; state=ONRECONNECT");
            }

            Socket socket = null;

            // 연결 끊어진 곳으로 n회 재접속 시도.
            for (int retryCount = 0; retryCount < config.getMaxReconnectionTry(); retryCount++) {
                try {
                    socket = connectToServer(getCurrentMRSServerAddress());
                    // connectToServer returns a socket only after a completed handshake, and that
                    // handshake is what sets HANDSHAKED.
                    if (socket != null && HandlerState.HANDSHAKED == state) {
                        if (log.isInfoEnabled()) {
                            log.info("TCP connection recovered successfully");
                        }
                        break;
                    }
                } catch (SocketException e) {
                    if (log.isInfoEnabled()) {
                        log.info("retrying to recover TCP Connection; count=" + retryCount);
                        e.printStackTrace();
                    }
                }
            }

            // n회 재접속 시도 실패시 가능한 모든 MRS 서버로 접속 시도.
            // 설정의 reconnect term 만큼 기다림.
            if (socket == null) {
                ArrayList<InetSocketAddress> ToConnectList = config.GetRandAddrList(null);
                // Keeps cycling through the same shuffled server list, sleeping getReconnectTerm()
                // ms before each round, until one server accepts. Only a SocketException ends the
                // loop early, and it leaves the state CONNECTIONLOST.
                while (socket == null) {
                    try {
                        try {
                            Thread.sleep(config.getReconnectTerm());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        socket = tryConnectToAllServer(ToConnectList);
                    } catch (SocketException e) {
                        state = HandlerState.CONNECTIONLOST;
                        if (log.isInfoEnabled()) {
                            log.info("MRSHandler state set; state=CONNECTIONLOST");
                        }
                        if (log.isFatalEnabled()) {
                            log.fatal("RECONNECT job failed!");
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            // ACTIVATED is what run() checks after a reconnect to decide whether to restart the
            // HELLO timer.
            if (socket != null) {
                state = HandlerState.ACTIVATED;
                if (log.isInfoEnabled()) {
                    log.info("MRSHandler state set; state=ACTIVATED");
                }
            }

            reconnectRunning = false;
        }

        private void reconnectForRedirect(RedirectVO vo) {
            Socket socketToNewServer = null;
            // A null IP or port -1 means the REDIRECT named no server. In that case only the
            // fallback list below is tried.
            if (null != vo.getServerIP() && -1 != vo.getServerPort()) {
                InetSocketAddress mrsServerAddress;
                try {
                    mrsServerAddress = new InetSocketAddress(InetAddress.getByAddress(vo.getServerIP()), vo
                            .getServerPort());
                } catch (UnknownHostException e) {
                    if (log.isErrorEnabled()) {
                        log.error("UnknownHostException occurred; ip=" + vo.getServerIP() + ", port="
                                + vo.getServerPort());
                    }
                    mrsServerAddress = null;
                }

                if (mrsServerAddress != null) {
                    try {
                        socketToNewServer = connectToServer(mrsServerAddress);
                    } catch (SocketException e) {
                    }
                }
            }

            if (socketToNewServer == null) {
                ArrayList<InetSocketAddress> currentAddr = new ArrayList<InetSocketAddress>();
                currentAddr.add(getCurrentMRSServerAddress());
                // The current server is left out of the fallback list. If no other server is
                // configured, the current one is tried again instead.
                ArrayList<InetSocketAddress> toConenctAddr = config.GetRandAddrList(currentAddr);
                if (0 == toConenctAddr.size()) {
                    if (log.isErrorEnabled()) {
                        log.error("MRS Server to connect not found for REDIRECT");
                    }
                    toConenctAddr.add(getCurrentMRSServerAddress());
                }
                socketToNewServer = null;
                try {
                    socketToNewServer = tryConnectToAllServer(toConenctAddr);
                } catch (SocketException e) {
                }
            }

            if (socketToNewServer != null) {
                state = HandlerState.ACTIVATED;
                if (log.isInfoEnabled()) {
                    log.info("MRSHandler state set; state=ACTIVATED");
                }
            } else {
                state = HandlerState.CONNECTIONLOST;
                if (log.isInfoEnabled()) {
                    log.info("MRSHandler state set; state=CONNECTIONLOST");
                }
            }
        }

        /**
         * primary MRS Server와 seconday MRS Servers connect attempt.
         * 
         * @return TCP 연결 성공 여부
         * @throws SocketException
         */
        private boolean initConnection() throws SocketException {
            boolean connected = false;

            // 설정에 primary address가 있으면 접속을 우선 시도한다.
            if (config.getPrimarySocketAddress() != null) {
                if (log.isDebugEnabled()) {
                    log.debug("primary MRSServer exists; address=" + config.getPrimarySocketAddress());
                }
                if (connectToServer(config.getPrimarySocketAddress()) != null) {
                    connected = true;
                    if (log.isInfoEnabled()) {
                        log.info("connected to primary MRSServer");
                    }
                    return connected;
                }
                if (log.isErrorEnabled()) {
                    log.error("cannot connect to PrimaryServer");
                }
            }

            // 설정에서 server pool의 random한 ordering을 받아온다.
            ArrayList<InetSocketAddress> connectlist = config.GetRandAddrList(null);
            if (null != tryConnectToAllServer(connectlist)) {
                connected = true;
            }

            return connected;
        }

        /**
         * 지정한 MRS Server와 tcp 연결 및 handshake 시도. 성공 시 모듈 내에서 재사용할 stream holder를
         * 설정한다.
         * 
         * @param ToConnectAddress
         *            연결을 시도할 MRS Server Address
         * @return 연결과 handshake에 성공하면 연결된 {@code Socket}, 실패하면 {@code null}.
         */
        private Socket connectToServer(InetSocketAddress ToConnectAddress) throws SocketException {
            Socket socket = null;
            // The TCP connect timeout is a fixed 2000 ms, separate from the handshake timeout in
            // the configuration.
            socket = connectToMRSSever(ToConnectAddress, 2000);

            if (socket != null) {
                // handshake용으로 새 StreamHolder를 만든다.
                IOStreamHolder newStreamHolder;
                try {
                    newStreamHolder = new IOStreamHolder(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException e) {
                    // The socket is closed before throwing, so a failed stream setup never leaves
                    // an open connection behind.
                    try { socket.close(); } catch (IOException ce) { }
                    socket = null;
                    throw new SocketException("cannot get stream from socket");
                }

                // handshaking을 해서 MRSServer가 인식할 수 있게 한다.
                if (handshakeToServer(newStreamHolder) == false) {
                    try { socket.close(); } catch (IOException ce) { }
                    socket = null;
                    if (log.isErrorEnabled()) {
                        log.error("cannot handshake with MRSServer");
                    }
                } else {
                    // handshaking 성공시엔 real stream holder에 배정한다.
                    try {
                        // The shared sender, receiver and proxy keep working on the same holder.
                        // After a reconnect, existing MRSSockets go on using their proxy without
                        // being rebuilt.
                        streamHolder.setStream(socket.getInputStream(), socket.getOutputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new SocketException("cannot get stream from socket");
                    }
                    // socketToMRSServer changes only after a successful handshake. A failed
                    // attempt leaves it pointing at the last server that worked.
                    socketToMRSServer = socket;
                }
            }
            return socket;
        }

        /**
         * MRSHandler: 지정한 MRS server List에 대해 TCP 연결을 시도하고 handshake. connection 시도할 MRS
         * Server가 없거나 지정한 MRS Server가 모두 연결에 실패하면 {@code null} return.
         * 
         * @param ToConnectList
         *            연결 시도할 MRS Servers 리스트
         * @return tcp 연결을 성공한 {@code Socket}
         * @throws SocketException
         */
        private Socket tryConnectToAllServer(List<InetSocketAddress> ToConnectList) throws SocketException {
            Socket socket = null;
            for (InetSocketAddress toConAddr : ToConnectList) {
                if (toConAddr == null) {
                    continue;
                }
                socket = connectToServer(toConAddr);
                if (socket != null) {
                    return socket;
                }
            }
            if (log.isFatalEnabled()) {
                log.fatal("cannot connect to ANY MRSServer");
            }
            return null;
        }

        /**
         * 지정한 MRS Server와의 TCP 연결을 시도한다.
         * 
         * @param socketAddress
         *            연결을 시도할 MRS Server Address
         * @return appropriate 연결이 성공하면 연결된 {@code Socket}. 실패하면 {@code null}.
         */
        private Socket connectToMRSSever(InetSocketAddress socketAddress, int timeout) {
            try {
                Socket socket = new Socket();
                socket.connect(socketAddress, timeout);

                // nodelay setting
                if (config.getNoDelay() == 0) {
                    socket.setTcpNoDelay(false);
                } else {
                    socket.setTcpNoDelay(true);
                }
                state = HandlerState.TCPCONNECTED;
                if (log.isInfoEnabled()) {
                    log.info("MRSHandler state set; state=TCPCONNECTED, address=" + socketAddress.getAddress().getHostAddress());
                }
                return socket;

            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot connect to MRSServer; address=" + socketAddress.toString());
                    e.printStackTrace();
                }
                return null;
            }
        }

        /**
         * tcp 연결 후 별도 thread에서 CONNECT 요청을 보내고 응답을 처리한다. 설정된 connection
         * timeout 동안 HANDSHAKED 상태가 되기를 기다린다.
         * 
         * @return handshake 성공 여부
         */
        private boolean handshakeToServer(IOStreamHolder streamHolder) {
            // 이 handshake를 실행할 Runnable Job 클래스
            class HandshakeThread implements Runnable {
                private final IOStreamHolder streamHolder;
                private final MRSHandler mrsHandler;

                public HandshakeThread(IOStreamHolder streamHolder, MRSHandler mrsHandler) {
                    super();
                    this.streamHolder = streamHolder;
                    this.mrsHandler = mrsHandler;
                }

                public void run() {
                    DirectSender directSender = new DirectSender(this.streamHolder);
                    Receiver directReceiver = new DirectReceiver(this.streamHolder);

                    // request connect message
                    ControlMessage connectMesage = controlMessageHandler.makeRequestConnect();
                    try {
                        directSender.sendDirect(connectMesage);

                        // control message 수신할 때까지 기다린다.
                        while (true) {
                            // Only the first control message ends the wait. Data messages that
                            // arrive before it are read and thrown away.
                            Message message = directReceiver.getMessage();
                            if (message instanceof ControlMessage) {
                                ControlObject controlVO = controlMessageHandler.identify((ControlMessage) message);
                                if (controlVO == null) {
                                    if (log.isErrorEnabled()) {
                                        log.error("[HandshakeThread] received control message with wrong format");
                                    }
                                    return;
                                }
                                // A CONNECT error throws MRSRuntimeException from here. It is
                                // caught below, so the state never reaches HANDSHAKED.
                                processControlObject(controlVO);
                                break;
                            }
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } catch (IOException e) {
                        if (log.isErrorEnabled()) {
                            log.error("[IOException: " + e.getMessage() + "] handshake process terminated.");
                            e.printStackTrace();
                        }
                        return;
                    } catch (MRSRuntimeException re) {
                        if (log.isErrorEnabled()) {
                            log.error("MRSRuntimeException occured while waiting for Handshake response.");
                            re.printStackTrace();
                        }
                        return;
                    }

                    // send update message - for reconnect
                    ControlMessage updateMessage = controlMessageHandler.makeUpdateForReconnect();
                    // A null result means there is no reconnect UPDATE to send.
                    if (null != updateMessage) {
                        directSender.send(updateMessage);
                    }

                    // HANDSHAKED is set last, after the CONNECT response was accepted and the
                    // reconnect UPDATE was sent. The polling thread treats this volatile write as
                    // the only sign of success. Any early return above leaves the state unchanged,
                    // so the handshake counts as failed.
                    mrsHandler.state = HandlerState.HANDSHAKED;
                    if (log.isInfoEnabled()) {
                        log.info("MRSHandler state set; state=HANDSHAKED");
                    }
                }
            }
            Runnable handshakeJob = new HandshakeThread(streamHolder, this);

            Thread myThread = new Thread(handshakeJob);
            myThread.start();

            // 최대 connection timeout(ms)만큼 기다린다. state(volatile)를 폴링한다.
            for (int i = 0; i < config.getConnectionTimeOut() / 10 && HandlerState.HANDSHAKED != state; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }

            // 아직 끝나지 않은 handshake thread는 중단시킨다.
            if (myThread.isAlive()) {
                myThread.interrupt();
            }

            if (HandlerState.HANDSHAKED == state) {
                return true;
            } else {
                if (log.isErrorEnabled()) {
                    log.error("handshakeToServer() returns false; HandlerState=" + state);
                }
                return false;
            }
        }

        /**
         * address에 해당하는 MRSSocket을 생성한다. 이때 MRSSocket에 자신의 proxy를 넘겨준다.
         * 
         * @param address
         *            UnicastAddress.
         * @return MRSSocket 생성된 MRSSocket
         */
        public MRSSocket makeMRSSocket(String name, UnicastAddress address) {
            MRSSocket mrsSocket = new MRSSocket(MRSEnvironment.this, name, address, this.proxy, this.callbackExecutor);
            return mrsSocket;
        }

        /**
         * 자신이 속한 IDC의 ID를 반환. (internal use only!)
         */
        public int getIdcId() {
            return this.idcId;
        }

        /**
         * 들어온 control message를 VO로 변환했을 때, 그 타입에 맞게 처리하는 메서드.
         * 
         * @param controlVO
         * @throws MRSRuntimeException
         */
        private void processControlObject(ControlObject controlVO) throws MRSRuntimeException {
            if (controlVO instanceof ConnectVO) {
                ConnectVO connectVO = (ConnectVO) controlVO;
                processConnectMessage(connectVO);
            } else if (controlVO instanceof RedirectVO) {
                RedirectVO redirectVO = (RedirectVO) controlVO;
                processRedirectMessage(redirectVO);
            } else if (controlVO instanceof QueryRoutingReqVO) {
                QueryRoutingReqVO queryRequestVO = (QueryRoutingReqVO) controlVO;
                processQueryRouting(queryRequestVO);
            } else if (controlVO instanceof DeliverFailVO) {
                DeliverFailVO deliverFailVO = (DeliverFailVO) controlVO;
                processWhenDeliverFails(deliverFailVO);
            } else if (controlVO instanceof EchoReqVO) {
                EchoReqVO echoReqVo = (EchoReqVO) controlVO;
                processEchoRepsonse(echoReqVo);
            } else if (controlVO instanceof TraceRouteReqVO) {
                TraceRouteReqVO traceRouteVo = (TraceRouteReqVO) controlVO;
                processTraceRoute(traceRouteVo);
            } else if (controlVO instanceof DisconnectVO) {
                DisconnectVO disconnectVo = (DisconnectVO) controlVO;
                processDisconnectResponse(disconnectVo);

            }
        }

        /**
         * 서버로부터 받은 CONNECT.RESPONSE message를 처리한다.
         * 
         * @param connectVO
         * @throws MRSRuntimeException
         */
        private void processConnectMessage(ConnectVO connectVO) throws MRSRuntimeException {
            // ERROR_NONE stores the IDC ID and intervals and starts HELLO. Every listed error code
            // falls through to one throw, which makes the handshake fail. A code not listed here
            // neither throws nor records anything.
            switch (connectVO.getErrorCode()) {
            case ERROR_NONE:
                idcId = connectVO.getAreaId();
                helloInterval = connectVO.getHelloInterval();
                deadInterval = connectVO.getDeadInterval();

                if (log.isInfoEnabled()) {
                    log.info("CONNECT.RESPONSE OK from MRSServer");
                }

                // hello 패킷 발송을 예약한다.
                processHelloJob();

                break;

            // 예외에 걸린 에러코드들
            case ERROR_OVERLOAD:
                // MRS Processing Agent 과부하
            case ERROR_VERSION:
                // MRS Processing Agent와의 버전 불일치
            case ERROR_OVERFCAP:
                // MRS Processing Agent 처리능력을 넘는 멀티캐스트 그룹에 가입
            case ERROR_BANISH:
                // 시스템 점검 및 사용자 서비스 중지
            case ERROR_UNREACHABLE:
                // 송신자와 수신자간에 경로가 막혀 있음
            case ERROR_INVALIDADDRESS:
                // 존재하지 않는 수신자 주소로 전송 시도
            case ERROR_INVALIDPACKET:
                // 패킷의 길이와 헤더에 명시된 길이가 일치하지 않음
            case ERROR_DENIED:
                // 권한이 없는 사용자가 권한이 없는 IDC에 가입시도
            case ERROR_TTLEXCEEDED:
                // 정상적이지 않은 경로 설정으로 TTL을 초과하였음
            case ERROR_UNKNOWN:
                // 알수 없는 오류
                String err = "[ERRORCODE:" + connectVO.getErrorCode() + "] ERROR returns in the CONNECT.RESPONSE msg.";
                if (log.isErrorEnabled()) {
                    log.error(err);
                }
                throw new MRSRuntimeException("there is a problem during handshake to server");
            }
        }

        /**
         * 노드를 정상적으로 MRS 서버로부터 disconnection. 서버에 연결 해제 요청을 보낸다.
         */
        public void dispose() {
            requestDisconnect();
        }

        /**
         * 노드를 즉각적으로 disconnection. main loop 종료 flag를 세운다.
         */
        public void shutdown() {
            this.stop = true;
        }

        /**
         * 노드를 정상적으로 MRS 서버로부터 disconnect
         */
        private void requestDisconnect() {
            ControlMessage disconnectMessage = controlMessageHandler.makeDisconnectMessage();

            if (disconnectMessage == null) {
                if (log.isErrorEnabled()) {
                    log.error("cannot make Disconnection message");
                }
            } else {
                this.sender.send(disconnectMessage);
                if (log.isInfoEnabled()) {
                    log.info("DICONNECT message sent");
                }
            }
        }

        private void processRedirectMessage(RedirectVO redirectVO) {
            // do MRS Server redirection!
            this.redirectVO = redirectVO;
            state = HandlerState.ONREDIRECT;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler state set; state=ONREDIRECT");
            }

            // 서버에 응답을 보낸다. DirectSender를 쓴다.
            DirectSender senderForResponse = new DirectSender(this.streamHolder);
            ControlMessage redirectResponseMessage = controlMessageHandler
                    .makeRedirectResponseMessage(BaseControlVO.ErrorCode.ERROR_NONE);
            try {
                senderForResponse.sendDirect(redirectResponseMessage);
                // Closing the socket ends the current connection on purpose. handleSocketException
                // then finds the stored redirectVO and connects to the new server.
                this.socketToMRSServer.close();
            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("disconnected from server while sending REDIRECT.RESPONSE message");
                    e.printStackTrace();
                }
            }
        }

        /**
         * QUERYROUTING 요청에 대한 answer 메시지를 만들어 서버에 보낸다.
         * 
         * @param queryRequestVo
         */
        private void processQueryRouting(QueryRoutingReqVO queryRequestVo) {
            ControlMessage queryAnsMessage = controlMessageHandler.makeQueryAnswerMessage(queryRequestVo);
            if (queryAnsMessage == null) {
                if (log.isErrorEnabled()) {
                    log.error("cannot send QUERYROUTING answer. message creation failed");
                }
            } else {
                this.sender.send(queryAnsMessage);
            }
        }

        /**
         * The server's DISCONNECT answer only raises the stop flag. All cleanup happens at the end
         * of run().
         */
        private void processDisconnectResponse(DisconnectVO disconnectVo) {
            shutdown();
        }

        void processHelloJob() {
            // A TimerTask can be scheduled only once, so a restart cancels the old task and builds
            // a new one.
            if (helloTimer != null) {
                helloTimer.cancel();
                helloTimer = null;
            }

            // make timer task
            helloTimer = new TimerTask() {
                @Override
                public void run() {
                    ControlMessage helloMessage = controlMessageHandler.makeHello();
                    if (helloMessage == null) {
                        if (log.isErrorEnabled()) {
                            log.error("cannot send HELLO message. message creation failed");
                        }
                    } else {
                        if (log.isInfoEnabled()) {
                            log.info("HELLO message sent; state=" + state);
                        }
                        sender.send(helloMessage);
                    }
                }
            };

            // schedule timer task
            timerForTimedAction.schedule(helloTimer, helloInterval * 1000, helloInterval * 1000);
        }

        private void processUpdateJobForNew() {
            if (log.isDebugEnabled()) {
                log.debug("[MRSEnvironment : " + name + "] UPDATE message for new");
            }

            ControlMessage updateMessage = controlMessageHandler.makeUpdate(true);
            if(null != updateMessage) {
                this.sender.send(updateMessage);   
            }
        }

        private void processUpdateJobForDelete() {
            ControlMessage updateMessage = controlMessageHandler.makeUpdate(false);

            if (log.isDebugEnabled()) {
                log.debug("[MRSEnvironment : " + name + "] UPDATE message for delete");
            }

            if (updateMessage != null) {
                this.sender.send(updateMessage);
                if (log.isInfoEnabled()) {
                    log.info("UPDATE:UNREGISTER message sent");
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("UPDATE:UNREGISTER message not sent");
                }
            }
        }

        /**
         * MRS Server로부터 DeliverFail을 받았을 때 데이터를 보낸 MRSSocket에 에러 전파한다.
         * 
         * @param deliverFailVo
         */
        private void processWhenDeliverFails(DeliverFailVO deliverFailVo) {
            Address source = deliverFailVo.getSource();
            Address destination = deliverFailVo.getDestination();
            List<MRSSocket> socketList = addressTable.find(source);

            if (log.isErrorEnabled()) {
                log.error("DELIVERFAIL message received; from=" + destination + ", to=" + source);
            }

            // The source of a DELIVERFAIL is a local socket. Every socket bound to that address
            // gets both the failed body and an error for the destination.
            if (socketList.isEmpty()) {
                if (log.isErrorEnabled()) {
                    log.error("there is no such MRSSocket with that address");
                }
            } else {
                for (MRSSocket socket : socketList) {
                    socket.processDeliverFail(destination, deliverFailVo.getBody());
                    socket.processError(destination, new MRSError(7471113));
                }
            }
        }

        private void processEchoRepsonse(EchoReqVO echoReqVo) {
            if (log.isDebugEnabled()) {
                log.debug("ECHO message received");
            }
            ControlMessage echoResponseMessage = controlMessageHandler.makeEchoResponse(echoReqVo);
            if (echoResponseMessage == null) {
                if (log.isErrorEnabled()) {
                    log.error("cannot send ECHO.RESPONSE. cannot create message");
                }
            } else {
                this.sender.send(echoResponseMessage);
            }
        }

        private void processTraceRoute(TraceRouteReqVO traceRouteReqVo) {
            ControlMessage traceRouteMessage = controlMessageHandler.makeTraceRouteMessage(traceRouteReqVo);
            if (traceRouteMessage == null) {
                if (log.isErrorEnabled()) {
                    log.error("cannot send TRACEROUTE message. message creation failed.");
                }
            } else {
                // The TRACEROUTE message is sent only when the next address belongs to a socket in
                // this environment.
                List<MRSSocket> mrsSocketList = addressTable.find(traceRouteReqVo.getNextAddress());
                if (mrsSocketList.isEmpty()) {
                    if (log.isErrorEnabled()) {
                        log
                                .error("cannot find a suitable socket from address table for TRACEROUTE. message will be discarded");
                    }
                } else {
                    for (MRSSocket socket : mrsSocketList) {
                        this.sender.send(traceRouteMessage);
                    }
                }
            }
        }

        /**
         * main loop. receiver에 의해 message가 도착하고 해석되면 message에 따른 동작 실행한다.
         * 연결이 끊기면 재접속을 시도하고, 종료 시 자원을 정리한다.
         */
        public void run() {
            while (stop == false) {
                try {
                    Message message = receiver.getMessage();

                    if (message != null) {
                        if
                        (message instanceof DataMessage) {
                            // 목적지 주소를 가진 MRSSocket들에 전달한다.
                            DataMessage dataMessage = (DataMessage) message;

                            // IDC ID가 없다면 여기서 채워준다.
                            if (0 == dataMessage.getSourceAddress().getIdcId()) {
                                dataMessage.setSourceAddressIdcID(getIdcId());
                            }
                            if (0 == dataMessage.getDestinationAddress().getIdcId()) {
                                dataMessage.setDestinationAddressIdcID(getIdcId());
                            }

                            // proc 'processReceive on MRSSocket'.
                            List<MRSSocket> mrsSocketList = addressTable.find(dataMessage.getDestinationAddress());
                            if (mrsSocketList.isEmpty()) {
                                if (log.isErrorEnabled()) {
                                    log
                                            .error("cannot find a suitable socket from address table to deliver the MESSAGE. message will be discarded");
                                }
                            } else {
                                for (MRSSocket mrsSocket : mrsSocketList) {
                                    mrsSocket.processReceive(dataMessage.getSourceAddress(), dataMessage
                                            .getDestinationAddress(), dataMessage.getBody());
                                }
                            }

                        } else if (message instanceof ControlMessage) {
                            // identify may return null. A null matches no instanceof branch in
                            // processControlObject, so the message is dropped.
                            ControlObject controlVO = controlMessageHandler.identify((ControlMessage) message);

                            // proc control message.
                            processControlObject(controlVO);

                        } else { // message가 데이터메시지, ctl메시지 둘 다 아닌 경우
                            if (log.isErrorEnabled()) {
                                log.error("unidentifed message incoming");
                            }
                        }
                    }
                } catch (SocketException e) {
                    if (helloTimer != null) {
                        helloTimer.cancel();
                    }
                    sender.pause();
                    receiver.pause();
                    handleSocketException();
                    sender.resume();
                    receiver.resume();

                    // re-handshaking 성공했으면 hello job 작업
                    if (HandlerState.ACTIVATED == state) {
                        processHelloJob();
                    }
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error("unexpected exception occurred in the message loop of MRSHandler");
                        // stacktrace를 log에 남긴다.
                        final StackTraceElement[] elem = e.getStackTrace();
                        for(final StackTraceElement ee : elem) {
                            log.error("ERROR: " + ee);
                        }
                    }
                }
            } // while

            if (log.isDebugEnabled()) {
                log.debug("MRSHandler message-loop terminated");
            }

            // kill timer & task
            if (helloTimer != null) {
                helloTimer.cancel();
                helloTimer = null;
            }

            // Sockets are removed from both tables before the UNREGISTER UPDATE is built.
            socketMap.clear();
            addressTable.deleteAllSockets();

            processUpdateJobForDelete();

            // A short pause before the sender is disposed gives the UPDATE just handed to it a
            // chance to go out.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            receiver.dispose();
            sender.dispose();

            // Clearing activated lets getDefaultEnvironment activate this environment again with a
            // new handler.
            activated = false;
            streamHolder.setStream(null, null);

            try {
                socketToMRSServer.close();
                if (log.isInfoEnabled()) {
                    log.info("TCP connection closed");
                }
            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("cannot close TCP connection");
                }
            }

            // 작업 종료
            state = HandlerState.CLOSED;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler's state set; state=CLOSED");
            }
        }

        private void handleSocketException() {
            if (log.isInfoEnabled()) {
                log.info("TCP connection closed");
            }

            // CONNECTIONLOST is set before the reconnect choice. The ACTIVATED check below can
            // then only succeed if another thread changed the state in between.
            state = HandlerState.CONNECTIONLOST;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler state set; state=CONNECTIONLOST");
            }

            // A stored REDIRECT takes precedence over a normal reconnect. The field is cleared
            // before use, so a later connection loss goes back to the normal reconnect path.
            if (redirectVO != null) {
                if (log.isInfoEnabled()) {
                    log.info("RECONNECT job for REDIRECT will run");
                }
                // 받은 redirectVO에 따라 재접속.
                RedirectVO vo = this.redirectVO;
                this.redirectVO = null;
                reconnectForRedirect(vo);
            } else if (reconnectRunning || HandlerState.ACTIVATED == state) {
                // 이미 다른 루틴에서 재접속 중이라면 할 일이 없다.
                return;
            } else {
                reconnectAndHandShaking();
            }
        }

        class DirectReceiver extends AbstractReceiver {
            public DirectReceiver(IOStreamHolder streamHolder) {
                super(streamHolder);
            }

            @Override
            public MRSMessage getMessage() throws SocketException, IOException {
                // header는 8 byte
                byte[] mrHeader = new byte[8];
                this.readBytes(mrHeader, 8);

                int length = MRSMessage.calculateMessageLength(mrHeader);
                // The length in the header counts the 8 header bytes too, so anything below 8
                // would make the body length negative. A length of exactly 8 means an empty body.
                if (length < 8) {
                    throw new IOException("invalid message length; length=" + length);
                }
                int bodyLength = length - 8;

                byte[] msgBody = readBody(bodyLength);

                MRSMessage message = MRSMessage.messageFactory(mrHeader, msgBody);
                return message;
            }

            /**
             * body를 고정 크기 조각 단위로 읽는다. 실제로 수신한 만큼만 메모리를 사용한다.
             */
            private byte[] readBody(int bodyLength) throws IOException {
                // The body is read in chunks of at most 8192 bytes, so memory grows only with
                // bytes actually received, not with the length claimed in the header. For example,
                // a body length of 1,000,000 takes 122 full chunks plus one of 576 bytes. A body
                // length of 0 gives a chunk size of 0, skips the loop and returns an empty array.
                int chunkSize = Math.min(bodyLength, 8192);
                ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
                byte[] chunk = new byte[chunkSize];
                int remaining = bodyLength;
                while (remaining > 0) {
                    int n = Math.min(remaining, chunk.length);
                    this.readBytes(chunk, n);
                    out.write(chunk, 0, n);
                    remaining -= n;
                }
                return out.toByteArray();
            }

            /**
             * The direct receiver reads only through getMessage(). It owns nothing, so its
             * lifecycle methods do nothing.
             */
            @Override
            public Message testAndGetMessage() throws IOException, SocketException {
                // direct(without queueing) receiver에서는 사용하지 않는다.
                return null;
            }

            @Override
            public void dispose() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }
        }

        class DirectSender extends AbstractSender {
            public DirectSender(IOStreamHolder streamHolder) {
                super(streamHolder);
            }

            /**
             * Used for the CONNECT request and the REDIRECT.RESPONSE, where the shared sender has
             * not started or its stream is about to be closed.
             */
            public void sendDirect(Message message) throws IOException {
                this.writeToStream(message);
            }

            @Override
            public void dispose() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }
        }
    }

    /**
     * MRSEnvironment's name. name will be decided when MRSEnvironment make
     * first time.
     */
    private final String name;

    /**
     * set name in unnamed constructor
     */
    private static final String DEFAULT_CONNECTOR_NAME = "Unnamed";

    /**
     * logger
     */
    private static final Log log = LogFactory.getLog(MRSEnvironment.class);

    /**
     * static default MRSEnvironment object.
     */
    private static MRSEnvironment env = null;

    /**
     * 활성 상태
     */
    private volatile boolean activated = false;

    /**
     * 이 MRSEnvironment가 관리하는 address table
     */
    private final AddressTable addressTable;

    /**
     * 이 MRSEnvironment가 관리하는 MRSSocket들
     */
    private final ConcurrentMap<String, MRSSocket> socketMap;

    /**
     * 이 MRSEnvironment가 가지고 있는 name없는 socket의 number
     * 
     * 객체생성시 초기화하게되어 있음
     */
    private AtomicInteger nextUnnamedConnectionNumber;

    /**
     * 이 MRSEnvironment가 사용하는 MRSHandler
     */
    private MRSHandler currentMRSHandler;

    /**
     * sequence number (서버와의 TCP 연결의 local port)
     */
    private final int sequenceNumber;

    /**
     * 사용자가 지정하는 sequence ID의 범위.
     */
    private static final int USER_SEQ_LOWER_BOUND = 1;
    private static final int USER_SEQ_UPPER_BOUND = 65535;

    /**
     * seqNo별로 마지막으로 발급한 instance ID. 처음 발급되는 instance ID는 1이다.
     */
    private static ConcurrentHashMap<Integer, AtomicInteger> instanceHolder;

    static {
        instanceHolder = new ConcurrentHashMap<Integer, AtomicInteger>();
    }

    /**
     * constructor
     * 
     * @param config
     * @param name
     * @param executor
     *            delivery executor : This executor will deliver data messages
     *            from a MRS server to {@link MRSListener} objects. If it is
     *            {@code null}, a cached thread pool is used. If the
     *            configuration requires ordered delivery, a single thread is
     *            used instead.
     * @throws IllegalMRSObjectException
     */
    public MRSEnvironment(MRSConfigure config, String name, Executor executor) throws IllegalMRSObjectException {
        if (config == null || !config.isValid()) {
            if (log.isErrorEnabled()) {
                log.error("cannot create MRSEnvironment. invalid configuration");
            }
            throw new IllegalMRSObjectException("cannot create MRSEnvironment. invalid configuration");
        }

        // 멤버 초기화
        this.config = config;
        this.name = name;
        addressTable = new AddressTable();
        socketMap = new ConcurrentHashMap<String, MRSSocket>();
        nextUnnamedConnectionNumber = new AtomicInteger(0);
        currentMRSHandler = null;

        // activate
        try {
            activate(executor);
            // The sequence number is the local port of the TCP connection. It lies inside the user
            // range 1..65535, which is why user sequence IDs are checked against it.
            this.sequenceNumber = currentMRSHandler.getLocalPort();

        } catch (SocketException e) {
            // MRS서버와 접속할 수 없다.
            if (log.isErrorEnabled()) {
                log.error("cannot activate new MRSEnvironment");
                e.printStackTrace();
            }
            throw new IllegalMRSObjectException("cannot activate new MRSEnvironment");
        }

        if (log.isInfoEnabled()) {
            log.info("MRSEnvironment created sucessfully; name=" + this.name + ", sequenceID=" + this.sequenceNumber);
        }
    }

    /**
     * without Thread Executor
     * 
     * @param config
     * @param name
     * @throws IllegalMRSObjectException
     */
    public MRSEnvironment(MRSConfigure config, String name) throws IllegalMRSObjectException {
        this(config, name, null);
    }

    /**
     * without name
     * 
     * @param config
     * @param executor
     * @throws IllegalMRSObjectException
     */
    public MRSEnvironment(MRSConfigure config, Executor executor) throws IllegalMRSObjectException {
        this(config, DEFAULT_CONNECTOR_NAME, executor);
    }

    /**
     * without name and executor
     * 
     * @param config
     * @throws IllegalMRSObjectException
     */
    public MRSEnvironment(MRSConfigure config) throws IllegalMRSObjectException {
        this(config, DEFAULT_CONNECTOR_NAME);
    }

    public static synchronized MRSEnvironment getDefaultEnvironment(MRSConfigure config)
            throws IllegalMRSObjectException {
        return getDefaultEnvironment(config, null);
    }

    /**
     * get default MRS Environment. MRSEnvironment's name is "DEFAULT".
     * 
     * @return
     * @throws IllegalMRSObjectException
     */
    public static synchronized MRSEnvironment getDefaultEnvironment(MRSConfigure config, Executor executor)
            throws IllegalMRSObjectException {
        if (MRSEnvironment.env == null) {
            // make default mrsEnvironment.
            MRSEnvironment.env = new MRSEnvironment(config, "DEFAULT", executor);
            return MRSEnvironment.env;
        } else {
            // 비활성화된 default MRSEnvironment라면 다시 활성화한다.
            if (MRSEnvironment.env.activated == false) {
                try {
                    MRSEnvironment.env.activate(executor);
                } catch (SocketException e) {
                    if (log.isErrorEnabled()) {
                        log.error("tried to return existing default MRSEnvironment, but failed to activate it.");
                        e.printStackTrace();
                    }
                    // 재활성화에 실패했으니 일단 죽임.
                    MRSEnvironment.env.shutdownNow();
                    throw new IllegalMRSObjectException("cannot activate default MRSEnvironment");
                }
            }
            return MRSEnvironment.env;
        }
    }

    /**
     * 새 MRSHandler를 만들어 서버와 연결(handshake 포함)하고 handler thread를 시작한다. 이미 활성
     * 상태면 아무것도 하지 않는다.
     * 
     * @throws SocketException
     */
    private synchronized void activate(Executor executor) throws SocketException {
        // Every activation builds a new handler, with a new executor choice and new timers, rather
        // than reusing the stopped one.
        if (this.activated) {
            // 활성 상태에서 이 메서드가 부르면 쓸데없는 연산을 하지 않도록 한다.
            if (log.isDebugEnabled()) {
                log.debug("unexpected active() -- already ACTIVATED");
            }
        } else {
            // 활성화할 때마다 handler는 항상 새로 만든다.
            this.currentMRSHandler = new MRSHandler(executor);
            // init() throws before the thread starts and before activated is set, so a failed
            // activation leaves activated false.
            this.currentMRSHandler.init();

            // handler thread start!
            new Thread(this.currentMRSHandler).start();

            // ACTIVATED is set here, after the handler thread is running. Socket creation and
            // lookup check for it.
            this.currentMRSHandler.setHandlerState(HandlerState.ACTIVATED);
            if (log.isDebugEnabled()) {
                log.debug("MRSHandler state -- ACTIVATED");
            }

            this.activated = true;
        }
    }

    /**
     * MRSEnvironment를 사용을 중지시킨다. 서버에 연결 해제 요청을 보낸다.
     */
    public void shutdown() {
        if (isActive()) {
            // ONDISCONNECT goes first, so isActive() turns false and socket creation and lookup
            // refuse from here on. The loop stops only when the server answers the DISCONNECT
            // request.
            this.currentMRSHandler.state = HandlerState.ONDISCONNECT;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler state set; state=ONDISCONNECT");
                log.info("MRSHandler shutdown complete");
            }
            this.currentMRSHandler.dispose();
        } else {
            if (log.isErrorEnabled()) {
                log.error("Unexpected SHUTDOWN -- state is NOT ACTIVATED");
            }
        }
    }

    /**
     * MRSEnvironment 사용을 즉시 중지시킨다.
     */
    public void shutdownNow() {
        if (isActive()) {
            this.currentMRSHandler.state = HandlerState.ONDISCONNECT;
            if (log.isInfoEnabled()) {
                log.info("MRSHandler state set; state=ONDISCONNECT");
            }
            // Only the stop flag is raised. The loop notices it after the current getMessage()
            // returns, and cleanup then runs in run().
            this.currentMRSHandler.shutdown();

            if (log.isInfoEnabled()) {
                log.info("MRSHandler shutdown complete");
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("Unexpected SHUTDOWN -- state is NOT ACTIVATED");
            }
        }
    }

    /**
     * 이 주소로 노드 자신의 MRS Server를 거치지 않고 직접 local delivery되는가를 판별한다.
     * 
     * @param addr
     * @return
     */
    public boolean isLocalDeliverable(Address addr) throws IllegalArgumentException {
        return addressTable.isLocalDeliverable(addr);
    }

    /**
     * handler가 ACTIVATED 상태인지 여부.
     * 
     */
    public boolean isActive() {
        // currentMRSHandler is set once activate() has run in the constructor, so these checks
        // always have a handler after construction.
        return this.currentMRSHandler.getHandlerState() == HandlerState.ACTIVATED;
    }

    /**
     * 닫혀진 상태.
     * 
     * @return
     */
    public boolean isClosed() {
        return this.currentMRSHandler.getHandlerState() == HandlerState.CLOSED;
    }

    /**
     * 이 MRSEnvironment의 sequence number.
     * 
     * @return
     */
    public int getSequenceNo() {
        return this.sequenceNumber;
    }

    /**
     * 서버와의 TCP 연결의 local address. 활성 상태가 아니면 null.
     */
    public InetAddress getLocalInetAddress() {
        return (isActive() ? this.currentMRSHandler.getLocalAddress() : null);
    }

    /**
     * current MRS Server's InetAddress
     * 
     * @return
     */
    public InetAddress getServerInetAddress() {
        return (isActive() ? this.currentMRSHandler.getCurrentMRSServerAddress().getAddress() : null);
    }

    /**
     * MRS Server와 handshaking할 때 받아온 IDC ID.
     * 
     * @return
     */
    public int getIdcId() {
        return this.currentMRSHandler.getIdcId();
    }

    /**
     * 이 MRSEnvironment의 hostID를 얻는다.
     * 
     * @return
     */
    public byte[] getHostId() {
        return this.hostAddress == null ? null : this.hostAddress.getAddress();
    }

    /**
     * 설정된 host address. 설정되면 socket 주소의 host ID로 local address 대신 사용된다.
     */
    private InetAddress hostAddress = null;

    public void setHostId(byte[] hostId) {
        if (null == hostId) {
            this.hostAddress = null;
        } else {
            // Only 4-byte host IDs are accepted. A 16-byte address is rejected with
            // IllegalArgumentException.
            if (4 != hostId.length) {
                throw new IllegalArgumentException();
            }

            try {
                this.hostAddress = InetAddress.getByAddress(hostId);
            } catch (Exception e) {
                this.hostAddress = null;
            }
        }
    }

    /**
     * name을 정하지 않은 new socket을 위한 이름을 만든다.
     * 
     * @return
     */
    private String createNameForUnnamedSocket() {
        // UnNamedConnection + number.
        return "UnNamedConnection" + nextUnnamedConnectionNumber.getAndIncrement();
    }

    /**
     * local IP address와 자신의 sequence ID + Instance를 가진 Socket을 생성한다. 이름없는
     * socket을 생성하게 된다.
     * 
     * @return MRSSocket 생성된 MRSSocket
     * @see #createSocket(String, int)
     */
    public MRSSocket createSocket() throws IllegalMRSObjectException {
        try {
            return createSocket(createNameForUnnamedSocket());
        } catch (AddressDuplicationException e) {
            throw new IllegalMRSObjectException("???");
        }
    }

    /**
     * 이름 있는 MRSSocket을 생성한다. UnicastAddress는 현재 이 MRSEnvironment가 가진 sequence번호와
     * 자동으로 부여된 instance ID를 가진다.
     * 
     * @return MRSSocket 생성된 MRSSocket
     * @throws AddressDuplicationException
     * @throws IllegalMRSObjectException
     * @see #createSocket(String, int)
     */
    public MRSSocket createSocket(String name) throws AddressDuplicationException, IllegalMRSObjectException {
        int sequenceID = this.sequenceNumber;

        // 이때는 자동으로 instance ID number 부여가 된다.
        int instanceID = getInstanceID(sequenceID);

        return this.createSocket(name, this.sequenceNumber, instanceID);
    }

    /**
     * local IP address와 지정한 sequence ID를 가진 Socket을 생성한다. sequenceID가 해당
     * MRSEnvironment가 가진 것과 중복되지 않는 경우에만 Socket을 생성한다.
     * 
     * @param sequenceID
     *            설정하고자 하는 시퀀스 번호. 1~65535 범위여야 한다.
     * @return 생성된 MRSSocket
     * @throws AddressDuplicationException
     *             sequenceID가 MRSEnvironment의 sequenceID와 동일하거나 범위를 벗어나거나 기존
     *             MRSSocket이 가진 address와 중복될 경우
     * @see #createSocket(String, int)
     */
    public MRSSocket createSocket(int sequenceID) throws AddressDuplicationException, IllegalMRSObjectException {
        // A user sequence ID must differ from this environment's own and lie in 1..65535. Both
        // failures are reported as AddressDuplicationException.
        if (sequenceID == this.sequenceNumber) {
            String err = "sequenceID is the same to MRSEnvironment; sequenceID=" + sequenceID;
            if (log.isErrorEnabled()) {
                log.error(err);
            }
            throw new AddressDuplicationException(err);
        } else if(sequenceID < USER_SEQ_LOWER_BOUND ||sequenceID > USER_SEQ_UPPER_BOUND) {
            if (log.isErrorEnabled()) {
                log.error("sequenceID out of bound; sequenceID=" + sequenceID);
            }
            throw new AddressDuplicationException("sequcneID is " + sequenceID + ". user sequenceID should be between " + USER_SEQ_LOWER_BOUND + " to " + USER_SEQ_UPPER_BOUND);
            
        }
        // Sockets with a user-given sequence ID always get instance ID 0. getInstanceID never
        // returns 0.
        return createSocket(createNameForUnnamedSocket(), sequenceID, 0);
    }

    /**
     * 상동. 이름 붙이기.
     * 
     * @see #createSocket(String, int)
     */
    public MRSSocket createSocket(String name, int sequenceID) throws AddressDuplicationException,
            IllegalMRSObjectException {
        if (sequenceID == this.sequenceNumber) {
            String err = "sequenceID is the same to MRSEnvironment; sequenceID=" + sequenceID;
            if (log.isErrorEnabled()) {
                log.error(err);
            }
            throw new AddressDuplicationException(err);
        }
        else if(sequenceID < USER_SEQ_LOWER_BOUND ||sequenceID > USER_SEQ_UPPER_BOUND) {
            if (log.isErrorEnabled()) {
                log.error("sequenceID out of bound; sequenceID=" + sequenceID);
            }
            throw new AddressDuplicationException("sequcneID is " + sequenceID + ". user sequenceID should be between " + USER_SEQ_LOWER_BOUND + " to " + USER_SEQ_UPPER_BOUND);
            
        }
        
        return createSocket(name, sequenceID, 0);
    }

    /**
     * 지정된 sequenceID와 instanceID를 가진 Socket을 생성한다.
     * 
     * @param name
     *            socket 이름
     * @return MRSSocket 생성된 MRSSocket
     * @throws AddressDuplicationException
     *             기존 MRSSocket이 가진 이름이나 address와 중복될 경우
     * @throws IllegalMRSObjectException
     */
    private MRSSocket createSocket(String name, int sequenceID, int instanceID) throws AddressDuplicationException,
            IllegalMRSObjectException {
        // ACTIVATED 상태가 아니면 생성하지 못하게 한다.
        if (!isActive()) {
            if (log.isErrorEnabled()) {
                log.error("not ACTIVATED state; state=" + this.currentMRSHandler.state);
            }
            throw new IllegalMRSObjectException("MRSEnvironment not ACTIVATED");
        }

        int idcID = this.currentMRSHandler.getIdcId();

        // host address가 설정되어 있으면 이를, 아니면 local TCP address를 사용한다.
        InetAddress localInetAddr;
        // A configured host address replaces the local TCP address as the host ID of new sockets.
        if (null != this.hostAddress) {
            localInetAddr = this.hostAddress;
        } else {
            localInetAddr = this.currentMRSHandler.getLocalAddress();
        }

        UnicastAddress unicastAddress = AddressUtil.createUnicastAddress(idcID, localInetAddr, sequenceID, instanceID);

        return makeAndRegisterSocket(name, unicastAddress);
    }

    /**
     * 주어진 UnicastAddress를 가진 Socket을 생성한다.
     * 
     * @param unicastAddress
     * @return 생성된 MRSSocket
     * @throws AddressDuplicationException
     *             address가 기존 MRSSocket과 중복된 경우
     * @throws IllegalMRSObjectException
     *             IDC ID가 이 MRSEnvironment가 attach돼 있는 것과 다른경우
     */
    public MRSSocket createSocket(UnicastAddress unicastAddress) throws AddressDuplicationException,
            IllegalMRSObjectException {
        return createSocket(createNameForUnnamedSocket(), unicastAddress);
    }

    /**
     * 이름까지 더 붙일 수 있는 놈.
     */
    public MRSSocket createSocket(String name, UnicastAddress unicastAddress) throws AddressDuplicationException,
            IllegalMRSObjectException {
        // ACTIVATED 상태가 아니면 생성하지 못하게 한다.
        if (!isActive()) {
            if (log.isErrorEnabled()) {
                log.error("not ACTIVATED state; state=" + this.currentMRSHandler.state);
            }
            throw new IllegalMRSObjectException("MRSEnvironment not ACTIVATED");
        }

        // 주소의 IDC ID가 설정되지 않았을 경우 현재 IDC ID로 설정해준다.
        int idcId = unicastAddress.getIdcId();
        // IDC ID 0 is accepted and set to the current IDC ID on the caller's own address object.
        // Any other value must match the current IDC ID.
        if (this.getIdcId() != idcId && 0 != idcId) {
            String err = "UnicastAddress has wrong IDC ID; idcID=" + idcId;
            if (log.isErrorEnabled()) {
                log.error(err);
            }
            throw new IllegalMRSObjectException(err);
        } else if (0 == idcId) {
            unicastAddress.setIDCid(this.getIdcId());
        }

        // 주어진 address의 Host ID가 local address나 설정된 host address와 다르면 생성하지 않는다.
        InetAddress givenAddress = unicastAddress.getHostID();

        InetAddress localInetAddress = this.currentMRSHandler.getLocalAddress();
        // The host ID must equal either the local TCP address or the configured host address.
        if (!givenAddress.equals(localInetAddress)) {
            if (null == this.hostAddress || !givenAddress.equals(this.hostAddress)) {
                if (log.isErrorEnabled()) {
                    log.error("wrong HostID; given=" + givenAddress + ", local=" + localInetAddress);
                }
                throw new IllegalMRSObjectException("wrong HostID");
            }
        }

        return makeAndRegisterSocket(name, unicastAddress);
    }

    /**
     * MRSSocket을 생성하고, 이를 MRS Server에 등록한다. 주어진 이름과 address가 이 MRSEnvironment에
     * 중복되지 않는지 확인한다.
     * 
     * @param name
     * @param unicastAddress
     * @return
     * @throws AddressDuplicationException
     *             이름이나 address가 중복된 경우
     */
    private MRSSocket makeAndRegisterSocket(String name, UnicastAddress unicastAddress)
            throws AddressDuplicationException {
        MRSSocket newSocket = this.currentMRSHandler.makeMRSSocket(name, unicastAddress);

        // putIfAbsent reserves the name in one step. If the address is then rejected, the name is
        // released again so it can be reused.
        MRSSocket socketForCheck = socketMap.putIfAbsent(name, newSocket);
        if (socketForCheck == null) {
            if (log.isInfoEnabled()) {
                log.info("MRSSocket name registered; name=" + name);
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("MRSSocket name already exists; name=" + name);
            }
            throw new AddressDuplicationException();
        }

        if (addressTable.add(newSocket) == false) {
            socketMap.remove(name);

            if (log.isErrorEnabled()) {
                log.error("cannot register new MRSSocket; socket=" + newSocket);
            }
            throw new AddressDuplicationException();
        } else {
            if (log.isInfoEnabled()) {
                log.info("MRSSocket address registered; socket=" + newSocket);
            }
        }

        // 서버에 UPDATE 메시지를 보낸다.
        currentMRSHandler.processUpdateJobForNew();

        return newSocket;
    }

    /**
     * name에 해당하는 MRSSocket을 반환한다.
     * 
     * @param name
     * @return MRSSocket 주어진 이름에 해당하는 MRSSocket을 반환한다.이런 MRSSocket이 없을 경우
     *         null
     */
    public MRSSocket getSocket(String name) {
        MRSSocket socket;

        if (!isActive()) {
            if (log.isErrorEnabled()) {
                log.error("not ACTIVATED state; state=" + this.currentMRSHandler.state);
            }
            socket = null;
        } else {
            socket = socketMap.get(name);
            if (log.isDebugEnabled()) {
                if (socket == null) {
                    log.debug("no such MRSSocket; name=" + name);
                } else {
                    log.debug("MRSSocket found; socket=" + socket);
                }
            }
        }
        return socket;
    }

    /**
     * 주어진 address에 해당하는 MRSSocket이 이 MRSEnvironment에 존재하면 이를 반환한다.
     * 
     * @param unicastAddress
     *            주어진 address. 이 주소의 IDC ID가 설정되지 않은 경우 현재 IDC ID로 설정된다.
     * @return MRSSocket 주어진 address에 해당하는 MRSSocket. 해당하는 socket이 없을 경우
     *         null
     */
    public MRSSocket getSocket(UnicastAddress unicastAddress) {
        MRSSocket mrsSocket;

        if (!isActive()) {
            if (log.isErrorEnabled()) {
                log.error("not ACTIVATED state; state=" + this.currentMRSHandler.state);
            }
            mrsSocket = null;
        } else {
            // An IDC ID of 0 is replaced on the caller's address object before the lookup.
            if (unicastAddress.getIdcId() == 0) {
                unicastAddress.setIDCid(this.getIdcId());
            }

            mrsSocket = addressTable.find(unicastAddress);
            if (log.isDebugEnabled()) {
                if (mrsSocket != null) {
                    log.debug("MRSSocket found; socket=" + mrsSocket);
                } else {
                    log.debug("no such socket found; address=" + unicastAddress);
                }
            }
        }
        return mrsSocket;
    }

    /**
     * 주어진 이름과 address에 해당하는 MRSSocket이 이 MRSEnvironment에 존재하면 이를 반환한다.
     * 
     * @param name
     *            주어진 address와 짝이어야 하는 name
     * @param unicastAddress
     *            주어진 name과 짝이어야 하는 address. 이 주소의 IDC ID가 설정되지 않은 경우 현재 IDC
     *            ID로 설정된다.
     * @return MRSSocket 주어진 address에 해당하는 MRSSocket. 해당하는 socket이 없을 경우
     *         null, 혹은 지정한 이름을 가진 socket이 지정한 주소를 가지지 않는 경우 null
     */
    public MRSSocket getSocket(String name, UnicastAddress unicastAddress) {
        MRSSocket socket;

        if (!isActive()) {
            if (log.isErrorEnabled()) {
                log.error("not ACTIVATED state; state=" + this.currentMRSHandler.state);
            }
            socket = null;
        } else {
            if (unicastAddress.getIdcId() == 0) {
                unicastAddress.setIDCid(this.getIdcId());
            }
            // A socket is returned only when the name exists and its address equals the given one,
            // after the IDC ID has been filled in.
            if (socketMap.containsKey(name)) {
                socket = socketMap.get(name);
                if (socket.getAddress().equals(unicastAddress)) {
                    if (log.isDebugEnabled()) {
                        log.debug("MRSSocket found; socket=" + socket);
                    }
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("MRSSocket name found, but difference UnicastAddress; socket=" + socket);
                    }
                    socket = null;
                }

            } else {
                if (log.isDebugEnabled()) {
                    log.debug("No such socket name found; name=" + name);
                }
                socket = null;
            }
        }
        return socket;
    }

    /**
     * 모든 UnicastAddress를 불러오는 놈
     * 
     * @see AddressTable#getAllUnicastAddress()
     * @return 모든 주소 리스트
     */
    public List<UnicastAddress> getAllUnicastAddress() {
        return addressTable.getAllUnicastAddress();
    }

    /**
     * 모든 GroupAddress 정보를 불러오는 놈
     * 
     * @see AddressTable#getGroupAddressMap()
     * @return map
     */
    public Map<GroupAddress, Set<UnicastAddress>> getGroupAddressMap() {
        return addressTable.getGroupAddressMap();
    }

    /**
     * 이 객체의 name을 가져온다.
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 주어진 seqNo이 가진 instance ID를 하나 추가한 값을 반환한다.
     * 
     * @param seqNo
     *            instance ID를 추가할 seq. no
     * @return 새로운 seqNo의 instance ID. now instance ID ++;
     */
    private int getInstanceID(int seqNo) {
        // Instance IDs are counted per sequence number in a static map, so they keep rising across
        // all environments in the JVM. For sequence number 5432, the first call stores 0, goes
        // round the loop again and returns 1; the next call returns 2.
        Integer seqInteger = seqNo;
        int instanceID = 0;

        // 지금 현재 가지고 있는 seqNo중에 찾는다.
        while (instanceID == 0) {
            if (instanceHolder.containsKey(seqInteger)) {
                instanceID = instanceHolder.get(seqInteger).incrementAndGet();
            } else {
                // seqNo이 여태까지 없었으니까 0부터 시작
                instanceID = 0;
                AtomicInteger retInt = instanceHolder.put(seqInteger, new AtomicInteger(0));
                if (retInt != null) {
                    instanceID = instanceHolder.get(seqInteger).incrementAndGet();
                }
            }
        }

        return instanceID;
    }

    /**
     * MRSSocket을 multicast group에 join시키고 서버에 UPDATE 메시지를 보낸다.
     * 
     * @param groupAddress
     * @param socket
     */
    boolean addSocketToGroup(GroupAddress groupAddress, MRSSocket socket) {
        boolean result;

        // The server hears of a group join only when the subscription succeeded.
        if (addressTable.subscribeToGroup(groupAddress, socket) == true) {
            currentMRSHandler.processUpdateJobForNew();
            if (log.isInfoEnabled()) {
                log.info("joined to group; group=" + groupAddress);
            }
            result = true;
        } else {
            if (log.isErrorEnabled()) {
                log.error("cannot join to group; group=" + groupAddress);
            }
            result = false;
        }

        return result;
    }

    /**
     * MRSSocket을 multicast group에서 leave시키고 서버에 UPDATE 메시지를 보낸다.
     * 
     * @param groupAddress
     * @param socket
     */
    boolean removeSocketFromGroup(GroupAddress groupAddress, MRSSocket socket) {
        boolean result;

        // The server hears of a group leave only when the unsubscription succeeded.
        if (addressTable.unsubscribeFromGroup(groupAddress, socket) == true) {
            currentMRSHandler.processUpdateJobForDelete();
            if (log.isInfoEnabled()) {
                log.info("leaved from group; grou=" + groupAddress);
            }
            result = true;
        } else {
            if (log.isErrorEnabled()) {
                log.error("cannot leave from group; group=" + groupAddress);
            }
            result = false;
        }

        return result;
    }

    /**
     * MRSSocket을 MRSEnvironment에서 삭제하고 서버에 UPDATE 메시지를 보낸다.
     * 
     * @param socket
     */
    void removeSocket(MRSSocket socket) {
        // The name goes first, then the address, and the UNREGISTER UPDATE is sent last.
        socketMap.remove(socket.getName());
        addressTable.delete(socket);
        currentMRSHandler.processUpdateJobForDelete();
    }

    /**
     * socket의 address가 address table에 등록되어 있는지 확인한다.
     * 
     * @return
     */
    boolean checkIfExists(MRSSocket socket) {
        MRSSocket socketForCheck = addressTable.find(socket.getAddress());
        return (socketForCheck != null);
    }

    /**
     * 주어진 MRSSocket이 subscribe한 group 목록을 반환한다.
     * 
     * @param socket
     * @return
     */
    List<GroupAddress> getGroupAddressListForSocket(MRSSocket socket) {
        Map<GroupAddress, Set<UnicastAddress>> grpMap = addressTable.getGroupAddressMap();

        ArrayList<GroupAddress> grpList = new ArrayList<GroupAddress>();
        for (GroupAddress grpAddr : grpMap.keySet()) {
            Set<UnicastAddress> addrSet = grpMap.get(grpAddr);
            if (addrSet.contains(socket.getAddress())) {
                grpList.add(grpAddr);
            }
        }
        return grpList;
    }

    /**
     * handler의 현재 상태 저장용.
     */
    private static enum HandlerState {
        CLOSED,
        TCPCONNECTED,
        HANDSHAKED,
        ONRECONNECT,
        ACTIVATED,
        CONNECTIONLOST,
        ONREDIRECT,
        ONDISCONNECT
    }
}
