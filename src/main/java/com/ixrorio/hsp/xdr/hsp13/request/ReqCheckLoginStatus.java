/*
 * Carries a login-status check, made of a request header, a nested login data message, a session
 * verification string and a map of extra string parameters, and converts it to and from a binary
 * form. Every length, save and load method walks the fields in one fixed order. The map is encoded
 * as an entry count followed by alternating key and value strings. The length methods and both
 * Save overloads reject any non-String key or value with XDRException, while the Load overloads
 * clear the map and refill it from the data. The private sub-message flag, read by all of them,
 * decides whether the leading message ID is present.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

/**
 * 로그인 상태 의 Message 정보
 *
 */
public class ReqCheckLoginStatus implements IMessage
{
    /** Message Identifier */
    public final static int nMsgID = 189206826;

    /** 메시지 헤더 **/
    public ReqHeader header = new ReqHeader();
    /** 로그인 관련 정보 */
    public LoginReqCommonData commonData = new LoginReqCommonData();
    /** 세션 검증용 데이터*/
    public String sessionAuthData;
    /** 로그인 추가 파라미터 */
    public HashMap extraData = new HashMap();
    
    /**
     * Set through SetSubMessageFlag. When true, the message ID is left out of lengths, output and
     * input, so both ends must agree.
     */
    private boolean bSubMessageFlag = false;


    /** Getter of Message Identifier*/
    public int GetID()
    {
        return ReqCheckLoginStatus.nMsgID;
    }

    /** Getter of Message Name*/
    public String GetName()
    {
        return "ReqCheckLoginStatus";
    }

    /** Get byte length of message */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if (!this.bSubMessageFlag)
        {
            nLength = nLength + Serializer.GetIntLength(ReqCheckLoginStatus.nMsgID);
        }

