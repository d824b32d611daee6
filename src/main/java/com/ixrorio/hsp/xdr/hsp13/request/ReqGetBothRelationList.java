/*
 * Encodes and decodes a request holding a header, a member number and a list of target member
 * numbers, optionally preceded by a message ID. The list is written as an element count followed
 * by one long per element, and the Load methods rebuild it from that count. The length and save
 * methods check that each list element is a Long. The Load methods clear the list first, so they
 * replace its contents. The sub-message flag decides whether the ID is present in every step.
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

public class ReqGetBothRelationList implements IMessage {

	public static final int		nMsgID = 137518730;
	public ReqHeader 	header;
	public long 	memberNo;
	/**
	 * A raw Vector whose elements must be Long objects; any other element type makes the length
	 * and save methods throw XDRException.
	 */
	public Vector 	targetMemberNoList;

	private boolean	bSubMessageFlag = false;

	public ReqGetBothRelationList() {
		header = new ReqHeader();
		// Starts empty, which encodes as a zero count followed by no elements.
		targetMemberNoList = new Vector();
	}
	
	public int GetID() {
		return ReqGetBothRelationList.nMsgID;
	}
	
	public String GetName() {
		return "ReqGetBothRelationList";
	}

	public int GetLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetBothRelationList.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(memberNo );
		 // The element count is added as a fixed 4 here rather than through GetIntLength.
		 nLength += 4; // for saving size of vector

  		// Each element is checked and then sized; for example, three Long elements add three long
  		// lengths after the count.
  		for( int i = 0; i < targetMemberNoList.size(); i++) {
   			Object obj = targetMemberNoList.elementAt(i);
   			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
   			}

   			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		 int nLength = 0;
		if ( ! bSubMessageFlag) {
			 nLength += Serializer.GetIntLength( ReqGetBothRelationList.nMsgID);
		}
		 nLength += Serializer.GetMessageLength(header );
		 nLength += Serializer.GetLongLength(memberNo );
		 nLength += 4; // for saving size of vector

  		// No field here has a separate maximum size, so this repeats GetLength step for step.
  		for( int i = 0; i < targetMemberNoList.size(); i++) {
   			Object obj = targetMemberNoList.elementAt(i);
   			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
   			}

   			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if ( ! bSubMessageFlag) {
			SaveStream.writeInt(ReqGetBothRelationList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,memberNo );

		// The count goes ahead of the elements so that Load knows how many longs follow. A
		// non-Long element throws only after the header, memberNo, the count and any earlier
		// elements have already been written to the stream.
		Serializer.SaveInt(SaveStream, targetMemberNoList.size());
 		for( int i = 0; i < targetMemberNoList.size(); i++) {
   			Object obj = targetMemberNoList.elementAt(i);
   			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
   			}

			Serializer.SaveLong(SaveStream ,((Long)obj).longValue());
		}
	}

	public byte[] Save() throws java.io.IOException, XDR.XDRException {

		byte[] xdr_data = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(xdr_data);

		if ( ! bSubMessageFlag) {
			SaveStream.putInt(ReqGetBothRelationList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream ,header  );
		Serializer.SaveLong(SaveStream ,memberNo );

		// In this variant, a bad element throws before any array is returned, so no partial
		// encoding reaches the caller.
		Serializer.SaveInt(SaveStream, targetMemberNoList.size());
 		for( int i = 0; i < targetMemberNoList.size(); i++) {
   			Object obj = targetMemberNoList.elementAt(i);
   			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
   			}

			Serializer.SaveLong(SaveStream ,((Long)obj).longValue());
		}

		byte[] returnXdrData = xdr_data;
		if(SaveStream.position() != xdr_data.length) {
			returnXdrData = new byte[SaveStream.position()];
			System.arraycopy(xdr_data, 0, returnXdrData, 0, SaveStream.position());
		}

		return returnXdrData;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDR.XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( ! bSubMessageFlag) {
			 int	nTempMsgID = LoadStream.readInt();
			if( ReqGetBothRelationList.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetBothRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		memberNo = Serializer.LoadLong(LoadStream  );

		// Clearing first stops a reused instance from appending to the elements of a previous
		// load.
		targetMemberNoList.clear();
		// A zero or negative count leaves the list empty because the loop body never runs.
		int	targetMemberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < targetMemberNoList_ItemCount; i++) {
			// Each element is boxed as a Long, so a loaded list passes the type check that the
			// save methods apply.
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			targetMemberNoList.addElement( Item);
		}
	}

	public int Load(byte[] xdr_data, int xdr_member_function_param_offset) throws java.io.IOException, XDR.XDRException {

		if(xdr_member_function_param_offset >= xdr_data.length || xdr_member_function_param_offset < 0) {
			throw new XDR.XDRException("ReqGetBothRelationList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(xdr_data);
		LoadStream.position(xdr_member_function_param_offset);

		if( ! bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();

			if( ReqGetBothRelationList.nMsgID != nTempMsgID) {
				throw new XDRException("ReqGetBothRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream ,header  );
		memberNo = Serializer.LoadLong(LoadStream  );

		// Cleared here too, so loading from an array also replaces the list rather than extending
		// it.
		targetMemberNoList.clear();
		int	targetMemberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < targetMemberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			targetMemberNoList.addElement( Item);
		}

		// Bytes consumed from the offset. For example, with the flag set and two elements, this is
		// the header length plus one long, the 4-byte count field and two longs.
		return LoadStream.position() - xdr_member_function_param_offset;
	}

 

	public void SetSubMessageFlag(boolean bSubMsgFlag) {
		this.bSubMessageFlag = bSubMsgFlag;
	}

	public boolean GetSubMessageFlag()	{
		return this.bSubMessageFlag;
	}

}
