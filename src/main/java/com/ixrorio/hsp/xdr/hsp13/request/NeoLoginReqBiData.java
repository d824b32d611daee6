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
 * The wire layout is nine strings from gameClientVersion to countryCode, then osNo as an int32,
 * then four more strings ending with reserved. Every length, Save and Load method must keep this
 * order. Moving or retyping osNo alone shifts every field after it.
 */
public class NeoLoginReqBiData implements IMessage
{
    /**
     * GetID, the length methods, Save and Load repeat this literal instead of reading the
     * constant, so a new id must be changed in all of them.
     */
    public static final int nMsgID = (int)95151610;
    public String gameClientVersion;
    public String marketCode;
    public String hspVersion;
    public String networkingType;
    public String deviceOS;
    public String deviceModel;
    public String telecom;
    public String clientIP;
    public String countryCode;
    public int osNo;
    public String protocolVersion;
    public String deviceIdentifier;
    public String gameUUID;
    public String reserved;

    /**
     * When true, the four-byte id header is skipped on both write and read. Both sides must use
     * the same setting, or the strings are decoded from misaligned bytes.
     */
    private boolean bSubMessageFlag = false;

    /**
     * Returns the identifier of the message
     *
     * @return message id
     */
    @Override
    public int GetID()
    {
        return (int)95151610;
    }

    /**
     * Returns name of the message
     *
     * @return message name
     */
    @Override
    public String GetName()
    {
        return "NeoLoginReqBiData";
    }

    /**
     * Returns the serialized length of the current message.
     *
     * @return length of the current message.
     * @throws XDR.XDRException
     */
    @Override
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        // The header is counted only when the message is top-level, which mirrors the conditional
        // writes and checks below.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength((int)95151610);

