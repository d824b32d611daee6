/*
 * Carries a paged query (game number, member number, offset and count) plus a list of relation
 * code strings and a profile flag, and encodes it with the shared Serializer. The list is written
 * as an int element count followed by each string, and the profile flag comes after it. The length
 * methods, both Save methods and both Load methods walk the same sequence and reject list elements
 * that are not Strings. Save into an array sizes the buffer from GetMaxLength, then trims it to
 * the bytes written. Loading fills the existing header and list objects in place.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqGetConditionalGameMateRelations implements IMessage {

	public static final int nMsgID = 50491498;
 	public ReqHeader header;
 	public int gameNo;
 	public long memberNo;
 	public int offset;
 	public int count;
 	/**
 	 * A raw Vector whose elements must all be String; any other type (null included, since it
 	 * fails the instanceof test) makes length calculation and saving throw XDRException.
 	 */
 	public Vector relationCodeList;
 	/**
 	 * Written after the list, so it is encoded last.
 	 */
 	public boolean setProfile;

	private boolean bSubMessageFlag;

	public ReqGetConditionalGameMateRelations() {

		this.header = new ReqHeader();
		// Created here because Load clears and refills this object instead of replacing it.
		this.relationCodeList = new Vector();

		bSubMessageFlag = false;
	}

	public int GetID() {

		return nMsgID;
	}

	public String GetName() {

		return "ReqGetConditionalGameMateRelations";
	}

	public int GetLength() throws XDRException {

		int nLength = 0;

		if(!bSubMessageFlag) {

			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetIntLength(this.gameNo);
		nLength += Serializer.GetLongLength(this.memberNo);
		nLength += Serializer.GetIntLength(this.offset);
		nLength += Serializer.GetIntLength(this.count);

		//Length of field relationCodeList
		nLength += 4;

		// The fixed 4 added above counts the list's element-count prefix; this loop then adds each
		// string, so an empty list still contributes those 4 bytes.
		for(int i = 0; i < this.relationCodeList.size(); i++) {

			Object obj = this.relationCodeList.elementAt(i);

			if(obj instanceof String) {

				String Item = (String)obj;
				nLength += Serializer.GetStringLength(Item,"");
			} else {

				// Stops the whole length calculation, so a single bad element makes the message
				// impossible to size or save.
				throw new XDRException("ReqGetConditionalGameMateRelations.GetLength() - Invalid element type. Element type must be String.");
			}
		}

		nLength += Serializer.GetBooleanLength(this.setProfile);

		return nLength;
	}

	public int GetMaxLength() throws XDRException {

		int nLength =0;

		if(!bSubMessageFlag) {

			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetIntLength(this.gameNo);
		nLength += Serializer.GetLongLength(this.memberNo);
		nLength += Serializer.GetIntLength(this.offset);
		nLength += Serializer.GetIntLength(this.count);

		//Length of field relationCodeList
		nLength += 4;

		// Uses the max-length term for each string, keeping the buffer in the array Save at least
		// as large as what is written.
		for(int i = 0; i < this.relationCodeList.size(); i++) {

			Object obj = this.relationCodeList.elementAt(i);

			if(obj instanceof String) {

				String Item = (String)obj;
				nLength += Serializer.GetStringMaxLength(Item,"");
			} else {

				throw new XDRException("ReqGetConditionalGameMateRelations.GetLength() - Invalid element type. Element type must be String.");
			}
		}

		nLength += Serializer.GetBooleanLength(this.setProfile);

		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {

		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) {

			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveInt(SaveStream, this.offset);
		Serializer.SaveInt(SaveStream, this.count);

		//Length of field relationCodeList
		Serializer.SaveInt(SaveStream, this.relationCodeList.size());

		// Writes as it goes, so a non-String element found partway through leaves the count and
		// earlier strings already written to the stream before the exception.
		for(int i = 0; i < this.relationCodeList.size(); i++) {

			Object obj = this.relationCodeList.elementAt(i);

			if(obj instanceof String) {

				String Item = (String)obj;
				Serializer.SaveString(SaveStream, Item, "");
			} else {

				throw new XDRException("ReqGetConditionalGameMateRelations.GetLength() - Invalid element type. Element type must be String.");
			}
		}

		Serializer.SaveBoolean(SaveStream, this.setProfile);
	}

	public byte[] Save() throws java.io.IOException, XDRException {

		// GetMaxLength checks every element first, so a bad element throws here before any byte
		// goes into the buffer.
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag) {

			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveLong(SaveStream, this.memberNo);
		Serializer.SaveInt(SaveStream, this.offset);
		Serializer.SaveInt(SaveStream, this.count);

		//Length of field relationCodeList
		Serializer.SaveInt(SaveStream, this.relationCodeList.size());

		for(int i = 0; i < this.relationCodeList.size(); i++) {

			Object obj = this.relationCodeList.elementAt(i);

			if(obj instanceof String) {

				String Item = (String)obj;
				Serializer.SaveString(SaveStream, Item, "");
			} else {

				throw new XDRException("ReqGetConditionalGameMateRelations.GetLength() - Invalid element type. Element type must be String.");
			}
		}

		Serializer.SaveBoolean(SaveStream, this.setProfile);

		byte[] bs;
		// Trims the buffer when the written length is below the maximum: with a maximum of 120 and
		// 96 bytes written, a 96-byte copy is returned.
		if (SaveStream.position() != Stream.length) {
		  bs = new byte[SaveStream.position()];
		  System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		} else
		 bs = Stream;
		return bs;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.readInt();

			// A wrong ID throws before the list is cleared, so existing contents survive the
			// rejection.
			if(nMsgID != nTempMsgID) {

				throw new XDRException("ReqGetConditionalGameMateRelations.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.offset = Serializer.LoadInt(LoadStream);
		this.count = Serializer.LoadInt(LoadStream);
		// Clearing first makes loaded items replace the old list rather than being appended to it.
		this.relationCodeList.clear();
		// This count comes straight from the input; zero or a negative value skips the loop and
		// leaves the list empty.
		int relationCodeList_ItemCount = Serializer.LoadInt(LoadStream);

		for(int i = 0; i < relationCodeList_ItemCount; i++) {

			// Each loaded string is wrapped in a new String before it is stored.
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			this.relationCodeList.addElement(Item);
		}

		this.setProfile = Serializer.LoadBoolean(LoadStream);
	}

	public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException {

		// A negative offset or one at or past the end of the array is rejected before the buffer
		// is touched.
		if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
		  throw new XDRException("ReqGetConditionalGameMateRelations.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(xdr_member_function_param_offset);

		if(!bSubMessageFlag) {

			int nTempMsgID = LoadStream.getInt();

			if(nMsgID != nTempMsgID) {

				throw new XDRException("ReqGetConditionalGameMateRelations.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.memberNo = Serializer.LoadLong(LoadStream);
		this.offset = Serializer.LoadInt(LoadStream);
		this.count = Serializer.LoadInt(LoadStream);
		// Cleared for the same reason as in the stream Load, so old and loaded items never mix.
		this.relationCodeList.clear();
		int relationCodeList_ItemCount = Serializer.LoadInt(LoadStream);

		for(int i = 0; i < relationCodeList_ItemCount; i++) {

			String Item = new String(Serializer.LoadString(LoadStream, ""));
			this.relationCodeList.addElement(Item);
		}

		this.setProfile = Serializer.LoadBoolean(LoadStream);
	    // Returns the bytes consumed, and that total includes the count prefix and every string;
	    // for example, starting at 0 and ending at 57 returns 57.
	    return LoadStream.position() - xdr_member_function_param_offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {

		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {

		return bSubMessageFlag;
	}
}
