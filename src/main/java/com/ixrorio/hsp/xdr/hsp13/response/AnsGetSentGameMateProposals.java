/*
 * Encodes and decodes a reply made of an answer header followed by a counted list of game-mate
 * relation records. The length methods, both Save forms and both Load forms handle the fields in
 * the same order: optional message ID, header, element count, then each element. A new field must
 * therefore go into every one of them at the same position. The sub-message flag decides whether
 * the ID is present, so the writer and the reader must set it alike.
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
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * GameMateRelation형 친구 관계 리스트를 얻기 위한 응답 메시지
 */
public class AnsGetSentGameMateProposals implements IMessage {
	/**
	 * Written as the leading int of a standalone message and compared on load; GetID returns the
	 * same literal, so both must change together.
	 */
	public static final int nMsgID = 26857578;
	public int GetID() {
		return 26857578;
	}
	public String GetName() {
		return "AnsGetSentGameMateProposals";
	}
	public AnsHeader header;
	/**
	 * Raw Vector whose elements must implement IMessage, or the length and save methods throw
	 * XDRException; Load refills it with GameMateRelation objects.
	 */
	public Vector gameMateRelationList;

	public AnsGetSentGameMateProposals() {
		header = new AnsHeader();
		gameMateRelationList = new Vector();
	}

	/**
	 * Sums the encoded size field by field; with the flag unset and two elements, the result is
	 * the ID length plus the header length plus 4 plus each element's message length.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// Reserves four bytes for the element count that Save writes ahead of the elements.
		nLength += 4;
		for (int i = 0; i < gameMateRelationList.size(); i++) {
			Object obj = gameMateRelationList.elementAt(i);
			if(obj instanceof IMessage) {
				nLength += Serializer.GetMessageLength((IMessage)obj);
			} else {
				throw new 	XDRException("AnsGetSentGameMateProposals.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	/**
	 * Gives the same sum as GetLength, because each element contributes its plain message length;
	 * Save() sizes its buffer from this value.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;
		for (int i = 0; i < gameMateRelationList.size(); i++) {
			Object obj = gameMateRelationList.elementAt(i);
			if(obj instanceof IMessage) {
				nLength += Serializer.GetMessageLength((IMessage)obj);
			} else {
				throw new 	XDRException("AnsGetSentGameMateProposals.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) 
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameMateRelationList.size());
		for (int i = 0; i < gameMateRelationList.size(); i++) {
			Object obj = gameMateRelationList.elementAt(i);
			if(obj instanceof IMessage) {
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			} else {
				throw new 	XDRException("AnsGetSentGameMateProposals.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws IOException, XDRException {
		// The buffer is fixed at this size, and writing past it makes ByteBuffer throw
		// BufferOverflowException instead of growing.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag) 
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, gameMateRelationList.size());
		for (int i = 0; i < gameMateRelationList.size(); i++) {
			Object obj = gameMateRelationList.elementAt(i);
			if(obj instanceof IMessage) {
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			} else {
				throw new 	XDRException("AnsGetSentGameMateProposals.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		byte[] tempByteArr = null;
		// Trims to the bytes actually written, so a 40-byte buffer filled to position 36 yields a
		// 36-byte copy; when the two sizes match, the buffer itself is returned.
		if (SaveStream.position() != Stream.length) {
			tempByteArr = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, tempByteArr, 0, SaveStream.position());
		} else {
			tempByteArr = Stream;
		}
		return tempByteArr;
	}

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		int nTempMsgID = 0;
		if(!bSubMessageFlag) {
			nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetSentGameMateProposals.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		// Clearing first leaves a reused object with only the newly read items; if a later read
		// throws, the list keeps the items read up to that point.
		gameMateRelationList.clear();
		int gameMateRelationList_ItemCount = Serializer.LoadInt(LoadStream);
		// A count of zero or less leaves the list empty.
		for (int i = 0; i < gameMateRelationList_ItemCount; i++) {
			GameMateRelation Item = new GameMateRelation();
			Serializer.LoadMessage(LoadStream, Item);
			gameMateRelationList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		// Rejects a negative offset or one at or past the end, so an empty array always fails
		// here.
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
			throw new XDRException("AnsGetSentGameMateProposals.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);
		int nTempMsgID = 0;
		if(!bSubMessageFlag) {
			nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetSentGameMateProposals.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		gameMateRelationList.clear();
		int gameMateRelationList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < gameMateRelationList_ItemCount; i++) {
			GameMateRelation Item = new GameMateRelation();
			Serializer.LoadMessage(LoadStream, Item);
			gameMateRelationList.addElement(Item);
		}
		// Returns the bytes consumed from the offset, so starting at 10 and ending at 50 gives 40,
		// which lets a caller step on to the next message.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * When true, the message ID is neither written nor read, and both length methods leave it out.
	 */
	private boolean bSubMessageFlag = false;

	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
