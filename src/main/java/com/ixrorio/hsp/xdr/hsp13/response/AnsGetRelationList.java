/*
 * Encodes and decodes a response that holds a header and a list of profile messages, written as an
 * int element count followed by each element in index order. The length and save methods throw an
 * XDRException when they reach an element that is not an IMessage. Load always refills the list
 * with newly created Profile objects. The private sub-message flag decides whether the leading
 * identifier is present, and it must match on both sides.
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
import java.util.Vector;

public class AnsGetRelationList implements IMessage
{
  public static final int nMsgID = 52211258;
  public AnsHeader header = new AnsHeader();
  /**
   * A raw Vector, so elements of any type can be added, but only IMessage elements can be sized or
   * saved; after a Load it holds only Profile objects.
   */
  public Vector profileList = new Vector();
  private boolean bSubMessageFlag = false;

  public int GetID()
  {
    return 52211258;
  }

  public String GetName()
  {
    return "AnsGetRelationList";
  }

  public int GetLength() throws XDRException
  {
    int nLength = 0;

    if (!this.bSubMessageFlag)
      nLength += Serializer.GetIntLength(52211258);
    nLength += Serializer.GetMessageLength(this.header);
    // Four bytes (Integer.SIZE / Byte.SIZE = 32 / 8) are counted for the element count that is
    // saved before the elements.
    nLength += Integer.SIZE / Byte.SIZE;
    // Each element is type-checked in turn; a list of [Profile, String] throws when it reaches
    // index 1.
    for (int i = 0; i < this.profileList.size(); i++) {
      Object obj = this.profileList.elementAt(i);
      if ((obj instanceof IMessage) == false) {
        throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
      }
      nLength += Serializer.GetMessageLength((IMessage)obj);
    }
    return nLength;
  }

  /**
   * Uses the same per-element sizes as GetLength, so the list's contribution is identical in both.
   */
  public int GetMaxLength() throws XDRException
  {
    int nLength = 0;

    if (!this.bSubMessageFlag)
      nLength += Serializer.GetIntLength(52211258);
    nLength += Serializer.GetMessageLength(this.header);
    nLength += Integer.SIZE / Byte.SIZE;
    for (int i = 0; i < this.profileList.size(); i++) {
      Object obj = this.profileList.elementAt(i);
      if ((obj instanceof IMessage) == false) {
        throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
      }
      nLength += Serializer.GetMessageLength((IMessage)obj);
    }
    return nLength;
  }

  public void Save(OutputStream Stream)
    throws IOException, XDRException
  {
    DataOutputStream SaveStream = new DataOutputStream(Stream);

    if (!this.bSubMessageFlag)
      SaveStream.writeInt(52211258);
    Serializer.SaveMessage(SaveStream, this.header);
    // The count goes first so that Load knows how many elements follow; the list size is read
    // again on each pass, so the list must not change while it is being saved.
    Serializer.SaveInt(SaveStream, this.profileList.size());
    for (int i = 0; i < this.profileList.size(); i++) {
      Object obj = this.profileList.elementAt(i);
      if ((obj instanceof IMessage) == false) {
        throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
      }
      Serializer.SaveMessage(SaveStream, (IMessage)obj);
    }
  }

  public byte[] Save()
    throws IOException, XDRException
  {
    // Same layout as the stream Save, written into a buffer sized by GetMaxLength and trimmed
    // afterwards.
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if (!this.bSubMessageFlag)
      SaveStream.putInt(52211258);
    Serializer.SaveMessage(SaveStream, this.header);
    Serializer.SaveInt(SaveStream, this.profileList.size());
    for (int i = 0; i < this.profileList.size(); i++) {
      Object obj = this.profileList.elementAt(i);
      if ((obj instanceof IMessage) == false) {
        throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
      }
      Serializer.SaveMessage(SaveStream, (IMessage)obj);
    }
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

    if (!this.bSubMessageFlag) {
      int nTempMsgID = LoadStream.readInt();
      if (52211258 != nTempMsgID) {
        throw new XDRException("AnsGetRelationList.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, this.header);
    // Clearing first makes a load replace the list instead of appending to it; if a load fails
    // partway through, the list keeps the items read up to that point.
    this.profileList.clear();
    // A count of zero or less runs the loop no times and leaves the list empty.
    int profileList_ItemCount = Serializer.LoadInt(LoadStream);
    for (int i = 0; i < profileList_ItemCount; i++) {
      // A fresh Profile is created for each item, so no two list elements share state.
      Profile Item = new Profile();
      Serializer.LoadMessage(LoadStream, Item);
      this.profileList.addElement(Item);
    }
  }

  public int Load(byte[] Stream, int offset)
    throws IOException, XDRException
  {
    if ((offset >= Stream.length) || (offset < 0)) {
      throw new XDRException("AnsGetRelationList.Load() - Invalid value of offset");
    }
    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    LoadStream.position(offset);

    if (!this.bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if (52211258 != nTempMsgID) {
        throw new XDRException("AnsGetRelationList.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(LoadStream, this.header);
    // Same refill rule as the stream Load: the old contents are dropped before any item is read.
    this.profileList.clear();
    int profileList_ItemCount = Serializer.LoadInt(LoadStream);
    for (int i = 0; i < profileList_ItemCount; i++) {
      Profile Item = new Profile();
      Serializer.LoadMessage(LoadStream, Item);
      this.profileList.addElement(Item);
    }
    // Returns the bytes consumed from the offset, including the identifier, the header, the count
    // and every profile.
    return LoadStream.position() - offset;
  }

  public void SetSubMessageFlag(boolean bSubMessageFlag) {
    this.bSubMessageFlag = bSubMessageFlag;
  }

  public boolean GetSubMessageFlag() {
    return this.bSubMessageFlag;
  }
}
