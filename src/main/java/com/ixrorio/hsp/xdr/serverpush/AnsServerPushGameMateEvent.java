/*
 * Encodes and decodes a game-mate event made of a nested AnsHeader followed by a game number, an
 * opponent value and a one-byte event type. This message's own 4-byte identifier comes first only
 * while the sub-message flag is false. The header is placed after the identifier and is sized,
 * written and read through Serializer's message helpers. Every size, save and load method visits
 * the fields in the same order. The decoders overwrite the public fields in place, including the
 * existing header object.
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
 * <b>AnsServerPushGameMateEvent</b><br>
 * 
 * <li>Message Identifier :  199099082</li>
 * <br>
 */
public class AnsServerPushGameMateEvent implements IMessage{
    
    // Message identifier
    public static final int nMsgID = 199099082;
    
    /**
     * Created together with the instance, and both Load methods fill this same object instead of
     * replacing it.
     */
    public AnsHeader header = new AnsHeader();
    public int gameNo;
    public long opponent;
    /**
     * Java bytes are signed, so a wire value above 127 reads back as a negative number.
     */
    public byte gameMateEventType;

    /**
     * SubMessage를 생성할 경우를 대비하여, SubMessage 여부를 판별하기 위한 Flag
     */
    private boolean bSubMessageFlag = false;
    
    public int GetID() {
        return AnsServerPushGameMateEvent.nMsgID;
    }
    
    public String GetName() {
        return "AnsServerPushGameMateEvent";
    }

    public int GetLength() throws XDRException {
        
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsServerPushGameMateEvent.nMsgID);
        }
        // The header's share is whatever Serializer counts for a nested message, so any prefix
        // Serializer adds for it is included in the total.
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(opponent);
        nLength += Serializer.GetByteLength(gameMateEventType);
        
        return nLength;
    }
    
    /**
     * Returns the same sum as GetLength, and Save() uses it as the buffer size before writing.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsServerPushGameMateEvent.nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(opponent);
        nLength += Serializer.GetByteLength(gameMateEventType);
        
        return nLength;
    }
	    
    public void Save(OutputStream Stream) throws IOException, XDRException {
        
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsServerPushGameMateEvent.nMsgID);
        }
        
        // The header must be written before the scalar fields because both Load methods read it
        // first.
        Serializer.SaveMessage(SaveStream, header);
        
        Serializer.SaveInt(SaveStream, gameNo);
        
        Serializer.SaveLong(SaveStream, opponent);
        
        Serializer.SaveByte(SaveStream, gameMateEventType);
        
    }
    
    public byte[] Save() throws IOException, XDRException {
        
        // The array is sized from the estimate, and the result is trimmed below if Serializer
        // writes less.
        byte[] Stream = new byte[GetMaxLength()];
        
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsServerPushGameMateEvent.nMsgID);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        
        Serializer.SaveInt(SaveStream, gameNo);
        
        Serializer.SaveLong(SaveStream, opponent);
        
        Serializer.SaveByte(SaveStream, gameMateEventType);
        
        
        // This returns only the bytes actually written; for example, an estimate of 30 with a
        // final position of 27 returns a 27-byte copy.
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
            int nTempMsgID = LoadStream.readInt();

            if (AnsServerPushGameMateEvent.nMsgID != nTempMsgID) {
                throw new XDRException("AnsServerPushGameMateEvent.Load() - Invalid message identifier");
            }
        }
        
            // The existing header object is refilled, so a caller holding a reference to it sees
            // the new values.
            Serializer.LoadMessage(LoadStream, header);
        
            gameNo = Serializer.LoadInt(LoadStream);
        
            opponent = Serializer.LoadLong(LoadStream);
        
            gameMateEventType = Serializer.LoadByte(LoadStream);
        
    }
    
    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        
        // Offsets below 0 or at or past the array end are rejected before the buffer is
        // positioned.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsServerPushGameMateEvent.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        LoadStream.position(offset);
        
        if (!bSubMessageFlag) {
            // getInt throws BufferUnderflowException when fewer than four bytes remain after the
            // offset.
            int nTempMsgID = LoadStream.getInt();

            if (AnsServerPushGameMateEvent.nMsgID != nTempMsgID) {
                throw new XDRException("AnsServerPushGameMateEvent.Load() - Invalid message identifier");
            }
        }
        
            Serializer.LoadMessage(LoadStream, header);
        
            gameNo = Serializer.LoadInt(LoadStream);
        
            opponent = Serializer.LoadLong(LoadStream);
        
            gameMateEventType = Serializer.LoadByte(LoadStream);
        
        // The difference between the final position and the starting offset is the encoded length
        // of this message within the array.
        return LoadStream.position() - offset;
        
    }
    
    /**
     * When set, the identifier is left out of the length, the output and the input check, so both
     * sides must set it alike.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
    
}
