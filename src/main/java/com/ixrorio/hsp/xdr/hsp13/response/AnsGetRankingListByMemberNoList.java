/*
 * Serializes and parses a response made of an AnsHeader, an int gameNo, a single RankingItem in
 * targetMemberRanking and a count-prefixed Vector of ranking entries, always in that field order.
 * GetLength and GetMaxLength size the encoding. The two Save overloads write it either to an
 * OutputStream or to a new byte array, and the two Load overloads read it back either from an
 * InputStream or from a byte array at an offset. The only shared state is bSubMessageFlag, which
 * every one of these methods reads to decide whether a leading message ID int is counted, written
 * and checked, so writer and reader must agree on it.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsGetRankingListByMemberNoList implements XDR.IMessage
{
    public static final int nMsgID = 185714922;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsGetRankingListByMemberNoList";
    }

    public AnsHeader header = new AnsHeader();
    public int gameNo;
    public RankingItem targetMemberRanking = new RankingItem();
    /**
     * Elements must implement XDR.IMessage or sizing and saving throw, but Load always refills the
     * list with RankingItem objects, so anything saved here must share RankingItem's encoding to
     * read back.
     */
    public Vector rankingList = new Vector();
    
    /**
     * When true, the leading message ID is left out of the length, the output and the Load check;
     * it defaults to false, so the ID is included unless a caller clears it.
     */
    private boolean bSubMessageFlag = false;

    public AnsGetRankingListByMemberNoList()
    {
    }

    /**
     * Gives the exact encoded size of the current values; it applies the same instanceof test as
     * Save, so a non-IMessage element throws here before anything is written.
     */
    public int GetLength() throws XDR.XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetMessageLength(targetMemberRanking);

        nLength += 4; // RankingItem Items Length.

        for (int i = 0; i < rankingList.size(); ++i)
        {
            Object xdr_TempItem = (Object)rankingList.elementAt(i);

            if (xdr_TempItem instanceof XDR.IMessage)
            {
                nLength += Serializer.GetMessageLength((XDR.IMessage)xdr_TempItem);
            }
            else
            {
                throw new XDR.XDRException("AnsGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nLength;
    }

    /**
     * Adds the same terms as GetLength, so the buffer that Save() allocates from it matches the
     * computed length.
     */
    public int GetMaxLength() throws XDR.XDRException
    {
        int nLength = 0;

        if (bSubMessageFlag == false)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetMessageLength(targetMemberRanking);

        nLength += 4; // RankingItem Items Length.

        for (int i = 0; i < rankingList.size(); ++i)
        {
            Object xdr_TempItem = (Object)rankingList.elementAt(i);

            if (xdr_TempItem instanceof XDR.IMessage)
            {
                nLength += Serializer.GetMessageLength((XDR.IMessage)xdr_TempItem);
            }
            else
            {
                throw new XDR.XDRException("AnsGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nLength;
    }

    /**
     * Writes to the caller's stream through a DataOutputStream, which writes the ID big-endian; if
     * an element is not an IMessage, the header, gameNo, targetMemberRanking, count and earlier
     * elements are already in the stream when the exception is thrown.
     */
    public void Save(OutputStream Stream) throws IOException, XDR.XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (bSubMessageFlag == false)
        {
            SaveStream.writeInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveMessage(SaveStream, targetMemberRanking);
        // The element count is written before the elements so that Load knows how many records to
        // read; for example, three elements give a count of 3 followed by three encoded items.
        Serializer.SaveInt(SaveStream, rankingList.size());
        for (int i = 0; i < rankingList.size(); ++i)
        {
            Object xdr_TempItem = (Object)rankingList.elementAt(i);

            if (xdr_TempItem instanceof XDR.IMessage)
            {
                Serializer.SaveMessage(SaveStream, (XDR.IMessage)xdr_TempItem);
            }
            else
            {
                throw new XDR.XDRException("AnsGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

    }

    public byte[] Save() throws IOException, XDRException
    {
        // GetMaxLength runs first, so a bad element throws before any byte is placed; the buffer
        // is then filled from position 0 by a big-endian ByteBuffer, and a write past its end
        // throws BufferOverflowException.
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (bSubMessageFlag == false)
        {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveMessage(SaveStream, targetMemberRanking);
        Serializer.SaveInt(SaveStream, rankingList.size());
        for (int i = 0; i < rankingList.size(); ++i)
        {
            Object xdr_TempItem = (Object)rankingList.elementAt(i);

            if (xdr_TempItem instanceof XDR.IMessage)
            {
                Serializer.SaveMessage(SaveStream, (XDR.IMessage)xdr_TempItem);
            }
            else
            {
                throw new XDR.XDRException("AnsGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        // When fewer bytes were written than allocated, only the written prefix is copied out; for
        // example, 100 bytes written into a 120-byte buffer return a new 100-byte array, while an
        // exact fit returns the buffer itself.
        if (SaveStream.position() != Stream.length)
        {
            byte[] Temp = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, Temp, 0, SaveStream.position());

            return Temp;
        }

        return Stream;
    }

    /**
     * Reads the fields in Save's order; header and targetMemberRanking are filled in place, while
     * the list is cleared first so a reused instance holds only the loaded entries; a stream that
     * ends before the 4-byte ID makes readInt throw EOFException.
     */
    public void Load(InputStream Stream) throws IOException, XDR.XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if (bSubMessageFlag == false)
        {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDR.XDRException("AnsGetRankingListByMemberNoList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        this.gameNo = Serializer.LoadInt(LoadStream);
        Serializer.LoadMessage(LoadStream, targetMemberRanking);
        rankingList.clear();
        // A count of zero or a negative count leaves the list empty, because the loop never runs.
        int rankingList_ItemCount = Serializer.LoadInt(LoadStream);

        for (int i = 0; i < rankingList_ItemCount; ++i)
        {
            RankingItem Item = new RankingItem();
            Serializer.LoadMessage(LoadStream, Item);
            rankingList.addElement(Item);
        }

    }

    /**
     * Returns the bytes consumed from the offset; for example, a message starting at 8 and ending
     * at position 60 returns 52, which lets a caller step to whatever follows in the same array.
     */
    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDR.XDRException
    {
        // An offset equal to the array length is also rejected, so an empty array always throws;
        // with a 10-byte array, only offsets 0 to 9 pass.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
        {
            throw new XDR.XDRException("AnsGetRankingListByMemberNoList.Load() - Invalid value of offset");
        }

        // The cast to Buffer on the next line binds position(int) to Buffer's method, which exists
        // in every Java version, rather than to the ByteBuffer override that returns ByteBuffer
        // from Java 9 on.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (bSubMessageFlag == false)
        {
            // getInt throws BufferUnderflowException when fewer than four bytes remain after the
            // offset.
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDR.XDRException("AnsGetRankingListByMemberNoList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        this.gameNo = Serializer.LoadInt(LoadStream);
        Serializer.LoadMessage(LoadStream, targetMemberRanking);
        rankingList.clear();
        int rankingList_ItemCount = Serializer.LoadInt(LoadStream);

        for (int i = 0; i < rankingList_ItemCount; ++i)
        {
            RankingItem Item = new RankingItem();
            Serializer.LoadMessage(LoadStream, Item);
            rankingList.addElement(Item);
        }

        return LoadStream.position() - xdr_member_function_param_offset;
    }

    /**
     * Set this before sizing, saving or loading, since each of those methods reads the flag at
     * call time.
     */
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
