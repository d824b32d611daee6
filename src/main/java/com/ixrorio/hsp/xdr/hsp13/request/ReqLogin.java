/*
 * Encodes and decodes a login request made of a request header, an int login type and three nested
 * messages, always in that fixed field order. GetLength and GetMaxLength size the encoding, Save
 * writes it to a stream or into a buffer sized by GetMaxLength, and the two Load overloads read it
 * back in the same order. A 4-byte message ID leads the data and is checked on load unless the
 * sub-message flag is set, so the writer and the reader must agree on the flag.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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

public class ReqLogin  implements IMessage
{
	 public static final int nMsgID = 224762058;

     public ReqHeader    header      = new ReqHeader();
     /**
      * Stored as a plain int with no range check on save or load; its meaning is not interpreted
      * here.
      */
     public int		    loginType;
     public ClientInfo   loginClient = new ClientInfo();
     public LoginAutoInfo loginAuto   = new LoginAutoInfo();
     public LoginIdp     loginIdp    = new LoginIdp();
 
	/**
	 * When true, the ID prefix is neither counted, written nor expected, so the encoding begins
	 * directly with the header.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
	    return ReqLogin.nMsgID;
	}
	public String GetName()
	{
		return "ReqLogin";
	}

	public int GetLength()  throws XDRException
	{
		int nLength  = 0;

		if (bSubMessageFlag == false)
		{
			   nLength += Serializer.GetIntLength(ReqLogin.nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetIntLength(loginType);

		nLength += Serializer.GetMessageLength(loginClient);

		nLength += Serializer.GetMessageLength(loginAuto);

		nLength += Serializer.GetMessageLength(loginIdp);

		return nLength;
	}
	public int GetMaxLength()  throws XDRException
	{
		int nLength  = 0;

		if (bSubMessageFlag == false)
		{
			   nLength += Serializer.GetIntLength(ReqLogin.nMsgID);
		}

		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetIntLength(loginType);

		nLength += Serializer.GetMessageLength(loginClient);

		nLength += Serializer.GetMessageLength(loginAuto);

		nLength += Serializer.GetMessageLength(loginIdp);

		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (bSubMessageFlag == false)
		{
			SaveStream.writeInt(ReqLogin.nMsgID);
		}
		// Field order here must match both Load overloads exactly, since nothing in the stream
		// names the fields.
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, loginType);
		Serializer.SaveMessage(SaveStream, loginClient);
		Serializer.SaveMessage(SaveStream, loginAuto);
		Serializer.SaveMessage(SaveStream, loginIdp);
	}
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (bSubMessageFlag == false)
		{
			// ByteBuffer writes big-endian by default, matching DataOutputStream.writeInt, so both
			// Save forms produce the same ID bytes.
			SaveStream.putInt(ReqLogin.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, loginType);
		Serializer.SaveMessage(SaveStream, loginClient);
		Serializer.SaveMessage(SaveStream, loginAuto);
		Serializer.SaveMessage(SaveStream, loginIdp);
		byte[] bs;
		if (SaveStream.position() != Stream.length )
		{
			bs = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
		}
		else
			bs = Stream;
		return bs;
	}		
	public void Load(InputStream Stream) throws IOException, XDRException
	{
        DataInputStream LoadStream = new DataInputStream(Stream);
		if (bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
            
			if(ReqLogin.nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqLogin.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream,header);
		// loginType is assigned from the stream, while the nested messages are passed as their
		// existing instances for LoadMessage to fill.
		loginType = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream,loginClient);
		Serializer.LoadMessage(LoadStream,loginAuto);
		Serializer.LoadMessage(LoadStream,loginIdp);
	}
	public int Load(byte[] Stream,int xdr_member_function_param_offset) throws IOException, XDRException
	{
		if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
			throw new XDRException("ReqLogin.Load() - Invalid value of offset");
			
		// The cast to Buffer makes position() resolve to the Buffer method, which keeps the call
		// valid on runtimes where ByteBuffer lacks its own override.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		
		if (bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
						
			if(ReqLogin.nMsgID != nTempMsgID)
			{
				throw new XDRException("ReqLogin.Load() - Invalid message identifier");
			}
		}

        Serializer.LoadMessage(LoadStream,header);
		loginType = Serializer.LoadInt(LoadStream);
		Serializer.LoadMessage(LoadStream,loginClient);
		Serializer.LoadMessage(LoadStream,loginAuto);
		Serializer.LoadMessage(LoadStream,loginIdp);

		return (LoadStream.position() - xdr_member_function_param_offset);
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
