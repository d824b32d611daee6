package com.ixrorio.hsp.xdr.hsp13.response;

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

/** Response message carrying the payment result.
* @ingroup DefaultMessage
* @class AnsCheckPaymentTx
*/
public class AnsCheckPaymentTx implements IMessage
{
    /**
     * Occupies the first four bytes unless the sub-message flag is set; Load throws on a mismatch,
     * so both sides need this exact value.
     */
    public static final int nMsgID = 130448554;

	/** Response header */
    public AnsHeader header                                              ;
    /** Payment result */
    public PaymentResult paymentResult                                   ;

    /// Constructor
    public AnsCheckPaymentTx() {
	    // Both parts are created here, so Load fills existing objects and the length methods never
	    // start from an empty instance.
	    header     = new AnsHeader();
	    paymentResult  = new PaymentResult();
	    bSubMessageFlag = false ;
    }

    /// Returns the message ID.
    public int GetID() {
    	return nMsgID;
    }
    
    /// Returns the message name.
    public String GetName() {
    	return "AnsCheckPaymentTx" ;
    }
    
	/// Returns the serialized length.
    public int GetLength() throws XDRException {
    	int nLength = 0;
    	if(!bSubMessageFlag) 
			nLength += Serializer.GetIntLength(nMsgID);		
		nLength += Serializer.GetMessageLength(header)           ;
		nLength += Serializer.GetMessageLength(paymentResult)    ;
		return nLength;
    }

    /// Returns the maximum serialized length.
    public int GetMaxLength() throws XDRException {
    	int nLength = 0;
    	if(!bSubMessageFlag) 
			nLength += Serializer.GetIntLength(nMsgID);		
		nLength += Serializer.GetMessageLength(header)           ;
		nLength += Serializer.GetMessageLength(paymentResult)    ;
		return nLength;
    }

    /// Writes the message to a stream.
    public void Save(OutputStream Stream) throws IOException, XDRException {
    	DataOutputStream SaveStream = new DataOutputStream(Stream);

    	if(!bSubMessageFlag) SaveStream.writeInt(nMsgID);		
		Serializer.SaveMessage(SaveStream, header)           ;
		Serializer.SaveMessage(SaveStream, paymentResult)    ;
    }

    /// Serializes the message into a byte array.
    public byte[] Save() throws IOException, XDRException {
    	// Sized by GetMaxLength; should the parts write more bytes than that, the ByteBuffer puts
    	// throw on overflow.
    	byte Stream[] = new byte[GetMaxLength()];
    	ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    	if(!bSubMessageFlag) SaveStream.putInt(nMsgID);	
		Serializer.SaveMessage(SaveStream, header)           ;
		Serializer.SaveMessage(SaveStream, paymentResult)    ;

    	byte resultStream[];
	    // Copies out only the written prefix when it is shorter than the buffer; a full buffer is
	    // returned directly.
	    if (SaveStream.position() != Stream.length) {
	    	resultStream = new byte[SaveStream.position()];
	    	System.arraycopy(Stream, 0, resultStream, 0, SaveStream.position());
	    }
	    else {
	    	resultStream = Stream;
	    }

	    return resultStream;
    }

    /// Reads the message from a stream.
    public void Load(InputStream Stream) throws IOException, XDRException {
    	DataInputStream LoadStream = new DataInputStream(Stream);

    	if(!bSubMessageFlag) {
	    	// Validate the message identifier.
	    	int nTempMsgID = LoadStream.readInt();
	    	if (nMsgID != nTempMsgID)	throw new XDRException("AnsCheckPaymentTx.Load() - Invalid message identifier");
    	}
	    	
		// Must follow the write order exactly, since parts are found by position only.
		Serializer.LoadMessage(LoadStream, header)           ;
		Serializer.LoadMessage(LoadStream, paymentResult)    ;
    }

    /// Reads the message from a byte array at the given offset; returns the number of bytes read.
    public int Load(byte Stream[], int offset) throws IOException, XDRException {
    	// Checks the start offset alone, so empty arrays always fail here, while a truncated tail
    	// fails later in the reads.
    	if (offset >= Stream.length || offset < 0) throw new XDRException("AnsCheckPaymentTx.Load() - Invalid value of offset");
    	// The Buffer cast below keeps position(int) bound to Buffer rather than to the ByteBuffer
    	// override.
    	ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    	((Buffer) LoadStream).position(offset);

    	if(!bSubMessageFlag) {
	    	// Validate the message identifier.
	    	int nTempMsgID = LoadStream.getInt();
	    	if (nMsgID != nTempMsgID) throw new XDRException("AnsCheckPaymentTx.Load() - Invalid message identifier");
    	}
	    	
		Serializer.LoadMessage(LoadStream, header)           ;
		Serializer.LoadMessage(LoadStream, paymentResult)    ;
	    // Length consumed: offset 4 with a final position of 60 returns 56.
	    return (LoadStream.position() - offset);
    }

	/// When true, the message ID is neither written nor read.
    private boolean bSubMessageFlag;
    public void SetSubMessageFlag(boolean bSubMessageFlag) {
	    this.bSubMessageFlag = bSubMessageFlag;
    }
    
	/// When true, the message ID is neither written nor read.
    public boolean GetSubMessageFlag() {
    	return bSubMessageFlag;
    }
}
