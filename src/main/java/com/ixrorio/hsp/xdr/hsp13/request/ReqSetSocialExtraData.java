/*
 * Encodes and decodes a request made of a header, an int game number, two longs named memberNo and
 * opponent, and one string, always in that order. The length methods, the Save overloads and the
 * Load overloads each walk this order. The byte-array Save sizes its buffer with GetMaxLength and
 * returns only the bytes written. Load checks the leading message ID first unless the sub-message
 * flag is set.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * ID : 0x9EEE9A
 * Name : ReqSetSocialExtraData
 */
public class ReqSetSocialExtraData implements IMessage {

  public ReqSetSocialExtraData() { }

  public int GetID() {
    return nMsgID;
  }

  public String GetName() {
    return "ReqSetSocialExtraData";
  }

  public int GetLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    // Here gameNo comes before memberNo, the reverse of the profile and ranking requests, so their
    // field layouts differ.
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetLongLength(memberNo);
    nLength += Serializer.GetLongLength(opponent);
    nLength += Serializer.GetStringLength(extraData, "");

    return nLength;
  }

  /**
   * Only extraData is measured by its maximum length; every other field has the same size as in
   * GetLength.
   */
  public int GetMaxLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetLongLength(memberNo);
    nLength += Serializer.GetLongLength(opponent);
    nLength += Serializer.GetStringMaxLength(extraData, "");

    return nLength;
  }

  public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

    // The order here must match both Load overloads exactly, since nothing in the encoding marks
    // where one field ends.
    if(false == bSubMessageFlag) SaveStream.writeInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveLong(SaveStream, memberNo);
    Serializer.SaveLong(SaveStream, opponent);
    Serializer.SaveString(SaveStream, extraData, "");
  }

  public byte[] Save() throws java.io.IOException, XDRException {
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if(false == bSubMessageFlag) SaveStream.putInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveLong(SaveStream, memberNo);
    Serializer.SaveLong(SaveStream, opponent);
    Serializer.SaveString(SaveStream, extraData, "");

    // When the string encodes shorter than its maximum, the array is copied down; for example, a
    // maximum of 80 with 52 bytes written returns a 52-byte array.
    if(SaveStream.position() != Stream.length) {
      byte[] TempStream = new byte[SaveStream.position()];
      java.lang.System.arraycopy(Stream, 0, TempStream, 0, SaveStream.position());
      Stream = TempStream;
    }
    return Stream;
  }

  public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
    // Because the ID is checked before any field is read, this object is left untouched when the
    // data belongs to another message type.
    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetSocialExtraData.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    gameNo = Serializer.LoadInt(LoadStream);
    memberNo = Serializer.LoadLong(LoadStream);
    opponent = Serializer.LoadLong(LoadStream);
    extraData = Serializer.LoadString(LoadStream, "");
  }

  /**
   * An offset outside 0 to length - 1 throws XDRException before any reading. Otherwise the method
   * returns the number of bytes read from the offset onward.
   */
  public int Load(byte[] Stream, final int xdr_member_function_param_offset) throws java.io.IOException, XDRException {
    if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
      throw(new XDRException("ReqSetSocialExtraData.Load() - Invalid value of offset"));

    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    ((Buffer) LoadStream).position(xdr_member_function_param_offset);

    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetSocialExtraData.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    gameNo = Serializer.LoadInt(LoadStream);
    memberNo = Serializer.LoadLong(LoadStream);
    opponent = Serializer.LoadLong(LoadStream);
    extraData = Serializer.LoadString(LoadStream, "");

    return LoadStream.position() - xdr_member_function_param_offset;
  }

  public void SetSubMessageFlag(boolean _bSubMessageFlag) { bSubMessageFlag = _bSubMessageFlag; }
  public boolean GetSubMessageFlag() { return bSubMessageFlag; }

  /**
   * The value GetID reports, each Save writes and each Load expects at the start.
   */
  final public static int nMsgID = 0x9EEE9A;

  /**
   * Decoded in place into this existing object rather than replaced.
   */
  public ReqHeader header = new ReqHeader();
  public int gameNo;
  public long memberNo;
  public long opponent;
  public String extraData;

  private boolean bSubMessageFlag = false;
}
