/*
 * Holds a request made of a ReqHeader, gameNo, senderMemberNo, a beginContentType and
 * endContentType pair, a basisYmdt string, pageNo and pageSize, and converts it to and from bytes
 * through Java streams or byte arrays. Every length, Save and Load method visits these fields in
 * one identical order, which is the wire format. Unless the sub-message flag is set, the message
 * ID leads the bytes and Load rejects any other value before reading fields. The byte-array Save
 * allocates GetMaxLength bytes and trims to the bytes written.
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
import java.nio.ByteBuffer;

public class ReqGetSentGameMails3 implements IMessage
{


  public ReqHeader header = new ReqHeader();
  public int gameNo;
  public long senderMemberNo;
  /**
   * Nothing ties beginContentType to endContentType; any pair of ints is written and read as
   * given.
   */
  public int beginContentType;
  public int endContentType;
  public String basisYmdt;
  public int pageNo;
  public int pageSize;



  /**
   * Shared by every length, Save and Load method. Both ends must set it alike, or the four ID
   * bytes shift all the fields.
   */
  private boolean bSubMessageFlag = false;

  /**
   * Message Identifier
   */
  public static final int nMsgID = 197617882;

  /**
   * Get Method Name for ReqGetSentGameMails3
   */
  @Override
  public String GetName()
  {
     return "ReqGetSentGameMails3";
  }


  /**
   * Get Identifier for ReqGetSentGameMails3
   */
  @Override
  public int GetID()
  {
     return nMsgID;
  }

  /**
   * Get Real Length of ReqGetSentGameMails3
   */
  @Override
  public int GetLength() throws XDRException
  {
    int nLength = 0;

    if (bSubMessageFlag == false)
    {
      nLength += Serializer.GetIntLength(nMsgID);
    }

  
    nLength += Serializer.GetMessageLength(header);  
    nLength += Serializer.GetIntLength(gameNo);  
    nLength += Serializer.GetLongLength(senderMemberNo);  
    nLength += Serializer.GetIntLength(beginContentType);  
    nLength += Serializer.GetIntLength(endContentType);  
    // The actual size of basisYmdt, where GetMaxLength uses its maximum; this is the only term
    // where the two methods differ.
    nLength += Serializer.GetStringLength(basisYmdt, "");  
    nLength += Serializer.GetIntLength(pageNo);  
    nLength += Serializer.GetIntLength(pageSize);  
  
  

     return nLength;
  }

  /**
   * Get Maximum Length of ReqGetSentGameMails3
   */
  public int GetMaxLength() throws XDRException
  {
    int nLength = 0;

    if (bSubMessageFlag == false)
    {
      nLength += Serializer.GetIntLength(nMsgID);
    }

  
    nLength += Serializer.GetMessageLength(header);  
    nLength += Serializer.GetIntLength(gameNo);  
    nLength += Serializer.GetLongLength(senderMemberNo);  
    nLength += Serializer.GetIntLength(beginContentType);  
    nLength += Serializer.GetIntLength(endContentType);  
    // Sizing by the string's maximum lets Save() allocate before writing; an undercount here would
    // make Save() throw BufferOverflowException.
    nLength += Serializer.GetStringMaxLength(basisYmdt, "");  
    nLength += Serializer.GetIntLength(pageNo);  
    nLength += Serializer.GetIntLength(pageSize);  
  
  

     return nLength;
  }

   /**
    * Save Method for OutputStream
    * @return nothing
    */
  @Override
  public void Save(OutputStream Stream) throws IOException, XDRException
  {
    DataOutputStream SaveStream = new DataOutputStream(Stream);

    // The ID goes out with writeInt as four big-endian bytes, the same bytes putInt writes in
    // Save() under ByteBuffer's default order.
    if (bSubMessageFlag == false)
    {
      SaveStream.writeInt(nMsgID);
    }
  
    Serializer.SaveMessage(SaveStream, header);  
    Serializer.SaveInt(SaveStream, gameNo);  
    Serializer.SaveLong(SaveStream, senderMemberNo);  
    // The two type ints are written back to back, and Load reads them in the same sequence.
    // Swapping them on one side would silently swap the two values.
    Serializer.SaveInt(SaveStream, beginContentType);  
    Serializer.SaveInt(SaveStream, endContentType);  
    Serializer.SaveString(SaveStream, basisYmdt, "");  
    Serializer.SaveInt(SaveStream, pageNo);  
    Serializer.SaveInt(SaveStream, pageSize);  
  
  

  }

   /**
    * Save Method for byte[]
    * @return byte[]
    */
  @Override
  public byte[] Save() throws IOException, XDRException
  {
    byte[] Stream = new byte[GetMaxLength()];
    byte[] returnedStream = null;
    
    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    if (bSubMessageFlag == false)
    {
      SaveStream.putInt(nMsgID);
    }
  
    Serializer.SaveMessage(SaveStream, header);  
    Serializer.SaveInt(SaveStream, gameNo);  
    Serializer.SaveLong(SaveStream, senderMemberNo);  
    Serializer.SaveInt(SaveStream, beginContentType);  
    Serializer.SaveInt(SaveStream, endContentType);  
    Serializer.SaveString(SaveStream, basisYmdt, "");  
    Serializer.SaveInt(SaveStream, pageNo);  
    Serializer.SaveInt(SaveStream, pageSize);  
  
  
    // Any gap between allocated and written bytes is cut off. With 96 allocated and 78 written, a
    // 78-byte copy is returned; an exact fit skips the copy.
    if (SaveStream.position() != Stream.length)
    {
      returnedStream = new byte[SaveStream.position()];
      System.arraycopy(Stream, 0, returnedStream, 0, SaveStream.position());
    }
    else
    {
      returnedStream = Stream;
    }

    return returnedStream;
  }

   /**
    * Load Method for InputStream
    * @return nothing
    */
  @Override
  public void Load(InputStream Stream) throws IOException, XDRException
  {
    DataInputStream LoadStream = new DataInputStream(Stream);
 int nTempMsgID;

    if (bSubMessageFlag == false)
    {
      // readInt throws EOFException when fewer than four bytes remain.
      nTempMsgID = LoadStream.readInt();

      // A mismatch throws before any field changes, leaving the object as it was.
      if (nMsgID != nTempMsgID)
      {
        throw new XDRException("ReqGetSentGameMails3.Load() - Invalid message identifier");
      }
    }
  
    Serializer.LoadMessage(LoadStream, header);  
    gameNo = Serializer.LoadInt(LoadStream);  
    senderMemberNo = Serializer.LoadLong(LoadStream);  
    beginContentType = Serializer.LoadInt(LoadStream);  
    endContentType = Serializer.LoadInt(LoadStream);  
    // basisYmdt sits between the type pair and the paging ints, so its encoded length decides
    // where pageNo is read.
    basisYmdt = Serializer.LoadString(LoadStream, "");  
    pageNo = Serializer.LoadInt(LoadStream);  
    pageSize = Serializer.LoadInt(LoadStream);  
  
  }

   /**
    * Load Method for byte[]
    * @return int
    */
  @Override
  public int Load(byte[] Stream, int offset) throws IOException, XDRException
  {
    int returnOffset = offset;
    
    // param offset is not less than Stream's length or offset is negative.
    if (offset >= Stream.length || offset < 0)
      throw new XDRException("ReqGetSentGameMails3.Load() - Invalid value of offset");
      
    ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    int nTempMsgID;
    
    // wrap leaves the position at 0, so it is moved to the caller's offset.
    LoadStream.position(offset);

    if (bSubMessageFlag == false)
    {
      // offset < length can leave as little as one byte; getInt then throws
      // BufferUnderflowException.
      nTempMsgID = LoadStream.getInt();

      if (nMsgID != nTempMsgID)
      {
        throw new XDRException("ReqGetSentGameMails3.Load() - Invalid message identifier");
      }
    }
  
    Serializer.LoadMessage(LoadStream, header);  
    gameNo = Serializer.LoadInt(LoadStream);  
    senderMemberNo = Serializer.LoadLong(LoadStream);  
    beginContentType = Serializer.LoadInt(LoadStream);  
    endContentType = Serializer.LoadInt(LoadStream);  
    basisYmdt = Serializer.LoadString(LoadStream, "");  
    pageNo = Serializer.LoadInt(LoadStream);  
    pageSize = Serializer.LoadInt(LoadStream);  
  
    // Returns the bytes consumed, not the final position: from offset 4 to position 70 yields 66.
    returnOffset = LoadStream.position() - offset;
    
    return returnOffset;
  }

  /**
   * Set Sub Message Flag. When true, the message identifier is
   * neither written nor read.
   */
  @Override
  public void SetSubMessageFlag(boolean bFlag)
  {
    this.bSubMessageFlag = bFlag;
  }

  /**
   * Get Sub Message Flag. 
   */
  @Override
  public boolean GetSubMessageFlag()
  {
    return this.bSubMessageFlag;
  }
}
