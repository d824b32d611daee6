/*
 * Encodes and decodes a response that holds a header, a list of history entries and three
 * balances. The wire order is an optional message id, the header, an element count, each element
 * as a nested message, and then the free, paid and total balances as longs. GetMaxLength sizes the
 * buffer for the array form of Save, which trims any unused tail. The two Load overloads rebuild
 * the list from the count and replace whatever it held. The sub-message flag is shared by every
 * method and controls whether the id is written, counted and checked.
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
import java.util.Vector;

public class AnsGetAddCoinHistory implements IMessage {

	public static final int nMsgID = 230161066;

	public AnsHeader header;
	/**
	 * A raw Vector. Every element must implement IMessage to be sized or saved, or an XDRException
	 * is thrown; Load fills it with AddCoinHistory objects only.
	 */
	public Vector historyList;
	public long freeCoinBalance;
	public long paidCoinBalance;
	public long totalCoinBalance;

	private boolean bSubMessageFlag = false;

	public AnsGetAddCoinHistory() {

		header = new AnsHeader();
		
		historyList = new Vector();
		
		
	}

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "AnsGetAddCoinHistory";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		// ----- header -----
		nLength += Serializer.GetMessageLength(header);
		
		// ----- historyList -----
		nLength += 4;
		
		// The fixed 4 above reserves room for the element count that Save writes ahead of the
		// list. The loop then adds each element's own length, so an empty list costs just that
		// count.
		for( int i=0; i < historyList.size(); i++ )
        {
			Object obj = historyList.elementAt(i);
			
			if( false == (obj instanceof IMessage) )
            {
				throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			nLength += Serializer.GetMessageLength((IMessage)obj);
		}
		
		
		// ----- freeCoinBalance -----
		nLength += Serializer.GetLongLength(freeCoinBalance);
		
		// ----- paidCoinBalance -----
		nLength += Serializer.GetLongLength(paidCoinBalance);
		
		// ----- totalCoinBalance -----
		nLength += Serializer.GetLongLength(totalCoinBalance);
		

		return nLength;
	}

	/**
	 * Adds up the same parts as GetLength, including the same element type check.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		// ----- header -----
		nLength += Serializer.GetMessageLength(header);
		
		// ----- historyList -----
		nLength += 4;
		
		for( int i=0; i < historyList.size(); i++ )
        {
			Object obj = historyList.elementAt(i);
			
			if( false == (obj instanceof IMessage) )
            {
				throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			nLength += Serializer.GetMessageLength((IMessage)obj);
		}
		
		
		// ----- freeCoinBalance -----
		nLength += Serializer.GetLongLength(freeCoinBalance);
		
		// ----- paidCoinBalance -----
		nLength += Serializer.GetLongLength(paidCoinBalance);
		
		// ----- totalCoinBalance -----
		nLength += Serializer.GetLongLength(totalCoinBalance);
		

		return nLength;
	}

	/**
	 * Writes straight to the stream in wire order. If an element fails the type check, the bytes
	 * already written before it stay in the stream.
	 */
	public void Save( OutputStream Stream ) throws IOException, XDRException {
		Object obj;
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			SaveStream.writeInt(nMsgID);
		}

		// ----- header -----
		Serializer.SaveMessage(SaveStream, header);

		// ----- historyList -----
		Serializer.SaveInt(SaveStream, historyList.size());
		
		// The count goes before the elements so that Load knows how many to read back.
		for( int i=0; i < historyList.size(); i++ )
        {
			obj = historyList.elementAt(i);
			
			if( false == (obj instanceof IMessage) )
            {
				throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
		
		
		// ----- freeCoinBalance -----
		Serializer.SaveLong(SaveStream, freeCoinBalance);
		// ----- paidCoinBalance -----
		Serializer.SaveLong(SaveStream, paidCoinBalance);
		// ----- totalCoinBalance -----
		Serializer.SaveLong(SaveStream, totalCoinBalance);
		
	}

	public byte[] Save() throws IOException, XDRException {
		Object obj;
		byte [] Stream = null;
		// GetMaxLength walks the whole list first, so an element that is not an IMessage fails
		// here before the buffer is touched.
		Stream = new byte[GetMaxLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			SaveStream.putInt(nMsgID);
		}

		// ----- header -----
		Serializer.SaveMessage(SaveStream, header);

		// ----- historyList -----
		Serializer.SaveInt(SaveStream, historyList.size());
		
		for( int i=0; i < historyList.size(); i++ )
        {
			obj = historyList.elementAt(i);
			
			if( false == (obj instanceof IMessage) )
            {
				throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
		
		
		// ----- freeCoinBalance -----
		Serializer.SaveLong(SaveStream, freeCoinBalance);
		// ----- paidCoinBalance -----
		Serializer.SaveLong(SaveStream, paidCoinBalance);
		// ----- totalCoinBalance -----
		Serializer.SaveLong(SaveStream, totalCoinBalance);
		

		// Trims to the bytes actually written when that is fewer than the reserved size; otherwise
		// the buffer is returned as it is.
		if( SaveStream.position() != Stream.length ) {
			byte[] TempStream = Stream;
			Stream = new byte[SaveStream.position()];
			System.arraycopy(TempStream, 0, Stream, 0, SaveStream.position());
		}

		return Stream;
	}

	public void Load( InputStream Stream ) throws IOException, XDRException {
		AddCoinHistory Item;
		DataInputStream LoadStream = new DataInputStream(Stream);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException(GetName() + ".Load() - Invalid message identifier");
			}
		}

		// ----- header -----
		Serializer.LoadMessage(LoadStream, header);

		// ----- historyList -----
		historyList.clear();
		// The list was cleared just above, so a reused instance ends up with exactly the loaded
		// elements instead of having them appended to old ones.
		int historyList_ItemCount = Serializer.LoadInt(LoadStream);
		
		// Each element is rebuilt as AddCoinHistory, whatever type was saved. A count of zero or
		// less leaves the list empty.
		for( int i=0; i < historyList_ItemCount; i++ )
        {
			Item = new AddCoinHistory();
			Serializer.LoadMessage(LoadStream, Item);
			historyList.addElement(Item);
		}
		
		
		// ----- freeCoinBalance -----
		freeCoinBalance = Serializer.LoadLong(LoadStream);
		// ----- paidCoinBalance -----
		paidCoinBalance = Serializer.LoadLong(LoadStream);
		// ----- totalCoinBalance -----
		totalCoinBalance = Serializer.LoadLong(LoadStream);
		
	}

	public int Load( byte [] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException {
		AddCoinHistory Item;
		// Only offsets from 0 to length-1 are accepted, so an empty array always throws.
		if( xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0 ) {
			throw new XDRException(GetName() + ".Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);

		// ----- message id -----
		if( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID ) {
				throw new XDRException(GetName() + ".Load() - Invalid message identifier");
			}
		}

		// ----- header -----
		Serializer.LoadMessage(LoadStream, header);

		// ----- historyList -----
		historyList.clear();
		int historyList_ItemCount = Serializer.LoadInt(LoadStream);
		
		for( int i=0; i < historyList_ItemCount; i++ )
        {
			Item = new AddCoinHistory();
			Serializer.LoadMessage(LoadStream, Item);
			historyList.addElement(Item);
		}
		
		
		// ----- freeCoinBalance -----
		freeCoinBalance = Serializer.LoadLong(LoadStream);
		// ----- paidCoinBalance -----
		paidCoinBalance = Serializer.LoadLong(LoadStream);
		// ----- totalCoinBalance -----
		totalCoinBalance = Serializer.LoadLong(LoadStream);
		

		// Returns the bytes consumed from the offset. For example, a start at 12 and an end at 80
		// gives 68.
		return (LoadStream.position() - xdr_member_function_param_offset);
	}

	/**
	 * Must be set the same way on the instance that saves and the one that loads; otherwise the
	 * loader reads the first header bytes as the id.
	 */
	public void SetSubMessageFlag( boolean bSubMessageFlag ) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}



}
