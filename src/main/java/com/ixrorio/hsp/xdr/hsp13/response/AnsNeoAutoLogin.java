/*
 * Serializes a login response made of a header, a nested member-data message and three strings, in
 * that fixed order, with a 4-byte message ID in front unless the sub-message flag is set. Save and
 * both Load methods walk the fields in the same sequence. Adding or reordering a field must
 * therefore be done in all of them and in both length methods. The byte-array Save reserves
 * GetMaxLength bytes, writes, and trims the array to the bytes actually used. The byte-array Load
 * starts at a given offset and reports how many bytes it consumed.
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

public class AnsNeoAutoLogin implements IMessage {
    public static final int nMsgID = 23274282;
    public String	GetName()	{ return "AnsNeoAutoLogin"; }
    public int		GetID()		{ return nMsgID; }

    public AnsHeader		header = new AnsHeader();
    /**
     * Load fills this existing object rather than replacing the reference, so it must stay
     * non-null for Save, Load and both length methods.
     */
    public NeoLoginAnsMemberData		memberData = new NeoLoginAnsMemberData();
    /**
     * The string fields start out null and are replaced on each load by whatever
     * Serializer.LoadString returns.
     */
    public String		oAuthAccessToken;
    public String		returnMessage;
    public String		reserved;

    /**
     * Gives the exact encoded size of the current values. It differs from GetMaxLength only in
     * using GetStringLength rather than GetStringMaxLength for the three strings.
     */
    public int GetLength() throws XDRException 
    {
        int nLength=0;
        if (bSubMessageFlag == false)
        {
            nLength+=Serializer.GetIntLength(nMsgID);
        }
        nLength+=Serializer.GetMessageLength(header);
        nLength+=Serializer.GetMessageLength(memberData);

        nLength+=Serializer.GetStringLength(oAuthAccessToken,"");
        nLength+=Serializer.GetStringLength(returnMessage,"");
        nLength+=Serializer.GetStringLength(reserved,"");
        return nLength;
    };
    /**
     * Upper bound that sizes the byte-array Save buffer; if it undercounts, a write past the end
     * of the wrapped array makes the ByteBuffer throw BufferOverflowException.
     */
    public int GetMaxLength() throws XDRException 
    {
        int nLength=0;
        if (bSubMessageFlag == false)
        {
            nLength+=Serializer.GetIntLength(nMsgID);
        }
        nLength+=Serializer.GetMessageLength(header);
        nLength+=Serializer.GetMessageLength(memberData);

        nLength+=Serializer.GetStringMaxLength(oAuthAccessToken,"");
        nLength+=Serializer.GetStringMaxLength(returnMessage,"");
        nLength+=Serializer.GetStringMaxLength(reserved,"");
        return nLength;
    };

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);	
        if (bSubMessageFlag == false)
        {
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream,header);
        Serializer.SaveMessage(SaveStream,memberData);

        Serializer.SaveString(SaveStream,oAuthAccessToken,"");
        Serializer.SaveString(SaveStream,returnMessage,"");
        Serializer.SaveString(SaveStream,reserved,"");
    };

    public byte[] Save() throws IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (bSubMessageFlag == false)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream,header);
        Serializer.SaveMessage(SaveStream,memberData);

        Serializer.SaveString(SaveStream,oAuthAccessToken,"");
        Serializer.SaveString(SaveStream,returnMessage,"");
        Serializer.SaveString(SaveStream,reserved,"");
        // When the maximum overestimates, for instance 120 bytes reserved and 96 written, a new
        // 96-byte array holding only the written prefix is returned.
        if ( SaveStream.position() != Stream.length){
            byte[] tempStream = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, tempStream, 0, SaveStream.position());
            Stream = tempStream;
        }
        return Stream;
    };

    /**
     * Reads from the stream's current position and returns no byte count; a stream that ends
     * before four bytes makes readInt throw EOFException.
     */
    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);	

        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsNeoAutoLogin.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream,header);
        Serializer.LoadMessage(LoadStream,memberData);

        oAuthAccessToken=Serializer.LoadString(LoadStream,"");
        returnMessage=Serializer.LoadString(LoadStream,"");
        reserved=Serializer.LoadString(LoadStream,"");
    };
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Valid offsets run from 0 to length minus 1, so a zero-length array always fails before
        // anything is read.
        if((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
        {
            throw new XDRException("AnsNeoAutoLogin.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);
        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsNeoAutoLogin.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        Serializer.LoadMessage(LoadStream, memberData);
        oAuthAccessToken=Serializer.LoadString(LoadStream,"");
        returnMessage=Serializer.LoadString(LoadStream,"");
        reserved=Serializer.LoadString(LoadStream,"");
        // Returns the bytes consumed from the offset, so a caller can parse consecutive messages
        // from one array.
        return (LoadStream.position() - xdr_member_function_param_offset);
    };

    public void SetSubMessageFlag(boolean bSubMessage)
    {
        bSubMessageFlag = bSubMessage;
    }
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }


    /**
     * When true, no ID prefix is written or checked; both ends must use the same setting or every
     * later field is misread.
     */
    private boolean				bSubMessageFlag;

    /**
     * New instances are top-level messages that carry and expect the ID.
     */
    public AnsNeoAutoLogin() {
        bSubMessageFlag = false;
    }

}
