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

/**
 * A request in the XDR format: an int signature (unless it is a sub-message), then header,
 * serviceDomain, gameNo, machineID, mac and udid. All six sizing, save and load methods must keep
 * this order, or readers misalign every field after the change.
 */
public class ReqNeoGetDefaultMemberNo implements IMessage 
{
    /**
     * Written ahead of the header and checked by Load. A mismatch throws XDRException before any
     * field is touched.
     */
    public final static int nMsgID = 48427626; 
    public ReqHeader header = new ReqHeader (); 
    public String serviceDomain; 
    /**
     * gameNo sits between two strings and is sized with GetIntLength in both length methods. It
     * adds the same amount to the exact length and to the bound.
     */
    public int gameNo; 
    public String machineID; 
    public String mac; 
    public String udid; 

    /**
     * When true, the message is nested in another one and carries no signature. Both ends must
     * agree, or the header's first four bytes are read as the signature.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }
    
    public String GetName()
    {
        return "ReqNeoGetDefaultMemberNo";
    }
    
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        //size of message signature
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength (nMsgID);
        }

        //size of header
        nLength += Serializer.GetMessageLength (header);
        //size of serviceDomain
        nLength += Serializer.GetStringLength (serviceDomain, "");
        //size of gameNo
        nLength += Serializer.GetIntLength (gameNo);
        //size of machineID
        nLength += Serializer.GetStringLength (machineID, "");
        //size of mac
        nLength += Serializer.GetStringLength (mac, "");
        //size of udid
        nLength += Serializer.GetStringLength (udid, "");

        return nLength;
    }

    /**
     * Save() relies on this never being smaller than the bytes it writes. Only the string sizes
     * use a maximum here.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        //size of message signature
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength (nMsgID);
        }

        //size of header
        nLength += Serializer.GetMessageLength (header);
        //size of serviceDomain
        nLength += Serializer.GetStringMaxLength (serviceDomain, "");
        //size of gameNo
        nLength += Serializer.GetIntLength (gameNo);
        //size of machineID
        nLength += Serializer.GetStringMaxLength (machineID, "");
        //size of mac
        nLength += Serializer.GetStringMaxLength (mac, "");
        //size of udid
        nLength += Serializer.GetStringMaxLength (udid, "");

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        //put message signature
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }

        //put value of header
        Serializer.SaveMessage (SaveStream, header);
        //put value of serviceDomain
        Serializer.SaveString (SaveStream, serviceDomain, "");
        //put value of gameNo
        Serializer.SaveInt (SaveStream, gameNo);
        //put value of machineID
        Serializer.SaveString (SaveStream, machineID, "");
        //put value of mac
        Serializer.SaveString (SaveStream, mac, "");
        //put value of udid
        Serializer.SaveString (SaveStream, udid, "");
    }
    
    /**
     * Writes into GetMaxLength() bytes, then copies out only what was used. A bound of 400 with
     * 150 bytes written gives a 150-byte result. If nothing is left over, the same array is
     * returned.
     */
    public byte[] Save() throws IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        //put message signature
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }

        //put value of header
        Serializer.SaveMessage (SaveStream, header);
        //put value of serviceDomain
        Serializer.SaveString (SaveStream, serviceDomain, "");
        //put value of gameNo
        Serializer.SaveInt (SaveStream, gameNo);
        //put value of machineID
        Serializer.SaveString (SaveStream, machineID, "");
        //put value of mac
        Serializer.SaveString (SaveStream, mac, "");
        //put value of udid
        Serializer.SaveString (SaveStream, udid, "");
        
        // cut off excess bytes
        if (SaveStream.position() != Stream.length)
        {
            byte[]    NewStream = new byte[SaveStream.position()];
            
            System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
            
            Stream = NewStream;
        }
        
        return Stream;
    }

    /**
     * Values are stored as each read succeeds, so an exception leaves the object partly loaded.
     * header is reused and filled in place.
     */
    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag)
        {
        	//check the signature
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqNeoGetDefaultMemberNo.Load() - Invalid message identifier");
            }
        }

        //read value of header
        Serializer.LoadMessage (LoadStream, header);
        //read value of serviceDomain
        serviceDomain = Serializer.LoadString (LoadStream, "");
        //read value of gameNo
        gameNo = Serializer.LoadInt (LoadStream);
        //read value of machineID
        machineID = Serializer.LoadString (LoadStream, "");
        //read value of mac
        mac = Serializer.LoadString (LoadStream, "");
        //read value of udid
        udid = Serializer.LoadString (LoadStream, "");
    }
    
    /**
     * Returns the bytes consumed so several messages can be read from one array. Offset 20 with 64
     * bytes read returns 64, and the next message begins at 84.
     */
    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // Rejects negative offsets and offsets at or past the end, including every offset into an
        // empty array.
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqNeoGetDefaultMemberNo.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        ((Buffer) LoadStream).position(offset);

        // getInt throws BufferUnderflowException if fewer than four bytes remain after offset.
        if (!bSubMessageFlag)
        {
        	//check the signature
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqNeoGetDefaultMemberNo.Load() - Invalid message identifier");
            }
        }

        //read value of header
        Serializer.LoadMessage (LoadStream, header);
        //read value of serviceDomain
        serviceDomain = Serializer.LoadString (LoadStream, "");
        //read value of gameNo
        gameNo = Serializer.LoadInt (LoadStream);
        //read value of machineID
        machineID = Serializer.LoadString (LoadStream, "");
        //read value of mac
        mac = Serializer.LoadString (LoadStream, "");
        //read value of udid
        udid = Serializer.LoadString (LoadStream, "");
        
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
