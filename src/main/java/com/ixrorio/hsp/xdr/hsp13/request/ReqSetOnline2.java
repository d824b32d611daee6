package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Set member to be online, with extra data.<br>
 * 
 */
public class ReqSetOnline2 implements IMessage
{
	/** Message identifier of 'ReqSetOnline2' message */
	public static final int nMsgID = 0x27763ca;

	/** Message header */
	public ReqHeader header = new ReqHeader();

	/** Extra data info */
	public String extraDataInfo;

	/**
	 * When true, the identifier is neither counted, written nor checked, and both sides must
	 * match.
	 */
	private boolean bSubMessageFlag = false;

	/**
	 * Get the message identifier
	 */
	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * Name
	 */
	public String GetName()
	{
		return "ReqSetOnline2";
	}

	/**
	 * Get the length of the object which has to be serialized<br>
	 * It must be exactly the same as the length of the data written by the Save() method.
	 */
	public int GetLength()
	throws XDRException
	{
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// The string's current length. Save() sizes its buffer from GetMaxLength instead.
		nLength += Serializer.GetStringLength(extraDataInfo, "");

		return nLength;
	}

	/**
	 * 객체를 Serialize(직렬화) 하는 경우 필요한 최대 길이를 구한다.
	 * Fixed-Length로 설정되어 있는 데이터의 길이는 자신의 길이가 사용된다.
	 * Variable-Length로 설정되어 있는 데이터의 길이는 자신의 길이와 상한선이 사용된다.
	 */
	public int GetMaxLength()
	throws XDRException
	{
		int nLength = 0;

		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// Upper bound for extraDataInfo. It must be at least what SaveString writes, since Save()
		// allocates exactly this many bytes.
		nLength += Serializer.GetStringMaxLength(extraDataInfo, "");

		return nLength;
	}

	/**
	* Serialize this message
	* @param Stream This is the serialized result of this object.
	*/
	public void Save(OutputStream Stream)
	throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.writeInt( nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, extraDataInfo, "");
	}

	/**
	 * Serialize this message<br>
	 * This method may need lots of memory, if the size of the message is big.<br>
	 * Be carefull to use this method. The Save(OutputStream Stream) method is more efficient than this method.<br>
	 * @return Serialized data of this object.
	 */
	public byte[] Save()
	throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (false == bSubMessageFlag) {
			SaveStream.putInt( nMsgID);
		}

		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, extraDataInfo, "");

		byte[] reStream;

		// Drops the unused tail left by a shorter string. An exact fit is returned uncopied.
		if (SaveStream.position() != Stream.length) {
			reStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, reStream, 0, SaveStream.position());
		}
		else {
			reStream = Stream;
		}

		return reStream;
	}

	/**
	 * Parse the given stream into this object.
	 * @param Stream serialized message
	 */
	public void Load(InputStream Stream)
	throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (false == bSubMessageFlag) {
			// The identifier check runs before any assignment, so a mismatch leaves the object
			// unchanged.
			int nTempMsgID = LoadStream.readInt();;

			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetOnline2.Load() - Invalid message identifier");
			}
		}

		// Read order mirrors Save. A failure while reading extraDataInfo leaves the header already
		// overwritten.
		Serializer.LoadMessage(LoadStream, header);
		extraDataInfo = Serializer.LoadString(LoadStream, "");
	}

	/**
	 * Parse the given stream into this object.
	 * @param Stream serialized message
	 * @param offset The start position of the serialized message in the stream.
	 */
	public int Load(byte[] Stream, int offset)
	throws IOException, XDRException
	{
		// Offset must lie in [0, Stream.length), so an empty array is always rejected.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqSetOnline2.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();;

			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetOnline2.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, header);
		extraDataInfo = Serializer.LoadString(LoadStream, "");

		// Returns bytes consumed. For example, offset 8 ending at position 40 gives 32.
		return LoadStream.position() - offset;
	}


	/**
	 * This method is for system library. Do not call this method in your source code.
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	/**
	 * This method is for system library. Do not call this method in your source code.
	 */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
