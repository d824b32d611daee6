/*
 * Encodes one request message to bytes and decodes it back, always using one fixed field order: an
 * optional int message ID, the nested header, two longs, a counted list of longs, a counted
 * string-to-string map, eight strings, two ints, a long and three more strings. GetLength and
 * GetMaxLength add up the sizes of that layout so callers can size buffers. Save writes the layout
 * either to an OutputStream or into a byte array sized by GetMaxLength, and the two Load methods
 * read the same order back into the public fields. The private sub-message flag is read by all six
 * methods and decides whether the message ID is counted, written and checked. Any field that is
 * added or moved must change in the same place in all six methods, or the sizes and the decoded
 * values drift apart.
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
import java.util.HashMap;
import java.util.Vector;

public class ReqRegisterLineTimelineActivity implements IMessage{
	/**
	 * Written first unless the sub-message flag is set; both Load methods reject input whose first
	 * int differs from this value.
	 */
	public static final int nMsgID  		= 102447386;
	public ReqHeader header = new ReqHeader();
	public long targetMemberNo;			/*对象用户号码*/
	public long templateId;			/*模板Id*/	
		
	/**
	 * Raw Vector. Every element must be a Long: both length methods and both Save methods throw
	 * XDRException on any other element, and a null element fails the same instanceof check.
	 */
	public Vector objId = new Vector();//: Vector - Long
		
	/**
	 * Every key and value must be a String, and a null key or value also throws XDRException. On
	 * Load a key that appears twice in the data keeps only its last value, so the map can hold
	 * fewer entries than the count that was read.
	 */
	public HashMap dynamicObj = new HashMap();						/*String --> key值 - String --> value值 */ 
		
	public String title;			/*字串, 要显示LINE title*/
	public String text1;			/*字串, 要显示LINE文本1*/
	public String text2;			/*字串, 要显示LINE文本2*/
	
	public String aTargetUrl;			/*安卓 App Link*/			
	public String iTargetUrl;			/*苹果 App Link*/			
	public String aMarketUrl;			/*安卓 Market Link*/			
	public String iMarketUrl;			/*苹果 Market Link*/			
	public String thumbnailUrl;	/*Thumbnail URL*/	
	public int thumbnailWidth;    /* Thumbnail 画面宽度 */
	public int thumbnailHeight;   /* Thumbnail 画面高度 */
	
	public long appSn;			/*LINE AppSerialNo*/
	
	public String	fromDevice;
	public String	region;		/* region 地区名称*/
	public String 	reserved;
	/**
	 * Not part of the encoded data. It only turns the leading message ID on or off, so the writer
	 * and the reader must set it the same way or every following field is misread by one int.
	 */
	private boolean bSubMessageFlag = false;
	public ReqRegisterLineTimelineActivity(){	
	}
	public int GetID() {return nMsgID;}
	public String GetName() {return "ReqRegisterLineTimelineActivity";}
	/**
	 * Exact encoded size, summed in the same order that Save writes the fields, so the result
	 * matches what the stream Save produces for the current field values.
	 */
	public int GetLength()  throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) { nLength += Serializer.GetIntLength(nMsgID);}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(targetMemberNo);
		nLength += Serializer.GetLongLength(templateId);
		// Reserves 4 bytes for the item count that Save writes before the elements; an empty list
		// adds only these 4 bytes.
		nLength += 4; // objId item count
		
		for(int i = 0; i < objId.size(); i++) {
			Object obj = objId.elementAt(i);
			if( !(obj instanceof Long) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
			}
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}
		
		nLength += 4; // dynamicObj item count
		// Keys are copied into a Vector snapshot so the loop walks one fixed sequence. The order
		// is the HashMap's iteration order, not insertion order, so the pair order on the wire can
		// differ from the order in which the entries were put.
		Vector vecKeys_dynamicObj = new Vector(dynamicObj.keySet());
		for(int i = 0; i < vecKeys_dynamicObj.size(); i++) {
			Object objKey = vecKeys_dynamicObj.elementAt(i);
			Object objValue = dynamicObj.get(objKey);
			if( !(objKey instanceof String) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid key type. Key must be String.");	
			}
			nLength += Serializer.GetStringLength(((String)objKey),"");
			if( !(objValue instanceof String) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid value type. Value must be String.");
			}
			nLength += Serializer.GetStringLength(((String)objValue),"");
		}
		nLength += Serializer.GetStringLength(title,"");
		nLength += Serializer.GetStringLength(text1,"");
		nLength += Serializer.GetStringLength(text2,""); 
		nLength += Serializer.GetStringLength(aTargetUrl, "");
		nLength += Serializer.GetStringLength(iTargetUrl, ""); 
		nLength += Serializer.GetStringLength(aMarketUrl, "");
		nLength += Serializer.GetStringLength(iMarketUrl, ""); 
		nLength += Serializer.GetStringLength(thumbnailUrl, "");
		nLength += Serializer.GetIntLength(thumbnailWidth);
		nLength += Serializer.GetIntLength(thumbnailHeight);
		nLength += Serializer.GetLongLength(appSn);	
		nLength += Serializer.GetStringLength(fromDevice,"");
		nLength += Serializer.GetStringLength(region,"");
		nLength += Serializer.GetStringLength(reserved,"");
		return nLength;
	}	
	
	/**
	 * Same walk as GetLength, but strings are counted with GetStringMaxLength, which gives the
	 * upper bound that Save() uses to allocate its array. Ints and longs count the same here as in
	 * GetLength, so only the string terms can differ between the two results.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) { nLength += Serializer.GetIntLength(nMsgID);}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(targetMemberNo);
		nLength += Serializer.GetLongLength(templateId);
		nLength += 4; // objId item count
		
		for(int i = 0; i < objId.size(); i++) {			
			Object obj = objId.elementAt(i);
			if( !(obj instanceof Long) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
			}
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}
		
		nLength += 4; // dynamicObj item count
		Vector vecKeys_dynamicObj = new Vector(dynamicObj.keySet());		
		
		for(int m = 0; m < vecKeys_dynamicObj.size(); m++) {
			Object objKey = vecKeys_dynamicObj.elementAt(m);
			Object objValue = dynamicObj.get(objKey);
			
			if( !(objKey instanceof String) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid key type. Key must be String.");	
			}
			nLength += Serializer.GetStringMaxLength(((String)objKey),"");
			if( !(objValue instanceof String) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid value type. Value must be String.");
			}
			nLength += Serializer.GetStringMaxLength(((String)objValue),"");			
		}
		
		nLength += Serializer.GetStringMaxLength(title,""); 
		nLength += Serializer.GetStringMaxLength(text1,""); 
		nLength += Serializer.GetStringMaxLength(text2,""); 
		nLength += Serializer.GetStringMaxLength(aTargetUrl, ""); 
		nLength += Serializer.GetStringMaxLength(iTargetUrl, "");  
		nLength += Serializer.GetStringMaxLength(aMarketUrl, ""); 
		nLength += Serializer.GetStringMaxLength(iMarketUrl, "");  
		nLength += Serializer.GetStringMaxLength(thumbnailUrl, ""); 
		nLength += Serializer.GetIntLength(thumbnailWidth); 
		nLength += Serializer.GetIntLength(thumbnailHeight); 
		nLength += Serializer.GetLongLength(appSn);		
		nLength += Serializer.GetStringMaxLength(fromDevice,"");
		nLength += Serializer.GetStringMaxLength(region,"");
		nLength += Serializer.GetStringMaxLength(reserved,"");
		return nLength;
	}	
	
	/**
	 * Writes directly to the caller's stream, and nothing here flushes or closes it. If a type
	 * check throws partway through, the bytes already written stay in the stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag) {SaveStream.writeInt(nMsgID);}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);	
		Serializer.SaveLong(SaveStream, templateId);
		// The count goes before the elements so that Load knows how many longs to read.
		Serializer.SaveInt(SaveStream, objId.size());
		for(int i = 0; i < objId.size(); i++){
			Object obj = objId.elementAt(i);
			if( !(obj instanceof Long) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
		
		// The count written is the size of the same snapshot the loop walks, so it equals the
		// number of pairs that follow unless a type check throws.
		Vector vecKeys_dynamicObj = new Vector(dynamicObj.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_dynamicObj.size());
		
		for (int i=0; i<vecKeys_dynamicObj.size(); i++) {
			Object objKey = vecKeys_dynamicObj.elementAt(i);
			Object objValue = dynamicObj.get(objKey);
			if (!(objKey instanceof String)){
				throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid key type. Key must be String.");
			}
			
			Serializer.SaveString(SaveStream, ((String)objKey),"");
			if (!(objValue instanceof String)) {					
				throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid value type. Value must be String.");
			}
			Serializer.SaveString(SaveStream, ((String)objValue),"");						
		}
		
		Serializer.SaveString(SaveStream, title,"");
		Serializer.SaveString(SaveStream, text1,"");
		Serializer.SaveString(SaveStream, text2,"");
		Serializer.SaveString(SaveStream, aTargetUrl,""); 
		Serializer.SaveString(SaveStream, iTargetUrl,""); 
		Serializer.SaveString(SaveStream, aMarketUrl,"");
		Serializer.SaveString(SaveStream, iMarketUrl,"");
		Serializer.SaveString(SaveStream, thumbnailUrl,"");
		Serializer.SaveInt(SaveStream, thumbnailWidth);
		Serializer.SaveInt(SaveStream, thumbnailHeight);		
		Serializer.SaveLong(SaveStream, appSn);
		Serializer.SaveString(SaveStream, fromDevice,"");
		Serializer.SaveString(SaveStream, region,"");
		Serializer.SaveString(SaveStream, reserved,"");	
	}
	
	/**
	 * Fills an array sized by GetMaxLength through a ByteBuffer, in the same field order as the
	 * stream version. If the writes ever went past that size, ByteBuffer would throw
	 * BufferOverflowException.
	 */
	public byte [] Save() throws IOException, XDRException	{
		byte [] Stream = new byte[this.GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag) { SaveStream.putInt(nMsgID); }
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);
		Serializer.SaveLong(SaveStream, templateId);		
		Serializer.SaveInt(SaveStream, objId.size());
		
		for(int i = 0; i < objId.size(); i++) {
			Object obj = objId.elementAt(i);
			if( !(obj instanceof Long) ) {
				throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}	
		
		Vector vecKeys_dynamicObj = new Vector(dynamicObj.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_dynamicObj.size());
		
		for (int i=0; i<vecKeys_dynamicObj.size(); i++) {
			Object objKey = vecKeys_dynamicObj.elementAt(i);
			Object objValue = dynamicObj.get(objKey);
			if(!(objKey instanceof String)) {
				throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid key type. Key must be String.");
			}		
			Serializer.SaveString(SaveStream, ((String)objKey),"");
			if (!(objValue instanceof String)) {					
				throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid value type. Value must be String.");
			}
			Serializer.SaveString(SaveStream, ((String)objValue),"");
		}	
		
		Serializer.SaveString(SaveStream, title,"");
		Serializer.SaveString(SaveStream, text1,"");
		Serializer.SaveString(SaveStream, text2,"");
		Serializer.SaveString(SaveStream, aTargetUrl,""); 
		Serializer.SaveString(SaveStream, iTargetUrl,""); 
		Serializer.SaveString(SaveStream, aMarketUrl,"");
		Serializer.SaveString(SaveStream, iMarketUrl,"");
		Serializer.SaveString(SaveStream, thumbnailUrl,"");
		Serializer.SaveInt(SaveStream, thumbnailWidth);
		Serializer.SaveInt(SaveStream, thumbnailHeight);		
		Serializer.SaveLong(SaveStream, appSn);
		Serializer.SaveString(SaveStream, fromDevice,"");
		Serializer.SaveString(SaveStream, region,"");
		Serializer.SaveString(SaveStream, reserved,"");
		// If the strings took less than their maximum, the unused tail is cut off: for example,
		// 180 bytes written into a 200-byte array come back as a 180-byte copy. When the written
		// size equals the array length, the array is returned without copying.
		if (SaveStream.position() != Stream.length){
			byte[] b = new byte[SaveStream.position()];
			System.arraycopy(Stream, 0, b, 0, SaveStream.position());
			return b;
		} else
			return Stream;
	}
	
	/**
	 * Reads the fields in Save's order. The ID check runs before any field is assigned, so a wrong
	 * ID leaves the object unchanged, but a failure later on leaves the fields read before it
	 * already overwritten.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nTempMsgID != nMsgID) {
				throw new XDRException("ReqRegisterLineTimelineActivity.Load() - Invalid message identifier");
			}
		}					
		Serializer.LoadMessage(LoadStream, header);		
		targetMemberNo = Serializer.LoadLong(LoadStream);
		templateId = Serializer.LoadLong(LoadStream);
		
		// Cleared first, so an object reused for several loads does not append to what it held
		// before.
		objId.clear();
		int objId_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < objId_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			objId.addElement(Item);
		}		
		
		// Entries are put one at a time, so a repeated key overwrites its earlier value instead of
		// failing.
		dynamicObj.clear();
		int dynamicObj_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < dynamicObj_ItemCount; i++) {
			String KeyItem = Serializer.LoadString(LoadStream,"");
			String ValueItem = Serializer.LoadString(LoadStream,"");
			dynamicObj.put(KeyItem, ValueItem);
		}		
		
		title = Serializer.LoadString(LoadStream,"");		
		text1 = Serializer.LoadString(LoadStream,"");	
		text2 = Serializer.LoadString(LoadStream,"");		
		aTargetUrl = Serializer.LoadString(LoadStream,"");
		iTargetUrl = Serializer.LoadString(LoadStream,"");
		aMarketUrl = Serializer.LoadString(LoadStream,"");
		iMarketUrl = Serializer.LoadString(LoadStream,"");
		thumbnailUrl = Serializer.LoadString(LoadStream, "");
		thumbnailWidth = Serializer.LoadInt(LoadStream);
		thumbnailHeight = Serializer.LoadInt(LoadStream);
		appSn = Serializer.LoadLong(LoadStream);								
		fromDevice = Serializer.LoadString(LoadStream,"");
		region = Serializer.LoadString(LoadStream,"");
		reserved = Serializer.LoadString(LoadStream,"");							
	}					
	/**
	 * Decodes from the given offset and returns how many bytes were consumed. The offset must
	 * point at a byte inside the array, from 0 to length-1; any other value throws before anything
	 * is read.
	 */
	public int Load(byte [] Stream, int xdr_member_function_param_offset) throws IOException, XDRException {
		if (xdr_member_function_param_offset >= Stream.length || xdr_member_function_param_offset < 0){
			throw new XDRException("ReqRegisterLineTimelineActivity.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(xdr_member_function_param_offset);
		// Message ID check as in the stream Load; a mismatch throws before any field is assigned.
		if (!bSubMessageFlag) 
		{
			int nTempMsgID = LoadStream.getInt();
			if (nTempMsgID != nMsgID) 
			{
				throw new XDRException("ReqRegisterLineTimelineActivity.Load() - Invalid message identifier");
				}
			}	
			
		Serializer.LoadMessage(LoadStream, header);	
		targetMemberNo = Serializer.LoadLong(LoadStream);		
		templateId = Serializer.LoadLong(LoadStream);			
		// Cleared before reading for the same reuse reason as in the stream Load.
		objId.clear();
		
		int objId_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < objId_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			objId.addElement(Item);
		}
		
		dynamicObj.clear();		
		int dynamicObj_ItemCount = Serializer.LoadInt(LoadStream);
		
		for (int i = 0; i < dynamicObj_ItemCount; i++) {
			String KeyItem = Serializer.LoadString(LoadStream,"");
			String ValueItem = Serializer.LoadString(LoadStream,"");
			dynamicObj.put(KeyItem, ValueItem);
		}
		
		title = Serializer.LoadString(LoadStream,"");		
		text1 = Serializer.LoadString(LoadStream,"");	
		text2 = Serializer.LoadString(LoadStream,"");		
		aTargetUrl = Serializer.LoadString(LoadStream,"");
		iTargetUrl = Serializer.LoadString(LoadStream,"");
		aMarketUrl = Serializer.LoadString(LoadStream,"");
		iMarketUrl = Serializer.LoadString(LoadStream,"");
		thumbnailUrl = Serializer.LoadString(LoadStream, "");
		thumbnailWidth = Serializer.LoadInt(LoadStream);
		thumbnailHeight = Serializer.LoadInt(LoadStream);
		appSn = Serializer.LoadLong(LoadStream);									
		fromDevice = Serializer.LoadString(LoadStream,"");		
		region = Serializer.LoadString(LoadStream,"");
		reserved = Serializer.LoadString(LoadStream,"");
		
		// Bytes consumed from the start offset: for example, starting at offset 16 and ending at
		// position 216 returns 200, which a caller can add to the offset to reach the next message
		// in the same array.
		return LoadStream.position() - xdr_member_function_param_offset;
	}						

	/**
	 * Set this before calling any length, Save or Load method, because each of them checks the
	 * flag when it starts.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