        nLength += Serializer.GetStringLength(gameClientVersion, ""); // Serialization size for type string
        nLength += Serializer.GetStringLength(marketCode, "");    // Serialization size for type string
        nLength += Serializer.GetStringLength(hspVersion, "");    // Serialization size for type string
        nLength += Serializer.GetStringLength(networkingType, ""); // Serialization size for type string
        nLength += Serializer.GetStringLength(deviceOS, "");      // Serialization size for type string
        nLength += Serializer.GetStringLength(deviceModel, "");   // Serialization size for type string
        nLength += Serializer.GetStringLength(telecom, "");       // Serialization size for type string
        nLength += Serializer.GetStringLength(clientIP, "");      // Serialization size for type string
        nLength += Serializer.GetStringLength(countryCode, "");   // Serialization size for type string
        // osNo is the only non-string field, and it sits between countryCode and protocolVersion
        // here and in every other method.
        nLength += Serializer.GetIntLength(osNo);                    // Serialization size for type int32
        nLength += Serializer.GetStringLength(protocolVersion, ""); // Serialization size for type string
        nLength += Serializer.GetStringLength(deviceIdentifier, ""); // Serialization size for type string
        nLength += Serializer.GetStringLength(gameUUID, "");      // Serialization size for type string
        nLength += Serializer.GetStringLength(reserved, "");      // Serialization size for type string
        return nLength;
    }

    /**
     * Returns the maximum possible length of the serialized message.
     * This does not serialize the message but instead the method tries to compute the maximum
     * by looking at the upper bounds of some String type fields.
     *
     * @return maximum serialized length of the current message.
     * @throws XDR.XDRException
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength((int)95151610);

        nLength += Serializer.GetStringMaxLength(gameClientVersion, ""); // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(marketCode, "");    // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(hspVersion, "");    // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(networkingType, ""); // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(deviceOS, "");      // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(deviceModel, "");   // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(telecom, "");       // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(clientIP, "");      // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(countryCode, "");   // Serialization size for type string
        nLength += Serializer.GetIntLength(osNo);                        // Serialization size for type int32
        nLength += Serializer.GetStringMaxLength(protocolVersion, ""); // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(deviceIdentifier, ""); // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(gameUUID, "");      // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(reserved, "");      // Serialization size for type string
        return nLength;
    }

    /**
     * Saves the message to the OutputStream
     *
     * @param Stream
     * @throws java.io.IOException
     * @throws XDR.XDRException
     */
    @Override
    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
            SaveStream.writeInt((int)95151610);

        Serializer.SaveString(SaveStream, gameClientVersion, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, marketCode, "");    // Serialization of type string
        Serializer.SaveString(SaveStream, hspVersion, "");    // Serialization of type string
        Serializer.SaveString(SaveStream, networkingType, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, deviceOS, "");      // Serialization of type string
        Serializer.SaveString(SaveStream, deviceModel, "");   // Serialization of type string
        Serializer.SaveString(SaveStream, telecom, "");       // Serialization of type string
        Serializer.SaveString(SaveStream, clientIP, "");      // Serialization of type string
        Serializer.SaveString(SaveStream, countryCode, "");   // Serialization of type string
        Serializer.SaveInt(SaveStream, osNo);                    // Serialization of type int32
        Serializer.SaveString(SaveStream, protocolVersion, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, deviceIdentifier, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, gameUUID, "");      // Serialization of type string
        Serializer.SaveString(SaveStream, reserved, "");      // Serialization of type string

    }

    /**
     * Returns a ByteArray representation of the message using an array of maximum length
     *
     * @return byte[] byte array of serialized message
     * @throws java.io.IOException
     * @throws XDR.XDRException
     */
    @Override
    public byte[] Save() throws IOException, XDRException
    {
        // The array is allocated from the upper bound so that writing never overruns it. What is
        // left unused is trimmed afterwards.
        byte[] Stream = new byte[ GetMaxLength() ];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt((int)95151610);

        Serializer.SaveString(SaveStream, gameClientVersion, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, marketCode, "");    // Serialization of type string
        Serializer.SaveString(SaveStream, hspVersion, "");    // Serialization of type string
        Serializer.SaveString(SaveStream, networkingType, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, deviceOS, "");      // Serialization of type string
        Serializer.SaveString(SaveStream, deviceModel, "");   // Serialization of type string
        Serializer.SaveString(SaveStream, telecom, "");       // Serialization of type string
        Serializer.SaveString(SaveStream, clientIP, "");      // Serialization of type string
        Serializer.SaveString(SaveStream, countryCode, "");   // Serialization of type string
        Serializer.SaveInt(SaveStream, osNo);                    // Serialization of type int32
        Serializer.SaveString(SaveStream, protocolVersion, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, deviceIdentifier, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, gameUUID, "");      // Serialization of type string
        Serializer.SaveString(SaveStream, reserved, "");      // Serialization of type string

        // Trims the array to the bytes actually written. For example, a 512-byte bound with 140
        // bytes written yields a new 140-byte copy. An exact fit returns the original array with
        // no copy.
        if(SaveStream.position() != Stream.length)
        {
            byte[] TempStream = new byte[ SaveStream.position() ];
            System.arraycopy(Stream, 0, TempStream, 0, SaveStream.position());
            Stream = TempStream;
        }

        return Stream;
    }

    /**
     * Reconstitutes a message from the InputStream
     *
     * @param Stream
     * @throws java.io.IOException
     * @throws XDR.XDRException
     */
    @Override
    public void Load(InputStream Stream) throws IOException, XDRException
    {
        // The caller's stream is wrapped but not closed. It remains usable and is positioned just
        // past reserved.
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // Reads four big-endian bytes. EOFException is thrown if the stream ends before the id
            // is complete.
            int nTempMsgID = LoadStream.readInt();

            // A mismatched id is rejected before any field changes, so the object is left as it
            // was.
            if((int)95151610 != nTempMsgID)
            {
                throw new XDRException("NeoLoginReqBiData.Load() - Invalid message identifier");
            }
        }

        // Fields are assigned one at a time. A failure part-way leaves the earlier fields updated
        // and the later ones unchanged.
        gameClientVersion = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        marketCode = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        hspVersion = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        networkingType = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        deviceOS = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        deviceModel = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        telecom = Serializer.LoadString(LoadStream, "");      // Deserialization of type string
        clientIP = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        countryCode = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        osNo = Serializer.LoadInt(LoadStream);              // Deserialization of type int32
        protocolVersion = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        deviceIdentifier = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        gameUUID = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        reserved = Serializer.LoadString(LoadStream, "");     // Deserialization of type string

    }

    /**
     * Reconstitutes a message from a byte array starting at the specified offset value.
     *
     * @param Stream
     * @param xdr_member_function_param_offset
     *
     * @return number of bytes read from the stream
     *
     * @throws java.io.IOException
     * @throws XDR.XDRException
     */
    @Override
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException
    {
        // Accepts offsets from 0 to Stream.length - 1 only, so an empty array always fails here.
        // Whether enough bytes remain for the fields is not checked.
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("NeoLoginReqBiData.Load() - Invalid value of offset");
        }

        // The wrap covers the full array in big-endian order, matching DataOutputStream. The cast
        // makes position(int) resolve to the Buffer method, which is present on older runtimes as
        // well.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if(!bSubMessageFlag)
        {
            // If fewer than four bytes remain at the offset, getInt throws
            // BufferUnderflowException, not XDRException.
            int nTempMsgID = LoadStream.getInt();

            if((int)95151610 != nTempMsgID)
            {
                throw new XDRException("NeoLoginReqBiData.Load() - Invalid message identifier");
            }
        }

        gameClientVersion = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        marketCode = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        hspVersion = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        networkingType = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        deviceOS = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        deviceModel = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        telecom = Serializer.LoadString(LoadStream, "");      // Deserialization of type string
        clientIP = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        countryCode = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        osNo = Serializer.LoadInt(LoadStream);              // Deserialization of type int32
        protocolVersion = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        deviceIdentifier = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        gameUUID = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        reserved = Serializer.LoadString(LoadStream, "");     // Deserialization of type string

        // Counts from the offset, not from the start of the array, and includes the header when
        // the message is top-level. For example, an offset of 20 and a final position of 180
        // return 160.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    /**
     * Set internal flag to whether keep current message a top level message or a sub level message
     *
     * @param bFlag
     */
    @Override
    public void SetSubMessageFlag(boolean bFlag)
    {
        // This must be set before saving, loading or measuring, because it decides whether the
        // header is part of the layout.
        bSubMessageFlag = bFlag;
    }

    /**
     * Tells the caller if current message is a top level or sub level message
     *
     * @return boolean
     */
    @Override
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

}
