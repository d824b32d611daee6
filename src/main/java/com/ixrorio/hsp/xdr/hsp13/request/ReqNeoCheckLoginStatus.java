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
 * A request in the XDR format: an int signature (unless sent as a sub-message), then header, six
 * strings and two nested messages. GetLength, GetMaxLength, both Save and both Load methods must
 * list the fields in the same order. A change in one place only shifts every later field for the
 * reader.
 */
public class ReqNeoCheckLoginStatus implements IMessage 
{
    /**
     * This value leads the message on the wire and Load rejects any other. Changing it breaks
     * exchange with peers using the current value.
     */
    public final static int nMsgID = 186625722; 
    public ReqHeader header = new ReqHeader (); 
    public String serviceDomain; 
    public String oAuthProvider; 
    public String clientID; 
    public String clientUUID; 
    public String token; 
    /**
     * reserved still takes its slot in the layout. Removing it would shift oAuthProfile and
     * oAuthData for any peer that still expects it.
     */
    public String reserved; 
    /**
     * oAuthProfile and oAuthData start as empty objects, so they are never null when saved. Load
     * fills these objects in place instead of replacing them, so references held elsewhere see the
     * loaded values.
     */
    public NeoLoginReqOAuthProfile oAuthProfile = new NeoLoginReqOAuthProfile (); 
    public NeoLoginReqOAuthData oAuthData = new NeoLoginReqOAuthData (); 

    /**
     * When true, this message is nested in another one and no signature is written or checked.
     * Writer and reader must set it alike, or the reader consumes the first four header bytes as a
     * signature.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }
    
    public String GetName()
    {
        return "ReqNeoCheckLoginStatus";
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
        //size of oAuthProvider
        nLength += Serializer.GetStringLength (oAuthProvider, "");
        //size of clientID
        nLength += Serializer.GetStringLength (clientID, "");
        //size of clientUUID
        nLength += Serializer.GetStringLength (clientUUID, "");
        //size of token
        nLength += Serializer.GetStringLength (token, "");
        //size of reserved
        nLength += Serializer.GetStringLength (reserved, "");
        //size of oAuthProfile
        nLength += Serializer.GetMessageLength (oAuthProfile);
        //size of oAuthData
        nLength += Serializer.GetMessageLength (oAuthData);

        return nLength;
    }

    /**
     * Only the strings use a maximum here. For header and the nested messages, the bound is their
     * current length, so they must not change between this call and the writes in Save().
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
        //size of oAuthProvider
        nLength += Serializer.GetStringMaxLength (oAuthProvider, "");
        //size of clientID
        nLength += Serializer.GetStringMaxLength (clientID, "");
        //size of clientUUID
        nLength += Serializer.GetStringMaxLength (clientUUID, "");
        //size of token
        nLength += Serializer.GetStringMaxLength (token, "");
        //size of reserved
        nLength += Serializer.GetStringMaxLength (reserved, "");
        //size of oAuthProfile
        nLength += Serializer.GetMessageLength (oAuthProfile);
        //size of oAuthData
        nLength += Serializer.GetMessageLength (oAuthData);

        return nLength;
    }

    /**
     * The caller keeps ownership of Stream. DataOutputStream writes straight through, so nothing
     * is left to flush here.
     */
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
        //put value of oAuthProvider
        Serializer.SaveString (SaveStream, oAuthProvider, "");
        //put value of clientID
        Serializer.SaveString (SaveStream, clientID, "");
        //put value of clientUUID
        Serializer.SaveString (SaveStream, clientUUID, "");
        //put value of token
        Serializer.SaveString (SaveStream, token, "");
        //put value of reserved
        Serializer.SaveString (SaveStream, reserved, "");
        //put value of oAuthProfile
        Serializer.SaveMessage (SaveStream, oAuthProfile);
        //put value of oAuthData
        Serializer.SaveMessage (SaveStream, oAuthData);
    }
    
    /**
     * The buffer is sized by GetMaxLength() and trimmed to what was written. A bound of 500 with
     * 210 bytes written returns a new 210-byte array. An exact fit returns the original array.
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
        //put value of oAuthProvider
        Serializer.SaveString (SaveStream, oAuthProvider, "");
        //put value of clientID
        Serializer.SaveString (SaveStream, clientID, "");
        //put value of clientUUID
        Serializer.SaveString (SaveStream, clientUUID, "");
        //put value of token
        Serializer.SaveString (SaveStream, token, "");
        //put value of reserved
        Serializer.SaveString (SaveStream, reserved, "");
        //put value of oAuthProfile
        Serializer.SaveMessage (SaveStream, oAuthProfile);
        //put value of oAuthData
        Serializer.SaveMessage (SaveStream, oAuthData);
        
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
     * readInt fails with EOFException if the stream ends before four bytes. Later failures leave
     * the fields read so far updated and the rest untouched.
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
                throw new XDRException("ReqNeoCheckLoginStatus.Load() - Invalid message identifier");
            }
        }

        //read value of header
        Serializer.LoadMessage (LoadStream, header);
        //read value of serviceDomain
        serviceDomain = Serializer.LoadString (LoadStream, "");
        //read value of oAuthProvider
        oAuthProvider = Serializer.LoadString (LoadStream, "");
        //read value of clientID
        clientID = Serializer.LoadString (LoadStream, "");
        //read value of clientUUID
        clientUUID = Serializer.LoadString (LoadStream, "");
        //read value of token
        token = Serializer.LoadString (LoadStream, "");
        //read value of reserved
        reserved = Serializer.LoadString (LoadStream, "");
        //read value of oAuthProfile
        Serializer.LoadMessage (LoadStream, oAuthProfile);
        //read value of oAuthData
        Serializer.LoadMessage (LoadStream, oAuthData);
    }
    
    /**
     * The offset must lie in [0, length), so an empty array is always rejected. The result is the
     * byte count consumed: starting at 8 and ending at 98 returns 90.
     */
    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqNeoCheckLoginStatus.Load() - Invalid value of offset");
        }

        // wrap reads the caller's array directly. The position call goes through Buffer so it does
        // not bind to ByteBuffer's covariant override.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        ((Buffer) LoadStream).position(offset);

        if (!bSubMessageFlag)
        {
        	//check the signature
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqNeoCheckLoginStatus.Load() - Invalid message identifier");
            }
        }

        //read value of header
        Serializer.LoadMessage (LoadStream, header);
        //read value of serviceDomain
        serviceDomain = Serializer.LoadString (LoadStream, "");
        //read value of oAuthProvider
        oAuthProvider = Serializer.LoadString (LoadStream, "");
        //read value of clientID
        clientID = Serializer.LoadString (LoadStream, "");
        //read value of clientUUID
        clientUUID = Serializer.LoadString (LoadStream, "");
        //read value of token
        token = Serializer.LoadString (LoadStream, "");
        //read value of reserved
        reserved = Serializer.LoadString (LoadStream, "");
        //read value of oAuthProfile
        Serializer.LoadMessage (LoadStream, oAuthProfile);
        //read value of oAuthData
        Serializer.LoadMessage (LoadStream, oAuthData);
        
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
