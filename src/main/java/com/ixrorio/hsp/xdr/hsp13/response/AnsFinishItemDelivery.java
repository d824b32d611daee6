/*
 * Encodes and decodes a response holding an AnsHeader followed by a DeliveryResponse. Unless the
 * sub-message flag is set, the int nMsgID comes before them. The stream methods use
 * DataOutputStream and DataInputStream, and the array methods use a ByteBuffer positioned at the
 * caller's offset. Each path handles header then deliveryResponse, and the length methods add the
 * same pieces in the same order. Save() sizes its buffer from GetMaxLength.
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

public class AnsFinishItemDelivery implements IMessage {

	public static final int nMsgID = 187424202;

	// AnsHeader Header
	public AnsHeader header = new AnsHeader();

	// DeliveryResponse DeliveryResponse
	public DeliveryResponse deliveryResponse = new DeliveryResponse();

	/**
	 * When true, the id is left out of lengths, saves and loads alike. The loader must use the
	 * same setting as the saver.
	 */
	private boolean bSubMessageFlag = false;

	public AnsFinishItemDelivery() {
		super();
	}

	public int GetID() {
		return AnsFinishItemDelivery.nMsgID;
	}

	public String GetName() {
		return "AnsFinishItemDelivery";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(AnsFinishItemDelivery.nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(deliveryResponse);
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag) {
			nLength += Serializer.GetIntLength(AnsFinishItemDelivery.nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(deliveryResponse);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.writeInt(AnsFinishItemDelivery.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, deliveryResponse);
	}

	public byte[] Save() throws IOException, XDRException {
		byte[] Stream;
		// Capacity is the counted maximum. If the count fell short, the ByteBuffer writes would
		// throw BufferOverflowException.
		Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag) {
			SaveStream.putInt(AnsFinishItemDelivery.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, deliveryResponse);
		byte[] writtenResult = Stream;
		// Copies only when the written position falls short of capacity. For example, 48 reserved
		// and position 44 returns 44 bytes.
		if (SaveStream.position() != Stream.length) {
			writtenResult = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, writtenResult, 0, SaveStream.position());
		}
		return writtenResult;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (false == bSubMessageFlag) {
			// readInt throws EOFException when the stream ends before four bytes.
			int nTempMsgID = LoadStream.readInt();
			if (AnsFinishItemDelivery.nMsgID != nTempMsgID) {
				throw new XDRException("AnsFinishItemDelivery.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, deliveryResponse);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// Offsets below zero or at the array's end are refused before any read.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsFinishItemDelivery.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (AnsFinishItemDelivery.nMsgID != nTempMsgID) {
				throw new XDRException("AnsFinishItemDelivery.Load() - Invalid message identifier");
			}
		}
		// Order must match Save: header first, then deliveryResponse.
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, deliveryResponse);
		// Bytes consumed from offset. For example, a 4-byte id plus parts totalling 40 bytes
		// returns 44, so the next record starts at offset + 44.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
