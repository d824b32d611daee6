/*
 * Carries a payment transaction lookup request made of a request header and a nested payment data
 * message, and converts it to and from a binary form. Both nested messages go through Serializer
 * in the order header then commonData. They follow a message ID that is present only when the
 * private sub-message flag is false. The length methods size the encoding, Save writes it to a
 * stream or a trimmed byte array, and Load reads it back after checking the ID.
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

/**
 * 결제 트랜젝션 조회
 *
 */
public class ReqCheckPaymentTx implements IMessage
{
    /** Message Identifier */
    public final static int nMsgID = 92558922;

    /** 메시지 헤더 **/
    public ReqHeader header = new ReqHeader();
    /** 결제 관련 메시지 */
    public PaymentReqCommonData commonData = new PaymentReqCommonData();

    /**
     * When true, the ID prefix is skipped in every length, save and load path, so a reader must
     * use the same setting as the writer.
     */
    private boolean bSubMessageFlag = false;

    /** Getter of Message Identifier*/
    public int GetID()
    {
        return ReqCheckPaymentTx.nMsgID;
    }

    /** Getter of Message Name*/
    public String GetName()
    {
        return "ReqCheckPaymentTx";
    }

    /** Get byte length of message */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if (!this.bSubMessageFlag)
        {
            nLength = nLength + Serializer.GetIntLength(ReqCheckPaymentTx.nMsgID);
        }

        nLength = nLength + Serializer.GetMessageLength(this.header);
        nLength = nLength + Serializer.GetMessageLength(this.commonData);

        return nLength;
    }


    /** Get maximum possible byte length of message */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if (!this.bSubMessageFlag)
        {
            nLength = nLength + Serializer.GetIntLength(ReqCheckPaymentTx.nMsgID);
        }

        // Both nested parts are sized with GetMessageLength, the same calls GetLength makes, so
        // the two methods return the same value for the same state.
        nLength = nLength + Serializer.GetMessageLength(this.header);
        nLength = nLength + Serializer.GetMessageLength(this.commonData);

        return nLength;
    }
    
    /** Save this message to output stream */
    public void Save( OutputStream Stream ) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!this.bSubMessageFlag)
        {
            SaveStream.writeInt(ReqCheckPaymentTx.nMsgID);
        }

        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveMessage(SaveStream, this.commonData);
    }

    /** Save this message to byte array */
    public byte[] Save() throws IOException, XDRException
    {
        int nMaxLength = this.GetMaxLength();
        byte Stream[] = new byte[nMaxLength];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!this.bSubMessageFlag)
        {
            SaveStream.putInt(ReqCheckPaymentTx.nMsgID);
        }

        Serializer.SaveMessage(SaveStream, this.header);
        Serializer.SaveMessage(SaveStream, this.commonData);

        // Keeps only the written prefix when it is shorter than the allocation. When the sizes
        // agree, the buffer itself is returned without a copy.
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
            // The first four bytes are read as a big-endian int and compared with nMsgID. A
            // mismatch throws before the header is touched.
            int nTempMsgID = LoadStream.readInt();
            if (ReqCheckPaymentTx.nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCheckPaymentTx.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        Serializer.LoadMessage(LoadStream, this.commonData);
    }

    /** Load this message from byte array */
    public int Load( byte Stream[], int xdr_member_function_param_offset ) throws IOException, XDRException
    {
        // Offsets below zero, or at or beyond the array length, are refused, so an empty array
        // always throws here.
        if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDRException("ReqCheckPaymentTx.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        LoadStream.position(xdr_member_function_param_offset);

        if (!this.bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if (ReqCheckPaymentTx.nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCheckPaymentTx.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, this.header);
        Serializer.LoadMessage(LoadStream, this.commonData);

        // Returns the byte count this message took from the offset, so a caller can read a
        // following message at offset plus this value.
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
