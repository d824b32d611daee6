/*
 * Converts a response holding an AnsHeader and an int result to and from bytes, through either
 * streams or byte arrays. Unless the sub-message flag is set, each encoding starts with the
 * message ID and each decoding checks it. Save, Load and the length methods handle the parts in
 * the same order (ID, header, result), so all of them must change together.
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

public class AnsReportPromotionBI implements IMessage {
	/**
	 * Written first on the wire and compared on load, so peers must agree on this value.
	 */
	public static final int nMsgID = 86580026;
	public AnsHeader header;
	public int result;
	
	/**
	 * True when this message is embedded in another, which drops the ID prefix from the length,
	 * save and load paths.
	 */
	private boolean bSubMessageFlag = false;
	
		
	/**
	 * Load fills this existing header in place, so it must be non-null before any load.
	 */
	public AnsReportPromotionBI(){
		header = new com.ixrorio.hsp.xdr.hsp13.response.AnsHeader();
	}
		   
	
	public int GetID() {
		return nMsgID;
	}
		
	
	public String GetName() {
		return "AnsReportPromotionBI";
	}
		
	
	public int GetLength() throws XDRException {
		int nLength = 0;
							
		if ( bSubMessageFlag == false)
		{				
			nLength += Serializer.GetIntLength( nMsgID );
		}
			
		nLength += Serializer.GetMessageLength( header );
		
		nLength += Serializer.GetIntLength( result );
										
		return nLength;
	}

	/**
	 * Gives the same sum as GetLength because every field here has a fixed form; Save() sizes its
	 * buffer from it.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
							
		if ( bSubMessageFlag == false)
		{				
			nLength += Serializer.GetIntLength( nMsgID );
		}
			
		nLength += Serializer.GetMessageLength( header );
		
		nLength += Serializer.GetIntLength( result );
										
		return nLength;
	}

	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream( Stream );
			
		if ( bSubMessageFlag == false ) 
		{
			SaveStream.writeInt( nMsgID );
		}
			
		Serializer.SaveMessage( SaveStream, header );
											
		Serializer.SaveInt( SaveStream, result );
								}

	
	public byte[] Save() throws IOException, XDRException {
								
		// The buffer is sized before anything is written, so GetMaxLength must never undercount or
		// a put will overflow it.
		byte[] Stream = new byte[GetMaxLength()];
		
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
										
		if ( bSubMessageFlag == false ) 
		{
			SaveStream.putInt( nMsgID );
		}
		
		Serializer.SaveMessage( SaveStream, header );
							
		Serializer.SaveInt( SaveStream, result );
											
		
		// If fewer bytes were written than allocated, only the used prefix is returned, e.g. 40
		// allocated and 28 written gives a 28-byte copy.
		if(SaveStream.position() != Stream.length)
		{
			byte[] output = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, output, 0, SaveStream.position());
			return output;
		}
		return Stream;
	}

	
	/**
	 * A wrong ID throws before the header or result is read, so the object keeps its previous
	 * values.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream( Stream );

		if ( bSubMessageFlag == false )
		{
			int nTempMsgID = LoadStream.readInt();
							
			if ( nMsgID != nTempMsgID )
			{
				throw new XDRException( "AnsReportPromotionBI.Load() - Invalid message identifier" );
			}			
		}
				
		Serializer.LoadMessage( LoadStream, header );
					
		result = Serializer.LoadInt( LoadStream );
				}

	
	/**
	 * Returns the bytes consumed, e.g. starting at offset 10 and ending at position 26 gives 16,
	 * so a caller can step to the next message.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An empty array or an offset at or past the end is rejected before any read.
		if ( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "AnsReportPromotionBI.Load() - Invalid value of offset" );		
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		
		((Buffer) LoadStream).position( offset );
							
		if ( bSubMessageFlag == false )
		{
			int nTempMsgID = LoadStream.getInt();
		
			if ( nMsgID != nTempMsgID )
			{
				throw new XDRException( "AnsReportPromotionBI.Load() - Invalid message identifier" );
			}
		}
		 
		Serializer.LoadMessage( LoadStream, header );
		 						
		result = Serializer.LoadInt( LoadStream );
							
		return LoadStream.position() - offset;
	}
	
	
	/**
	 * Takes effect on the next Save, Load or length call, since each one reads the flag when it
	 * runs.
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{	
		bSubMessageFlag = bFlag;	
	}
	
	
	public boolean GetSubMessageFlag()
	{	
		return bSubMessageFlag;	
	}
	
}
