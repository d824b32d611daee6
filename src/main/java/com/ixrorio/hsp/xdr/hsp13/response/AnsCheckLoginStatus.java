/*
 * Reads and writes a login-status response through the XDR Serializer in one fixed field order: an
 * optional four-byte message ID, the header, the member data, three ints, then three strings. The
 * two length methods, both Save overloads and both Load overloads walk that same sequence, so
 * adding or reordering a field means changing all six together. They share bSubMessageFlag: when
 * it is set, the ID is neither written nor expected, so writer and reader must agree on it. Save()
 * sizes its buffer from GetMaxLength and then trims it to the bytes actually written.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Response message carrying the login status.
* @ingroup DefaultMessage
* @class AnsCheckLoginStatus
*/
public class AnsCheckLoginStatus implements IMessage
{
    /**
     * Written ahead of the fields unless this is a sub-message; both Load overloads reject input
     * whose first int differs from this value.
     */
    public static final int nMsgID = 242268922;

	/** Response header */
    public AnsHeader header                                              ;
    /** Member data */
    public LoginAnsMemberData memberData                                 ;
    /** Login status */
    public int loginStatus                                               ;
    /** Login type recommended by the server */
    public int loginTypeRecommendedByServer                              ;
    /** Code of the last logged-in IDP */
    public int lastLoggedInIDPCode                                       ;
    /** User ID at the last logged-in IDP */
    public String lastLoggedInIDPUserID                                  ;
    /** Default nickname */
    public String defaultNickname                                        ;
    /** Message returned by the server */
    public String returnMessage                                          ;

    /// Constructor
    public AnsCheckLoginStatus() {
	    // Only the two nested messages are created here, because Load fills them in place rather
	    // than replacing them; the ints start at zero and the strings at null.
	    header     = new AnsHeader();
	    memberData  = new LoginAnsMemberData();
	    bSubMessageFlag = false ;
    }

    /// Returns the message ID.
    public int GetID() {
    	return nMsgID;
    }
    
    /// Returns the message name.
    public String GetName() {
    	return "AnsCheckLoginStatus" ;
    }
    
	/// Returns the serialized length.
    public int GetLength() throws XDRException {
    	// Adds up each field's encoded size in the same order Save writes them, so the total
    	// should match the bytes Save produces.
    	int nLength = 0;
    	if(!bSubMessageFlag) 
			nLength += Serializer.GetIntLength(nMsgID);		
		nLength += Serializer.GetMessageLength(header)           ;
		nLength += Serializer.GetMessageLength(memberData)       ;
		nLength += Serializer.GetIntLength(loginStatus)          ;
		nLength += Serializer.GetIntLength(loginTypeRecommendedByServer);
		nLength += Serializer.GetIntLength(lastLoggedInIDPCode)  ;
		// The "" argument is the same one passed to SaveString and LoadString for this field, so
		// size, write and read stay consistent.
		nLength += Serializer.GetStringLength(lastLoggedInIDPUserID, "")                   ;
		nLength += Serializer.GetStringLength(defaultNickname, "")                         ;
		nLength += Serializer.GetStringLength(returnMessage, "")                           ;
		return nLength;
    }

    /// Returns the maximum serialized length.
    public int GetMaxLength() throws XDRException {
    	// Differs from GetLength only in using GetStringMaxLength for the three strings, giving
    	// the upper bound that Save() allocates.
    	int nLength = 0;
    	if(!bSubMessageFlag) 
			nLength += Serializer.GetIntLength(nMsgID);		
		nLength += Serializer.GetMessageLength(header)           ;
		nLength += Serializer.GetMessageLength(memberData)       ;
		nLength += Serializer.GetIntLength(loginStatus)          ;
		nLength += Serializer.GetIntLength(loginTypeRecommendedByServer);
		nLength += Serializer.GetIntLength(lastLoggedInIDPCode)  ;
		nLength += Serializer.GetStringMaxLength(lastLoggedInIDPUserID, "")                   ;
		nLength += Serializer.GetStringMaxLength(defaultNickname, "")                         ;
		nLength += Serializer.GetStringMaxLength(returnMessage, "")                           ;
		return nLength;
    }

    /// Writes the message to a stream.
    public void Save(OutputStream Stream) throws IOException, XDRException {
    	DataOutputStream SaveStream = new DataOutputStream(Stream);

    	// DataOutputStream writes the int big-endian, as a freshly wrapped ByteBuffer does, so
    	// both Save overloads emit the same ID bytes.
    	if(!bSubMessageFlag) SaveStream.writeInt(nMsgID);		
		Serializer.SaveMessage(SaveStream, header)           ;
		Serializer.SaveMessage(SaveStream, memberData)       ;
		Serializer.SaveInt(SaveStream, loginStatus)          ;
		Serializer.SaveInt(SaveStream, loginTypeRecommendedByServer);
		Serializer.SaveInt(SaveStream, lastLoggedInIDPCode)  ;
		Serializer.SaveString(SaveStream, lastLoggedInIDPUserID, "")   ;
		Serializer.SaveString(SaveStream, defaultNickname, "")         ;
		Serializer.SaveString(SaveStream, returnMessage, "")           ;
    }

