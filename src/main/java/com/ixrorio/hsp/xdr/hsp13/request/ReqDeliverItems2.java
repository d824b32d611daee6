/*
 * Converts a fixed sequence of fields to and from binary, either over streams or over byte arrays,
 * with the Serializer helper doing the per-field encoding. GetLength and GetMaxLength walk the
 * fields in the same order that both Save methods write them and both Load methods read them. That
 * order is therefore the wire layout, and a change to it must be made in all six methods together.
 * Each Vector field is sent as an int count followed by its elements, and sizing or saving throws
 * an XDRException on any element of the wrong type. The instance flag bSubMessageFlag, read by all
 * six methods, decides whether the leading int identifier is counted, written and checked, so
 * writer and reader must set it the same way before these calls.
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
import java.util.Vector;

/**
 * 서비스에 아이템을 감소/증가 시키는 호출
 */
public
class ReqDeliverItems2 implements IMessage
{
    /**
     * Written as the first int of a standalone message and compared on load, where a mismatch
     * makes Load throw instead of parsing the remaining fields. When bSubMessageFlag is true it is
     * neither written nor read.
     */
    public static final int nMsgID = 0x0b23ec6a;      // Message identifier
    
    /** HSP 메시지 공통 헤더. 메시지 식별자 다음에 위치한다.  */
    public ReqHeader header = new ReqHeader();
 	/** Ixrorio member number */
    public long memberNo;
 	/** 발송한 회원의 memberNo */
    public long sentMemberNo;
 	/**  게임 번호 */
    public int gameNo;
 	/** Vector(String) 아이템 Id 목록.  */
    public Vector itemIds = new Vector();
 	/** Vector(String) 아이템 명 목록.  */
    public Vector itemNames = new Vector();
 	/** Vector(Integer) 아이템 변화량 목록.  */
    public Vector quantities = new Vector();
 	/** Vector(String) 아이템 중복 사용코드 목록.  */
    public Vector duplicateUseCodes = new Vector();
 	/** 아이템 발송에 대한 고유 값  */
    public String requestKey;
 	/** 아이템 지급 사유 코드.  */
    public String requestReasonCode;
 	/** 아이템 지급 상세 사유.  */
    public String requestReasonDetail;
 	/** 운영요청자의 IP  */
    public String requestIp;
 	/** 운영요청자의 사번   */
    public String managerEmployeeNumber;
 	/** Vector(String) 아이템 지급 완료 후, 아이템 지급 정보 집합 리스트  */
    public Vector itemGiveInfos = new Vector();
    
    /**
     * @return Message identifier
     */
    public int GetID()
    {
        // Returns the constant that the Save methods write first and the Load methods compare
        // against while bSubMessageFlag is false.
        return nMsgID;
    }
    
    /**
     * @return Message name
     */
    public String GetName()
    {
        // Fixed text matching the class name. It never appears in the serialized bytes, which
        // identify the message only through nMsgID.
        return "ReqDeliverItems2";
    }
    
