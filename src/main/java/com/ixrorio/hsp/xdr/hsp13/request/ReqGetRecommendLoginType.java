/*
 * wraps a header together with a block of login data, both saved and loaded as nested messages,
 * and converts the pair to and from bytes. A 4-byte id precedes them unless the sub-message flag
 * is set, and loading checks that id before reading the header and then the login block. The
 * byte-array Save sizes its buffer from GetMaxLength and trims it, and the byte-array Load returns
 * how far it advanced from its starting offset.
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

public class ReqGetRecommendLoginType implements IMessage
{
	/**
	 * written first and checked first; any other value in the input makes Load throw.
	 */
	public static final int nMsgID = 125449770;
	
	public ReqHeader header = new ReqHeader();
	/**
	 * created here so it can be filled or loaded into without a null check; Serializer handles its
	 * own bytes.
	 */
	public LoginReqCommonData commonData = new LoginReqCommonData();

	/**
	 * when true the id is neither counted, written nor read.
	 */
	private boolean bSubMessageFlag = false;

	public ReqGetRecommendLoginType()
	{
	}

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "ReqGetRecommendLoginType";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		// counted only when Save will emit it, so length and output agree.
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength( nMsgID );

		nLength += Serializer.GetMessageLength( header );
		// the nested message's size comes from Serializer, so it follows whatever that message
		// holds.
		nLength += Serializer.GetMessageLength( commonData );
		return nLength;
	}

    /**
     * identical sum to GetLength; Save() relies on it being at least the bytes written.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        
        if (false == bSubMessageFlag)
            nLength += Serializer.GetIntLength( nMsgID );

        nLength += Serializer.GetMessageLength( header );
        nLength += Serializer.GetMessageLength( commonData );
        return nLength;
    }

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt( nMsgID );
		// header must come before the login data here and in both Load methods.
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveMessage( SaveStream, commonData );
	}

    public byte[] Save() throws java.io.IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap( Stream );
        if (false == bSubMessageFlag)
            SaveStream.putInt( nMsgID );
        Serializer.SaveMessage( SaveStream, header );
        Serializer.SaveMessage( SaveStream, commonData );

		// trim the buffer to the bytes actually written
		if (SaveStream.position() != Stream.length )
		{
			// shrinks the result to the written prefix, e.g. 50 allocated and 46 written gives a
			// 46-byte copy.
			byte[] newStream = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, newStream, 0, SaveStream.position());          	
			return newStream;
		}
		
        return Stream;
    }

	public void Load(InputStream Stream) throws java.io.IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			// a short stream throws EOFException from readInt before any message is loaded.
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
				throw new XDRException("ReqGetRecommendLoginType.Load() - Invalid message identifier");
		}
		// header loads into the existing object; if the login data then fails, the header already
		// holds the new values.
		Serializer.LoadMessage( LoadStream, header );
		Serializer.LoadMessage( LoadStream, commonData );
	}
    
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException, XDRException
    {
        // offset must be within the array, so an empty array or an offset equal to its length
        // throws.
        if ( (xdr_member_function_param_offset >= Stream.length ) ||
             ( xdr_member_function_param_offset < 0 ) )
            throw new XDRException("ReqGetRecommendLoginType.Load() - Invalid value of offset");        
            
        ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
        LoadStream.position( xdr_member_function_param_offset );
            
        if (false == bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
                throw new XDRException("ReqGetRecommendLoginType.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage( LoadStream, header );
        Serializer.LoadMessage( LoadStream, commonData );
        
        // bytes consumed from the offset, e.g. start 8 and end 60 gives 52.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;	
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
