/*
 * Encodes and decodes a request holding a header, an int game number and a variable-length list of
 * nested messages. The list goes on the wire as an int count followed by each element in turn, so
 * the length methods add four bytes for the count plus each element's message length. Saving
 * accepts any IMessage element and throws XDRException on anything else. Both Load overloads
 * rebuild the list only from RankingScore instances. The ID prefix and its check are skipped when
 * the sub-message flag is set.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * ID : 0xCD9F57A
 * Name : ReqSetRankingScoreList
 */
public class ReqSetRankingScoreList implements IMessage {

  public ReqSetRankingScoreList() { }

  public int GetID() {
    return nMsgID;
  }

  public String GetName() {
    return "ReqSetRankingScoreList";
  }

  public int GetLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetIntLength(gameNo);
    // element count
    nLength += java.lang.Integer.SIZE / 8;
    // Integer.SIZE is 32 bits, so the count adds 32 / 8 = 4 bytes. Two elements of 20 bytes each
    // then give 4 + 40 = 44 bytes on top of the header and game number.
    for(int i = 0; i < scoreList.size(); i++) {
      Object objElem = (Object)scoreList.elementAt(i);
      // A single non-IMessage element makes the whole computation throw rather than being skipped.
      if(objElem instanceof IMessage) 
        nLength += Serializer.GetMessageLength((IMessage)(objElem));
      else
        throw(new XDRException("ReqSetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage."));
    }

    return nLength;
  }

  public int GetMaxLength() throws XDRException {
    int nLength = 0;

    if(false == bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
    nLength += Serializer.GetMessageLength(header);
    nLength += Serializer.GetIntLength(gameNo);
    // element count
    nLength += java.lang.Integer.SIZE / 8;
    for(int i = 0; i < scoreList.size(); i++) {
      Object objElem = (Object)scoreList.elementAt(i);
      if(objElem instanceof IMessage) 
        nLength += Serializer.GetMessageLength((IMessage)(objElem));
      else
        throw(new XDRException("ReqSetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage."));
    }

    return nLength;
  }

  public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException {
    java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

    if(false == bSubMessageFlag) SaveStream.writeInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveInt(SaveStream, gameNo);
    // The count is the list's current size and the loop writes exactly that many elements, so the
    // reader's loop lines up with it.
    Serializer.SaveInt(SaveStream, scoreList.size());
    for(int i = 0; i < scoreList.size(); i++) {
      Object objElem = (Object)scoreList.elementAt(i);
      if(objElem instanceof IMessage) 
        Serializer.SaveMessage(SaveStream, (IMessage)objElem);
      else
        throw(new XDRException("ReqSetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage."));
    }
  }

  public byte[] Save() throws java.io.IOException, XDRException {
    byte[] Stream = new byte[GetMaxLength()];
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if(false == bSubMessageFlag) SaveStream.putInt(nMsgID);
    Serializer.SaveMessage(SaveStream, header);
    Serializer.SaveInt(SaveStream, gameNo);
    // Uses the same count-then-elements layout as the stream overload. A rejected element throws
    // after the count and earlier elements are already in the buffer, and no array is returned.
    Serializer.SaveInt(SaveStream, scoreList.size());
    for(int i = 0; i < scoreList.size(); i++) {
      Object objElem = (Object)scoreList.elementAt(i);
      if(objElem instanceof IMessage) 
        Serializer.SaveMessage(SaveStream, (IMessage)objElem);
      else
        throw(new XDRException("ReqSetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage."));
    }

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
        throw(new XDRException("ReqSetRankingScoreList.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    gameNo = Serializer.LoadInt(LoadStream);
    // Clearing first means repeated loads replace the list rather than append to it.
    scoreList.clear();
    // The count comes straight from the data; zero or a negative value leaves the list empty.
    int scoreList_ItemCount = Serializer.LoadInt(LoadStream);
    for(int i = 0; i < scoreList_ItemCount; i++) {
      // Each element is decoded into a fresh RankingScore, so every loaded element has that type.
      RankingScore Item = new RankingScore();
      Serializer.LoadMessage(LoadStream, Item);
      scoreList.addElement(Item);
    }
  }

  public int Load(byte[] Stream, final int xdr_member_function_param_offset) throws java.io.IOException, XDRException {
    if(xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0)
      throw(new XDRException("ReqSetRankingScoreList.Load() - Invalid value of offset"));

    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    ((Buffer) LoadStream).position(xdr_member_function_param_offset);

    if(false == bSubMessageFlag) {
      int nTempMsgID = LoadStream.getInt();
      if(nMsgID != nTempMsgID)
        throw(new XDRException("ReqSetRankingScoreList.Load() - Invalid message identifier"));
    }

    Serializer.LoadMessage(LoadStream, header);
    gameNo = Serializer.LoadInt(LoadStream);
    scoreList.clear();
    int scoreList_ItemCount = Serializer.LoadInt(LoadStream);
    for(int i = 0; i < scoreList_ItemCount; i++) {
      RankingScore Item = new RankingScore();
      Serializer.LoadMessage(LoadStream, Item);
      scoreList.addElement(Item);
    }

    // Covers the count and every element, so a caller reading several messages from one array can
    // add this to its offset.
    return LoadStream.position() - xdr_member_function_param_offset;
  }

  public void SetSubMessageFlag(boolean _bSubMessageFlag) { bSubMessageFlag = _bSubMessageFlag; }
  public boolean GetSubMessageFlag() { return bSubMessageFlag; }

  final public static int nMsgID = 0xCD9F57A;

  public ReqHeader header = new ReqHeader();
  public int gameNo;
  /**
   * A raw Vector; anything added must implement IMessage, or GetLength, GetMaxLength and both
   * Saves throw.
   */
  public Vector scoreList = new Vector();

  private boolean bSubMessageFlag = false;
}
