/*
 * Encodes and decodes a payment result record: a status string, a transaction number, a product
 * id, a message, JSON payment details and a return URL. GetLength and GetMaxLength size the
 * encoding. The two Save methods write it to a stream or to a trimmed byte array, and the two Load
 * methods read it back from a stream or from an offset in an array. All of these walk the six
 * fields in the same order, and the sub-message flag decides whether a leading message-id int is
 * counted, written and checked.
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

/**
 *  Message PaymentResult
 *  상품에대한 결제결과
 *  Message Type 124691146(0x76EA2CA)
 */
public class PaymentResult implements IMessage
{
    // Message Id
    public static final int nMsgID = 0x76EA2CA;

    // Attributes

    // 결제상태
    public String paymentStatus;

    // 트랜젝션 ID
    public long txId;

    // 상품ID
    public String productId;

    // 결제메시지
    public String message;

    // 결제정보 JSON 데이터
    public String jsonInfos;

    // 클라이언트가 되돌아가야할 URL
    public String returnUrl;


    // Service Methods

    @Override
    public int GetID()
    {
        return nMsgID;
    }

    @Override
    public String GetName()
    {
        return "PaymentResult";
    }


    // Make Length
    @Override
    public int GetLength() throws XDRException
    {
        // Exact encoded size, built from the id header (only when standalone) plus each field in
        // wire order.
        int nLength = 0;
        if (false == bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetStringLength(paymentStatus, "");
        nLength += Serializer.GetLongLength(txId);
        nLength += Serializer.GetStringLength(productId, "");
        nLength += Serializer.GetStringLength(message, "");
        nLength += Serializer.GetStringLength(jsonInfos, "");
        nLength += Serializer.GetStringLength(returnUrl, "");


        return nLength;
    }

    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (false == bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        // Save() sizes its scratch array from this sum, so it has to cover everything SaveString
        // writes or the ByteBuffer writes run out of room.
        nLength += Serializer.GetStringMaxLength(paymentStatus, "");
        nLength += Serializer.GetLongLength(txId);
        nLength += Serializer.GetStringMaxLength(productId, "");
        nLength += Serializer.GetStringMaxLength(message, "");
        nLength += Serializer.GetStringMaxLength(jsonInfos, "");
        nLength += Serializer.GetStringMaxLength(returnUrl, "");

        return nLength;
    }

    @Override
    public void Save(final OutputStream Stream) throws IOException, XDRException
    {
        // The wrapper is neither flushed nor closed here, so the caller keeps control of the
        // underlying stream.
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        // Nested sub-messages leave out the id, and the Load methods skip the id check under the
        // same flag, so writer and reader must set it alike.
        if (false == bSubMessageFlag) {
            SaveStream.writeInt(nMsgID);
        }

        // The field order here must stay in step with GetLength, GetMaxLength and both Load
        // methods.
        Serializer.SaveString(SaveStream, paymentStatus, "");
        Serializer.SaveLong(SaveStream, txId);
        Serializer.SaveString(SaveStream, productId, "");
        Serializer.SaveString(SaveStream, message, "");
        Serializer.SaveString(SaveStream, jsonInfos, "");
        Serializer.SaveString(SaveStream, returnUrl, "");

    }

    @Override
    public byte[] Save() throws IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (false == bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveString(SaveStream, paymentStatus, "");
        Serializer.SaveLong(SaveStream, txId);
        Serializer.SaveString(SaveStream, productId, "");
        Serializer.SaveString(SaveStream, message, "");
        Serializer.SaveString(SaveStream, jsonInfos, "");
        Serializer.SaveString(SaveStream, returnUrl, "");

        // Trims the array when the real encoding is shorter than the maximum: with a 300-byte
        // maximum and the position at 120, a 120-byte copy is returned.
        if (SaveStream.position() != Stream.length) {
            byte[] bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
            return bs;
        } else {
            return Stream;
        }
    }

    @Override
    public void Load(final InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (false == bSubMessageFlag) {
            int nTempMsgID = LoadStream.readInt();
            // A mismatched id throws before any field is assigned, so the previous values stay in
            // place.
            if (nMsgID != nTempMsgID) {
                throw new XDRException("PaymentResult.Load() - Invalid message identifier");
            }
        }

        // Fields are overwritten one at a time, so a read failure part way leaves earlier fields
        // holding new data and later ones holding old data.
        paymentStatus = Serializer.LoadString(LoadStream, "");
        txId = Serializer.LoadLong(LoadStream);
        productId = Serializer.LoadString(LoadStream, "");
        message = Serializer.LoadString(LoadStream, "");
        jsonInfos = Serializer.LoadString(LoadStream, "");
        returnUrl = Serializer.LoadString(LoadStream, "");

    }

    @Override
    public int Load(final byte[] Stream, int offset) throws IOException, XDRException
    {
        // The offset must lie in [0, length), so an empty array is always refused, and an offset
        // of 10 on a 10-byte array throws.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("PaymentResult.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (false == bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("PaymentResult.Load() - Invalid message identifier");
            }
        }

        paymentStatus = Serializer.LoadString(LoadStream, "");
        txId = Serializer.LoadLong(LoadStream);
        productId = Serializer.LoadString(LoadStream, "");
        message = Serializer.LoadString(LoadStream, "");
        jsonInfos = Serializer.LoadString(LoadStream, "");
        returnUrl = Serializer.LoadString(LoadStream, "");

        // Returns the number of bytes consumed, so the caller can step to whatever follows:
        // starting at 16 and ending at 70 gives 54.
        return LoadStream.position() - offset;

    }

    /**
     * False by default, meaning the message is standalone and carries its id.
     */
    private boolean bSubMessageFlag = false;

    @Override
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    @Override
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

}
