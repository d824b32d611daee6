/*
 * Encodes and decodes a server-pushed packet: a nested AnsHeader, a source member number, a game
 * number, a type, and a variable-length run of bytes held in a Vector. The run is written as an
 * element count followed by each byte, and the readers use that count to know how many bytes to
 * take. Every element must be a Byte: GetLength, GetMaxLength and both Save methods throw
 * XDRException on any other type. As in the other messages, the 4-byte identifier leads only while
 * the sub-message flag is false, and Save() sizes its array by calling GetMaxLength before
 * writing.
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
import java.util.Vector;

/**
 * <b>AnsServerPushPacket</b><br>
 * 
 * <li>Message Identifier :  235854330</li>
 * <br>
 */
public class AnsServerPushPacket implements IMessage{
    
    // Message identifier
    public static final int nMsgID = 235854330;
    
    public AnsHeader header = new AnsHeader();
    public long sourceMemberNo;
    public int gameNo;
    public int type;
    /**
     * This raw Vector must hold only Byte objects. Both Load methods clear and refill this same
     * instance.
     */
    public Vector packet = new Vector();

    /**
     * SubMessage를 생성할 경우를 대비하여, SubMessage 여부를 판별하기 위한 Flag
     */
    private boolean bSubMessageFlag = false;
    
    public int GetID() {
        return AnsServerPushPacket.nMsgID;
    }
    
    public String GetName() {
        return "AnsServerPushPacket";
    }

    public int GetLength() throws XDRException {
        
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsServerPushPacket.nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(sourceMemberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetIntLength(type);
        
        // element count
        nLength += 4;
        // Each Byte adds its Serializer size on top of the 4 counted for the element count; for
        // example, three elements add three byte sizes to that 4.
        for(int i = 0; i < packet.size(); i++)
        {
            Object elem = packet.elementAt(i);
            
            if(elem instanceof Byte) {
                nLength += Serializer.GetByteLength(((Byte) elem).byteValue());
            } else {
                // A non-Byte element stops the size calculation. Because Save() calls GetMaxLength
                // first, it also stops before writing anything.
                throw new XDRException("AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte.");
            }
        }
        
        return nLength;
    }
    
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(AnsServerPushPacket.nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(sourceMemberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetIntLength(type);
        
        // element count
        nLength += 4;
        for(int i = 0; i < packet.size(); i++)
        {
            Object elem = packet.elementAt(i);
            
            if(elem instanceof Byte) {
                nLength += Serializer.GetByteLength(((Byte) elem).byteValue());
            } else {
                // The message text names GetLength even though this is GetMaxLength, so the text
                // alone does not show which method threw.
                throw new XDRException("AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte.");
            }
        }
        
        return nLength;
    }
	    
    public void Save(OutputStream Stream) throws IOException, XDRException {
        
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.writeInt(AnsServerPushPacket.nMsgID);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        
        Serializer.SaveLong(SaveStream, sourceMemberNo);
        
        Serializer.SaveInt(SaveStream, gameNo);
        
        Serializer.SaveInt(SaveStream, type);
        
        // The count is written before the bytes so that Load knows how many to read back. It comes
        // from the same Vector size that drives the loop below.
        Serializer.SaveInt(SaveStream, packet.size());
        
        for(int i = 0; i < packet.size(); i++)
        {
            Object elem = packet.elementAt(i);
            
            if(elem instanceof Byte) {
                Serializer.SaveByte(SaveStream, ((Byte) elem).byteValue());
            } else {
                // Throwing here leaves the identifier, header and scalar fields already written to
                // the caller's stream.
                throw new XDRException("AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte.");
            }
        }
    }
    
    public byte[] Save() throws IOException, XDRException {
        
        // GetMaxLength runs the Byte type check, so an invalid element throws here before any
        // bytes are placed in the array.
        byte[] Stream = new byte[GetMaxLength()];
        
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        
        if (!bSubMessageFlag) {
            SaveStream.putInt(AnsServerPushPacket.nMsgID);
        }
        
        Serializer.SaveMessage(SaveStream, header);
        
        Serializer.SaveLong(SaveStream, sourceMemberNo);
        
        Serializer.SaveInt(SaveStream, gameNo);
        
        Serializer.SaveInt(SaveStream, type);
        
        Serializer.SaveInt(SaveStream, packet.size());
        
        for(int i = 0; i < packet.size(); i++)
        {
            Object elem = packet.elementAt(i);
            
            if(elem instanceof Byte) {
                Serializer.SaveByte(SaveStream, ((Byte) elem).byteValue());
            } else {
                throw new XDRException("AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte.");
            }
        }
        
        // This returns only the written prefix; for example, a 50-byte estimate ending at position
        // 47 yields a 47-byte copy.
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

            if (AnsServerPushPacket.nMsgID != nTempMsgID) {
                throw new XDRException("AnsServerPushPacket.Load() - Invalid message identifier");
            }
        }
        
            Serializer.LoadMessage(LoadStream, header);
        
            sourceMemberNo = Serializer.LoadLong(LoadStream);
        
            gameNo = Serializer.LoadInt(LoadStream);
        
            type = Serializer.LoadInt(LoadStream);
        
        // Clearing first keeps elements from an earlier load from mixing with the new ones.
        packet.clear();
        
            // A zero or negative count leaves the Vector empty, because the loop body never runs.
            int packet_ItemCount = Serializer.LoadInt(LoadStream);
        
        for(int i = 0; i < packet_ItemCount; i++)
        {
            // Each byte is boxed into a Byte, so the Vector holds the element type that GetLength
            // and Save accept.
            Byte Item = new Byte(Serializer.LoadByte(LoadStream));
            
            packet.addElement(Item);
        }
        
    }
    
    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        
        // The offset must lie inside the array before it is used as the starting position.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("AnsServerPushPacket.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        
        LoadStream.position(offset);
        
        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();

            if (AnsServerPushPacket.nMsgID != nTempMsgID) {
                throw new XDRException("AnsServerPushPacket.Load() - Invalid message identifier");
            }
        }
        
            Serializer.LoadMessage(LoadStream, header);
        
            sourceMemberNo = Serializer.LoadLong(LoadStream);
        
            gameNo = Serializer.LoadInt(LoadStream);
        
            type = Serializer.LoadInt(LoadStream);
        
        // The same clear-then-refill order applies here, so the Vector reflects only the bytes
        // read from this array.
        packet.clear();
        
            int packet_ItemCount = Serializer.LoadInt(LoadStream);
        
        for(int i = 0; i < packet_ItemCount; i++)
        {
            Byte Item = new Byte(Serializer.LoadByte(LoadStream));
            
            packet.addElement(Item);
        }
        
        // Returns the bytes consumed from the offset, which include the element count and every
        // packet byte read.
        return LoadStream.position() - offset;
        
    }
    
    /**
     * Set this on both sides when the packet is nested, because it removes the leading identifier
     * from the length, the output and the input check.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
    
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
    
}
