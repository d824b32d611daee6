/*
 * Encodes and decodes a ranking-score request with a header, a long member number, an int game
 * number, an int ranking factor, a double score and one string, always in that order. Both length
 * methods, both Save overloads and both Load overloads walk this same sequence. The byte-array
 * Save allocates GetMaxLength bytes and then trims the array to what was written. Unless the
 * sub-message flag is set, the message ID comes first and Load verifies it before reading any
 * field.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * ID : 0xAAC91BA
 * Name : ReqSetRankingScore
 */
public class ReqSetRankingScore implements IMessage {

  public ReqSetRankingScore() { }

  public int GetID() {
    return nMsgID;
  }

  public String GetName() {
    return "ReqSetRankingScore";
  }

  /**
   * Adds the ID, if present, to each field's Serializer-reported size in save order; this is the
   * size Save would produce.
   */
  public int GetLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetLongLength(memberNo);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetIntLength(rankingFactor);
    nLength += Serializer.GetDoubleLength(rankingScore);
    nLength += Serializer.GetStringLength(rankingExtra, "");

    return nLength;
  }

  /**
   * Differs from GetLength only for rankingExtra, where the string's maximum length is used;
   * Save() allocates its array from this result.
   */
  public int GetMaxLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetLongLength(memberNo);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetIntLength(rankingFactor);
    nLength += Serializer.GetDoubleLength(rankingScore);
    nLength += Serializer.GetStringMaxLength(rankingExtra, "");

    return nLength;
  }

  /**
   * The ID is written with writeInt as four big-endian bytes. The remaining fields go through
   * Serializer in the same order GetLength counts them.
   */
  public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

    if(false == bSubMessageFlag) SaveStream.writeInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveLong(SaveStream, memberNo);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveInt(SaveStream, rankingFactor);
    Serializer.SaveDouble(SaveStream, rankingScore);
    Serializer.SaveString(SaveStream, rankingExtra, "");
  }

  public byte[] Save() throws java.io.IOException, XDRException {
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if(false == bSubMessageFlag) SaveStream.putInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveLong(SaveStream, memberNo);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveInt(SaveStream, rankingFactor);
    Serializer.SaveDouble(SaveStream, rankingScore);
    Serializer.SaveString(SaveStream, rankingExtra, "");

    // Trims the array to the position reached; when the two already match, the full array is
    // returned without a copy.
    if(SaveStream.position() != Stream.length) {
      byte[] TempStream = new byte[SaveStream.position()];
      java.lang.System.arraycopy(Stream, 0, TempStream, 0, SaveStream.position());
      Stream = TempStream;
    }
    return Stream;
  }

  /**
   * Fields are assigned one by one, so an exception partway through, such as an EOFException from
   * a truncated stream, leaves the earlier fields already overwritten.
   */
  public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetRankingScore.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    memberNo = Serializer.LoadLong(LoadStream);
    gameNo = Serializer.LoadInt(LoadStream);
    rankingFactor = Serializer.LoadInt(LoadStream);
    rankingScore = Serializer.LoadDouble(LoadStream);
    rankingExtra = Serializer.LoadString(LoadStream, "");
  }

  /**
   * Decodes starting at the given offset and returns the bytes consumed; for example, offset 0
   * ending at position 40 returns 40.
   */
  public int Load(byte[] Stream, final int xdr_member_function_param_offset) throws java.io.IOException, XDRException {
    if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
      throw(new XDRException("ReqSetRankingScore.Load() - Invalid value of offset"));

    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    ((Buffer) LoadStream).position(xdr_member_function_param_offset);

    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetRankingScore.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    memberNo = Serializer.LoadLong(LoadStream);
    gameNo = Serializer.LoadInt(LoadStream);
    rankingFactor = Serializer.LoadInt(LoadStream);
    rankingScore = Serializer.LoadDouble(LoadStream);
    rankingExtra = Serializer.LoadString(LoadStream, "");

    return LoadStream.position() - xdr_member_function_param_offset;
  }

  /**
   * The flag belongs to this instance and defaults to false, so a freshly created message writes
   * and expects its ID.
   */
  public void SetSubMessageFlag(boolean _bSubMessageFlag) { bSubMessageFlag = _bSubMessageFlag; }
  public boolean GetSubMessageFlag() { return bSubMessageFlag; }

  /**
   * Written first and compared on load, so bytes of another message type are rejected.
   */
  final public static int nMsgID = 0xAAC91BA;

  public ReqHeader header = new ReqHeader();
  public long memberNo;
  public int gameNo;
  public int rankingFactor;
  public double rankingScore;
  public String rankingExtra;

  private boolean bSubMessageFlag = false;
}
