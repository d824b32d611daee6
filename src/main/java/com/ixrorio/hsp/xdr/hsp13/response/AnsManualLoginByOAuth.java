package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Response to a manual OAuth login. It has the same layout as AnsLoginByOAuth without
 * nextAutoLoginTicketID and the ticket, so returnMessage follows extra directly. The order used in
 * the length, Save and Load methods is the wire layout and must change in all of them together.
 */
public class AnsManualLoginByOAuth implements IMessage {

	public static final int nMsgID = 9453338;	/** Message ID */
	
	public AnsHeader header = new AnsHeader();	/** <<nested message>> Message Header */
	public LoginAnsMemberData memberData = new LoginAnsMemberData();	/** <<nested message>> Login member data */
	public LoginAnsEncryptData encryptData = new LoginAnsEncryptData();	/** <<nested message>> Login encrypted data */
	public String extra;	/** <<variable length buffer>> extra data */
	public String returnMessage;	/** <<variable length buffer>> Return message */
	public boolean firstLogin;	/** First login flag */
	public String itemDeliveryInfo;	/** <<variable length buffer>> Item delivery information */

	/**
	 * Must be set the same way by writer and reader; when set, no 4-byte message ID precedes the
	 * header.
	 */
	private boolean bSubMessageFlag = false;	/** SubMessage Flag */
	
	/**
	 * @return Message ID : 9453338
	 */
	public int GetID() {
		return nMsgID;
	}

	/**
	 * @return Message Name : AnsManualLoginByOAuth
	 */
	public String GetName() {
		return "AnsManualLoginByOAuth";
	}

	/**
	 * Get the byte length of the current member variables
	 * @return byte length
	 * @exception XDRException
	 */
	public int GetLength() throws XDRException {
	
		int nLength = 0;

		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header); // <<nested message>>
		nLength += Serializer.GetMessageLength(memberData); // <<nested message>>
		nLength += Serializer.GetMessageLength(encryptData); // <<nested message>>
		nLength += Serializer.GetStringLength(extra, ""); // <<variable length buffer>>
		nLength += Serializer.GetStringLength(returnMessage, ""); // <<variable length buffer>>
		nLength += Serializer.GetBooleanLength(firstLogin); // <<boolean>>
		nLength += Serializer.GetStringLength(itemDeliveryInfo, ""); // <<variable length buffer>>
		
		return nLength;
	}
	
	/**
	 * @return the maximum byte length of the current member variables
	 */
	public int GetMaxLength() throws XDRException {
	
		int nLength = 0;

		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header); // <<nested message>>
		nLength += Serializer.GetMessageLength(memberData); // <<nested message>>
		nLength += Serializer.GetMessageLength(encryptData); // <<nested message>>
		// String maximums keep this an upper bound for the array that Save() allocates; a
		// shortfall would make ByteBuffer throw BufferOverflowException.
		nLength += Serializer.GetStringMaxLength(extra, ""); // <<variable length buffer>>
		nLength += Serializer.GetStringMaxLength(returnMessage, ""); // <<variable length buffer>>
		nLength += Serializer.GetBooleanLength(firstLogin); // <<boolean>>
		nLength += Serializer.GetStringMaxLength(itemDeliveryInfo, ""); // <<variable length buffer>>
		
		return nLength;
	}
	
	/**
	 * Save this message into output stream.
	 * @param Stream The stream object for storing the member variables of the current message.
	 * @exception IOException, XDRException
	 */
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException {
	
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// Big-endian, the same byte order as ByteBuffer.putInt in Save(), so both overloads
		// produce the same bytes.
		if (false == bSubMessageFlag)
        SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header); // <<nested message>>
		Serializer.SaveMessage(SaveStream, memberData); // <<nested message>>
		Serializer.SaveMessage(SaveStream, encryptData); // <<nested message>>
		Serializer.SaveString(SaveStream, extra, ""); // <<variable length buffer>>
		Serializer.SaveString(SaveStream, returnMessage, ""); // <<variable length buffer>>
		Serializer.SaveBoolean(SaveStream, firstLogin); // <<boolean>>
		Serializer.SaveString(SaveStream, itemDeliveryInfo, ""); // <<variable length buffer>>
	}
	
	/**
	 * Store this message as byte array.
	 * @return Byte array storing the member variables of the current message.
	 * @exception IOException, XDRException
	 */
	public byte[] Save() throws java.io.IOException, XDRException {

		// Sized to the upper bound, then trimmed to the written length below.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header); // <<nested message>>
		Serializer.SaveMessage(SaveStream, memberData); // <<nested message>>
		Serializer.SaveMessage(SaveStream, encryptData); // <<nested message>>
		Serializer.SaveString(SaveStream, extra, ""); // <<variable length buffer>>
		Serializer.SaveString(SaveStream, returnMessage, ""); // <<variable length buffer>>
		Serializer.SaveBoolean(SaveStream, firstLogin); // <<boolean>>
		Serializer.SaveString(SaveStream, itemDeliveryInfo, ""); // <<variable length buffer>>

		// Truncate byte array stream
		byte[] bytStream;
		// Copies only when fewer bytes were written than allocated.
		if (SaveStream.position() != Stream.length) {
			bytStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bytStream, 0, SaveStream.position());
		}
		else
			bytStream = Stream;

		return bytStream;
	}
	
	/**
	 * Load the message from input stream.
	 * @param Stream The stream object for loading the member variables of the current message.
	 * @exception IOException, XDRException
	 */
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException {
	
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (false == bSubMessageFlag)
		{
			// A wrong ID throws XDRException before any field is assigned. A stream shorter than 4
			// bytes ends in EOFException.
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsManualLoginByOAuth.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); // <<nested message>>
		Serializer.LoadMessage(LoadStream, memberData); // <<nested message>>
		Serializer.LoadMessage(LoadStream, encryptData); // <<nested message>>
		extra = Serializer.LoadString(LoadStream, ""); // <<variable length buffer>>
		returnMessage = Serializer.LoadString(LoadStream, ""); // <<variable length buffer>>
		firstLogin = Serializer.LoadBoolean(LoadStream); // <<boolean>>
		itemDeliveryInfo = Serializer.LoadString(LoadStream, ""); // <<variable length buffer>>
	}

	/**
	 * Load the message from byte array data.
	 * @param Stream The byte array stream object for loading the member variables of the current message.
	 * @param xdr_member_function_param_offset The position where loading starts.
	 * @return Loaded byte length.
	 * @exception IOException, XDRException
	 */
	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException {
	
		// The offset must lie in [0, Stream.length).
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("AnsManualLoginByOAuth.Load() - Invalid value of offset");

		// The position is set through Buffer to bind to Buffer.position(int), which exists on Java
		// 8 as well as on later runtimes.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsManualLoginByOAuth.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); // <<nested message>>
		Serializer.LoadMessage(LoadStream, memberData); // <<nested message>>
		Serializer.LoadMessage(LoadStream, encryptData); // <<nested message>>
		extra = Serializer.LoadString(LoadStream, ""); // <<variable length buffer>>
		returnMessage = Serializer.LoadString(LoadStream, ""); // <<variable length buffer>>
		firstLogin = Serializer.LoadBoolean(LoadStream); // <<boolean>>
		itemDeliveryInfo = Serializer.LoadString(LoadStream, ""); // <<variable length buffer>>
	
		// Bytes consumed from the offset, letting a caller read whatever follows in the same
		// array.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * Set the flag indicating whether or not to send the message identifier.
	 * @param bSubMessageFlag false : Add message identifier when saving or loading message, true : Do not add
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * @return message identifier sending flag, (true : not add, false : add)
	 */
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
