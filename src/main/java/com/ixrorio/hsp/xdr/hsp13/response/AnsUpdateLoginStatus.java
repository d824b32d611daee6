/*
 * Serializes and parses a login-status response made of an AnsHeader, a nested LoginAnsMemberData,
 * three ints, four strings and one boolean. GetLength, GetMaxLength, both Save methods and both
 * Load methods walk the fields in one fixed order, and that order is the wire layout: header,
 * memberData, loginStatus, loginTypeRecommendedByServer, lastLoggedInIDPCode,
 * lastLoggedInIDPUserID, defaultNickname, returnMessage, firstLogin, itemDeliveryInfo. A
 * standalone message is prefixed by nMsgID, which Load checks. Setting the sub-message flag drops
 * that prefix on every path.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsUpdateLoginStatus implements XDR.IMessage
{
    /**
     * Leading int of a standalone encoding; Load throws an XDRException when the int it reads
     * differs.
     */
    public static final int nMsgID = 68312122;
	public com.ixrorio.hsp.xdr.hsp13.response.AnsHeader header = new com.ixrorio.hsp.xdr.hsp13.response.AnsHeader();

	public com.ixrorio.hsp.xdr.hsp13.response.LoginAnsMemberData memberData = new com.ixrorio.hsp.xdr.hsp13.response.LoginAnsMemberData();

	public int loginStatus;

	public int loginTypeRecommendedByServer;

	public int lastLoggedInIDPCode;

	public String lastLoggedInIDPUserID;

	public String defaultNickname;

	public String returnMessage;

	public boolean firstLogin;

	public String itemDeliveryInfo;

	/**
	 * Set by an enclosing message so this one is written and read without its ID prefix; the
	 * saving and loading sides must use the same setting.
	 */
	private boolean bSubMessageFlag = false;

	public int    GetID() { return nMsgID; }
	public String GetName() { return "AnsUpdateLoginStatus"; }   	

	/**
	 * Sums the encoded size of each field in wire order; strings go through GetStringLength here,
	 * whereas GetMaxLength uses GetStringMaxLength for them.
	 */
	public int GetLength() throws XDR.XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(memberData);
		
		nLength += Serializer.GetIntLength(loginStatus);
		
		nLength += Serializer.GetIntLength(loginTypeRecommendedByServer);
		
		nLength += Serializer.GetIntLength(lastLoggedInIDPCode);
		
		nLength += Serializer.GetStringLength(lastLoggedInIDPUserID, "");
		
		nLength += Serializer.GetStringLength(defaultNickname, "");
		
		nLength += Serializer.GetStringLength(returnMessage, "");
		
		nLength += Serializer.GetBooleanLength(firstLogin);
		
		nLength += Serializer.GetStringLength(itemDeliveryInfo, "");
		
		return nLength;
	}

	/**
	 * Upper bound used to size the array in Save(); only the four string terms differ from
	 * GetLength.
	 */
	public int GetMaxLength() throws XDR.XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetMessageLength(memberData);
		
		nLength += Serializer.GetIntLength(loginStatus);
		
		nLength += Serializer.GetIntLength(loginTypeRecommendedByServer);
		
		nLength += Serializer.GetIntLength(lastLoggedInIDPCode);
		
		nLength += Serializer.GetStringMaxLength(lastLoggedInIDPUserID, "");
		
		nLength += Serializer.GetStringMaxLength(defaultNickname, "");
		
		nLength += Serializer.GetStringMaxLength(returnMessage, "");
		
		nLength += Serializer.GetBooleanLength(firstLogin);
		
		nLength += Serializer.GetStringMaxLength(itemDeliveryInfo, "");
		
		return nLength;
	}

	/**
	 * Writes through a DataOutputStream; these calls must stay in the same order as in both Load
	 * methods, or later fields will be read from the wrong bytes.
	 */
	public void Save( OutputStream Stream ) throws IOException, XDR.XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.writeInt( nMsgID );
		}
		
		Serializer.SaveMessage( SaveStream, header );
		
		Serializer.SaveMessage( SaveStream, memberData );
		
		Serializer.SaveInt( SaveStream, loginStatus);
		
		Serializer.SaveInt( SaveStream, loginTypeRecommendedByServer);
		
		Serializer.SaveInt( SaveStream, lastLoggedInIDPCode);
		
		Serializer.SaveString( SaveStream, lastLoggedInIDPUserID, "");
		
		Serializer.SaveString( SaveStream, defaultNickname, "");
		
		Serializer.SaveString( SaveStream, returnMessage, "");
		
		Serializer.SaveBoolean( SaveStream, firstLogin);
		
		Serializer.SaveString( SaveStream, itemDeliveryInfo, "");
		
	}

	/**
	 * Encodes into a buffer of exactly GetMaxLength bytes, so that bound must cover everything
	 * written below.
	 */
	public byte[] Save() throws IOException, XDR.XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag )
		{
			SaveStream.putInt( nMsgID );
		}

		Serializer.SaveMessage( SaveStream, header );
		
		Serializer.SaveMessage( SaveStream, memberData );
		
		Serializer.SaveInt( SaveStream, loginStatus);
		
		Serializer.SaveInt( SaveStream, loginTypeRecommendedByServer);
		
		Serializer.SaveInt( SaveStream, lastLoggedInIDPCode);
		
		Serializer.SaveString( SaveStream, lastLoggedInIDPUserID, "");
		
		Serializer.SaveString( SaveStream, defaultNickname, "");
		
		Serializer.SaveString( SaveStream, returnMessage, "");
		
		Serializer.SaveBoolean( SaveStream, firstLogin);
		
		Serializer.SaveString( SaveStream, itemDeliveryInfo, "");
		

		// When the strings took less than their maximum, the used prefix is copied out; for
		// example, 120 bytes reserved and 96 written returns a 96-byte array.
		if( SaveStream.position() != Stream.length )
		{
			byte[] newMessageArray = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, newMessageArray, 0, SaveStream.position() );
			return( newMessageArray );
		}
		else
			return( Stream );
	}

	/**
	 * The stream must be positioned at the message start; readInt throws an EOFException if fewer
	 * than four bytes remain.
	 */
	public void Load( InputStream Stream ) throws IOException, XDR.XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( nMsgID != nTempMsgID )
				throw new XDR.XDRException("AnsUpdateLoginStatus.Load() - Invalid message identifier");
		} 		
		
		Serializer.LoadMessage( LoadStream, header );
		
		Serializer.LoadMessage( LoadStream, memberData );
		
		loginStatus = Serializer.LoadInt(LoadStream);
		
		loginTypeRecommendedByServer = Serializer.LoadInt(LoadStream);
		
		lastLoggedInIDPCode = Serializer.LoadInt(LoadStream);
		
		lastLoggedInIDPUserID = Serializer.LoadString(LoadStream, "");
		
		defaultNickname = Serializer.LoadString(LoadStream, "");
		
		returnMessage = Serializer.LoadString(LoadStream, "");
		
		firstLogin = Serializer.LoadBoolean(LoadStream);
		
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");
		
	} 

	/**
	 * Decodes from a ByteBuffer over the caller's array starting at offset and returns how many
	 * bytes this message used, so a caller can advance to the next message.
	 */
	public int Load( byte[] Stream, int offset ) throws IOException, XDR.XDRException
	{
	    // An offset equal to the array length or below zero is refused before anything is read.
	    if( offset >= Stream.length || offset < 0 )
	        throw new XDR.XDRException("AnsUpdateLoginStatus.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( nMsgID != nTempMsgID )
				throw new XDR.XDRException("AnsUpdateLoginStatus.Load() - Invalid message identifier");
		} 		
		
		Serializer.LoadMessage( LoadStream, header );
		
		Serializer.LoadMessage( LoadStream, memberData );
		
		loginStatus = Serializer.LoadInt(LoadStream);
		
		loginTypeRecommendedByServer = Serializer.LoadInt(LoadStream);
		
		lastLoggedInIDPCode = Serializer.LoadInt(LoadStream);
		
		lastLoggedInIDPUserID = Serializer.LoadString(LoadStream, "");
		
		defaultNickname = Serializer.LoadString(LoadStream, "");
		
		returnMessage = Serializer.LoadString(LoadStream, "");
		
		firstLogin = Serializer.LoadBoolean(LoadStream);
		
		itemDeliveryInfo = Serializer.LoadString(LoadStream, "");
		

		// Consumed byte count; for example, offset 0 and final position 57 returns 57.
		return( LoadStream.position() - offset );		
	} 

	public void SetSubMessageFlag( boolean bNew )
	{
		bSubMessageFlag = bNew;
	}

	public boolean GetSubMessageFlag()
	{
		return( bSubMessageFlag );
	}
}
