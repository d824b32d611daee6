/*
 * Holds a transaction id and a status code and converts them to and from bytes, either through
 * streams or through a byte array. Unless the sub-message flag is set, the bytes begin with a
 * 4-byte message identifier, and each Load checks it before reading any field. The writer and the
 * reader must agree on that flag, or every field offset shifts by those four bytes. Save and Load
 * always handle the fields in one order, transaction id then status, and Save() sizes its array by
 * calling GetMaxLength first.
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
 * <b>AnsHeader</b><br>
 * 
 * <li>Message Identifier :  197451146</li>
 * <br>
 */
public class AnsHeader implements IMessage{
    
    // Message identifier
    public static final int nMsgID = 197451146;
    
    public long transactionId;
    public int status;

    /**
     * SubMessage를 생성할 경우를 대비하여, SubMessage 여부를 판별하기 위한 Flag
     */
    private boolean bSubMessageFlag = false;
    
    public int GetID() {
        return AnsHeader.nMsgID;
    }
    
    public String GetName() {
        return "AnsHeader";
    }

    public int GetLength() throws XDRException {
        
        // Adds the identifier only when Save will write it, then the sizes Serializer reports for
        // each field, so the total tracks what Save emits.
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsHeader.nMsgID);
        }
        nLength += Serializer.GetLongLength(transactionId);
        nLength += Serializer.GetIntLength(status);
        
        return nLength;
    }
    
    /**
     * Computes the same sum as GetLength, and Save() relies on it to size its buffer.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsHeader.nMsgID);
        }
        nLength += Serializer.GetLongLength(transactionId);
        nLength += Serializer.GetIntLength(status);
        
        return nLength;
    }
	    
    public void Save(OutputStream Stream) throws IOException, XDRException {
        
        // The wrapper is never closed, so the caller's stream stays open after the write.
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsHeader.nMsgID);
        }
        
        Serializer.SaveLong(SaveStream, transactionId);
        
        Serializer.SaveInt(SaveStream, status);
        
    }
    
    public byte[] Save() throws IOException, XDRException {
        
        byte[] Stream = new byte[GetMaxLength()];
        
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsHeader.nMsgID);
        }
        
        Serializer.SaveLong(SaveStream, transactionId);
        
        Serializer.SaveInt(SaveStream, status);
        
        
        // If fewer bytes were written than the estimate, only the written prefix is returned; for
        // example, a 20-byte buffer whose position ends at 16 yields a 16-byte copy.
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
            // readInt throws EOFException if the stream ends before four bytes arrive.
            int nTempMsgID = LoadStream.readInt();

            if (AnsHeader.nMsgID != nTempMsgID) {
                throw new XDRException("AnsHeader.Load() - Invalid message identifier");
            }
        }
        
            transactionId = Serializer.LoadLong(LoadStream);
        
            status = Serializer.LoadInt(LoadStream);
        
    }
    
    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        
        // Only offsets from 0 to length-1 pass, so an empty array is rejected even at offset 0.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsHeader.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        LoadStream.position(offset);
        
        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();

            if (AnsHeader.nMsgID != nTempMsgID) {
                throw new XDRException("AnsHeader.Load() - Invalid message identifier");
            }
        }
        
            transactionId = Serializer.LoadLong(LoadStream);
        
            status = Serializer.LoadInt(LoadStream);
        
        // Returns the bytes consumed; for example, starting at offset 10 and ending at position 26
        // gives 16, which a caller can add to the offset to read the next item.
        return LoadStream.position() - offset;
        
    }
    
    /**
     * True when this header is embedded in another message, so its identifier is neither counted,
     * written nor expected.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
    
}
