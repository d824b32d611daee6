/*
 * Encodes and decodes a request made of a header, a long member number, an int game number and
 * four strings, always in that order. Both length methods, both Save overloads and both Load
 * overloads walk this same sequence, so moving a field in one of them means moving it in all six.
 * The byte-array Save sizes its buffer from GetMaxLength and then trims it to the bytes actually
 * written. Unless the sub-message flag is set, the data starts with the message ID, which Load
 * checks before it reads any field.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * ID : 0x754010A
 * Name : ReqSetProfileInfo
 */
public class ReqSetProfileInfo implements IMessage {

  public ReqSetProfileInfo() { }

  public int GetID() {
    return nMsgID;
  }

  public String GetName() {
    return "ReqSetProfileInfo";
  }

  /**
   * Exact encoded size: the ID only when this is not a sub-message, then each field's size as
   * Serializer reports it, counted in save order.
   */
  public int GetLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetLongLength(memberNo);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetStringLength(nickname, "");
    nLength += Serializer.GetStringLength(birthDate, "");
    nLength += Serializer.GetStringLength(gender, "");
    nLength += Serializer.GetStringLength(photoURL, "");

    return nLength;
  }

  /**
   * Matches GetLength except that the strings use GetStringMaxLength, giving the bound Save() uses
   * to allocate its array.
   */
  public int GetMaxLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetLongLength(memberNo);
    nLength += Serializer.GetIntLength(gameNo);
    nLength += Serializer.GetStringMaxLength(nickname, "");
    nLength += Serializer.GetStringMaxLength(birthDate, "");
    nLength += Serializer.GetStringMaxLength(gender, "");
    nLength += Serializer.GetStringMaxLength(photoURL, "");

    return nLength;
  }

  /**
   * DataOutputStream writes the ID as four big-endian bytes. The wrapper is neither flushed nor
   * closed here, so flushing and closing Stream is left to the caller.
   */
  public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

    if(false == bSubMessageFlag) SaveStream.writeInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveLong(SaveStream, memberNo);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveString(SaveStream, nickname, "");
    Serializer.SaveString(SaveStream, birthDate, "");
    Serializer.SaveString(SaveStream, gender, "");
    Serializer.SaveString(SaveStream, photoURL, "");
  }

  /**
   * ByteBuffer.wrap is big-endian by default, so this produces the same byte layout as the stream
   * overload.
   */
  public byte[] Save() throws java.io.IOException, XDRException {
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if(false == bSubMessageFlag) SaveStream.putInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveLong(SaveStream, memberNo);
    Serializer.SaveInt(SaveStream, gameNo);
    Serializer.SaveString(SaveStream, nickname, "");
    Serializer.SaveString(SaveStream, birthDate, "");
    Serializer.SaveString(SaveStream, gender, "");
    Serializer.SaveString(SaveStream, photoURL, "");

    // The array was sized for the maximum, so when fewer bytes were written, for example 60 of
    // 100, only the first 60 are copied into a new array and returned.
    if(SaveStream.position() != Stream.length) {
      byte[] TempStream = new byte[SaveStream.position()];
      java.lang.System.arraycopy(Stream, 0, TempStream, 0, SaveStream.position());
      Stream = TempStream;
    }
    return Stream;
  }

  public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetProfileInfo.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    memberNo = Serializer.LoadLong(LoadStream);
    gameNo = Serializer.LoadInt(LoadStream);
    nickname = Serializer.LoadString(LoadStream, "");
    birthDate = Serializer.LoadString(LoadStream, "");
    gender = Serializer.LoadString(LoadStream, "");
    photoURL = Serializer.LoadString(LoadStream, "");
  }

  /**
   * Offset must lie between 0 and length - 1, or XDRException is thrown. Returns the number of
   * bytes consumed, so a caller can advance to the next message.
   */
  public int Load(byte[] Stream, final int xdr_member_function_param_offset) throws java.io.IOException, XDRException {
    if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
      throw(new XDRException("ReqSetProfileInfo.Load() - Invalid value of offset"));

    // The buffer wraps Stream without copying it. Its position is set through the Buffer type so
    // that the call binds to Buffer.position, which older Java runtimes also declare.
    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    ((Buffer) LoadStream).position(xdr_member_function_param_offset);

    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetProfileInfo.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    memberNo = Serializer.LoadLong(LoadStream);
    gameNo = Serializer.LoadInt(LoadStream);
    nickname = Serializer.LoadString(LoadStream, "");
    birthDate = Serializer.LoadString(LoadStream, "");
    gender = Serializer.LoadString(LoadStream, "");
    photoURL = Serializer.LoadString(LoadStream, "");

    // For example, starting at offset 10 and ending at position 58 returns 48.
    return LoadStream.position() - xdr_member_function_param_offset;
  }

  /**
   * When true, the ID is left out of both lengths, both saves and both loads, so writer and reader
   * must set the flag the same way.
   */
  public void SetSubMessageFlag(boolean _bSubMessageFlag) { bSubMessageFlag = _bSubMessageFlag; }
  public boolean GetSubMessageFlag() { return bSubMessageFlag; }

  final public static int nMsgID = 0x754010A;

  /**
   * Created up front and filled in place by Load, so it is non-null unless it is reassigned.
   */
  public ReqHeader header = new ReqHeader();
  public long memberNo;
  public int gameNo;
  public String nickname;
  public String birthDate;
  public String gender;
  public String photoURL;

  private boolean bSubMessageFlag = false;
}
