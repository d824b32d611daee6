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
 * A request in the XDR format: an int signature (unless sent as a sub-message), then header,
 * memberNo, clientId, AccessToken and setProfile in that order. Every sizing, save and load method
 * walks the fields in this same order, so reordering one method alone breaks the wire format.
 */
public class ReqNeoCheckAuthTicket implements IMessage 
{
    /**
     * Written first on the wire and compared on load, so a peer using another value is rejected
     * with an XDRException.
     */
    public final static int nMsgID = 201155690; 
    public ReqHeader header = new ReqHeader (); 
    public long memberNo; 
    public String clientId; 
    public String AccessToken; 
    public boolean setProfile; 

    /**
     * When true, this message is embedded in another one and no signature is written or expected.
     * Both sides must agree, or the reader takes the first four bytes of the header as the
     * signature.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }
    
    public String GetName()
    {
        return "ReqNeoCheckAuthTicket";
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
        //size of memberNo
        nLength += Serializer.GetLongLength (memberNo);
        //size of clientId
        nLength += Serializer.GetStringLength (clientId, "");
        //size of AccessToken
        nLength += Serializer.GetStringLength (AccessToken, "");
        //size of setProfile
        nLength += Serializer.GetBooleanLength (setProfile);

        return nLength;
    }

    /**
     * Sizes the array in Save(). It must never be below what Save() writes, or writing runs past
     * the end of the array.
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
        //size of memberNo
        nLength += Serializer.GetLongLength (memberNo);
        //size of clientId
        nLength += Serializer.GetStringMaxLength (clientId, "");
        //size of AccessToken
        nLength += Serializer.GetStringMaxLength (AccessToken, "");
        //size of setProfile
        nLength += Serializer.GetBooleanLength (setProfile);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        // Stream is neither flushed nor closed because the caller keeps ownership, and
        // DataOutputStream adds no buffering of its own.
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        //put message signature
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }

        //put value of header
        Serializer.SaveMessage (SaveStream, header);
        //put value of memberNo
        Serializer.SaveLong (SaveStream, memberNo);
        //put value of clientId
        Serializer.SaveString (SaveStream, clientId, "");
        //put value of AccessToken
        Serializer.SaveString (SaveStream, AccessToken, "");
        //put value of setProfile
        Serializer.SaveBoolean (SaveStream, setProfile);
    }
    
    /**
     * Writes into an array of GetMaxLength() bytes, then trims. A bound of 300 with 120 bytes
     * written returns a new 120-byte array. If the two are equal, the array itself is returned.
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
        //put value of memberNo
        Serializer.SaveLong (SaveStream, memberNo);
        //put value of clientId
        Serializer.SaveString (SaveStream, clientId, "");
        //put value of AccessToken
        Serializer.SaveString (SaveStream, AccessToken, "");
        //put value of setProfile
        Serializer.SaveBoolean (SaveStream, setProfile);
        
        // cut off excess bytes
        if (SaveStream.position() != Stream.length)
        {
            byte[]    NewStream = new byte[SaveStream.position()];
            
            System.arraycopy(Stream, 0, NewStream, 0, SaveStream.position());
            
            Stream = NewStream;
        }
        
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        // Fields are assigned one by one, so a failure part way leaves earlier fields updated and
        // later ones as they were. header is filled in place, not replaced.
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag)
        {
        	//check the signature
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqNeoCheckAuthTicket.Load() - Invalid message identifier");
            }
        }

        //read value of header
        Serializer.LoadMessage (LoadStream, header);
        //read value of memberNo
        memberNo = Serializer.LoadLong (LoadStream);
        //read value of clientId
        clientId = Serializer.LoadString (LoadStream, "");
        //read value of AccessToken
        AccessToken = Serializer.LoadString (LoadStream, "");
        //read value of setProfile
        setProfile = Serializer.LoadBoolean (LoadStream);
    }
    
    /**
     * Returns the bytes consumed so the caller can find the next message. Offset 10 with 30 bytes
     * read returns 30, and the next message starts at 40.
     */
    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // An empty array always fails here, since offset 0 is not below length 0.
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqNeoCheckAuthTicket.Load() - Invalid value of offset");
        }

        // wrap shares the caller's array. position is called through Buffer so the call does not
        // depend on ByteBuffer's covariant override.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag)
        {
        	//check the signature
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqNeoCheckAuthTicket.Load() - Invalid message identifier");
            }
        }

        //read value of header
        Serializer.LoadMessage (LoadStream, header);
        //read value of memberNo
        memberNo = Serializer.LoadLong (LoadStream);
        //read value of clientId
        clientId = Serializer.LoadString (LoadStream, "");
        //read value of AccessToken
        AccessToken = Serializer.LoadString (LoadStream, "");
        //read value of setProfile
        setProfile = Serializer.LoadBoolean (LoadStream);
        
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