    /// Serializes the message into a byte array.
    public byte[] Save() throws IOException, XDRException {
    	// Allocating the maximum size up front lets the ByteBuffer writes proceed without any
    	// resizing.
    	byte Stream[] = new byte[GetMaxLength()];
    	ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

    	if(!bSubMessageFlag) SaveStream.putInt(nMsgID);	
		Serializer.SaveMessage(SaveStream, header)           ;
		Serializer.SaveMessage(SaveStream, memberData)       ;
		Serializer.SaveInt(SaveStream, loginStatus)          ;
		Serializer.SaveInt(SaveStream, loginTypeRecommendedByServer);
		Serializer.SaveInt(SaveStream, lastLoggedInIDPCode)  ;
		Serializer.SaveString(SaveStream, lastLoggedInIDPUserID, "")   ;
		Serializer.SaveString(SaveStream, defaultNickname, "")         ;
		Serializer.SaveString(SaveStream, returnMessage, "")           ;

    	byte resultStream[];
	    // When the strings encode shorter than their maximum, the position stops before the end
	    // and only the written prefix is copied; for example, a 120-byte buffer with 96 bytes
	    // written yields a 96-byte array. Otherwise the buffer itself is returned without copying.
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

    	// With the flag set, the first four bytes belong to the header rather than to an ID, so
    	// the flag must match the one used when saving.
    	if(!bSubMessageFlag) {
	    	// Validate the message identifier.
	    	int nTempMsgID = LoadStream.readInt();
	    	if (nMsgID != nTempMsgID)	throw new XDRException("AnsCheckLoginStatus.Load() - Invalid message identifier");
    	}
	    	
		Serializer.LoadMessage(LoadStream, header)           ;
		Serializer.LoadMessage(LoadStream, memberData)       ;
		// Fields are overwritten one at a time, so an exception partway through leaves the earlier
		// fields updated and the later ones unchanged.
		loginStatus = Serializer.LoadInt(LoadStream)         ;
		loginTypeRecommendedByServer = Serializer.LoadInt(LoadStream)                      ;
		lastLoggedInIDPCode = Serializer.LoadInt(LoadStream) ;
		lastLoggedInIDPUserID = Serializer.LoadString(LoadStream, "")  ;
		defaultNickname = Serializer.LoadString(LoadStream, "")        ;
		returnMessage = Serializer.LoadString(LoadStream, "")          ;
    }

    /// Reads the message from a byte array at the given offset; returns the number of bytes read.
    public int Load(byte Stream[], int offset) throws IOException, XDRException {
    	// Rejects negative offsets and any offset at or past the end of the array, where nothing
    	// remains to read.
    	if (offset >= Stream.length || offset < 0) throw new XDRException("AnsCheckLoginStatus.Load() - Invalid value of offset");
    	// The buffer wraps the whole array and starts reading at offset, so bytes before offset
    	// are skipped.
    	ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
    	((Buffer) LoadStream).position(offset);

    	if(!bSubMessageFlag) {
	    	// Validate the message identifier.
	    	int nTempMsgID = LoadStream.getInt();
	    	if (nMsgID != nTempMsgID) throw new XDRException("AnsCheckLoginStatus.Load() - Invalid message identifier");
    	}
	    	
		Serializer.LoadMessage(LoadStream, header)           ;
		Serializer.LoadMessage(LoadStream, memberData)       ;
		loginStatus = Serializer.LoadInt(LoadStream)         ;
		loginTypeRecommendedByServer = Serializer.LoadInt(LoadStream)                      ;
		lastLoggedInIDPCode = Serializer.LoadInt(LoadStream) ;
		lastLoggedInIDPUserID = Serializer.LoadString(LoadStream, "")  ;
		defaultNickname = Serializer.LoadString(LoadStream, "")        ;
		returnMessage = Serializer.LoadString(LoadStream, "")          ;
	    // Returns the bytes consumed, for example offset 10 with an end position of 110 gives 100,
	    // so a caller can move on to whatever follows in the same array.
	    return (LoadStream.position() - offset);
    }

	/// When true, the message ID is neither written nor read.
    private boolean bSubMessageFlag;
    /**
     * Set this before any length, Save or Load call, since all of them check it.
     */
    public void SetSubMessageFlag(boolean bSubMessageFlag) {
	    this.bSubMessageFlag = bSubMessageFlag;
    }
    
	/// When true, the message ID is neither written nor read.
    public boolean GetSubMessageFlag() {
    	return bSubMessageFlag;
    }
}
