/*
 * Serializes and parses a response made of an optional message identifier, an AnsHeader and a
 * destinationAddress string, on streams or byte arrays. The fields are written and read in that
 * fixed order by every Save and Load, so the order defines the layout. GetMaxLength sizes the
 * array in Save(), which is trimmed to the bytes written. The sub-message flag drops the
 * identifier from every path, so both sides must use the same setting.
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

public class AnsSendServerPushItemDelivery implements IMessage
{
    /**
     * Read back first and checked; a mismatch throws before the header or destination is read.
     */
    public static final int nMsgID = 249644202;
    /**
     * Written after the header; both Load overloads replace it with the string they read.
     */
    public String destinationAddress;
    public AnsHeader header = new AnsHeader();
    /**
     * When true, the bytes begin at the header and neither Load overload reads an identifier.
     */
    private boolean bSubMessageFlag = false;

        public int GetID(){return nMsgID;}
    public String GetName(){return "AnsSendServerPushItemDelivery";}
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        // GetStringLength here versus GetStringMaxLength in GetMaxLength is the only difference
        // between the two sums.
        nLength += Serializer.GetStringLength(destinationAddress,"");
        return nLength;
    }
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        // Save() allocates from this larger bound, which is why it may need to trim its result.
        nLength += Serializer.GetStringMaxLength(destinationAddress,"");
        return nLength;
    }
    public void Save( OutputStream Stream ) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        // The destination must follow the header here and in both Loads, or a reader takes header
        // bytes as the string.
        Serializer.SaveString(SaveStream, destinationAddress,"");
    }
    public byte[] Save() throws IOException, XDRException
    {
        byte Stream[] = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (!bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveString(SaveStream, destinationAddress,"");

		// When the string took less than its maximum, copies out only the bytes written, e.g. 120
		// allocated and 86 written returns 86.
		if (SaveStream.position() != Stream.length)
		{
			byte resizeStream[] = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, resizeStream, 0, SaveStream.position());
			return resizeStream;
		}
		else
		{
			return Stream;
		}
    }
    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsSendServerPushItemDelivery.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        // Replaces the field; if the string read throws, the header has already been reloaded and
        // the old destination remains.
        destinationAddress = Serializer.LoadString(LoadStream,"");
    }
    public int Load( byte[] Stream, int xdr_member_function_param_offset ) throws IOException, XDRException
    {
        // Negative offsets and offsets at or beyond the end are refused, which rejects any empty
        // array.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("AnsSendServerPushItemDelivery.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);
        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsSendServerPushItemDelivery.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        destinationAddress = Serializer.LoadString(LoadStream,"");
        // Returns bytes consumed from the offset, covering identifier, header and string.
        return LoadStream.position()-xdr_member_function_param_offset;
    }
    public void SetSubMessageFlag(boolean bSubMessageFlagParam){bSubMessageFlag = bSubMessageFlagParam;}
    public boolean GetSubMessageFlag(){return bSubMessageFlag;}		
}
