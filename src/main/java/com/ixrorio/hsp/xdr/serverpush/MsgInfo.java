/*
 * Writes and reads a message that carries one string, reserved, with the message identifier in
 * front unless the sub-message flag is set. The length queries, both Save overloads and both Load
 * overloads all test that same flag, so the writer and the reader must agree on it before any
 * call. The byte-array Save sizes its buffer from GetMaxLength and then trims it to what was
 * written. The byte-array Load returns how many bytes it consumed, so a caller can go on parsing
 * after it.
 */
package com.ixrorio.hsp.xdr.serverpush;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * <b>MsgInfo</b><br>
 * 
 * <li>Message Identifier :  248960746</li>
 * <br>
 */
public class MsgInfo implements IMessage{
    
    // Message identifier
    public static final int nMsgID = 248960746;
    
    /**
     * The only payload; both Save forms hand it to the Serializer with an empty-string second
     * argument, and both Load forms replace it with what the stream holds.
     */
    public String reserved;

    /**
     * SubMessage를 생성할 경우를 대비하여, SubMessage 여부를 판별하기 위한 Flag
     */
    private boolean bSubMessageFlag = false;
    
    public int GetID() {
        return MsgInfo.nMsgID;
    }
    
    public String GetName() {
        return "MsgInfo";
    }

    /**
     * The exact encoded size is the identifier, only when the message stands alone, plus what the
     * Serializer reports for reserved; GetMaxLength differs only in asking for the string's upper
     * bound.
     */
    public int GetLength() throws XDRException {
        
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(MsgInfo.nMsgID);
        }
        nLength += Serializer.GetStringLength(reserved, "");
        
        return nLength;
    }
    
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(MsgInfo.nMsgID);
        }
        nLength += Serializer.GetStringMaxLength(reserved, "");
        
        return nLength;
    }
	    
    public void Save(OutputStream Stream) throws IOException, XDRException {
        
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.writeInt(MsgInfo.nMsgID);
        }
        
        Serializer.SaveString(SaveStream, reserved, "");
        
    }
    
    public byte[] Save() throws IOException, XDRException {
        
        // Sized to the upper bound so the writes cannot overrun it; position() then shows how much
        // was really used.
        byte[] Stream = new byte[GetMaxLength()];
        
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.putInt(MsgInfo.nMsgID);
        }
        
        Serializer.SaveString(SaveStream, reserved, "");
        
        
        // For example, a 20-byte maximum with 14 bytes written returns a 14-byte copy; when the
        // two match, the array itself is returned without copying.
        if(SaveStream.position() != Stream.length)
        {
            byte[] buffer = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, buffer, 0, buffer.length);
            return buffer;
        }
        
        return Stream;
    }
    
    public void Load(InputStream Stream) throws IOException, XDRException {
        
        DataInputStream LoadStream = new DataInputStream(Stream);
        
        if (!bSubMessageFlag) {
            // The ID is read and compared before reserved, so a stream holding another message
            // fails here with XDRException and reserved keeps its previous value.
            int nTempMsgID = LoadStream.readInt();

            if (MsgInfo.nMsgID != nTempMsgID) {
                throw new XDRException("MsgInfo.Load() - Invalid message identifier");
            }
        }
        
            reserved = Serializer.LoadString(LoadStream, "");
        
    }
    
    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        
        // offset must lie in 0..length-1, so an offset equal to the array length is rejected as
        // well.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("MsgInfo.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        LoadStream.position(offset);
        
        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();

            if (MsgInfo.nMsgID != nTempMsgID) {
                throw new XDRException("MsgInfo.Load() - Invalid message identifier");
            }
        }
        
            reserved = Serializer.LoadString(LoadStream, "");
        
        // Bytes consumed from offset: for example, offset 10 and an end position of 28 return 18.
        return LoadStream.position() - offset;
        
    }
    
    /**
     * Both the writing and the reading side must use the same setting; otherwise Load compares the
     * first four bytes of the string encoding against nMsgID, or reads the ID bytes as the start
     * of the string.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
    
}
