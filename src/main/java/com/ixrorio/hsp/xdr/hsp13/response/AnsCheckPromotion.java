/*
 * Holds a response made of a header, a result code, two boolean checks, an event type and two
 * Promotion sub-messages, and converts it to and from bytes through Serializer. GetLength and
 * GetMaxLength add up the encoded size of each field. Save writes the fields to a stream or to a
 * trimmed byte array in a fixed order: optional message id, header, result, rewardCheck,
 * promoCheck, eventType, promoInfo, rewardInfo. Both Load overloads read the fields back in that
 * same order after checking the id. The private sub-message flag is read by every one of these
 * methods and decides whether the id is present, so the writer and the reader must set it the same
 * way.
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

public class AnsCheckPromotion implements IMessage {
   /* HEADER */
   public AnsHeader header;

   /**
    * Declared before the scalar fields but encoded after eventType. The constructor creates this
    * instance, and Load hands the same instance to Serializer.LoadMessage instead of replacing it.
    */
   public com.ixrorio.hsp.xdr.hsp13.response.Promotion promoInfo;
   

   public com.ixrorio.hsp.xdr.hsp13.response.Promotion rewardInfo;
   

   public int result;

   public boolean rewardCheck;

   public boolean promoCheck;

   public int eventType;


   /**
    * Class Constructor
    */
   public AnsCheckPromotion() {
      header = new AnsHeader();
      promoInfo = new Promotion();
      rewardInfo = new Promotion();
      // False by default, so the message is standalone and carries its id in front. Setting it
      // true drops the id from the length, from Save, and from what Load expects.
      bSubMessageFlag = false;
   }


   /*
    * Message Identifier
    */
   public static final int nMsgID = 136783290;
   public int GetID() { return nMsgID; }
   public String GetName() { return "AnsCheckPromotion"; }
   /**
    * Counts the id only for a standalone message, then adds each field's length in the order Save
    * writes them.
    */
   public int GetLength() throws XDR.XDRException {
      int nLength = 0;
      
      if ( false == this.bSubMessageFlag ) {
         nLength += Serializer.GetIntLength( nMsgID );
      }
      
      nLength += Serializer.GetMessageLength( this.header );
      
      nLength += Serializer.GetIntLength( this.result );
      nLength += Serializer.GetBooleanLength( this.rewardCheck );
      nLength += Serializer.GetBooleanLength( this.promoCheck );
      nLength += Serializer.GetIntLength( this.eventType );
      nLength += Serializer.GetMessageLength( this.promoInfo );
      nLength += Serializer.GetMessageLength( this.rewardInfo );

      return nLength;
   }

   /**
    * Sums exactly the same terms as GetLength. Save() sizes its array with this value, so the trim
    * there only takes effect when the bytes actually written fall short of this sum.
    */
   public int GetMaxLength() throws XDR.XDRException {
      int nLength = 0;
      
      if ( false == this.bSubMessageFlag ) {
         nLength += Serializer.GetIntLength( nMsgID );
      }
      
      nLength += Serializer.GetMessageLength( this.header );
      
      nLength += Serializer.GetIntLength( this.result );
      nLength += Serializer.GetBooleanLength( this.rewardCheck );
      nLength += Serializer.GetBooleanLength( this.promoCheck );
      nLength += Serializer.GetIntLength( this.eventType );
      nLength += Serializer.GetMessageLength( this.promoInfo );
      nLength += Serializer.GetMessageLength( this.rewardInfo );

      return nLength;
   }

   /*
    * Function Interface
    */
   public void Save(OutputStream Stream)
         throws java.io.IOException, XDR.XDRException {
      // The DataOutputStream wrapper is not closed here, so the caller keeps ownership of the
      // underlying stream.
      DataOutputStream SaveStream = new DataOutputStream(Stream);
      
      if ( false == this.bSubMessageFlag ) {
         SaveStream.writeInt( nMsgID );
      }
      
      Serializer.SaveMessage(SaveStream, header);

      
      // From here on, the order must match both Load overloads field for field. Swapping two
      // fields on one side shifts every read that follows.
      Serializer.SaveInt(SaveStream, result);
      Serializer.SaveBoolean(SaveStream, rewardCheck);
      Serializer.SaveBoolean(SaveStream, promoCheck);
      Serializer.SaveInt(SaveStream, eventType);
      Serializer.SaveMessage(SaveStream, promoInfo);
      Serializer.SaveMessage(SaveStream, rewardInfo);

   }

   public byte[] Save() throws java.io.IOException, XDR.XDRException {
      // The array does not grow. If Serializer writes more than GetMaxLength reported, ByteBuffer
      // throws BufferOverflowException.
      byte[] Stream = new byte[GetMaxLength()];
      ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
      
      if ( false == this.bSubMessageFlag ) {
         SaveStream.putInt( nMsgID );
      }
      
      /* HEADER */
      Serializer.SaveMessage(SaveStream, header);

      
      Serializer.SaveInt(SaveStream, result);
      Serializer.SaveBoolean(SaveStream, rewardCheck);
      Serializer.SaveBoolean(SaveStream, promoCheck);
      Serializer.SaveInt(SaveStream, eventType);
      Serializer.SaveMessage(SaveStream, promoInfo);
      Serializer.SaveMessage(SaveStream, rewardInfo);

      /* Trim the buffer to the bytes actually written */
      if(SaveStream.position() != Stream.length){
         // Example: if GetMaxLength returns 60 and 52 bytes were written, a new 52-byte copy is
         // returned; if all 60 were used, the original array is returned unchanged.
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
         // readInt consumes four big-endian bytes and throws EOFException if the stream ends
         // first. A mismatched id aborts before any field is touched.
         int nTempMsgID = LoadStream.readInt();
         if( nMsgID != nTempMsgID ) {
            throw new XDRException( "AnsCheckPromotion.Load() - Invalid message identifier" );
         }
      }
      
      /* HEADER */
      Serializer.LoadMessage(LoadStream, header);

      
      // Fields are overwritten one at a time, so an exception partway through leaves this object
      // partly updated.
      result = Serializer.LoadInt(LoadStream);
      rewardCheck = Serializer.LoadBoolean(LoadStream);
      promoCheck = Serializer.LoadBoolean(LoadStream);
      eventType = Serializer.LoadInt(LoadStream);
      Serializer.LoadMessage(LoadStream, promoInfo);
      Serializer.LoadMessage(LoadStream, rewardInfo);

   }

   public int Load(byte[] Stream, int offset)
         throws java.io.IOException, XDR.XDRException {
      // Rejects a negative offset and any offset at or past the end, so an empty array always
      // fails. It does not check that enough bytes remain: getInt throws BufferUnderflowException
      // when fewer than four are left.
      if ( offset >= Stream.length || offset < 0 ) {
         throw new XDRException( "AnsCheckPromotion.Load() - Invalid value of offset" );
      }
      
      ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
      LoadStream.position( offset );
      
      if ( false == this.bSubMessageFlag ) {
         int nTempMsgID = LoadStream.getInt();
         if( nMsgID != nTempMsgID ) {
            throw new XDRException( "AnsCheckPromotion.Load() - Invalid message identifier" );
         }
      }
      
      /* HEADER */
      Serializer.LoadMessage(LoadStream, header);

      
      result = Serializer.LoadInt(LoadStream);
      rewardCheck = Serializer.LoadBoolean(LoadStream);
      promoCheck = Serializer.LoadBoolean(LoadStream);
      eventType = Serializer.LoadInt(LoadStream);
      Serializer.LoadMessage(LoadStream, promoInfo);
      Serializer.LoadMessage(LoadStream, rewardInfo);

      // Returns the number of bytes consumed, not the end position. Example: offset 10 ending at
      // position 48 returns 38, which lets a caller step to the next message packed in the same
      // array.
      return LoadStream.position() - offset;
   }


   /*
    * Sub Message Flag
    */
   private boolean bSubMessageFlag;

   /**
    * Set this before calling GetLength, Save or Load, because each of them reads the flag when
    * called.
    */
   public void SetSubMessageFlag( boolean flag ) {
      bSubMessageFlag = flag;
   }

   public boolean GetSubMessageFlag() {
      return bSubMessageFlag;
   }

}
