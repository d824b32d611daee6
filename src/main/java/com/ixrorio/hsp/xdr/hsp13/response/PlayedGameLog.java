/*
 * Converts one game-play record, a game number plus first-play, last-play and reserved strings, to
 * and from its binary form. The sizing methods, the stream and array Save methods and the stream
 * and array Load methods all step through the int and the three strings in one fixed order. An id
 * header goes in front only while the sub-message flag is false, and that same flag decides
 * whether Load expects and checks it.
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
 *  Message PlayedGameLog
 *  게임 플레이 이력 (마지막 접속 일자)
 *  Message Type 240473434(0xE55555A)
 */
public class PlayedGameLog implements IMessage
{
    // Message Id
    public static final int nMsgID = 0xE55555A;

    // Attributes

    // 게임번호
    public int gameNo;

    // 첫 플레이 일시
    public String firstLoginTime;

    // 마지막 플레이 일시
    public String lastLoginTime;

    // 기타정보(reserved)
    public String reserved;


    // Service Methods

    @Override
    public int GetID()
    {
        return nMsgID;
    }

    @Override
    public String GetName()
    {
        return "PlayedGameLog";
    }


    // Make Length
    @Override
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (false == bSubMessageFlag) {
            // The id header counts only for standalone messages, matching what Save writes.
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(firstLoginTime, "");
        nLength += Serializer.GetStringLength(lastLoginTime, "");
        nLength += Serializer.GetStringLength(reserved, "");


        return nLength;
    }

    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (false == bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetIntLength(gameNo);
        // This is an upper bound, not the exact size; Save() allocates from it and trims
        // afterwards.
        nLength += Serializer.GetStringMaxLength(firstLoginTime, "");
        nLength += Serializer.GetStringMaxLength(lastLoginTime, "");
        nLength += Serializer.GetStringMaxLength(reserved, "");

        return nLength;
    }

    @Override
    public void Save(final OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (false == bSubMessageFlag) {
            // The 4-byte id is written ahead of the body and is omitted when the message is
            // nested.
            SaveStream.writeInt(nMsgID);
        }

        // gameNo goes first; reordering these calls without changing both Load methods makes the
        // strings decode from the wrong offsets.
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, firstLoginTime, "");
        Serializer.SaveString(SaveStream, lastLoginTime, "");
        Serializer.SaveString(SaveStream, reserved, "");

    }

    @Override
    public byte[] Save() throws IOException, XDRException
    {
        // The scratch array is sized for the worst case, because the real length is known only
        // from the position after writing.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (false == bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, firstLoginTime, "");
        Serializer.SaveString(SaveStream, lastLoginTime, "");
        Serializer.SaveString(SaveStream, reserved, "");

        // When the lengths are equal the array itself is returned; otherwise, for example, a
        // 90-byte maximum with 40 bytes written yields a fresh 40-byte array.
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
            // Fails fast on a different message id, so those bytes are not read as this record's
            // fields.
            if (nMsgID != nTempMsgID) {
                throw new XDRException("PlayedGameLog.Load() - Invalid message identifier");
            }
        }

        gameNo = Serializer.LoadInt(LoadStream);
        firstLoginTime = Serializer.LoadString(LoadStream, "");
        lastLoginTime = Serializer.LoadString(LoadStream, "");
        reserved = Serializer.LoadString(LoadStream, "");

    }

    @Override
    public int Load(final byte[] Stream, int offset) throws IOException, XDRException
    {
        // Negative offsets and offsets at or past the end are refused before wrapping, so an empty
        // array never loads.
        if (offset >= Stream.length || offset < 0) {
            throw new XDRException("PlayedGameLog.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if (false == bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("PlayedGameLog.Load() - Invalid message identifier");
            }
        }

        gameNo = Serializer.LoadInt(LoadStream);
        firstLoginTime = Serializer.LoadString(LoadStream, "");
        lastLoginTime = Serializer.LoadString(LoadStream, "");
        reserved = Serializer.LoadString(LoadStream, "");

        // Returns the consumed length rather than the new position: starting at offset 8 and
        // ending at 52 returns 44.
        return LoadStream.position() - offset;

    }

    private boolean bSubMessageFlag = false;

    @Override
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        // The new value affects all later sizing, saving and loading done by this instance.
        this.bSubMessageFlag = bSubMessageFlag;
    }

    @Override
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

}
