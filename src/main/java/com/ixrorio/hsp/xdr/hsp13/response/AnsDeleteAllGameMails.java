/*
 * Holds a response that consists only of a header, and converts it to and from bytes through
 * Serializer. When standalone, the encoded form is the message id followed by the header. As a
 * sub-message, only the header is written. The length, Save and Load methods all follow that
 * two-part layout, controlled by the shared sub-message flag.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * AnsDeleteAllGameMails
 *
 */
public class AnsDeleteAllGameMails implements IMessage {
   /* HEADER */
   public AnsHeader header;


   /**
    * Class Constructor
    */
   public AnsDeleteAllGameMails() {
      header = new AnsHeader();
      // False by default, so the id precedes the header. Setting it true leaves only the header on
      // the wire.
      bSubMessageFlag = false;
   }


   /*
    * Message Identifier
    */
   public static final int nMsgID = 127444106;
   public int GetID() { return nMsgID; }
   public String GetName() { return "AnsDeleteAllGameMails"; }
   /**
    * Adds the id length only when standalone, then the header length, which is the whole body.
    */
   public int GetLength() throws XDR.XDRException {
      int nLength = 0;
      
      if ( false == this.bSubMessageFlag ) {
         nLength += Serializer.GetIntLength( nMsgID );
      }
      
      nLength += Serializer.GetMessageLength( this.header );
      

      return nLength;
   }

   /**
    * Same sum as GetLength. Save() uses it as the array size.
    */
   public int GetMaxLength() throws XDR.XDRException {
      int nLength = 0;
      
      if ( false == this.bSubMessageFlag ) {
         nLength += Serializer.GetIntLength( nMsgID );
      }
      
      nLength += Serializer.GetMessageLength( this.header );
      

      return nLength;
   }

   /*
    * Function Interface
    */
   public void Save(OutputStream Stream)
         throws java.io.IOException, XDR.XDRException {
      // Not closed, so the caller keeps ownership of the stream.
      DataOutputStream SaveStream = new DataOutputStream(Stream);
      
      if ( false == this.bSubMessageFlag ) {
         SaveStream.writeInt( nMsgID );
      }
      
      Serializer.SaveMessage(SaveStream, header);

   }

   public byte[] Save() throws java.io.IOException, XDR.XDRException {
      // ByteBuffer cannot grow this array, so writing past GetMaxLength throws
      // BufferOverflowException.
      byte[] Stream = new byte[GetMaxLength()];
      ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
      
      if ( false == this.bSubMessageFlag ) {
         SaveStream.putInt( nMsgID );
      }
      
      /* HEADER */
      Serializer.SaveMessage(SaveStream, header);

      /* Trim the buffer to the bytes actually written */
      if(SaveStream.position() != Stream.length){
         // Keeps only the bytes written; if the position equals the array length, the array is
         // returned unchanged.
         byte[] trimedStream = new byte[SaveStream.position()];
         System.arraycopy(Stream, 0, trimedStream, 0, SaveStream.position());
         Stream = trimedStream;
      }
      return Stream;
   }

   public void Load(InputStream Stream)
         throws java.io.IOException, XDR.XDRException {
      DataInputStream LoadStream = new DataInputStream(Stream);
      
      if ( false == this.bSubMessageFlag ) {
         // A different id throws before the header is read. A stream that ends before four bytes
         // throws EOFException.
         int nTempMsgID = LoadStream.readInt();
         if( nMsgID != nTempMsgID ) {
            throw new XDRException( "AnsDeleteAllGameMails.Load() - Invalid message identifier" );
         }
      }
      
      /* HEADER */
      Serializer.LoadMessage(LoadStream, header);

   }

   public int Load(byte[] Stream, int offset)
         throws java.io.IOException, XDR.XDRException {
      // Offsets below 0 or at or past the end are rejected, so an empty array always fails. A
      // short remainder shows up as BufferUnderflowException.
      if ( offset >= Stream.length || offset < 0 ) {
         throw new XDRException( "AnsDeleteAllGameMails.Load() - Invalid value of offset" );
      }
      
      ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
      LoadStream.position( offset );
      
      if ( false == this.bSubMessageFlag ) {
         int nTempMsgID = LoadStream.getInt();
         if( nMsgID != nTempMsgID ) {
            throw new XDRException( "AnsDeleteAllGameMails.Load() - Invalid message identifier" );
         }
      }
      
      /* HEADER */
      Serializer.LoadMessage(LoadStream, header);

      // Returns bytes consumed. Example: offset 4 ending at position 30 returns 26.
      return LoadStream.position() - offset;
   }


   /*
    * Sub Message Flag
    */
   private boolean bSubMessageFlag;

   /**
    * Must match how the bytes were written, or Load misreads the id or the header.
    */
   public void SetSubMessageFlag( boolean flag ) {
      bSubMessageFlag = flag;
   }

   public boolean GetSubMessageFlag() {
      return bSubMessageFlag;
   }


}
