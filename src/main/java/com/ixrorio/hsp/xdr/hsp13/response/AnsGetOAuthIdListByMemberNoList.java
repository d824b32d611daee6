/*
 * Encodes and decodes a response holding a header and a map from long keys to string values.
 * Fields go out as an optional message id, the header, the entry count, and then each key as a
 * long followed by its value as a string; Load clears the map and reads these back into it. Every
 * pass over the map first copies its key set into a Vector, so the entry order follows the map's
 * own iteration order. GetMaxLength, unlike GetLength, uses the serializer's maximum string size.
 * Save() sizes its buffer from that and trims the unused tail, and the sub-message flag decides in
 * all methods whether the id is present.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

public class AnsGetOAuthIdListByMemberNoList implements IMessage {

    public static final int         nMsgID = 177866058;

    private boolean                 bSubMessageFlag;

    public AnsHeader                header;
    /**
     * A raw HashMap. Keys must be Long and values must be String when sizing or saving, or an
     * XDRException is thrown; a null value also fails the String check.
     */
    public HashMap                  oauthIdMap;

    public AnsGetOAuthIdListByMemberNoList() {
        bSubMessageFlag = false;

        header = new AnsHeader();
        oauthIdMap = new HashMap();

    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "AnsGetOAuthIdListByMemberNoList";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        // Reserves 4 for the entry count that Save writes first; an empty map adds nothing beyond
        // it.
        nLength += 4;
        // A snapshot of the keys, so they can be walked by index; each value is then looked up
        // with get.
        Vector vecKeys_oauthIdMap = new Vector(oauthIdMap.keySet());
        for (int i = 0; i < vecKeys_oauthIdMap.size(); i++) {
            Object objKey = vecKeys_oauthIdMap.elementAt(i);
            Object objValue = oauthIdMap.get(objKey);
            if (!(objKey instanceof Long)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid key type. Key must be Long.");
            }
            nLength += Serializer.GetLongLength(((Long) objKey).longValue());
            if (!(objValue instanceof String)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid value type. Value must be String.");
            }
            nLength += Serializer.GetStringLength((String) objValue, "");
        }

        return nLength;
    }

    public int GetMaxLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        Vector vecKeys_oauthIdMap = new Vector(oauthIdMap.keySet());
        for (int i = 0; i < vecKeys_oauthIdMap.size(); i++) {
            Object objKey = vecKeys_oauthIdMap.elementAt(i);
            Object objValue = oauthIdMap.get(objKey);
            if (!(objKey instanceof Long)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid key type. Key must be Long.");
            }
            nLength += Serializer.GetLongLength(((Long) objKey).longValue());
            if (!(objValue instanceof String)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid value type. Value must be String.");
            }
            // Uses the maximum string size instead of the actual one, so this sum may differ from
            // GetLength. That is why Save() compares the written position with the buffer size.
            nLength += Serializer.GetStringMaxLength((String) objValue, "");
        }

        return nLength;
    }

    public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        // The count comes from the key snapshot, which matches the number of pairs the loop
        // writes.
        Vector vecKeys_oauthIdMap = new Vector(oauthIdMap.keySet());
        Serializer.SaveInt(SaveStream, vecKeys_oauthIdMap.size());
        for (int i = 0; i < vecKeys_oauthIdMap.size(); i++) {
            Object objKey = vecKeys_oauthIdMap.elementAt(i);
            Object objValue = oauthIdMap.get(objKey);
            if (!(objKey instanceof Long)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid key type. Key must be Long.");
            }
            // The key goes before its value, and Load reads them back in that same order.
            Serializer.SaveLong(SaveStream, ((Long) objKey).longValue());
            if (!(objValue instanceof String)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid value type. Value must be String.");
            }
            Serializer.SaveString(SaveStream, (String) objValue, "");
        }
    }

    public byte[] Save() throws java.io.IOException, XDRException {
        // GetMaxLength type-checks every key and value before any byte is put in the buffer.
        byte[] Stream = new byte[GetMaxLength()];
        byte[] bs = null;

        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        Serializer.SaveMessage(SaveStream, header);
        Vector vecKeys_oauthIdMap = new Vector(oauthIdMap.keySet());
        Serializer.SaveInt(SaveStream, vecKeys_oauthIdMap.size());
        for (int i = 0; i < vecKeys_oauthIdMap.size(); i++) {
            Object objKey = vecKeys_oauthIdMap.elementAt(i);
            Object objValue = oauthIdMap.get(objKey);
            if (!(objKey instanceof Long)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid key type. Key must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long) objKey).longValue());
            if (!(objValue instanceof String)) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid value type. Value must be String.");
            }
            Serializer.SaveString(SaveStream, (String) objValue, "");
        }

        // Trims to the written length when the maximum-size estimate left spare room.
        if (SaveStream.position() != Stream.length) {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        } else {
            bs = Stream;
        }

        return bs;
    }

    public void Load(InputStream Stream) throws java.io.IOException, XDRException {

        DataInputStream LoadStream = new DataInputStream(Stream);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        // Cleared first, so the map ends up holding only the loaded entries.
        oauthIdMap.clear();
        int oauthIdMap_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < oauthIdMap_ItemCount; i++) {
            // If a key repeats in the data, put overwrites the earlier value, so the map can end
            // up smaller than the count that was read.
            Long KeyItem = new Long(Serializer.LoadLong(LoadStream));
            String ValueItem = Serializer.LoadString(LoadStream, "");
            oauthIdMap.put(KeyItem, ValueItem);
        }

    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws java.io.IOException,
            XDRException {

        // Only offsets from 0 to length-1 are accepted; an empty array always throws.
        if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0)) {
            throw new XDRException("AnsGetOAuthIdListByMemberNoList.Load() - Invalid value of offset");
        }

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("AnsGetOAuthIdListByMemberNoList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        oauthIdMap.clear();
        int oauthIdMap_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < oauthIdMap_ItemCount; i++) {
            Long KeyItem = new Long(Serializer.LoadLong(LoadStream));
            String ValueItem = Serializer.LoadString(LoadStream, "");
            oauthIdMap.put(KeyItem, ValueItem);
        }

        // Returns the bytes consumed from the offset. For example, a start at 4 and an end at 60
        // gives 56.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
}
