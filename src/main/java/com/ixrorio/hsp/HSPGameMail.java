package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqDeleteGameMail2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetNewGameMailCount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetReceivedGameMails4;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetSentGameMails2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqModifyGameMail2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendGameMail;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeleteGameMail2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetNewGameMailCount;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetReceivedGameMails4;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetSentGameMails2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsModifyGameMail2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendGameMail;
import com.ixrorio.hsp.xdr.hsp13.response.Mail;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>HSPGameMail</code> 클래스에서는 HSP 에 저장된 게임 메일을 로드하거나 새 메일수를 확인하는 기능과 
 * 회원 사이의 게임 메일을 전송하는 기능을 수행하는 메소드들이 있으며,
 * 이 외에도 발송된 메일의 경우 메일을 수정하거나 메일을 삭제하는 기능을 위한 메소드들이 정의되어 있다.  
 */
public final class HSPGameMail {

	/**
	 * These are the delete option strings sent to the server as targetOption, chosen by box type
	 * in removeGameMail.
	 */
	private static final String HSP_GAMEMAIL_RECV_TEXT = "recv";
	private static final String HSP_GAMEMAIL_SEND_TEXT = "send";

	/**
	 * 게임 메일함을 정의한다. <br>
	 * <br>HSP_GAMEMAIL_BOX_OUTGOING: 사용자가 발신한 메일함.
	 * <br>HSP_GAMEMAIL_BOX_INCOMING: 사용자가 수신한 메일함.
	 */
	public static enum HSPGameMailBoxType {
		/**
		 * These byte values are compared in removeGameMail, so each box type needs a distinct
		 * value.
		 */
		HSP_GAMEMAIL_BOX_OUTGOING((byte)0),
		HSP_GAMEMAIL_BOX_INCOMING((byte)1);
		
		private byte value;
		
		byte getValue(){
			return value;
		}
		
		HSPGameMailBoxType(byte value){
			this.value = value;
		}
	};
	
	private static final String TAG = "HSPGameMail";
	
	private long mMailNo;
	private long mSenderMemberNo;
	private long mReceiverMemberNo;
	private boolean mIsSenderAdmin;
	private boolean mIsReceiverAdmin;
	private int mContentType;
	private String mContent;
	private java.util.Date mSentDate;
	private java.util.Date mReceivedDate;
	private String mReserved;

	/**
	 * 메일번호를 반환한다.
	 * @return 메일번호
	 */
	public long getMailNo(){ return mMailNo; }
	
	/**
	 * 메일 발신자의 회원번호를 반환한다. 
	 * @return 메일 발신자의 회원번호
	 */
	public long getSenderMemberNo(){ return mSenderMemberNo; }
	
	/**
	 * 메일 수신자의 회원번호를 반환한다.
	 * @return 메일 수신자의 회원번호
	 */
	public long getReceiverMemberNo(){ return mReceiverMemberNo; } 
	
	/**
	 * 메일 발신자가 운영자인지를 반환한다.
	 * @return 메일 발신자가 운영자이면 true, 아니면 false
	 */
	public boolean isSenderAdmin(){ return mIsSenderAdmin; }
	
	/**
	 * 메일 수신자가 운영자인지를 반환한다.
	 * @return 메일 수신자가 운영자이면 true, 아니면 false
	 */
	public boolean isReceiverAdmin(){ return mIsReceiverAdmin; }
	
	/**
	 * 메일 타입을 반환한다.
	 * @return 메일 타입
	 */
	public int getContentType(){ return mContentType; }
	
	/**
	 * 메일 내용을 반환한다.
	 * @return 메일 내용
	 */
	public String getContent(){ return mContent; }
	
	/**
	 * 메일을 보낸 날짜 및 시간을 반환한다.
	 * @return 메일을 보낸 날짜 및 시간
	 */
	public java.util.Date getSentDate(){ return mSentDate; }
	
	/**
	 * 메일을 받은 날짜 및 시간을 반환한다.
	 * @return 메일을 받은 날짜 및 시간
	 */
	public java.util.Date getReceivedDate(){ return mReceivedDate; }
	
	/**
	 * 메일의 예약 필드 값을 반환한다.
	 * @return 예약 필드 값
	 */
	public String getReserved(){ return mReserved; }
	
	
	/**
	 * Instances are created only by this class from server responses, so every field comes from a
	 * Mail record.
	 */
	private HSPGameMail(){}
	