    /**
     * @return XDR message length 
     */
    public int GetLength() throws XDRException
    {
        // Sums the size Serializer reports for each current field value, in the same order Save
        // writes them. The result follows the present contents of every Vector, so it must be
        // recomputed after any of them changes.
        int nLength = 0;
        
        // With the flag set the identifier is left out here, just as Save leaves it out of the
        // bytes, so the length starts at the header.
        if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(nMsgID);
        
        // Get length of field header
        nLength += Serializer.GetMessageLength(header);
        
        // Get length of field memberNo
        nLength += Serializer.GetLongLength(memberNo);
        
        // Get length of field sentMemberNo
        nLength += Serializer.GetLongLength(sentMemberNo);
        
        // Get length of field gameNo
        nLength += Serializer.GetIntLength(gameNo);
        
        // Get length of field itemIds (4 bytes for the element count)
        nLength += 4;
        {for(int i=0; i<itemIds.size(); i++ )
        {
            // Each element is read as a plain Object because the Vector is untyped, and it must be
            // checked before it can be sized.
            Object elementItemIds = itemIds.elementAt(i);
            // A null entry fails instanceof as well, so it is not counted as an empty string but
            // goes to the throw below.
            if (elementItemIds instanceof String)
            {
                nLength += Serializer.GetStringLength((String)elementItemIds, "");
            }
            else
            {
                // The throw ends the whole calculation, so one bad element means no length is
                // returned at all. Both Save methods apply the same check.
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Get length of field itemNames
        nLength += 4;
        {for(int i=0; i<itemNames.size(); i++ )
        {
            // itemNames carries its own count, separate from itemIds and quantities. Nothing here
            // requires the Vectors to be the same size, so three ids and two names are sized
            // exactly as given.
            Object elementItemNames = itemNames.elementAt(i);
            if (elementItemNames instanceof String)
            {
                nLength += Serializer.GetStringLength((String)elementItemNames, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Get length of field quantities
        nLength += 4;
        {for(int i=0; i<quantities.size(); i++ )
        {
            Object elementQuantities = quantities.elementAt(i);
            // Only Integer is accepted. A Long or String holding the same number, for example 5L,
            // throws here.
            if (elementQuantities instanceof Integer)
            {
                nLength += Serializer.GetIntLength(((Integer)elementQuantities).intValue());
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be Integer.");
            }
        }}
        
        // Get length of field duplicateUseCodes
        nLength += 4;
        {for(int i=0; i<duplicateUseCodes.size(); i++ )
        {
            // duplicateUseCodes follows the same String-only rule as itemIds and itemNames.
            Object elementDuplicateUseCodes = duplicateUseCodes.elementAt(i);
            if (elementDuplicateUseCodes instanceof String)
            {
                nLength += Serializer.GetStringLength((String)elementDuplicateUseCodes, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Get length of field requestKey
        nLength += Serializer.GetStringLength(requestKey, "");
        
        // Get length of field requestReasonCode
        nLength += Serializer.GetStringLength(requestReasonCode, "");
        
        // Get length of field requestReasonDetail
        nLength += Serializer.GetStringLength(requestReasonDetail, "");
        
        // Get length of field requestIp
        nLength += Serializer.GetStringLength(requestIp, "");
        
        // Get length of field managerEmployeeNumber
        nLength += Serializer.GetStringLength(managerEmployeeNumber, "");
        
        // Get length of field itemGiveInfos
        nLength += 4;
        {for(int i=0; i<itemGiveInfos.size(); i++ )
        {
            // itemGiveInfos is sized last because Save writes it after the five single string
            // fields.
            Object elementItemGiveInfos = itemGiveInfos.elementAt(i);
            if (elementItemGiveInfos instanceof String)
            {
                nLength += Serializer.GetStringLength((String)elementItemGiveInfos, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Example: with the flag false and all five Vectors empty, the total is the identifier,
        // the header, two longs, gameNo, the five single strings, and five 4-byte counts, which
        // together make 20 bytes.
        return nLength;
    }
    
    /**
     * @return XDR message maximum length 
     */
    public int GetMaxLength() throws XDRException
    {
        // Mirrors GetLength step for step but asks Serializer for each string's maximum size
        // instead of its current size. The byte-array Save allocates its buffer from this figure,
        // and a ByteBuffer throws BufferOverflowException on any write past its capacity.
        int nLength = 0;
        
        // The identifier is skipped under the same condition as in GetLength and Save, so the
        // maximum and the actual output agree on whether it is present.
        if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength(nMsgID);
        
        // Get length of field header
        nLength += Serializer.GetMessageLength(header);
        
        // Get length of field memberNo
        nLength += Serializer.GetLongLength(memberNo);
        
        // Get length of field sentMemberNo
        nLength += Serializer.GetLongLength(sentMemberNo);
        
        // Get length of field gameNo
        nLength += Serializer.GetIntLength(gameNo);
        
        // Get length of field itemIds (4 bytes for the element count)
        nLength += 4;
        {for(int i=0; i<itemIds.size(); i++ )
        {
        	// Every string element adds its maximum size, so the total grows with each element in
        	// the Vector.
        	Object elementItemIds = itemIds.elementAt(i);
        	if (elementItemIds instanceof String)
        	{
            	nLength += Serializer.GetStringMaxLength((String)elementItemIds, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // Get length of field itemNames
        nLength += 4;
        {for(int i=0; i<itemNames.size(); i++ )
        {
        	Object elementItemNames = itemNames.elementAt(i);
        	if (elementItemNames instanceof String)
        	{
            	nLength += Serializer.GetStringMaxLength((String)elementItemNames, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // Get length of field quantities
        nLength += 4;
        {for(int i=0; i<quantities.size(); i++ )
        {
        	Object elementQuantities = quantities.elementAt(i);
        	// Integer elements are sized with the same GetIntLength call used in GetLength. The
        	// header, the longs and gameNo also use the same calls as GetLength, so only the
        	// string terms can make the two totals differ.
        	if (elementQuantities instanceof Integer)
        	{
            	nLength += Serializer.GetIntLength(((Integer)elementQuantities).intValue());
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be Integer.");
        	}
        }}
        
        // Get length of field duplicateUseCodes
        nLength += 4;
        {for(int i=0; i<duplicateUseCodes.size(); i++ )
        {
        	Object elementDuplicateUseCodes = duplicateUseCodes.elementAt(i);
        	if (elementDuplicateUseCodes instanceof String)
        	{
            	nLength += Serializer.GetStringMaxLength((String)elementDuplicateUseCodes, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // Get length of field requestKey
        nLength += Serializer.GetStringMaxLength(requestKey, "");
        
        // Get length of field requestReasonCode
        nLength += Serializer.GetStringMaxLength(requestReasonCode, "");
        
        // Get length of field requestReasonDetail
        nLength += Serializer.GetStringMaxLength(requestReasonDetail, "");
        
        // Get length of field requestIp
        nLength += Serializer.GetStringMaxLength(requestIp, "");
        
        // Get length of field managerEmployeeNumber
        nLength += Serializer.GetStringMaxLength(managerEmployeeNumber, "");
        
        // Get length of field itemGiveInfos
        nLength += 4;
        {for(int i=0; i<itemGiveInfos.size(); i++ )
        {
        	Object elementItemGiveInfos = itemGiveInfos.elementAt(i);
        	if (elementItemGiveInfos instanceof String)
        	{
            	nLength += Serializer.GetStringMaxLength((String)elementItemGiveInfos, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // The returned maximum reflects the Vector contents at this moment. The byte-array Save
        // calls this method itself, so its buffer always matches the contents being written.
        return nLength; 
    }
    
    /**
     * Save message to OutputStream
     */
    public void Save(OutputStream stream) throws IOException, XDRException
    {
        // Wraps the caller's stream without closing or flushing it, so the caller keeps ownership
        // and decides when buffered bytes reach their destination.
        DataOutputStream saveStream = new DataOutputStream(stream);
        
        // writeInt emits the identifier as four big-endian bytes, which is what readInt in the
        // stream form of Load expects.
        if( !bSubMessageFlag )
            saveStream.writeInt( nMsgID );
        
        // Save field header
        Serializer.SaveMessage(saveStream, header);
        
        // Save field memberNo
        Serializer.SaveLong(saveStream, memberNo);
        
        // Save field sentMemberNo
        Serializer.SaveLong(saveStream, sentMemberNo);
        
        // Save field gameNo
        Serializer.SaveInt(saveStream, gameNo);
        
        // Save field itemIds
        Serializer.SaveInt(saveStream, itemIds.size());
        {for(int i=0; i<itemIds.size(); i++ )
        {
            // Checking happens while writing, after the count has been written. An invalid element
            // therefore throws with the count and any earlier elements already in the stream,
            // leaving a partial message there.
            Object elementItemIds = itemIds.elementAt(i);
            if (elementItemIds instanceof String)
            {
                Serializer.SaveString(saveStream, (String)elementItemIds, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Save field itemNames
        Serializer.SaveInt(saveStream, itemNames.size());
        {for(int i=0; i<itemNames.size(); i++ )
        {
            Object elementItemNames = itemNames.elementAt(i);
            if (elementItemNames instanceof String)
            {
                Serializer.SaveString(saveStream, (String)elementItemNames, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Save field quantities
        Serializer.SaveInt(saveStream, quantities.size());
        {for(int i=0; i<quantities.size(); i++ )
        {
            // The quantities count is this Vector's own size and is not tied to itemIds or
            // itemNames. A reader receives whatever lengths were set.
            Object elementQuantities = quantities.elementAt(i);
            if (elementQuantities instanceof Integer)
            {
                // The Integer is unboxed and written as an int, matching the Integer that Load
                // boxes back for each entry.
                Serializer.SaveInt(saveStream, ((Integer)elementQuantities).intValue());
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be Integer.");
            }
        }}
        
        // Save field duplicateUseCodes
        Serializer.SaveInt(saveStream, duplicateUseCodes.size());
        {for(int i=0; i<duplicateUseCodes.size(); i++ )
        {
            Object elementDuplicateUseCodes = duplicateUseCodes.elementAt(i);
            if (elementDuplicateUseCodes instanceof String)
            {
                Serializer.SaveString(saveStream, (String)elementDuplicateUseCodes, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
        // Save field requestKey
        Serializer.SaveString(saveStream, requestKey, "");
        
        // Save field requestReasonCode
        Serializer.SaveString(saveStream, requestReasonCode, "");
        
        // Save field requestReasonDetail
        Serializer.SaveString(saveStream, requestReasonDetail, "");
        
        // Save field requestIp
        Serializer.SaveString(saveStream, requestIp, "");
        
        // Save field managerEmployeeNumber
        Serializer.SaveString(saveStream, managerEmployeeNumber, "");
        
        // Save field itemGiveInfos
        Serializer.SaveInt(saveStream, itemGiveInfos.size());
        {for(int i=0; i<itemGiveInfos.size(); i++ )
        {
            // This Vector comes after the five single strings, so a reader must consume those
            // strings before it reaches this count.
            Object elementItemGiveInfos = itemGiveInfos.elementAt(i);
            if (elementItemGiveInfos instanceof String)
            {
                Serializer.SaveString(saveStream, (String)elementItemGiveInfos, "");
            }
            else
            {
                throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
            }
        }}
        
    }
    /**
     * Save message to byte array
     */
    public byte[] Save() throws IOException, XDRException
    {
        // Sizing the buffer through GetMaxLength also validates every element first. A wrong type
        // therefore throws before anything is written, unlike the stream form, which can leave
        // partial output.
        byte[] baMsg = new byte[GetMaxLength()];
        // wrap uses the array directly, with position 0 and big-endian order, so the identifier
        // lands at the start in the same byte order the stream form uses.
        ByteBuffer saveStream = ByteBuffer.wrap(baMsg);
        
        if( !bSubMessageFlag )
            saveStream.putInt( nMsgID );
        
        // Save field header
        Serializer.SaveMessage(saveStream, header);
        
        // Save field memberNo
        Serializer.SaveLong(saveStream, memberNo);
        
        // Save field sentMemberNo
        Serializer.SaveLong(saveStream, sentMemberNo);
        
        // Save field gameNo
        Serializer.SaveInt(saveStream, gameNo);
        
        // Save field itemIds
        Serializer.SaveInt(saveStream, itemIds.size());
        {for(int i=0; i<itemIds.size(); i++ )
        {
        	// This check repeats the one GetMaxLength already made, so it passes unless the Vector
        	// is changed during the call.
        	Object elementItemIds = itemIds.elementAt(i);
        	if (elementItemIds instanceof String)
        	{
            	Serializer.SaveString(saveStream, (String)elementItemIds, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // Save field itemNames
        Serializer.SaveInt(saveStream, itemNames.size());
        {for(int i=0; i<itemNames.size(); i++ )
        {
        	Object elementItemNames = itemNames.elementAt(i);
        	if (elementItemNames instanceof String)
        	{
            	Serializer.SaveString(saveStream, (String)elementItemNames, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // Save field quantities
        Serializer.SaveInt(saveStream, quantities.size());
        {for(int i=0; i<quantities.size(); i++ )
        {
        	Object elementQuantities = quantities.elementAt(i);
        	if (elementQuantities instanceof Integer)
        	{
            	Serializer.SaveInt(saveStream, ((Integer)elementQuantities).intValue());
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be Integer.");
        	}
        }}
        
        // Save field duplicateUseCodes
        Serializer.SaveInt(saveStream, duplicateUseCodes.size());
        {for(int i=0; i<duplicateUseCodes.size(); i++ )
        {
        	Object elementDuplicateUseCodes = duplicateUseCodes.elementAt(i);
        	if (elementDuplicateUseCodes instanceof String)
        	{
            	Serializer.SaveString(saveStream, (String)elementDuplicateUseCodes, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // Save field requestKey
        Serializer.SaveString(saveStream, requestKey, "");
        
        // Save field requestReasonCode
        Serializer.SaveString(saveStream, requestReasonCode, "");
        
        // Save field requestReasonDetail
        Serializer.SaveString(saveStream, requestReasonDetail, "");
        
        // Save field requestIp
        Serializer.SaveString(saveStream, requestIp, "");
        
        // Save field managerEmployeeNumber
        Serializer.SaveString(saveStream, managerEmployeeNumber, "");
        
        // Save field itemGiveInfos
        Serializer.SaveInt(saveStream, itemGiveInfos.size());
        {for(int i=0; i<itemGiveInfos.size(); i++ )
        {
        	Object elementItemGiveInfos = itemGiveInfos.elementAt(i);
        	if (elementItemGiveInfos instanceof String)
        	{
            	Serializer.SaveString(saveStream, (String)elementItemGiveInfos, "");
        	}
        	else
        	{
            	throw new XDRException("ReqDeliverItems2.GetLength() - Invalid element type. Element type must be String.");
        	}
        }}
        
        // When the actual encoding is shorter than the maximum, the result is trimmed. Example: a
        // maximum of 200 with 150 bytes written returns a new 150-byte array holding those bytes,
        // while equal sizes return the buffer itself without copying.
        if (saveStream.position() != baMsg.length) 
        {
            byte[] newBaMsg = new byte[saveStream.position()];
            System.arraycopy(baMsg, 0, newBaMsg, 0, saveStream.position());
            return newBaMsg;
        }
        else
            return baMsg;
    }
    /**
     * Load message from InputStream
     */
    public void Load(InputStream stream) throws IOException, XDRException
    {
        // The wrapper is not closed, so the caller's stream stays open for whatever follows this
        // message.
        DataInputStream loadStream = new DataInputStream(stream);
        
        if( !bSubMessageFlag ) {
            // readInt throws EOFException if the stream ends before four bytes are read.
            int nTempMsgID = loadStream.readInt();
            // A wrong identifier stops the load before any field is assigned, so the object keeps
            // all its previous values.
            if( nMsgID != nTempMsgID )
                throw new XDRException("ReqDeliverItems2.Load() - Invalid message identifier");
        }
        
        // Load field header
        Serializer.LoadMessage(loadStream, header);
        
        // Load field memberNo
        memberNo = Serializer.LoadLong(loadStream);
        
        // Load field sentMemberNo
        sentMemberNo = Serializer.LoadLong(loadStream);
        
        // Load field gameNo
        gameNo = Serializer.LoadInt(loadStream);
        
        // Load field itemIds
        itemIds.clear();
        // The Vector was cleared just before this, so it ends up holding only loaded elements. A
        // count of zero or a negative count leaves it empty because the loop body never runs.
        int itemIds_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<itemIds_count; i++)
        {
            // Each element is stored as a String, the only type GetLength and Save accept for this
            // Vector, so a loaded message can be sized and saved again unchanged.
            String elementItemIds = new String(Serializer.LoadString(loadStream, ""));
            itemIds.addElement(elementItemIds);
        }}
        
        // Load field itemNames
        itemNames.clear();
        // If reading fails partway, fields loaded before the failure keep their new values, and
        // the Vector being filled holds only the elements read so far.
        int itemNames_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<itemNames_count; i++)
        {
            String elementItemNames = new String(Serializer.LoadString(loadStream, ""));
            itemNames.addElement(elementItemNames);
        }}
        
        // Load field quantities
        quantities.clear();
        int quantities_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<quantities_count; i++)
        {
            // Each value is boxed as an Integer, matching the type the sizing and saving loops
            // require for quantities.
            Integer elementQuantities = new Integer(Serializer.LoadInt(loadStream));
            quantities.addElement(elementQuantities);
        }}
        
        // Load field duplicateUseCodes
        duplicateUseCodes.clear();
        // duplicateUseCodes is read with its own count, so its length can differ from the other
        // item Vectors.
        int duplicateUseCodes_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<duplicateUseCodes_count; i++)
        {
            String elementDuplicateUseCodes = new String(Serializer.LoadString(loadStream, ""));
            duplicateUseCodes.addElement(elementDuplicateUseCodes);
        }}
        
        // Load field requestKey
        requestKey = Serializer.LoadString(loadStream, "");
        
        // Load field requestReasonCode
        requestReasonCode = Serializer.LoadString(loadStream, "");
        
        // Load field requestReasonDetail
        requestReasonDetail = Serializer.LoadString(loadStream, "");
        
        // Load field requestIp
        requestIp = Serializer.LoadString(loadStream, "");
        
        // Load field managerEmployeeNumber
        managerEmployeeNumber = Serializer.LoadString(loadStream, "");
        
        // Load field itemGiveInfos
        itemGiveInfos.clear();
        // itemGiveInfos is read last, after the five single strings, in the same position Save
        // writes it.
        int itemGiveInfos_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<itemGiveInfos_count; i++)
        {
            String elementItemGiveInfos = new String(Serializer.LoadString(loadStream, ""));
            itemGiveInfos.addElement(elementItemGiveInfos);
        }}
        
    }
    /**
     * Load message from byte array
     *
     * @param baMsg - byte array for message load  
     */
    public int Load( byte[] baMsg, int nOffset ) throws IOException, XDRException
    {
        // Rejects an offset outside the array, including one equal to its length, where no byte is
        // left to read. Example: for a 64-byte array, offsets 0 through 63 pass, while 64 or -1
        // throw.
        if( nOffset >= baMsg.length || nOffset < 0 )
            throw new XDRException("ReqDeliverItems2.Load() - Invalid value of offset");
        
        // The whole array is wrapped and only the starting position is moved. Reading may run to
        // the end of the array, and any bytes past this message are left untouched.
        ByteBuffer loadStream = ByteBuffer.wrap(baMsg);
        ((Buffer) loadStream).position( nOffset ); // set start load offset
        
        if( !bSubMessageFlag ) {
            // getInt throws BufferUnderflowException when fewer than four bytes remain after
            // nOffset.
            int nTempMsgID = loadStream.getInt();
            if( nMsgID != nTempMsgID )
                throw new XDRException("ReqDeliverItems2.Load() - Invalid message identifier");
        }
        
        // Load field header
        Serializer.LoadMessage(loadStream, header);
        
        // Load field memberNo
        memberNo = Serializer.LoadLong(loadStream);
        
        // Load field sentMemberNo
        sentMemberNo = Serializer.LoadLong(loadStream);
        
        // Load field gameNo
        gameNo = Serializer.LoadInt(loadStream);
        
        // Load field itemIds
        itemIds.clear();
        // A negative count, or a count of zero, leaves itemIds empty, exactly as in the stream
        // form of Load.
        int itemIds_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<itemIds_count; i++)
        {
        	String elementItemIds = new String(Serializer.LoadString(loadStream, ""));
        	itemIds.addElement(elementItemIds);
        }}
        
        // Load field itemNames
        itemNames.clear();
        int itemNames_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<itemNames_count; i++)
        {
        	String elementItemNames = new String(Serializer.LoadString(loadStream, ""));
        	itemNames.addElement(elementItemNames);
        }}
        
        // Load field quantities
        quantities.clear();
        int quantities_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<quantities_count; i++)
        {
        	// Each int is boxed into an Integer, the type the sizing and saving loops check for.
        	Integer elementQuantities = new Integer(Serializer.LoadInt(loadStream));
        	quantities.addElement(elementQuantities);
        }}
        
        // Load field duplicateUseCodes
        duplicateUseCodes.clear();
        int duplicateUseCodes_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<duplicateUseCodes_count; i++)
        {
        	String elementDuplicateUseCodes = new String(Serializer.LoadString(loadStream, ""));
        	duplicateUseCodes.addElement(elementDuplicateUseCodes);
        }}
        
        // Load field requestKey
        requestKey = Serializer.LoadString(loadStream, "");
        
        // Load field requestReasonCode
        requestReasonCode = Serializer.LoadString(loadStream, "");
        
        // Load field requestReasonDetail
        requestReasonDetail = Serializer.LoadString(loadStream, "");
        
        // Load field requestIp
        requestIp = Serializer.LoadString(loadStream, "");
        
        // Load field managerEmployeeNumber
        managerEmployeeNumber = Serializer.LoadString(loadStream, "");
        
        // Load field itemGiveInfos
        itemGiveInfos.clear();
        // itemGiveInfos is read last, so the position after this loop marks the end of the
        // message.
        int itemGiveInfos_count = Serializer.LoadInt(loadStream);
        {for (int i=0; i<itemGiveInfos_count; i++)
        {
        	String elementItemGiveInfos = new String(Serializer.LoadString(loadStream, ""));
        	itemGiveInfos.addElement(elementItemGiveInfos);
        }}
        
        // Returns the number of bytes consumed from nOffset, not the new position. Example:
        // starting at 10 and ending at position 74 returns 64, so a following message begins at
        // nOffset plus the result.
        return loadStream.position() - nOffset;
    }
    
    /**
     * Must be set before sizing, saving or loading. A reader whose flag differs from the writer's
     * reads four bytes too many or too few at the start and misreads every field after that.
     */
    public void SetSubMessageFlag( boolean bSubMessageFlag )
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }
    /**
     * Reports the flag that decides whether the identifier is included in length, save and load.
     */
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
    
    /**
     * Defaults to false, so a new instance counts, writes and checks the identifier unless the
     * flag is changed.
     */
    private boolean bSubMessageFlag = false;
}
