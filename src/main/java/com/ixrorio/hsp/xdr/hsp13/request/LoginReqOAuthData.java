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
 * The wire layout is set by field order: version, ten strings from verifier to refreshToken,
 * tokenExpireTime, then extra. GetLength, GetMaxLength, both Save methods and both Load methods
 * must list the fields in this same order, or bytes written by one are read back into the wrong
 * fields.
 */
public class LoginReqOAuthData implements IMessage
{
    /**
     * GetID, the length methods, Save and Load repeat this literal instead of reading the
     * constant, so they must all change together.
     */
    public static final int nMsgID = (int)9884746;
    public int version;
    public String verifier;
    public String consumerKey;
    public String nonce;
    public String signatureMethod;
    public String signature;
    public String token;
    public String timestamp;
    public String tokenSecret;
    public String consumerKeySecret;
    public String refreshToken;
    public long tokenExpireTime;
    public String extra;

    /**
     * When true, the message id header is neither written nor expected. Writer and reader must
     * agree on this flag, or every field is read from the wrong place.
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
        return (int)9884746;
    }

    /**
     * Returns name of the message
     *
     * @return message name
     */
    @Override
    public String GetName()
    {
        return "LoginReqOAuthData";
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

        // The header is counted only for a top-level message, matching the conditional write in
        // Save and the conditional check in Load.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength((int)9884746);

        nLength += Serializer.GetIntLength(version);                     // Serialization size for type int32
        nLength += Serializer.GetStringLength(verifier, "");         // Serialization size for type string
        nLength += Serializer.GetStringLength(consumerKey, "");      // Serialization size for type string
        nLength += Serializer.GetStringLength(nonce, "");            // Serialization size for type string
        nLength += Serializer.GetStringLength(signatureMethod, "");  // Serialization size for type string
        nLength += Serializer.GetStringLength(signature, "");        // Serialization size for type string
        nLength += Serializer.GetStringLength(token, "");            // Serialization size for type string
        nLength += Serializer.GetStringLength(timestamp, "");        // Serialization size for type string
        nLength += Serializer.GetStringLength(tokenSecret, "");      // Serialization size for type string
        nLength += Serializer.GetStringLength(consumerKeySecret, ""); // Serialization size for type string
        nLength += Serializer.GetStringLength(refreshToken, "");     // Serialization size for type string
        nLength += Serializer.GetLongLength(tokenExpireTime);        // Serialization size for type long
        nLength += Serializer.GetStringLength(extra, "");            // Serialization size for type string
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
            nLength += Serializer.GetIntLength((int)9884746);

        nLength += Serializer.GetIntLength(version);                         // Serialization size for type int32
        nLength += Serializer.GetStringMaxLength(verifier, "");          // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(consumerKey, "");       // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(nonce, "");             // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(signatureMethod, "");   // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(signature, "");         // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(token, "");             // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(timestamp, "");         // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(tokenSecret, "");       // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(consumerKeySecret, ""); // Serialization size for type string
        nLength += Serializer.GetStringMaxLength(refreshToken, "");      // Serialization size for type string
        nLength += Serializer.GetLongLength(tokenExpireTime);            // Serialization size for type long
        nLength += Serializer.GetStringMaxLength(extra, "");             // Serialization size for type string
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
            SaveStream.writeInt((int)9884746);

        Serializer.SaveInt(SaveStream, version);                    // Serialization of type int32
        Serializer.SaveString(SaveStream, verifier, "");        // Serialization of type string
        Serializer.SaveString(SaveStream, consumerKey, "");     // Serialization of type string
        Serializer.SaveString(SaveStream, nonce, "");           // Serialization of type string
        Serializer.SaveString(SaveStream, signatureMethod, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, signature, "");       // Serialization of type string
        Serializer.SaveString(SaveStream, token, "");           // Serialization of type string
        Serializer.SaveString(SaveStream, timestamp, "");       // Serialization of type string
        Serializer.SaveString(SaveStream, tokenSecret, "");     // Serialization of type string
        Serializer.SaveString(SaveStream, consumerKeySecret, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, refreshToken, "");    // Serialization of type string
        Serializer.SaveLong(SaveStream, tokenExpireTime);           // Serialization of type long
        Serializer.SaveString(SaveStream, extra, "");           // Serialization of type string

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
        // The buffer is sized from the upper bound rather than GetLength, so every string fits
        // without being measured twice. The surplus is cut off below.
        byte[] Stream = new byte[ GetMaxLength() ];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt((int)9884746);

        Serializer.SaveInt(SaveStream, version);                    // Serialization of type int32
        Serializer.SaveString(SaveStream, verifier, "");        // Serialization of type string
        Serializer.SaveString(SaveStream, consumerKey, "");     // Serialization of type string
        Serializer.SaveString(SaveStream, nonce, "");           // Serialization of type string
        Serializer.SaveString(SaveStream, signatureMethod, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, signature, "");       // Serialization of type string
        Serializer.SaveString(SaveStream, token, "");           // Serialization of type string
        Serializer.SaveString(SaveStream, timestamp, "");       // Serialization of type string
        Serializer.SaveString(SaveStream, tokenSecret, "");     // Serialization of type string
        Serializer.SaveString(SaveStream, consumerKeySecret, ""); // Serialization of type string
        Serializer.SaveString(SaveStream, refreshToken, "");    // Serialization of type string
        Serializer.SaveLong(SaveStream, tokenExpireTime);           // Serialization of type long
        Serializer.SaveString(SaveStream, extra, "");           // Serialization of type string

        // Trims the result to the bytes actually written. For example, a 300-byte bound with 212
        // bytes written returns a new 212-byte array. When the two match exactly, the buffer
        // itself is returned.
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
        // The wrapper is not closed, so the caller's stream stays open and is left positioned
        // after the last field.
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // readInt takes four big-endian bytes and throws EOFException if the stream ends
            // first.
            int nTempMsgID = LoadStream.readInt();

            // A wrong id throws before any field is assigned, so the object keeps its previous
            // values.
            if((int)9884746 != nTempMsgID)
            {
                throw new XDRException("LoginReqOAuthData.Load() - Invalid message identifier");
            }
        }

