/*
 * Encodes and decodes a request that holds a header, a game number, a member number, a content
 * type and the string basisYmdt, over a stream or a byte array. The int message identifier leads
 * the encoding unless the sub-message flag is set. Each writer, reader and length method walks the
 * fields in the same order, so a field added to one must be added to all. The string is the last
 * field, and the only one that GetLength and GetMaxLength size with different Serializer calls.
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

public class ReqGetReceivedGameMailCount implements IMessage
{

   /**
    * Written as the leading 4-byte int unless the sub-message flag is set, and checked against the
    * first int read by both Load methods.
    */
   public static final int nMsgID = 0x0843909a;


   public ReqHeader header = new ReqHeader();

   public int gameNo;

   public long memberNo;

   public int contentType;

   public String basisYmdt;

   private boolean bSubMessageFlag = false;


   // IMessage 의 메소드
   public int GetID()
   {
      return nMsgID;
   }

   // IMessage 의 메소드
   public String GetName()
   {
      return "ReqGetReceivedGameMailCount";
   }

   // IMessage 의 메소드
   public int GetLength() throws XDRException
   {
      int nLength = 0;
      if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

      nLength += Serializer.GetMessageLength(header);
      nLength += Serializer.GetIntLength(gameNo);
      nLength += Serializer.GetLongLength(memberNo);
      nLength += Serializer.GetIntLength(contentType);
      // Sizes the string as currently encoded, while GetMaxLength asks for its maximum size, so
      // this total can be the smaller of the two.
      nLength += Serializer.GetStringLength(basisYmdt, "");

      return nLength;
   }

   public int GetMaxLength() throws XDRException
   {
      int nLength = 0;
      if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

      nLength += Serializer.GetMessageLength(header);
      nLength += Serializer.GetIntLength(gameNo);
      nLength += Serializer.GetLongLength(memberNo);
      nLength += Serializer.GetIntLength(contentType);
      nLength += Serializer.GetStringMaxLength(basisYmdt, "");

      return nLength;
   }

   // IMessage 의 메소드
   public void Save(OutputStream Stream) throws IOException, XDRException
   {
      DataOutputStream SaveStream = new DataOutputStream(Stream);

      if(!bSubMessageFlag)SaveStream.writeInt(nMsgID);

      Serializer.SaveMessage(SaveStream, header);
      Serializer.SaveInt(SaveStream, gameNo);
      Serializer.SaveLong(SaveStream, memberNo);
      Serializer.SaveInt(SaveStream, contentType);
      Serializer.SaveString(SaveStream, basisYmdt,"");

   }

   public byte[] Save() throws IOException, XDRException
   {
      // The array is sized from GetMaxLength, so it holds the longest allowed string and may end
      // up only partly filled.
      byte[] Stream = new byte[GetMaxLength()];
      ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

      if(!bSubMessageFlag)SaveStream.putInt(nMsgID);

      Serializer.SaveMessage(SaveStream, header);
      Serializer.SaveInt(SaveStream, gameNo);
      Serializer.SaveLong(SaveStream, memberNo);
      Serializer.SaveInt(SaveStream, contentType);
      Serializer.SaveString(SaveStream, basisYmdt, "");


      // A partly filled array is copied down to the written length; for example, 40 reserved bytes
      // with 31 written give a 31-byte result.
      if(SaveStream.position() != Stream.length){
         byte[] RealStream = new byte[SaveStream.position()];
         System.arraycopy(Stream,0,RealStream,0,SaveStream.position());
         return RealStream;
      }else return Stream;
   }

   // IMessage 의 메소드
   public void Load(InputStream Stream) throws IOException, XDRException
   {
      DataInputStream LoadStream = new DataInputStream(Stream);

      // Consumes the 4-byte identifier only for a standalone message, and throws XDRException if
      // it is not this class's nMsgID.
      if(!bSubMessageFlag)
      {
         int nTempMsgID = LoadStream.readInt();
         if(nMsgID != nTempMsgID) 
            throw new XDRException("ReqGetReceivedGameMailCount.Load() - Invalid message identifier");

      }

      Serializer.LoadMessage(LoadStream, header);
      gameNo = Serializer.LoadInt(LoadStream);
      memberNo = Serializer.LoadLong(LoadStream);
      contentType = Serializer.LoadInt(LoadStream);
      basisYmdt = Serializer.LoadString(LoadStream, "");
   }

   /**
    * Accepts only an offset in [0, length), so an empty array always throws. It returns the bytes
    * consumed from the offset, which a caller can use to find where the next data begins.
    */
   public int Load(byte[] stream, int offset) throws IOException, XDRException
   {
      // Check offset value
      if(offset >= stream.length || offset < 0)
         throw new XDRException("ReqGetReceivedGameMailCount.Load() - Invalid value of offset");

      ByteBuffer LoadStream = ByteBuffer.wrap(stream);
      ((Buffer) LoadStream).position(offset);

      if(!bSubMessageFlag)
      {
         int nTempMsgID = LoadStream.getInt();
         if(nMsgID != nTempMsgID) 
            throw new XDRException("ReqGetReceivedGameMailCount.Load() - Invalid message identifier");
      }

      Serializer.LoadMessage(LoadStream, header);
      gameNo = Serializer.LoadInt(LoadStream);
      memberNo = Serializer.LoadLong(LoadStream);
      contentType = Serializer.LoadInt(LoadStream);
      // Read last, so the position the string decoder leaves behind sets the count this method
      // returns.
      basisYmdt = Serializer.LoadString(LoadStream, "");

      return LoadStream.position() - offset;
   }

   public void SetSubMessageFlag(boolean bFlag)
   {
      bSubMessageFlag = bFlag;
   }

   public boolean GetSubMessageFlag()
   {
      return bSubMessageFlag;
   }

}
