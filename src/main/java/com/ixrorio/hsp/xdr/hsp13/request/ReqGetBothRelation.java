/*
 * Encodes and decodes a request holding a header and two member numbers, memberNo and
 * targetMemberNo, optionally preceded by a message ID. The length methods size it, the Save
 * methods write the fields to a stream or a new array, and the Load methods read them back into
 * the public fields in the same order. The sub-message flag decides whether the ID is present in
 * every step.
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

public class ReqGetBothRelation implements IMessage {

	public static final int		nMsgID = 194789738;
	public ReqHeader 	header;
	public long 	memberNo;
	public long 	targetMemberNo;

	/**
	 * When true, the ID is neither counted, written nor checked, and the encoding starts at the
	 * header.
	 */
	private boolean	bSubMessageFlag = false;

	public ReqGetBothRelation() {
		header = new ReqHeader();
	}
	
	public int GetID() {
		return ReqGetBothRelation.nMsgID;
	}
	
	public String GetName() {
		return "ReqGetBothRelation";
	}

	public int GetLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetBothRelation.nMsgID);
		}
		 // Both member numbers are sized as longs in the same order that Save writes them.
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(memberNo );
		 nLength += Serializer.GetLongLength(targetMemberNo );
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetBothRelation.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(memberNo );
		 nLength += Serializer.GetLongLength(targetMemberNo );
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if ( ! bSubMessageFlag) {
			SaveStream.writeInt(ReqGetBothRelation.nMsgID);
		}
		// The order is header, then memberNo, then targetMemberNo. Load reads in this order, so
		// swapping the two longs here would swap their values on the reading side without any
		// error.
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,memberNo );
		Serializer.SaveLong(SaveStream ,targetMemberNo );
	}

	public byte[] Save() throws java.io.IOException, XDR.XDRException {

		// The buffer is sized by GetMaxLength, which equals GetLength here because every field
		// after the header has a fixed long size.
		byte[] xdr_data = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(xdr_data);

		if ( ! bSubMessageFlag) {
			SaveStream.putInt(ReqGetBothRelation.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,memberNo );
		Serializer.SaveLong(SaveStream ,targetMemberNo );

		byte[] returnXdrData = xdr_data;
		// Copies only the written bytes when the position stops short of the buffer; otherwise the
		// buffer is returned as it is.
		if(SaveStream.position() != xdr_data.length) {
			returnXdrData = new byte[SaveStream.position()];
			System.arraycopy(xdr_data, 0, returnXdrData, 0, SaveStream.position());
		}

		return returnXdrData;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( ! bSubMessageFlag) {
			 // A mismatched ID throws before the header or either member number is assigned.
			 int	nTempMsgID = LoadStream.readInt();
			if( ReqGetBothRelation.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetBothRelation.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		memberNo = Serializer.LoadLong(LoadStream  );
		targetMemberNo = Serializer.LoadLong(LoadStream  );
	}

	public int Load(byte[] xdr_data, int xdr_member_function_param_offset) throws java.io.IOException, XDR.XDRException {

		// The offset must lie in [0, length); an empty array therefore always throws.
		if(xdr_member_function_param_offset >= xdr_data.length || xdr_member_function_param_offset < 0) {
			throw new XDR.XDRException("ReqGetBothRelation.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(xdr_data);
		LoadStream.position(xdr_member_function_param_offset);

		if( ! bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if( ReqGetBothRelation.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetBothRelation.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		memberNo = Serializer.LoadLong(LoadStream  );
		targetMemberNo = Serializer.LoadLong(LoadStream  );

		// Bytes consumed from the offset. For example, offset 12 ending at position 40 returns 28.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

 

	public void SetSubMessageFlag(boolean bSubMsgFlag) {
		this.bSubMessageFlag = bSubMsgFlag;
	}

	public boolean GetSubMessageFlag()	{
		return this.bSubMessageFlag;
	}

}