        nLength = nLength + Serializer.GetMessageLength(this.header);
        nLength = nLength + Serializer.GetMessageLength(this.commonData);
        nLength = nLength + Serializer.GetStringLength(this.sessionAuthData, "");
        // Fixed room for the entry count that Save writes ahead of the key and value pairs. It is
        // added even when extraData is empty.
        nLength = nLength + 4;
        // Keys are copied into a Vector and each value is looked up by its key. A key mapped to
        // null fails the String check below, because instanceof is false for null.
        Vector vecKeys_extraData = new Vector(extraData.keySet());
        for (int i = 0; i < vecKeys_extraData.size(); i++)
        {
            Object objKey = vecKeys_extraData.elementAt(i);
            Object objValue = this.extraData.get(objKey);

            if (!(objKey instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.GetLength() - Invalid key type. Key must be String.");
            }

            nLength = nLength + Serializer.GetStringLength((String)objKey, "");

            if (!(objValue instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.GetLength() - Invalid value type. Value must be String.");
            }

            nLength = nLength + Serializer.GetStringLength((String)objValue, "");
        }

        return nLength;
    }

    /** Get maximum possible byte length of message */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if (!this.bSubMessageFlag)
        {
            nLength = nLength + Serializer.GetIntLength(ReqCheckLoginStatus.nMsgID);
        }

        nLength = nLength + Serializer.GetMessageLength(this.header);
        nLength = nLength + Serializer.GetMessageLength(this.commonData);
        // Strings are sized with GetStringMaxLength here instead of GetStringLength, so the result
        // is the bound that Save() allocates against rather than the exact size.
        nLength = nLength + Serializer.GetStringMaxLength(this.sessionAuthData, "");
        nLength = nLength + 4;
        Vector vecKeys_extraData = new Vector(extraData.keySet());
        for (int i = 0; i < vecKeys_extraData.size(); i++)
        {
            Object objKey = vecKeys_extraData.elementAt(i);
            Object objValue = this.extraData.get(objKey);

            if (!(objKey instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.GetLength() - Invalid key type. Key must be String.");
            }

            nLength = nLength + Serializer.GetStringMaxLength((String)objKey, "");

            if (!(objValue instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.GetLength() - Invalid value type. Value must be String.");
            }

            nLength = nLength + Serializer.GetStringMaxLength((String)objValue, "");
        }

        return nLength;
    }

    /** Save this message to output stream */
    public void Save( OutputStream Stream ) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!this.bSubMessageFlag)
        {
            SaveStream.writeInt(ReqCheckLoginStatus.nMsgID);
        }

        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveMessage(SaveStream, this.commonData);
        Serializer.SaveString(SaveStream, this.sessionAuthData, "");
        Vector vecKeys_extraData = new Vector(extraData.keySet());
        // The count comes from the same key snapshot the loop walks, so it always equals the
        // number of pairs written. Pairs come out in HashMap iteration order; Load rebuilds a map,
        // so it does not depend on that order.
        Serializer.SaveInt(SaveStream, vecKeys_extraData.size());
        for (int i = 0; i < vecKeys_extraData.size(); i++)
        {
            Object objKey = vecKeys_extraData.elementAt(i);
            Object objValue = this.extraData.get(objKey);

            // A bad key or value is found only while writing. By the time this throws, the header,
            // login data, session string, count and any earlier pairs are already in the stream.
            if (!(objKey instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.Save() - Invalid key type. Key must be String.");
            }

            Serializer.SaveString(SaveStream, (String)objKey, "");

            if (!(objValue instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.Save() - Invalid value type. Value must be String.");
            }

            Serializer.SaveString(SaveStream, (String)objValue, "");
        }

    }

    /** Save this message to byte array */
    public byte[] Save() throws IOException, XDRException
    {
        // GetMaxLength walks the map first and throws on any non-String key or value, so in this
        // overload a type error is raised before anything is put in the buffer.
        int nMaxLength = this.GetMaxLength();
        byte Stream[] = new byte[nMaxLength];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!this.bSubMessageFlag)
        {
            SaveStream.putInt(ReqCheckLoginStatus.nMsgID);
        }

        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveMessage(SaveStream, this.commonData);
        Serializer.SaveString(SaveStream, this.sessionAuthData, "");
        Vector vecKeys_extraData = new Vector(extraData.keySet());
        Serializer.SaveInt(SaveStream, vecKeys_extraData.size());
        for (int i = 0; i < vecKeys_extraData.size(); i++)
        {
            Object objKey = vecKeys_extraData.elementAt(i);
            Object objValue = this.extraData.get(objKey);

            if (!(objKey instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.Save() - Invalid key type. Key must be String.");
            }

            Serializer.SaveString(SaveStream, (String)objKey, "");

            if (!(objValue instanceof String))
            {
                throw new XDRException("ReqCheckLoginStatus.Save() - Invalid value type. Value must be String.");
            }

            Serializer.SaveString(SaveStream, (String)objValue, "");
        }

        // Trims the buffer to the bytes actually written, since the allocation, sized by string
        // maxima, can exceed them. For example, 120 allocated and 87 written returns 87 bytes.
        if (SaveStream.position() != Stream.length)
        {
            byte tempStream[] = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, tempStream, 0, SaveStream.position());

            return tempStream;
        }

        return Stream;
    }

    /** Load this message from input stream */
    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!this.bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if (ReqCheckLoginStatus.nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCheckLoginStatus.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        Serializer.LoadMessage(LoadStream, this.commonData);
        this.sessionAuthData = Serializer.LoadString(LoadStream, "");
        // Clearing first keeps entries from an earlier load, or ones the caller put in, out of the
        // result, so the map holds exactly what this data carries.
        this.extraData.clear();
        // A count of zero or a negative count skips the loop and leaves the map empty. A repeated
        // key keeps the value read last, because put replaces the earlier one.
        int extraData_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < extraData_ItemCount; i++)
        {
            String KeyItem = Serializer.LoadString(LoadStream, "");
            String ValueItem = Serializer.LoadString(LoadStream, "");
            this.extraData.put(KeyItem, ValueItem);
        }
    }

    /** Load this message from byte array */
    public int Load( byte Stream[], int xdr_member_function_param_offset ) throws IOException, XDRException
    {
        // Rejects a negative offset, or one at or past the array end, before any read.
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqCheckLoginStatus.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);

        if (!this.bSubMessageFlag)
        {
            // The ID must equal this class's nMsgID exactly; otherwise none of the fields are
            // loaded.
            int nTempMsgID = LoadStream.getInt();
            if (ReqCheckLoginStatus.nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCheckLoginStatus.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        Serializer.LoadMessage(LoadStream, this.commonData);
        this.sessionAuthData = Serializer.LoadString(LoadStream, "");
        this.extraData.clear();
        int extraData_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < extraData_ItemCount; i++)
        {
            String KeyItem = Serializer.LoadString(LoadStream, "");
            String ValueItem = Serializer.LoadString(LoadStream, "");
            this.extraData.put(KeyItem, ValueItem);
        }

        // Returns the number of bytes consumed from the offset. For example, offset 0 ending at
        // position 87 gives 87.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    /** Setter of bSubMessageFlag */
    public void SetSubMessageFlag(boolean bSubMessage)
    {
        this.bSubMessageFlag = bSubMessage;
    }

    /** Getter of bSubMessageFlag */
    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }

}