        // Fields are assigned as they are read. If a later read throws, the earlier fields already
        // hold the new values.
        version = Serializer.LoadInt(LoadStream);         // Deserialization of type int32
        verifier = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        consumerKey = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        nonce = Serializer.LoadString(LoadStream, "");        // Deserialization of type string
        signatureMethod = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        signature = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        token = Serializer.LoadString(LoadStream, "");        // Deserialization of type string
        timestamp = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        tokenSecret = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        consumerKeySecret = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        refreshToken = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        tokenExpireTime = Serializer.LoadLong(LoadStream); // Deserialization of type long
        extra = Serializer.LoadString(LoadStream, "");        // Deserialization of type string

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
        // The offset must lie in [0, Stream.length), so an empty array is always rejected. A tail
        // too short for the fields is not checked here.
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("LoginReqOAuthData.Load() - Invalid value of offset");
        }

        // The wrapper spans the whole array in the default big-endian order, matching
        // DataOutputStream. The cast binds the call to Buffer.position(int), which older runtimes
        // also provide.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if(!bSubMessageFlag)
        {
            // If fewer than four bytes remain, getInt throws BufferUnderflowException rather than
            // XDRException.
            int nTempMsgID = LoadStream.getInt();

            if((int)9884746 != nTempMsgID)
            {
                throw new XDRException("LoginReqOAuthData.Load() - Invalid message identifier");
            }
        }

        version = Serializer.LoadInt(LoadStream);         // Deserialization of type int32
        verifier = Serializer.LoadString(LoadStream, "");     // Deserialization of type string
        consumerKey = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        nonce = Serializer.LoadString(LoadStream, "");        // Deserialization of type string
        signatureMethod = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        signature = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        token = Serializer.LoadString(LoadStream, "");        // Deserialization of type string
        timestamp = Serializer.LoadString(LoadStream, "");    // Deserialization of type string
        tokenSecret = Serializer.LoadString(LoadStream, "");  // Deserialization of type string
        consumerKeySecret = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        refreshToken = Serializer.LoadString(LoadStream, ""); // Deserialization of type string
        tokenExpireTime = Serializer.LoadLong(LoadStream); // Deserialization of type long
        extra = Serializer.LoadString(LoadStream, "");        // Deserialization of type string

        // Returns the bytes consumed from the offset, including the header when the message is
        // top-level. For example, starting at 10 and ending at 74 returns 64, which lets a caller
        // step to the next message.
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
        // Set this before calling Save, Load or the length methods, because it changes the layout
        // all of them use.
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
