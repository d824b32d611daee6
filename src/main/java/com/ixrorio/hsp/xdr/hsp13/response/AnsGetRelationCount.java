/*
 * Encodes and decodes a response made of a header followed by a single int count, through a stream
 * or a byte array. The header is always written and read first, then the count. When the private
 * sub-message flag is false, a leading message identifier is also counted, written and verified.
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

public class AnsGetRelationCount implements IMessage
{
  public static final int nMsgID = 69758730;
  public AnsHeader header = new AnsHeader();
  public int count;
  /**
   * When true, the identifier int is left out of the length, the save and the load, because the
   * object is nested inside another message.
   */
  private boolean bSubMessageFlag = false;

  public int GetID()
  {
    return 69758730;
  }

  public String GetName()
  {
    return "AnsGetRelationCount";
  }

  /**
   * Adds the identifier (standalone form only), the header and the count in save order.
   */
  public int GetLength() throws XDRException
  {
    int nLength = 0;

    if (!this.bSubMessageFlag)
      nLength += Serializer.GetIntLength(69758730);
    nLength += Serializer.GetMessageLength(this.header);
    nLength += Serializer.GetIntLength(this.count);
    return nLength;
  }

  /**
   * Same sum as GetLength, term by term, because no field here has a separate maximum size.
   */
  public int GetMaxLength() throws XDRException
  {
    int nLength = 0;

    if (!this.bSubMessageFlag)
      nLength += Serializer.GetIntLength(69758730);
    nLength += Serializer.GetMessageLength(this.header);
    nLength += Serializer.GetIntLength(this.count);
    return nLength;
  }

  public void Save(OutputStream Stream)
    throws IOException, XDRException
  {
    DataOutputStream SaveStream = new DataOutputStream(Stream);

    if (!this.bSubMessageFlag)
      SaveStream.writeInt(69758730);
    Serializer.SaveMessage(SaveStream, this.header);
    Serializer.SaveInt(SaveStream, this.count);
  }

  public byte[] Save()
    throws IOException, XDRException
  {
    // The buffer is allocated from GetMaxLength; after writing, the position is compared with the
    // array length and the bytes are copied into a shorter array if they differ.
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if (!this.bSubMessageFlag)
      SaveStream.putInt(69758730);
    Serializer.SaveMessage(SaveStream, this.header);
    Serializer.SaveInt(SaveStream, this.count);
    byte[] bs;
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

    // In standalone form, a wrong identifier throws before the header or the count is touched.
    if (!this.bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if (69758730 != nTempMsgID) {
        throw new XDRException("AnsGetRelationCount.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, this.header);
    this.count = Serializer.LoadInt(LoadStream);
  }

  public int Load(byte[] Stream, int offset)
    throws IOException, XDRException
  {
    // Offsets from 0 up to the array length minus one are accepted; anything else throws before
    // any read.
    if ((offset >= Stream.length) || (offset < 0)) {
      throw new XDRException("AnsGetRelationCount.Load() - Invalid value of offset");
    }
    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    LoadStream.position(offset);

    if (!this.bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if (69758730 != nTempMsgID) {
        throw new XDRException("AnsGetRelationCount.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, this.header);
    this.count = Serializer.LoadInt(LoadStream);
    // Bytes consumed from the offset, so the caller can continue reading a larger array from
    // there.
    return LoadStream.position() - offset;
  }

  public void SetSubMessageFlag(boolean bSubMessageFlag) {
    this.bSubMessageFlag = bSubMessageFlag;
  }

  public boolean GetSubMessageFlag() {
    return this.bSubMessageFlag;
  }
}
