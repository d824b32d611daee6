/*
 * Encodes and decodes a response that carries a session id, a server time, two int codes and three
 * strings, either through a stream or as a byte array. The length methods size the encoding. Both
 * Save methods write the fields in one fixed order, and both Load methods read them back in that
 * same order, so any new field must be placed identically in all six. A private flag read by every
 * one of these methods decides whether the leading message identifier is counted, written and
 * checked, so it must hold the same value on the saving and the loading side.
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
import java.nio.ByteBuffer;

public class AnsGetRecommendLoginType implements IMessage
{
  /**
   * Identifier placed first in the standalone form; the methods below repeat it as a literal, so
   * changing it means changing every copy.
   */
  public static final int nMsgID = 146473674;
  public AnsHeader header = new AnsHeader();
  public long sessionID;
  public long serverTime;
  public int loginTypeRecommendedByServer;
  public int lastLoggedInIDPCode;
  public String lastLoggedInIDPUserID;
  public String defaultNickname;
  public String returnMessage;
  /**
   * When true, the object is encoded as part of an enclosing message, and the identifier int is
   * left out of the length, the save and the load.
   */
  private boolean bSubMessageFlag = false;

  public int GetID()
  {
    return 146473674;
  }

  public String GetName()
  {
    return "AnsGetRecommendLoginType";
  }

  /**
   * Sums the encoded size of each field in save order, with the strings sized from their current
   * content.
   */
  public int GetLength() throws XDRException
  {
    int nLength = 0;

    if (!this.bSubMessageFlag)
      nLength += Serializer.GetIntLength(146473674);
    nLength += Serializer.GetMessageLength(this.header);
    nLength += Serializer.GetLongLength(this.sessionID);
    nLength += Serializer.GetLongLength(this.serverTime);
    nLength += Serializer.GetIntLength(this.loginTypeRecommendedByServer);
    nLength += Serializer.GetIntLength(this.lastLoggedInIDPCode);
    nLength += Serializer.GetStringLength(this.lastLoggedInIDPUserID, "");
    nLength += Serializer.GetStringLength(this.defaultNickname, "");
    nLength += Serializer.GetStringLength(this.returnMessage, "");
    return nLength;
  }

  /**
   * Matches GetLength term by term, except that the strings use GetStringMaxLength; Save() relies
   * on this sum to allocate its buffer before writing.
   */
  public int GetMaxLength() throws XDRException
  {
    int nLength = 0;

    if (!this.bSubMessageFlag)
      nLength += Serializer.GetIntLength(146473674);
    nLength += Serializer.GetMessageLength(this.header);
    nLength += Serializer.GetLongLength(this.sessionID);
    nLength += Serializer.GetLongLength(this.serverTime);
    nLength += Serializer.GetIntLength(this.loginTypeRecommendedByServer);
    nLength += Serializer.GetIntLength(this.lastLoggedInIDPCode);
    nLength += Serializer.GetStringMaxLength(this.lastLoggedInIDPUserID, "");
    nLength += Serializer.GetStringMaxLength(this.defaultNickname, "");
    nLength += Serializer.GetStringMaxLength(this.returnMessage, "");
    return nLength;
  }

  public void Save(OutputStream Stream)
    throws IOException, XDRException
  {
    // Writes go through to the caller's stream, which the caller still owns and must close.
    DataOutputStream SaveStream = new DataOutputStream(Stream);

    if (!this.bSubMessageFlag)
      SaveStream.writeInt(146473674);
    Serializer.SaveMessage(SaveStream, this.header);
    Serializer.SaveLong(SaveStream, this.sessionID);
    Serializer.SaveLong(SaveStream, this.serverTime);
    Serializer.SaveInt(SaveStream, this.loginTypeRecommendedByServer);
    Serializer.SaveInt(SaveStream, this.lastLoggedInIDPCode);
    Serializer.SaveString(SaveStream, this.lastLoggedInIDPUserID, "");
    Serializer.SaveString(SaveStream, this.defaultNickname, "");
    Serializer.SaveString(SaveStream, this.returnMessage, "");
  }

  public byte[] Save()
    throws IOException, XDRException
  {
    // The buffer is sized up front from GetMaxLength, and any unused tail is cut off after
    // writing.
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    // ByteBuffer.wrap starts in big-endian order, the same order DataOutputStream uses, so both
    // Save forms produce the same identifier bytes.
    if (!this.bSubMessageFlag)
      SaveStream.putInt(146473674);
    Serializer.SaveMessage(SaveStream, this.header);
    Serializer.SaveLong(SaveStream, this.sessionID);
    Serializer.SaveLong(SaveStream, this.serverTime);
    Serializer.SaveInt(SaveStream, this.loginTypeRecommendedByServer);
    Serializer.SaveInt(SaveStream, this.lastLoggedInIDPCode);
    Serializer.SaveString(SaveStream, this.lastLoggedInIDPUserID, "");
    Serializer.SaveString(SaveStream, this.defaultNickname, "");
    Serializer.SaveString(SaveStream, this.returnMessage, "");
    byte[] bs;
    // If GetMaxLength gave 120 and writing ended at position 90, a new 90-byte array holding the
    // first 90 bytes is returned; when the two are equal, the buffer itself is returned without a
    // copy.
    if (SaveStream.position() != Stream.length) {
      bs = new byte[SaveStream.position()];
      System.arraycopy(Stream, 0, bs, 0, SaveStream.position());
    } else {
      bs = Stream;
    }

    return bs;
  }

  public void Load(InputStream Stream)
    throws IOException, XDRException
  {
    DataInputStream LoadStream = new DataInputStream(Stream);

    // On a mismatch this throws before any field is assigned; after that the fields are assigned
    // one by one, so a failure partway through leaves the earlier fields already overwritten.
    if (!this.bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if (146473674 != nTempMsgID) {
        throw new XDRException("AnsGetRecommendLoginType.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, this.header);
    this.sessionID = Serializer.LoadLong(LoadStream);
    this.serverTime = Serializer.LoadLong(LoadStream);
    this.loginTypeRecommendedByServer = Serializer.LoadInt(LoadStream);
    this.lastLoggedInIDPCode = Serializer.LoadInt(LoadStream);
    this.lastLoggedInIDPUserID = Serializer.LoadString(LoadStream, "");
    this.defaultNickname = Serializer.LoadString(LoadStream, "");
    this.returnMessage = Serializer.LoadString(LoadStream, "");
  }

  public int Load(byte[] Stream, int offset)
    throws IOException, XDRException
  {
    // The offset must point inside the array, so a 50-byte array accepts offsets 0 through 49.
    if ((offset >= Stream.length) || (offset < 0)) {
      throw new XDRException("AnsGetRecommendLoginType.Load() - Invalid value of offset");
    }
    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    LoadStream.position(offset);

    if (!this.bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if (146473674 != nTempMsgID) {
        throw new XDRException("AnsGetRecommendLoginType.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, this.header);
    this.sessionID = Serializer.LoadLong(LoadStream);
    this.serverTime = Serializer.LoadLong(LoadStream);
    this.loginTypeRecommendedByServer = Serializer.LoadInt(LoadStream);
    this.lastLoggedInIDPCode = Serializer.LoadInt(LoadStream);
    this.lastLoggedInIDPUserID = Serializer.LoadString(LoadStream, "");
    this.defaultNickname = Serializer.LoadString(LoadStream, "");
    this.returnMessage = Serializer.LoadString(LoadStream, "");
    // Returns the number of bytes consumed, so the caller can move on to the next message; for
    // example, a read that starts at offset 8 and ends at position 58 returns 50.
    return LoadStream.position() - offset;
  }

  /**
   * Set this before Save or Load, and give it the same value on both sides, or the identifier will
   * be missing or unexpected.
   */
  public void SetSubMessageFlag(boolean bSubMessageFlag) {
    this.bSubMessageFlag = bSubMessageFlag;
  }

  public boolean GetSubMessageFlag() {
    return this.bSubMessageFlag;
  }
}
