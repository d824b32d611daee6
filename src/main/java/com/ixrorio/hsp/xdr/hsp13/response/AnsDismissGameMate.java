/*
 * Reads and writes a response whose payload is one AnsHeader. Unless the sub-message flag is set,
 * the int nMsgID comes first. Callers pick the stream pair (Save(OutputStream) and
 * Load(InputStream)) or the array pair (Save() and Load(byte[], int)). The array Save first asks
 * GetMaxLength for a buffer size and then trims the buffer to what was written.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsDismissGameMate implements IMessage {

	public static final int nMsgID = 142550698;

	// AnsHeader Header
	public AnsHeader header = new AnsHeader();

	/**
	 * When true, no id is counted, written or checked. A message saved one way must be loaded the
	 * same way.
	 */
	private boolean bSubMessageFlag = false;

	public AnsDismissGameMate() {
		super();
	}

	public int GetID() {
		return AnsDismissGameMate.nMsgID;
	}

	public String GetName() {
		return "AnsDismissGameMate";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(AnsDismissGameMate.nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}

	/**
	 * Same sum as GetLength, since the header is the only field. Save() depends on this value to
	 * allocate its buffer.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(AnsDismissGameMate.nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.writeInt(AnsDismissGameMate.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}

	public byte[] Save() throws IOException, XDRException {
		byte[] Stream;
		Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.putInt(AnsDismissGameMate.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		byte[] writtenResult = Stream;
		// For example, a 30-byte buffer with position 30 is returned as is, while position 26
		// yields a 26-byte copy.
		if (SaveStream.position() != Stream.length) {
			writtenResult = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, writtenResult, 0, SaveStream.position());
		}
		return writtenResult;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (AnsDismissGameMate.nMsgID != nTempMsgID) {
				throw new XDRException("AnsDismissGameMate.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}

	/**
	 * For example, with offset 10 and a header that takes 12 bytes, reading the 4-byte id and the
	 * header ends at position 26, and 16 is returned.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsDismissGameMate.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (AnsDismissGameMate.nMsgID != nTempMsgID) {
				throw new XDRException("AnsDismissGameMate.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
