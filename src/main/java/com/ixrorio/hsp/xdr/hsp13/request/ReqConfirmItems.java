/*
 * Encodes and decodes a request carrying a member, a game and a list of item sequence numbers,
 * together with a remark and a request IP, through java.io streams or a byte array. The wire order
 * is an optional 4-byte identifier, the header, memberNo, gameNo, an element count followed by one
 * long per list element, then remark and requestIp. GetLength, GetMaxLength and both Save methods
 * walk the list and reject any element that is not a Long, while both Load methods rebuild the
 * list from the count they read. The private sub-message flag controls whether the identifier is
 * written and expected, and both sides must agree on it.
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
import java.util.Vector;

public class ReqConfirmItems implements IMessage
{
    private boolean bSubMessageFlag;
    public long memberNo;
    public int gameNo;
    /**
     * Raw Vector that must hold only Long values; the constructor creates it empty and Load clears
     * and refills it, so the same instance is kept across loads.
     */
    public Vector itemGiveDetailSequences;
    public String remark;
    public String requestIp;
    public ReqHeader header = new ReqHeader();
    /**
     * Matches the literal identifier used throughout the class.
     */
    public static final int nMsgID = 77439770;

    public ReqConfirmItems()
    {
        itemGiveDetailSequences = new Vector();
        bSubMessageFlag = false;
    }

    public int GetID()
    {
        return 77439770;
    }

    public String GetName()
    {
        return "ReqConfirmItems";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(77439770);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        // Fixed four bytes for the element count that precedes the elements; with two elements the
        // list adds 4 plus two long lengths.
        nLength += 4;
        for(int i = 0; i < itemGiveDetailSequences.size(); i++)
        {
            Object obj = itemGiveDetailSequences.elementAt(i);
            // Any non-Long element, including a null entry, makes the size impossible to compute,
            // so the whole call fails with XDRException.
            if(!(obj instanceof Long))
            {
                throw new XDRException("ReqConfirmItems.GetLength() - Invalid element type. Element type must be Long.");
            } else
            {
                nLength += Serializer.GetLongLength(((Long)obj).longValue());
                continue;
            }
        }

        nLength += Serializer.GetStringLength(remark, "");
        nLength += Serializer.GetStringLength(requestIp, "");
        return nLength;
    }

    /**
     * Same walk as GetLength; only remark and requestIp use the maximum string size, so Save() can
     * size its buffer before encoding.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(77439770);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += 4;
        for(int i = 0; i < itemGiveDetailSequences.size(); i++)
        {
            Object obj = itemGiveDetailSequences.elementAt(i);
            if(!(obj instanceof Long))
            {
                throw new XDRException("ReqConfirmItems.GetLength() - Invalid element type. Element type must be Long.");
            } else
            {
                nLength += Serializer.GetLongLength(((Long)obj).longValue());
                continue;
            }
        }

        nLength += Serializer.GetStringMaxLength(remark, "");
        nLength += Serializer.GetStringMaxLength(requestIp, "");
        return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if(!bSubMessageFlag)
            SaveStream.writeInt(77439770);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        // The count goes out before the elements are checked, so if an element is rejected, the
        // count and any earlier elements have already been written to the stream.
        Serializer.SaveInt(SaveStream, itemGiveDetailSequences.size());
        for(int i = 0; i < itemGiveDetailSequences.size(); i++)
        {
            Object obj = itemGiveDetailSequences.elementAt(i);
            if(!(obj instanceof Long))
            {
                throw new XDRException("ReqConfirmItems.GetLength() - Invalid element type. Element type must be Long.");
            } else
            {
                Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
                continue;
            }
        }

        Serializer.SaveString(SaveStream, remark, "");
        Serializer.SaveString(SaveStream, requestIp, "");
    }

    public void Load(InputStream Stream)
        throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(77439770 != nTempMsgID)
                throw new XDRException("ReqConfirmItems.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        // Cleared first so elements from an earlier load or set by the caller do not stay ahead of
        // the decoded ones.
        itemGiveDetailSequences.clear();
        // A count of zero or below leaves the list empty, since the loop body never runs.
        int nTempCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < nTempCount; i++)
        {
            // Each decoded long is boxed before being added, keeping the list of Long values that
            // the encoders require.
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            itemGiveDetailSequences.addElement(Item);
        }

        remark = Serializer.LoadString(LoadStream, "");
        requestIp = Serializer.LoadString(LoadStream, "");
    }

    public byte[] Save()
        throws IOException, XDRException
    {
        // The buffer is sized by GetMaxLength, which also checks the element types before any byte
        // is written.
        byte Stream[] = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if(!bSubMessageFlag)
            SaveStream.putInt(77439770);
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        // Count written first so Load knows how many longs to read back.
        Serializer.SaveInt(SaveStream, itemGiveDetailSequences.size());
        for(int i = 0; i < itemGiveDetailSequences.size(); i++)
        {
            Object obj = itemGiveDetailSequences.elementAt(i);
            if(!(obj instanceof Long))
            {
                throw new XDRException("ReqConfirmItems.GetLength() - Invalid element type. Element type must be Long.");
            } else
            {
                Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
                continue;
            }
        }

        Serializer.SaveString(SaveStream, remark, "");
        Serializer.SaveString(SaveStream, requestIp, "");
        byte result[];
        // Trims the buffer to the bytes actually written; an exact fit is returned without a copy.
        if(SaveStream.position() != Stream.length)
        {
            result = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, result, 0, SaveStream.position());
        } else
        {
            result = Stream;
        }
        return result;
    }

    public int Load(byte Stream[], int offset)
        throws IOException, XDRException
    {
        // Rejects a negative offset and any offset at or past the end, which includes every empty
        // array.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqConfirmItems.Load() - Invalid value of offset");
        // Reads over the caller's array starting at offset; nothing is copied.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(77439770 != nTempMsgID)
                throw new XDRException("ReqConfirmItems.Load() - Invalid message identifier");
        }
        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        // Same clear-then-fill order as the stream Load, so a repeated call replaces the list
        // rather than appending to it.
        itemGiveDetailSequences.clear();
        int nTempCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < nTempCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            itemGiveDetailSequences.addElement(Item);
        }

        remark = Serializer.LoadString(LoadStream, "");
        requestIp = Serializer.LoadString(LoadStream, "");
        // Bytes consumed from offset; with offset 0 and three elements this covers the identifier,
        // header, two numbers, the count, three longs and both strings.
        return LoadStream.position() - offset;
    }

    /**
     * Both sides of a transfer must use the same setting; otherwise the reader either takes the
     * first bytes of the header as the identifier or parses the identifier as header data.
     */
    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
