/*
 * Encodes and decodes a request holding a nested ReqHeader, gameNo and memberNo through the XDR
 * Serializer. Every length, save and load method handles the fields in that order. The int message
 * ID comes first unless the sub-message flag is set, so sender and receiver must agree on the
 * flag.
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

public class ReqGetGameFolloweesCount implements IMessage {
    /**
     * Checked by both Load methods before any field is read; a different leading int throws
     * XDRException.
     */
    public static final int nMsgID = 258417786;
    public int GetID() {
        return nMsgID;
    }
    public String GetName() {
        return "ReqGetGameFolloweesCount";
    }

    public ReqHeader header = new ReqHeader();
    public int gameNo;
    public long memberNo;
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        return nLength;
    }
    /**
     * Identical to GetLength here; its result sizes the array in Save(), so it must never count
     * fewer bytes than that method writes.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        return nLength;
    }
    public void Save(OutputStream Stream) throws IOException, XDRException {

        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (!bSubMessageFlag) {
            SaveStream.writeInt(nMsgID);
        }


        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveLong(SaveStream, memberNo);
    }
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveLong(SaveStream, memberNo);
        // If fewer bytes were written than allocated, only the written prefix is copied out; equal
        // counts return the original array.
        if (SaveStream.position() != Stream.length) {
            byte[] chidBuf = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, chidBuf, 0, SaveStream.position());
            Stream = chidBuf;
        }
        return Stream;
    }
    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {

            // Reads four bytes big-endian, the order both save paths use; a stream that ends early
            // makes readInt throw EOFException.
            int nTempMsgID = LoadStream.readInt();

            if (nMsgID != nTempMsgID) {
                throw new XDRException ("ReqGetGameFolloweesCount.Load() - Invalid message identifier");
                }

            }
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        memberNo = Serializer.LoadLong(LoadStream);
    }
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
        // Rejects a negative offset or one at or past the array end, so decoding has to start
        // inside the array.
        if ((xdr_member_function_param_offset >= Stream.length) ||
                (xdr_member_function_param_offset < 0)) {
            throw new XDRException ("ReqGetGameFolloweesCount.Load() - Invalid value of offset");
            }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (!bSubMessageFlag) {

            int nTempMsgID = LoadStream.getInt();

            if (nMsgID != nTempMsgID) {
                throw new XDRException ("ReqGetGameFolloweesCount.Load() - Invalid message identifier");
                }

            }
        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        memberNo = Serializer.LoadLong(LoadStream);

        // Bytes consumed from the start offset, e.g. start 12 and end position 40 return 28.
        return LoadStream.position() - xdr_member_function_param_offset;
    }
    /**
     * Default false; when true the ID is skipped in length, save and load alike.
     */
    private boolean bSubMessageFlag = false;
    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
}
