/*
 * Encodes and decodes one XDR request that names a game mail to delete: a request header, a target
 * option string, the mail number, and the sender's and receiver's member numbers. Save and Load,
 * in both their stream and byte-array forms, go through the fields in that same order, led by the
 * message identifier unless the message is flagged as nested in another one. GetMaxLength sizes
 * the byte array that Save() fills, and the array is then cut to what was written.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReqDeleteGameMail2 implements IMessage {
    /**
     * Load rejects any data whose leading identifier differs from this value.
     */
    public static final int nMsgID = 129821402;
    public ReqHeader header = new ReqHeader();
    public String targetOption;
    public long mailNo;
    public long senderMemberNo;
    public long receiverMemberNo;
    /**
     * When true, the identifier is neither counted, written nor read, for a message carried inside
     * another one.
     */
    private boolean bSubMessageFlag = false;

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqDeleteGameMail2";
    }

    /**
     * The exact encoded size for the current field values; GetMaxLength differs only in taking the
     * string's largest size.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // 1. header
        nLength += Serializer.GetMessageLength(header);

        nLength += Serializer.GetStringLength(targetOption, "");
        nLength += Serializer.GetLongLength(mailNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);

        return nLength;
    }

    public int GetMaxLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // 1. header
        nLength += Serializer.GetMessageLength(header);

        nLength += Serializer.GetStringMaxLength(targetOption, "");
        nLength += Serializer.GetLongLength(mailNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(nMsgID);
        }

        // 1. header
        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveString(SaveStream, targetOption, "");
        Serializer.SaveLong(SaveStream, mailNo);
        Serializer.SaveLong(SaveStream, senderMemberNo);
        Serializer.SaveLong(SaveStream, receiverMemberNo);
    }

    public byte[] Save() throws IOException, XDRException {
        // The buffer is sized for the largest encoding, so the string may take less room than was
        // reserved.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        // 1. header
        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveString(SaveStream, targetOption, "");
        Serializer.SaveLong(SaveStream, mailNo);
        Serializer.SaveLong(SaveStream, senderMemberNo);
        Serializer.SaveLong(SaveStream, receiverMemberNo);
        byte[] bs;
        // Returns a trimmed copy when fewer bytes were written than reserved, so the result holds
        // only the encoding; otherwise the full array is returned as it is.
        if (SaveStream.position() != Stream.length) {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        } else bs = Stream;

        return bs;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (!bSubMessageFlag) {
            // The stream form reads the identifier only when the message is not nested, and fails
            // before any field is set.
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("ReqDeleteGameMail2.Load() - Invalid message identifier");
            }
        }

        // 1. header
        Serializer.LoadMessage(LoadStream, header);

        targetOption = Serializer.LoadString(LoadStream, "");
        mailNo = Serializer.LoadLong(LoadStream);
        senderMemberNo = Serializer.LoadLong(LoadStream);
        receiverMemberNo = Serializer.LoadLong(LoadStream);
    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
        // The offset must point inside the array; an array of length 0 always fails here.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
            throw new XDRException("ReqDeleteGameMail2.Load() - Invalid value of offset");
        }
        // Reads start at the offset; wrapping does not copy the array.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("ReqDeleteGameMail2.Load() - Invalid message identifier");
            }
        }
        // 1. header
        Serializer.LoadMessage(LoadStream, header);

        targetOption = Serializer.LoadString(LoadStream, "");
        mailNo = Serializer.LoadLong(LoadStream);
        senderMemberNo = Serializer.LoadLong(LoadStream);
        receiverMemberNo = Serializer.LoadLong(LoadStream);

        // The number of bytes this message took, so a caller can read the next item right after
        // it.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return this.bSubMessageFlag;
    }
}
