package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.GroupAddress;
import com.nhncorp.mrs.address.UnicastAddress;
import com.nhncorp.mrs.callback.MRSOnDeliverFailContext;
import com.nhncorp.mrs.callback.MRSOnErrorContext;
import com.nhncorp.mrs.callback.MRSOnReceivedContext;
import com.nhncorp.mrs.io.Proxy;
import com.nhncorp.mrs.message.DataMessage;

import java.util.List;
import java.util.concurrent.Executor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MRS 메세지의 send, receive, error callback handling을 지원하는 socket<br/>
 * 
 */
public class MRSSocket {
	private final Log log = LogFactory.getLog(MRSSocket.class);

	private final MRSEnvironment env;
		
	private final String name;
	private final UnicastAddress address;
	private final Proxy proxy;
	private final Executor executor;
	private CallbackHandler callbackHandler;

	/**
	 * Cached hash, where 0 means not yet computed. Caching holds because name and address are
	 * final.
	 */
	private volatile int hashCode = 0;

	/**
	 * Garbage collection을 감지하기 위한 guardian
	 */
	@SuppressWarnings("unused")
	private final Object finalizerGuardian = new Object() {
		/**
		 * Garbage collector로 부터 호출되는 method
		 */
		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}
	};

	/**
	 * 생성자
	 */
	MRSSocket(MRSEnvironment parent, String name, UnicastAddress address,
			Proxy proxy, Executor executor) {
		this.env = parent;
		this.name = name;
		this.address = address;
		this.proxy = proxy;
		this.executor = executor;
	}

	/**
	 * MRS Socket의 이름을 얻는다.
	 * 
	 * @return 소켓 이름
	 */
	public String getName() {
		return name;
	}

	/**
	 * MRS Socket의 주소를 얻는다.
	 * 
	 * @return 소켓 주소
	 */
	public UnicastAddress getAddress() {
		return address;
	}

	/**
	 * MRS Socket 종료. 이 소켓을 통해 데이터를 송수신할 수 없게 된다. 모든 리소스는 해제된다.
	 */
	public void close() {
		// Closing only deregisters the socket from the environment. isClosed reads that
		// registration, so there is no separate closed flag.
		env.removeSocket(this);
		if (log.isDebugEnabled()) {
			log.debug("MRS Socket is closed; address=" + getAddress());
		}
	}

	/**
	 * 이 socket이 이미 닫혔는지 확인 한다. 환경을 획득하고 socket을 open하여 메세지 송수신이 가능한 상태일 경우 false를 반환한다.
	 * 
	 * @return true - 닫혔음, false - 닫히지 않음
	 */
	public boolean isClosed() {
		return !(env.checkIfExists(this));
	}

	/**
	 * 메세지를 보낸다.
	 * 
	 * @param desAddress 보낼 메세지의 destination address
	 * @param msg 보낼 메세지
	 */
	public void send(final Address desAddress, final byte[] msg) {
		// An IDC id of 0 means unset and is filled with the environment's id. This changes the
		// caller's address object.
		if (desAddress.getIdcId() == 0) {
			desAddress.setIDCid(env.getIdcId());
		}

		DataMessage dataMsg = DataMessage.createInstance(this.address, desAddress, msg);

		// A null message is dropped with only a debug log, and the caller gets no failure signal.
		if (dataMsg != null) {
			proxy.put(dataMsg);
		} else { if (log.isDebugEnabled()) {
				log.debug("cannot create DataMessage. message discarded.");
			}
		}
	}

	/**
	 * 이 소켓의 parent인 identified environment를 반환한다. <br/>
	 * 이 방법으로 반환한 environment 객체는 {@link MRSSocket#close()}를 호출하여 소멸시키지 않는다.
	 * 
	 * @return 이 소켓의 MRSEnvironment 객체
	 */
	public MRSEnvironment getEnvironment() {
		return env;
	}

	/**
	 * Tasks already handed to the executor keep the handler they were built with; only later
	 * dispatches see the new one.
	 */
	public synchronized void setCallbackHandler(CallbackHandler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	@Override
	protected void finalize() throws Throwable {
		if (log.isDebugEnabled()) {
			log.debug("MRS Socket is finalized; MRSEnvironment=" + env + ", name=" + name);
		}

		super.finalize();
	}

	/**
	 * 지정된 그룹 주소에 join한다. 만일 이미 join되어 있는 경우 false를 반환 한다.
	 * 
	 * @param groupAddress join할 그룹 주소
	 * @return join 성공 여부. 그룹 주소의 IDC ID가 환경과 다르면 false
	 */
	public boolean joinGroupAddress(GroupAddress groupAddress) {
				
		// A group address from another IDC is rejected. An id of 0 is accepted and replaced below
		// with the environment's id, which mutates the argument.
		if (groupAddress.getIdcId() != 0 && groupAddress.getIdcId() != env.getIdcId()) {
			if (log.isErrorEnabled()) {
				log
						.error("cannot join to group address. wrong AreaID; groupAddress="
								+ groupAddress.toString());
			}

			return false;
		}

		if (groupAddress.getIdcId() == 0) {
			groupAddress.setIDCid(env.getIdcId());
		}

		return env.addSocketToGroup(groupAddress, this);
	}

	/**
	 * 지정된 그룹 주소를 구성하는 멀티캐스트 그룹에서 탈퇴한다.
	 * 
	 * @param groupAddress
	 * @return 탈퇴 성공 여부
	 */
	public boolean leaveGroupAddress(GroupAddress groupAddress) {
		return env.removeSocketFromGroup(groupAddress, this);
	}

	/**
	 * 이 소켓이 가입되어 있는 그룹주소를 얻는다.
	 * 
	 * @return 가입되어 있는 그룹주소 목록
	 */
	public List<GroupAddress> getGroupAddressList() {
		return env.getGroupAddressListForSocket(this);
	}

	/**
	 * 데이터 수신 처리를 담당한다. <br/>
	 * customizing된 handler를 실행한다.
	 * 
	 * @param source
	 * @param destination
	 * @param message
	 */
	void processReceive(final Address source, final Address destination,
			final byte[] message) {
		// Without a handler the received message is dropped, with only an error log.
		if (callbackHandler == null) { 	if (log.isErrorEnabled()) {
				log.error("CallbackHandler not set");
			}
			return;
		}

		// The callback runs on the executor thread, so it may run after this method returns and
		// after the debug log below.
		class RunnableHandlerTask implements Runnable, MRSOnReceivedContext {
			private CallbackHandler taskHandler = null;

			public RunnableHandlerTask(CallbackHandler handler) {
				this.taskHandler = handler;
			}

			public void run() {
				taskHandler.onReceived(MRSSocket.this, source, destination,
						message);
			}

			public Address getSourceAddress() {
				return source;
			}

			public Address getDestinationAddress() {
				return destination;
			}

			public byte[] getMessage() {
				return message;
			}
		}

		// The handler is captured at dispatch time.
		executor.execute(new RunnableHandlerTask(callbackHandler));

		if (log.isDebugEnabled()) {
			log.debug("received a message; src=" + source + ", dest="
					+ destination);
		}
	}

	/**
	 * 지정된 목적지로 메세지 전달 실패 처리를 담당한다. <br/>
	 * customizing된 handler를 실행한다.
	 * 
	 * @param destination
	 * @param message
	 */
	void processDeliverFail(final Address destination, final byte[] message) {
		// Without a handler the delivery failure is dropped, with only an error log.
		if (callbackHandler == null) { 	if (log.isErrorEnabled()) {
				log.error("CallbackHandler not set");
			}
			return;
		}

		class RunnableHandlerTask implements Runnable, MRSOnDeliverFailContext {
			private CallbackHandler taskHandler = null;

			public RunnableHandlerTask(CallbackHandler handler) {
				this.taskHandler = handler;
			}

			public void run() {
				taskHandler.onDeliverFail(MRSSocket.this, destination, message);
			}

			public Address getDestinationAddress() {
				return destination;
			}

			public byte[] getMessage() {
				return message;
			}

		}

		executor.execute(new RunnableHandlerTask(callbackHandler));

		// Logged here even though the callback may not have run yet.
		if (log.isErrorEnabled()) {
			log.error("delivery failed; dest=" + destination);
		}
	}

	/**
	 * MRS 에러 처리를 담당한다. <br/>
	 * customizing된 handler를 실행한다.
	 * 
	 * @param destination
	 * @param mrsError
	 */
	void processError(final Address destination, final MRSError mrsError) {
		// Without a handler the error is dropped, with only an error log.
		if (callbackHandler == null) { 	if (log.isErrorEnabled()) {
				log.error("CallbackHandler not set.");
			}
			return;
		}

		class RunnableHandlerTask implements Runnable, MRSOnErrorContext {
			private CallbackHandler taskHandler = null;

			public RunnableHandlerTask(CallbackHandler handler) {
				this.taskHandler = handler;
			}

			public void run() {
				taskHandler.onError(MRSSocket.this, destination, mrsError);
			}

			public MRSError getError() {
				return mrsError;
			}

			public Address getDestinationAddress() {
				return destination;
			}

		}

		executor.execute(new RunnableHandlerTask(callbackHandler));

		if (log.isErrorEnabled()) {
			log.error("MRS error occurred; destination=" + destination
					+ ", errorCode=" + mrsError.getErrorCode());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof MRSSocket) {
			MRSSocket rhs = (MRSSocket) obj;
			// Equality uses only name and address, the same fields hashCode combines, so equal
			// sockets hash alike. The environment is not compared.
			if (rhs.getName().equals(this.getName())
					&& rhs.getAddress().equals(this.getAddress())) {
				result = true;
			} else
				result = false;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		if (hashCode == 0) {
			final int prime = 37;
			int result = 17;

			// The result starts at 17, becomes 37 * 17 + name hash, then is multiplied by 37 again
			// and the address hash is added. Int overflow just wraps.
			result = prime * result + this.getName().hashCode();
			result = prime * result + this.getAddress().hashCode();

			hashCode = result;
		}

		return hashCode;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("env=").append(env.getName());
		sb.append(", socket=").append(getName());
		sb.append(", address=").append(getAddress().toString());

		return sb.toString();
	}

}
