/*
 * Encodes and decodes one request as a fixed field sequence: an optional message identifier, a
 * ReqHeader, gameNo, receiverMemberNo, then beginContentType followed by endContentType, then
 * basisYmdt, pageNo, pageSize, updateReceivedTimestamp and option. The two length methods size
 * this sequence, the Save overloads write it, and the Load overloads read it back into the public
 * fields. All of them share one field order and the bSubMessageFlag switch, so any edit to the
 * layout must be mirrored in every method or stored bytes stop decoding.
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

public class ReqGetReceivedGameMails5 implements IMessage
{
  public static final int nMsgID = 45439946;

  public int GetID()
  {
    return 45439946;
  }

  public String GetName() {
    return "ReqGetReceivedGameMails5";
  }

  /**
   * Sums each field's encoded size in Save order, counting the identifier only when the
   * sub-message flag is off and sizing strings from their current values.
   */
  public int GetLength() throws XDRException {
    int nLength = 0;
    if (!bSubMessageFlag) nLength += Serializer.GetIntLength(45439946);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetLongLength(receiverMemberNo);
    nLength += Serializer.GetIntLength(beginContentType);
    nLength += Serializer.GetIntLength(endContentType);
    nLength += Serializer.GetStringLength(basisYmdt, "");
    nLength += Serializer.GetIntLength(pageNo);
    nLength += Serializer.GetIntLength(pageSize);
    nLength += Serializer.GetBooleanLength(updateReceivedTimestamp);
    nLength += Serializer.GetStringLength(option, "");

    return nLength;
  }

  /**
   * Same sum but with GetStringMaxLength for both strings; Save() sizes its fixed buffer from
   * this, so it has to be at least the bytes Save actually writes.
   */
  public int GetMaxLength()
    throws XDRException
  {
    int nLength = 0;
    if (!bSubMessageFlag) nLength += Serializer.GetIntLength(45439946);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetLongLength(receiverMemberNo);
    nLength += Serializer.GetIntLength(beginContentType);
    nLength += Serializer.GetIntLength(endContentType);
    nLength += Serializer.GetStringMaxLength(basisYmdt, "");
    nLength += Serializer.GetIntLength(pageNo);
    nLength += Serializer.GetIntLength(pageSize);
    nLength += Serializer.GetBooleanLength(updateReceivedTimestamp);
    nLength += Serializer.GetStringMaxLength(option, "");

    return nLength;
  }

  public void Save(OutputStream Stream)
    throws IOException, XDRException
  {
    DataOutputStream SaveStream = new DataOutputStream(Stream);

    if (!bSubMessageFlag) SaveStream.writeInt(45439946);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveLong(SaveStream, receiverMemberNo);
    // The two content-type bounds are written back to back, begin first; Load reads them in that
    // order, so swapping either side swaps their values.
    Serializer.SaveInt(SaveStream, beginContentType);
    Serializer.SaveInt(SaveStream, endContentType);
    Serializer.SaveString(SaveStream, basisYmdt, "");
    Serializer.SaveInt(SaveStream, pageNo);
    Serializer.SaveInt(SaveStream, pageSize);
    Serializer.SaveBoolean(SaveStream, updateReceivedTimestamp);
    Serializer.SaveString(SaveStream, option, "");
  }

  public byte[] Save()
    throws IOException, XDRException
  {
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    // putInt writes the identifier as four big-endian bytes, the same form DataOutputStream uses
    // in the stream Save, so both overloads yield identical bytes.
    if (!bSubMessageFlag) SaveStream.putInt(45439946);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveLong(SaveStream, receiverMemberNo);
    Serializer.SaveInt(SaveStream, beginContentType);
    Serializer.SaveInt(SaveStream, endContentType);
    Serializer.SaveString(SaveStream, basisYmdt, "");
    Serializer.SaveInt(SaveStream, pageNo);
    Serializer.SaveInt(SaveStream, pageSize);
    Serializer.SaveBoolean(SaveStream, updateReceivedTimestamp);
    Serializer.SaveString(SaveStream, option, "");
    // Cuts the result down to the written length: a 140-byte bound with 110 bytes used gives a
    // fresh 110-byte array, and an exact fit returns the original.
    if (SaveStream.position() != Stream.length) {
      byte[] bs = new byte[SaveStream.position()];
      System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
      return bs;
    }
    return Stream;
  }

  public void Load(InputStream Stream)
    throws IOException, XDRException
  {
    DataInputStream LoadStream = new DataInputStream(Stream);

    // A mismatched identifier throws XDRException after its four bytes have left the stream; with
    // the flag on, reading begins directly at the header.
    if (!bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if (45439946 != nTempMsgID) {
        throw new XDRException("ReqGetReceivedGameMails5.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, header);
    gameNo = Serializer.LoadInt(LoadStream);
    receiverMemberNo = Serializer.LoadLong(LoadStream);
    beginContentType = Serializer.LoadInt(LoadStream);
    endContentType = Serializer.LoadInt(LoadStream);
    basisYmdt = Serializer.LoadString(LoadStream, "");
    pageNo = Serializer.LoadInt(LoadStream);
    pageSize = Serializer.LoadInt(LoadStream);
    updateReceivedTimestamp = Serializer.LoadBoolean(LoadStream);
    option = Serializer.LoadString(LoadStream, "");
  }

  /**
   * Decodes starting at the offset and reports the bytes used; offsets below 0 or at or past
   * Stream.length throw, so an 8-byte array accepts 0 through 7.
   */
  public int Load(byte[] Stream, int xdr_member_function_param_offset) throws IOException, XDRException { if ((xdr_member_function_param_offset >= Stream.length) || (xdr_member_function_param_offset < 0))
    {
      throw new XDRException("ReqGetReceivedGameMails5.Load() - Invalid value of offset");
    }
    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    ((Buffer) LoadStream).position(xdr_member_function_param_offset);

    if (!bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if (45439946 != nTempMsgID) {
        throw new XDRException("ReqGetReceivedGameMails5.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, header);
    gameNo = Serializer.LoadInt(LoadStream);
    receiverMemberNo = Serializer.LoadLong(LoadStream);
    beginContentType = Serializer.LoadInt(LoadStream);
    endContentType = Serializer.LoadInt(LoadStream);
    basisYmdt = Serializer.LoadString(LoadStream, "");
    pageNo = Serializer.LoadInt(LoadStream);
    pageSize = Serializer.LoadInt(LoadStream);
    updateReceivedTimestamp = Serializer.LoadBoolean(LoadStream);
    option = Serializer.LoadString(LoadStream, "");

    // Example: beginning at offset 12 and ending at position 70 returns 58, letting the caller
    // step to whatever follows in the same array.
    return LoadStream.position() - xdr_member_function_param_offset;
  }

  public ReqHeader header = new ReqHeader();
  public int gameNo;
  public long receiverMemberNo;
  public int beginContentType;
  public int endContentType;
  public String basisYmdt;
  public int pageNo;
  public int pageSize;
  public boolean updateReceivedTimestamp;
  public String option;
  /**
   * Off by default, so the identifier is included unless SetSubMessageFlag(true) is called before
   * sizing, saving or loading.
   */
  private boolean bSubMessageFlag = false;

  public void SetSubMessageFlag(boolean bSubMessageFlag)
  {
    this.bSubMessageFlag = bSubMessageFlag;
  }

  public boolean GetSubMessageFlag()
  {
    return this.bSubMessageFlag;
  }
}