	////////////////////////////////////////////////////////////////////////////
	// Load GameMail
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 주어진 메일함 정보에 따라 원하는 페이지의 게임 메일을 페이지 단위로 요청한다.
	 * 
	 * @param contentType 메일 타입
	 * @param targetMailBox 메일 목록을 요청할 대상 메일함의 종류
	 * @param baseDate 메일 목록을 요청할 기준 일자
	 * @param pageNo 요청할 페이지 번호
	 * @param pageSize 요청 페이지 크기
	 * @param updateReadenTime 수신한 메시지의 수신 체크 처리 여부
	 * @param callback 페이지 단위 게임 메일 목록 조회 callback
	 */
	public static void loadGameMails(final int contentType,
			final HSPGameMailBoxType targetMailBox,
			java.util.Date baseDate,
			int pageNo,
			int pageSize,
			boolean updateReadenTime,
			final HSPLoadGameMailsForPageCB callback) {
		Log.i(TAG, "loadGameMails(contentType=" + contentType +
				",targetMailBox=" + targetMailBox +
				",baseDate=" + baseDate +
				",pageNo=" + pageNo +
				",pageSize=" + pageSize + 
				",updateReadenTime=" + updateReadenTime +")");
		
		// Box types are compared by identity, so a null targetMailBox falls through to the last
		// branch and gets the same ETC 4099 error as any unknown box type.
		if(targetMailBox==HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING) {
			HSPResHandler resHandler = new HSPUiResHandler() {		
				@Override
				public void onReceive(Object context, HSPResult result, byte[] resData) {
					// When callback is null the request is still sent, but the response is neither
					// parsed nor reported.
					if(callback != null) {
						if( result.isSuccess() ) {
							AnsGetReceivedGameMails4 ansMsg = new AnsGetReceivedGameMails4();
							MashupMessageUtil.load( ansMsg, resData );
							// There are two levels of failure. If the transport fails, its result
							// is passed on unchanged. If the transport succeeds but the server
							// status is non-zero, the status is wrapped as a "MASHUP" result. Only
							// status 0 yields a list.
							if( ansMsg.header.status == 0 ) {
								List<HSPGameMail> mailArray = new ArrayList<HSPGameMail>();
								// mailList is iterated as plain Objects, so every element must be
								// a Mail or the cast throws inside the handler.
								for( Object obj : ansMsg.mailList ) {
									Mail mailInfo = (Mail) obj;
									HSPGameMail mail = new HSPGameMail();
									mail.mMailNo = mailInfo.mailNo;
									mail.mSenderMemberNo = mailInfo.sender.memberNo;
									// The admin flags come from the admin game numbers. A value of
									// 0 means not an admin, and any other value, such as 7, gives
									// true.
									mail.mIsSenderAdmin = (mailInfo.senderAdminGameNo != 0);
									mail.mReceiverMemberNo = mailInfo.receiver.memberNo;
									mail.mIsReceiverAdmin = (mailInfo.receiverAdminGameNo != 0);
									mail.mContentType = mailInfo.contentType;
									mail.mContent = mailInfo.content;
									mail.mSentDate = CalendarUtil.convertString14ToDate( mailInfo.sentTimestamp );
									mail.mReceivedDate = CalendarUtil.convertString14ToDate( mailInfo.receivedTimestamp );
									mail.mReserved = mailInfo.reserved;
									mailArray.add( mail );
								}
								// On success the list may be empty but is never null, and
								// totalCount is the server's total rather than the size of this
								// page. On either failure the list is null and the count is 0.
								callback.onGameMailsLoad(mailArray, ansMsg.totalCount, result);
							} else {
								callback.onGameMailsLoad(null, 0, HSPResult.getResult("MASHUP", ansMsg.header.status));
		                        // The server status is reported only after the callback has
		                        // returned. Because the whole handler is inside the callback null
		                        // check, a null callback also means no failure report.
		                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
		                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_LOAD_FAILED",
		                                    "MASHUP", Integer.toString(ansMsg.header.status),
		                                    "HSPGameMail.loadGameMails.HSP_GAMEMAIL_BOX_INCOMING");
		                        }
							}
						} else {
							// The transport result's text and code are reported as given, where
							// the server-status branch reports "MASHUP" and the status instead.
							callback.onGameMailsLoad(null, 0, result);
	                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
	                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_LOAD_FAILED",
	                                    result.toString(), Integer.toString(result.getCode()),
	                                    "HSPGameMail.loadGameMails.HSP_GAMEMAIL_BOX_INCOMING");
	                        }
						}
					}
				}
			};
			
			ReqGetReceivedGameMails4 reqMsg = new ReqGetReceivedGameMails4();
			MashupMessageUtil.makeHeader(reqMsg.header);
			reqMsg.gameNo = HSPCore.getInstance().getGameNo();
			// For the incoming box the current member is the receiver; for the outgoing box below,
			// the current member is the sender.
			reqMsg.receiverMemberNo = HSPCore.getInstance().getMemberNo();
			reqMsg.contentType = contentType;
			// baseDate must not be null, because getTime() is called on it while the request is
			// being built. The millisecond value is turned into CalendarUtil's 14-character string
			// form.
			reqMsg.basisYmdt = CalendarUtil.getDateTimeString14( baseDate.getTime() );
			reqMsg.pageNo = pageNo;
			reqMsg.pageSize = pageSize;
			reqMsg.updateReceivedTimestamp = updateReadenTime;
			
			MashupMessageUtil.request( reqMsg, resHandler );
			
		} else if(targetMailBox==HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING) {
			HSPResHandler resHandler = new HSPUiResHandler() {		
				@Override
				public void onReceive(Object context, HSPResult result, byte[] resData) {
					// This branch works the same way as the incoming box, but it reads
					// AnsGetSentGameMails2 and reports with the outgoing tag.
					if(callback != null) {
						if( result.isSuccess() ) {
							AnsGetSentGameMails2 ansMsg = new AnsGetSentGameMails2();
							MashupMessageUtil.load( ansMsg, resData );
							if( ansMsg.header.status == 0 ) {
								List<HSPGameMail> mailArray = new ArrayList<HSPGameMail>();
								for( Object obj : ansMsg.mailList ) {
									Mail mailInfo = (Mail) obj;
									HSPGameMail mail = new HSPGameMail();
									mail.mMailNo = mailInfo.mailNo;
									mail.mSenderMemberNo = mailInfo.sender.memberNo;
									mail.mIsSenderAdmin = (mailInfo.senderAdminGameNo != 0);
									mail.mReceiverMemberNo = mailInfo.receiver.memberNo;
									mail.mIsReceiverAdmin = (mailInfo.receiverAdminGameNo != 0);
									mail.mContentType = mailInfo.contentType;
									mail.mContent = mailInfo.content;
									mail.mSentDate = CalendarUtil.convertString14ToDate( mailInfo.sentTimestamp );
									mail.mReceivedDate = CalendarUtil.convertString14ToDate( mailInfo.receivedTimestamp );
									mail.mReserved = mailInfo.reserved;
									mailArray.add( mail );
								}
								callback.onGameMailsLoad(mailArray, ansMsg.totalCount, result);
							} else {
								callback.onGameMailsLoad(null, 0, HSPResult.getResult("MASHUP", ansMsg.header.status));
		                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
		                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_LOAD_FAILED",
		                                    "MASHUP", Integer.toString(ansMsg.header.status),
		                                    "HSPGameMail.loadGameMails.HSP_GAMEMAIL_BOX_OUTGOING");
		                        }
							}
						} else {
							callback.onGameMailsLoad(null, 0, result);
	                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
	                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_LOAD_FAILED",
	                                    result.toString(), Integer.toString(result.getCode()),
	                                    "HSPGameMail.loadGameMails.HSP_GAMEMAIL_BOX_OUTGOING");
	                        }
						}
					}
				}
			};
			
			ReqGetSentGameMails2 reqMsg = new ReqGetSentGameMails2();
			MashupMessageUtil.makeHeader(reqMsg.header);
			reqMsg.gameNo = HSPCore.getInstance().getGameNo();
			reqMsg.senderMemberNo = HSPCore.getInstance().getMemberNo();
			reqMsg.contentType = contentType;
			// baseDate must not be null here either. updateReadenTime is not sent for the outgoing
			// box, so it has no effect on sent mail.
			reqMsg.basisYmdt = CalendarUtil.getDateTimeString14( baseDate.getTime() );
			reqMsg.pageNo = pageNo;
			reqMsg.pageSize = pageSize;
			
			MashupMessageUtil.request( reqMsg, resHandler );
			
		} else{
			if( callback != null ) {
				// The error is sent through UiThreadUtil.runOnUiThread instead of being called
				// directly. Nothing is requested, and a null callback means nothing happens at
				// all.
				UiThreadUtil.runOnUiThread( new Runnable() {
					@Override
					public void run() {
						// 4099 is the ETC code returned for an unknown box type; removeGameMail
						// uses the same code.
						callback.onGameMailsLoad(null, 0, HSPResult.getResult("ETC", 4099));
					}
				} );
			}
		}
	}
	
	/**
	 * 주어진 타입에 대한 새 메일 수를 조회한다.
	 * 
	 * @param contentType 메일 타입
	 * @param callback 새 메일 수 조회 callback
	 */
	public static void queryNewGameMailCount(final int contentType,
			final HSPQueryNewGameMailCountCB callback) {
		Log.i(TAG, "queryNewGameMailCount(contentType=" + contentType + ")");
		
		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] resData) {
				if(callback != null) {
					// Failures here give a count of 0 and are never reported, unlike load, send
					// and remove. A count of 0 together with a successful result means there is no
					// new mail.
					if( result.isSuccess() ) {
						AnsGetNewGameMailCount ansMsg = new AnsGetNewGameMailCount();
						MashupMessageUtil.load(ansMsg, resData);
						if( ansMsg.header.status == 0 ) {
							callback.onGameMailCountReceive(ansMsg.mailCount, result);
						} else {
							callback.onGameMailCountReceive(0, HSPResult.getResult("MASHUP", ansMsg.header.status));
						}
					} else {
						callback.onGameMailCountReceive(0, result);
					}
				}
			}
		};
		
		ReqGetNewGameMailCount reqMsg = new ReqGetNewGameMailCount();
		MashupMessageUtil.makeHeader( reqMsg.header );
		reqMsg.gameNo = HSPCore.getInstance().getGameNo();
		reqMsg.memberNo = HSPCore.getInstance().getMemberNo();
		reqMsg.contentType = contentType;
		
		MashupMessageUtil.request( reqMsg, resHandler );
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// GameMail - As Outgoing
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 특정 게임 회원에게 게임 메일을 전송한다.
	 * 
	 * @param receiverMemberNo 수신자 회원 번호
	 * @param contentType 메일 타입
	 * @param content 메일 내용
	 * @param callback 게임 메일 전송 callback
	 */
	public static void sendGameMail(final long receiverMemberNo,
			final int contentType,
			final String content,
			final HSPSendGameMailCB callback){
		// The full mail content is written to the info log.
		Log.i(TAG, "sendGameMail(receiverMemberNo=" + receiverMemberNo + ",contentType=" + contentType + ",content=" + content + ")");
		
		HSPResHandler resHandler = new HSPUiResHandler() {		
			@Override
			public void onReceive(Object context, HSPResult result, byte[] resData) {
				if(callback != null) {
					if( result.isSuccess() ) {
						AnsSendGameMail ansMsg = new AnsSendGameMail();
						MashupMessageUtil.load(ansMsg, resData);
						// The returned mail is built from the server's copy, so the mail number
						// and timestamps are the ones the server assigned.
						if( ansMsg.header.status == 0 ) {
							HSPGameMail mail = new HSPGameMail();
							mail.mMailNo = ansMsg.mail.mailNo;
							mail.mSenderMemberNo = ansMsg.mail.sender.memberNo;
							mail.mIsSenderAdmin = (ansMsg.mail.senderAdminGameNo != 0);
							mail.mReceiverMemberNo = ansMsg.mail.receiver.memberNo;
							mail.mIsReceiverAdmin = (ansMsg.mail.receiverAdminGameNo != 0);
							mail.mContentType = ansMsg.mail.contentType;
							mail.mContent = ansMsg.mail.content;
							mail.mSentDate = CalendarUtil.convertString14ToDate( ansMsg.mail.sentTimestamp );
							mail.mReceivedDate = CalendarUtil.convertString14ToDate( ansMsg.mail.receivedTimestamp );
							mail.mReserved = ansMsg.mail.reserved;
							callback.onGameMailSend(mail, result);
						} else {
							// On failure the mail is null and the server status is reported, with
							// the same two failure levels as loading.
							callback.onGameMailSend(null, HSPResult.getResult("MASHUP", ansMsg.header.status));
	                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
	                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_SEND_FAILED",
	                                    "MASHUP", Integer.toString(ansMsg.header.status),
	                                    "HSPGameMail.sendGameMail");
	                        }
						}
					} else {
						callback.onGameMailSend(null, result);
						if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
	                        HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_SEND_FAILED",
	                                result.toString(), Integer.toString(result.getCode()),
	                                "HSPGameMail.sendGameMail");
	                    }
					}
				}
			}
		};
		
		ReqSendGameMail reqMsg = new ReqSendGameMail();
		MashupMessageUtil.makeHeader( reqMsg.header );
		reqMsg.gameNo = HSPCore.getInstance().getGameNo();
		// The sender is always the current member, so mail can only be sent as the logged-in
		// member.
		reqMsg.senderMemberNo = HSPCore.getInstance().getMemberNo();
		reqMsg.receiverMemberNo = receiverMemberNo;
		reqMsg.contentType = contentType;
		reqMsg.content = content;
		
		MashupMessageUtil.request( reqMsg, resHandler );
	}
	
	/**
	 * 특정 게임 회원에게 전송한 게임 메일의 내용을 수정한다.
	 * 
	 * @param contentType 메일 타입
	 * @param content 메일 내용
	 * @param callback 게임 메일 수정 callback
	 */
	public void modifyGameMail(final int contentType, 
			final String content, 
			final HSPModifyGameMailCB callback) {
		// The request is built from this instance's mail number, sender and receiver. This
		// object's content and content type are not changed on success, so it keeps the old values
		// until the mail is loaded again.
		Log.i(TAG, "modifyGameMail(" + this + ")");
		
		HSPResHandler resHandler = new HSPUiResHandler() {		
			@Override
			public void onReceive(Object context, HSPResult result, byte[] resData) {
				if(callback != null) {
					if( result.isSuccess() ) {
						AnsModifyGameMail2 ansMsg = new AnsModifyGameMail2();
						MashupMessageUtil.load(ansMsg, resData);
						// Modify failures are passed to the callback only and are never reported.
						if( ansMsg.header.status == 0 ) {
							callback.onGameMailModify(result);
						} else {
							callback.onGameMailModify(HSPResult.getResult("MASHUP", ansMsg.header.status));
						}
					} else {
						callback.onGameMailModify(result);
					}
				}
			}
		};
		
		ReqModifyGameMail2 reqMsg = new ReqModifyGameMail2();
		MashupMessageUtil.makeHeader( reqMsg.header );
		reqMsg.mailNo = mMailNo;
		reqMsg.senderMemberNo = mSenderMemberNo;
		reqMsg.receiverMemberNo = mReceiverMemberNo;
		reqMsg.contentType = contentType;
		reqMsg.content = content;
		
		MashupMessageUtil.request( reqMsg, resHandler );
	}
	
	
	/**
	 * 요청 게임 메일을 삭제한다. 
	 * 
	 * @param targetMailBox 게임 메일을 삭제할 메일함의 종류
	 * @param callback 게임 메일 삭제 callback 
	 */
	public void removeGameMail(final HSPGameMailBoxType targetMailBox, final HSPRemoveGameMailCB callback){
		Log.i(TAG, "removeGameMail(" + this + ")");
		
		HSPResHandler resHandler = new HSPUiResHandler() {		
			@Override
			public void onReceive(Object context, HSPResult result, byte[] resData) {
				if(callback != null) {
					if( result.isSuccess() ) {
						AnsDeleteGameMail2 ansMsg = new AnsDeleteGameMail2();
						MashupMessageUtil.load(ansMsg, resData);
						if( ansMsg.header.status == 0 ) {
							callback.onGameMailRemove(result);
						} else {
							callback.onGameMailRemove(HSPResult.getResult("MASHUP", ansMsg.header.status));
	                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
	                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_REMOVE_FAILED",
	                                    "MASHUP", Integer.toString(ansMsg.header.status),
	                                    "HSPGameMail.removeGameMail");
	                        }
						}
					} else {
						callback.onGameMailRemove(result);
						if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
	                        HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "GAMEMAIL_REMOVE_FAILED",
	                                result.toString(), Integer.toString(result.getCode()),
	                                "HSPGameMail.removeGameMail");
	                    }
					}
				}
			}
		};
		
		String option;
		// targetMailBox must not be null, since getValue() is called on it before any branch runs.
		// The boxes are matched by their byte values (0 outgoing, 1 incoming), so a new box type
		// needs its own branch and option string here.
		if( HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING.getValue() == targetMailBox.getValue() ){
			option = HSP_GAMEMAIL_SEND_TEXT;
		} else if( HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING.getValue() == targetMailBox.getValue() ){
			option = HSP_GAMEMAIL_RECV_TEXT;
		} else {
			if( callback != null ) {
				UiThreadUtil.runOnUiThread( new Runnable() {
					@Override
					public void run() {
						callback.onGameMailRemove(HSPResult.getResult("ETC", 4099));
					}
				} );
			}
			// The early return keeps an unknown box type from building a request with no option
			// set.
			return;
		}
		
		ReqDeleteGameMail2 reqMsg = new ReqDeleteGameMail2();
		MashupMessageUtil.makeHeader( reqMsg.header );
		// The server chooses which side's copy to delete from this string, "send" or "recv", not
		// from the byte value.
		reqMsg.targetOption = option;
		reqMsg.mailNo = mMailNo;
		reqMsg.senderMemberNo = mSenderMemberNo;
		reqMsg.receiverMemberNo = mReceiverMemberNo;
		
		MashupMessageUtil.request( reqMsg, resHandler );
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// Str
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString() {
		// The full content is included, and the modify and remove log lines print it through this
		// method.
		return "HSPGameMail [MailNo=" + mMailNo
				+ ", SenderMemberNo=" + mSenderMemberNo
				+ ", ReceiverMemberNo=" + mReceiverMemberNo
				+ ", IsSenderAdmin=" + mIsSenderAdmin
				+ ", IsReceiverAdmin=" + mIsReceiverAdmin
				+ ", ContentType=" + mContentType
				+ ", Content=" + mContent
				+ ", SentDate=" + mSentDate
				+ ", ReceivedDate=" + mReceivedDate
				+ ", Reserved=" + mReserved + "]";
	}
	
	
	//////////////////////////////////////////////////////////////////////////// 
	// Callback Interfaces	
	//////////////////////////////////////////////////////////////////////////// 
       	
	/**
	 * 메시지/쪽지 목록을 페이지별로 로딩하는 Callback Interface
	 */
	public interface HSPLoadGameMailsForPageCB{
		/**
		 * 메시지/쪽지 List 가 수신되었을 때
		 * @param mailList 수신한 메시지/쪽지 객체 HSPGameMail List
		 * @param totalCount 메시지/쪽지 총 건수
		 * @param result HSP API 처리 결과 {@link HSPResult}
		 */
		public void onGameMailsLoad(java.util.List<HSPGameMail> mailList, int totalCount, HSPResult result);
	}
	
	/**
	 * 새 메일의 수를 조회하는 Callback Interface
	 */
	public interface HSPQueryNewGameMailCountCB{
		/**
		 * 새 메일 수를 가져왔을 때
		 * @param count 새 메일 수
		 * @param result HSP API 처리 결과 {@link HSPResult}
		 */
		public void onGameMailCountReceive(int count, HSPResult result);
	}
	
	/**
	 * 게임 메일을 전송하기 위한 Callback Interface
	 */
	public interface HSPSendGameMailCB{
		/**
		 * 메시지/쪽지 전송의 응답을 수신했을 때
		 * @param mail 전송한 메시지/쪽지 객체 HSPGameMail
		 * @param result HSP API 처리 결과 {@link HSPResult}
		 */
		public void onGameMailSend(HSPGameMail mail, HSPResult result);
	}

	/**
	 * 게임 메일을 수정하기 위한 Callback Interface
	 */
	public interface HSPModifyGameMailCB{
		/**
		 * 메시지/쪽지 수정의 응답을 수신했을 때
		 * @param result HSP API 처리 결과 {@link HSPResult}
		 */
		public void onGameMailModify(HSPResult result);
	}
	
	/**
	 * 게임 메일을 삭제하기 위한 Callback Interface
	 */
	public interface HSPRemoveGameMailCB{
		/**
		 * 메시지/쪽지 삭제의 응답을 수신했을 때
		 * @param result HSP API 처리 결과 {@link HSPResult}
		 */
		public void onGameMailRemove(HSPResult result);
	}	
}
