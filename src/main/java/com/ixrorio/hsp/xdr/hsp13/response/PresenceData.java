/*
 * Moves a member's presence between objects and the byte layout: the member number, the game
 * number in use and two application strings. The size methods feed the array Save, which writes
 * into a worst-case buffer and then trims it. The stream and array Load methods read the fields
 * back in the same order the Save methods write them. The per-instance sub-message flag turns the
 * leading message id on or off for all six size, save and load methods together.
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
 *  Message PresenceData
 *  회원의 접속 상태 정보
 *  Message Type 15155338(0xE7408A)
 */
public class PresenceData implements IMessage
{
    // Message Id
    public static final int nMsgID = 0xE7408A;

    // Attributes

    // 회원번호
    public long memberNo;

    // 접속중인 게임번호
    public int currentGameNo;

    // 응용별로 확장이 필요한 접속정보
    public String extraLogic;

    // 응용별로 상태정보 표기용으로 약속된 문자열 정보
    public String extraDisplay;


    // Service Methods

    @Override
    public int GetID()
    {
        return nMsgID;
    }

    @Override
    public String GetName()
    {
        return "PresenceData";
    }


    // Make Length
    @Override
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (false == bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // The order is long, then int, then two strings; this is the wire layout and must match
        // Save and Load.
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(currentGameNo);
        nLength += Serializer.GetStringLength(extraLogic, "");
        nLength += Serializer.GetStringLength(extraDisplay, "");


        return nLength;
    }

    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (false == bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(currentGameNo);
        // The string terms use the maximum form, so this can exceed GetLength; only the array Save
        // relies on it.
        nLength += Serializer.GetStringMaxLength(extraLogic, "");
        nLength += Serializer.GetStringMaxLength(extraDisplay, "");

        return nLength;
    }

    @Override
    public void Save(final OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (false == bSubMessageFlag) {
            // The id leads only standalone output, so nested copies start straight at memberNo.
            SaveStream.writeInt(nMsgID);
        }

        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, currentGameNo);
        Serializer.SaveString(SaveStream, extraLogic, "");
        Serializer.SaveString(SaveStream, extraDisplay, "");

    }

    @Override
    public byte[] Save() throws IOException, XDRException
    {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (false == bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, currentGameNo);
        Serializer.SaveString(SaveStream, extraLogic, "");
        Serializer.SaveString(SaveStream, extraDisplay, "");

        // For example, with a maximum of 120 and 64 bytes written, a copy of the first 64 bytes is
        // returned; an exact fit returns the original array.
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
            // A wrong id throws XDRException and leaves the fields untouched.
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("PresenceData.Load() - Invalid message identifier");
            }
        }

        // Reads in the same order as Save; if the flag differed from the writer's, the id bytes
        // would be read as part of memberNo.
        memberNo = Serializer.LoadLong(LoadStream);
        currentGameNo = Serializer.LoadInt(LoadStream);
        extraLogic = Serializer.LoadString(LoadStream, "");
        extraDisplay = Serializer.LoadString(LoadStream, "");

    }

    @Override
    public int Load(final byte[] Stream, int offset) throws IOException, XDRException
    {
        // An offset equal to the length throws here, even though ByteBuffer would accept it as a
        // position.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("PresenceData.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (false == bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("PresenceData.Load() - Invalid message identifier");
            }
        }

        memberNo = Serializer.LoadLong(LoadStream);
        currentGameNo = Serializer.LoadInt(LoadStream);
        extraLogic = Serializer.LoadString(LoadStream, "");
        extraDisplay = Serializer.LoadString(LoadStream, "");

        // Returns the bytes read from the offset, including the id when standalone; for example,
        // reading from 0 to 30 returns 30.
        return LoadStream.position() - offset;

    }

    /**
     * The flag belongs to each instance, not the class, so each nested PresenceData must be
     * flagged on its own.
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
