/*
 * Represents an OAuth login request. After the request header come five strings with the game
 * number among them, then two nested messages: the OAuth data and the bi-data. Each of the six
 * conversion methods visits the fields in one order: header, serviceDomain, oAuthProvider,
 * clientID, clientUUID, gameNo, endpoint, oAuthData and biData. Any field change must therefore be
 * made in all six. Save() reserves GetMaxLength bytes, writes through a ByteBuffer and trims the
 * result, while Load(byte[], int) reads from an offset and returns the count consumed. The
 * sub-message flag, read by all six methods, controls whether the ID int is included.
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

public class ReqNeoLoginByOAuth implements IMessage {
    /**
     * Checked against the first int read whenever the sub-message flag is off.
     */
    public static final int nMsgID = 91368410;
    public ReqHeader header = new ReqHeader();
    public String serviceDomain;
    public String oAuthProvider;
    public String clientID;
    public String clientUUID;
    public int gameNo;
    public String endpoint;
    /**
     * Both nested messages are allocated at declaration. Load fills them through LoadMessage
     * instead of reassigning them, and they are saved after endpoint, with oAuthData first.
     */
    public NeoLoginReqOAuthData oAuthData = new NeoLoginReqOAuthData();
    public NeoLoginReqBiData biData = new NeoLoginReqBiData();
    private boolean bSubMessageFlag = false;

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqNeoLoginByOAuth";
    }

    public int GetLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // 1. header
        nLength += Serializer.GetMessageLength(header);

        nLength += Serializer.GetStringLength(serviceDomain, "");
        // oAuthProvider follows serviceDomain here and in every Save and Load, so it is the second
        // field after the header.
        nLength += Serializer.GetStringLength(oAuthProvider, "");
        nLength += Serializer.GetStringLength(clientID, "");
        nLength += Serializer.GetStringLength(clientUUID, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(endpoint, "");

        // Nested messages are measured by GetMessageLength both here and in GetMaxLength, so only
        // the strings make the two totals differ.
        nLength += Serializer.GetMessageLength(oAuthData);
        nLength += Serializer.GetMessageLength(biData);

        return nLength;
    }

    public int GetMaxLength() throws XDRException {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength(nMsgID);
        }

        // 1. header
        nLength += Serializer.GetMessageLength(header);

        // Save() uses this total for its buffer and afterwards trims to what was actually written.
        nLength += Serializer.GetStringMaxLength(serviceDomain, "");
        nLength += Serializer.GetStringMaxLength(oAuthProvider, "");
        nLength += Serializer.GetStringMaxLength(clientID, "");
        nLength += Serializer.GetStringMaxLength(clientUUID, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(endpoint, "");

        nLength += Serializer.GetMessageLength(oAuthData);
        nLength += Serializer.GetMessageLength(biData);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if (!bSubMessageFlag) {
            SaveStream.writeInt(nMsgID);
        }

        // 1. header
        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveString(SaveStream, serviceDomain, "");
        Serializer.SaveString(SaveStream, oAuthProvider, "");
        Serializer.SaveString(SaveStream, clientID, "");
        Serializer.SaveString(SaveStream, clientUUID, "");
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, endpoint, "");

        // oAuthData must be written before biData to match the order in which both Load methods
        // read them.
        Serializer.SaveMessage(SaveStream, oAuthData);
        Serializer.SaveMessage(SaveStream, biData);
    }

    public byte[] Save() throws IOException, XDRException {
        byte[] Stream = new byte[GetMaxLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if (!bSubMessageFlag) {
            SaveStream.putInt(nMsgID);
        }

        // 1. header
        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveString(SaveStream, serviceDomain, "");
        Serializer.SaveString(SaveStream, oAuthProvider, "");
        Serializer.SaveString(SaveStream, clientID, "");
        Serializer.SaveString(SaveStream, clientUUID, "");
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, endpoint, "");

        Serializer.SaveMessage(SaveStream, oAuthData);
        Serializer.SaveMessage(SaveStream, biData);

        byte[] bs;
        // For example, 200 bytes reserved and 161 written gives a 161-byte copy, while 161 written
        // out of 161 returns the buffer unchanged.
        if (SaveStream.position() != Stream.length) {
            bs = new byte[SaveStream.position()];
            System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
        } else bs = Stream;

        return bs;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.readInt();
            // A wrong ID throws before any field is read.
            if (nMsgID != nTempMsgID) {
                throw new XDRException("ReqNeoLoginByOAuth.Load() - Invalid message identifier");
            }
        }

        // 1. header
        Serializer.LoadMessage(LoadStream, header);

        serviceDomain = Serializer.LoadString(LoadStream, "");
        oAuthProvider = Serializer.LoadString(LoadStream, "");
        clientID = Serializer.LoadString(LoadStream, "");
        clientUUID = Serializer.LoadString(LoadStream, "");
        gameNo = Serializer.LoadInt(LoadStream);
        endpoint = Serializer.LoadString(LoadStream, "");

        // The two messages are filled in place in the order Save wrote them. Swapping these two
        // lines would make each read the other's bytes.
        Serializer.LoadMessage(LoadStream, oAuthData);
        Serializer.LoadMessage(LoadStream, biData);
    }

    public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
        // Negative offsets, and offsets at or past the end, are rejected before any reading.
        if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0) {
            throw new XDRException("ReqNeoLoginByOAuth.Load() - Invalid value of offset");
        }
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(xdr_member_function_param_offset);

        if (!bSubMessageFlag) {
            int nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID) {
                throw new XDRException("ReqNeoLoginByOAuth.Load() - Invalid message identifier");
            }
        }
        // 1. header
        Serializer.LoadMessage(LoadStream, header);

        serviceDomain = Serializer.LoadString(LoadStream, "");
        oAuthProvider = Serializer.LoadString(LoadStream, "");
        clientID = Serializer.LoadString(LoadStream, "");
        clientUUID = Serializer.LoadString(LoadStream, "");
        gameNo = Serializer.LoadInt(LoadStream);
        endpoint = Serializer.LoadString(LoadStream, "");

        Serializer.LoadMessage(LoadStream, oAuthData);
        Serializer.LoadMessage(LoadStream, biData);

        // Returns the final position minus the starting offset. Starting at 16 and ending at 177
        // returns 161.
        return LoadStream.position() - xdr_member_function_param_offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return this.bSubMessageFlag;
    }
}
