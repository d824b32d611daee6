/*
 * Holds a manual OAuth login request and converts it to and from a byte layout: an optional int
 * message ID, the header and common login data, the provider string, the OAuth data, two
 * string-to-string maps each written as an int count followed by key/value string pairs, then the
 * endpoint and extra-data-info strings. GetLength and GetMaxLength mirror that layout field by
 * field to size the output, Save writes it to a stream or into a buffer of GetMaxLength bytes, and
 * Load reads it back in the same order. The sub-message flag decides whether the ID leads the
 * layout, and a change to the field order in one method has to be made in every sizing, saving and
 * loading method.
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

/**
 * com.ixrorio.hsp.xdr.hsp13.request - ReqManualLoginByOAuth.java
 * 
 * 수동 로그인을 요청하는 Request Message Data Structure 입니다.
 */

public class ReqManualLoginByOAuth implements IMessage
{
	/**
	 * Leads a standalone message and is checked against the first int read on load.
	 */
	public static final int nMsgID = 37754874;

	public ReqHeader header;
	public LoginReqCommonData commonData;
	public String oAuthProvider;
	public LoginReqOAuthData oAuthData;
	/**
	 * biData and extraData must hold only String keys and values; sizing and saving throw
	 * XDRException on anything else, while loading always fills them with Strings.
	 */
	public HashMap biData;
	public HashMap extraData;
	public String endpoint;
	public String extraDataInfo;

	/**
	 * oAuthProvider, endpoint and extraDataInfo stay null here, while the maps and nested messages
	 * are created so the length, save and load methods have objects to work on.
	 */
	public ReqManualLoginByOAuth()
	{
		header = (com.ixrorio.hsp.xdr.hsp13.request.ReqHeader) new ReqHeader();
		commonData = new LoginReqCommonData();
		oAuthData = new LoginReqOAuthData();
		biData = new HashMap();
		extraData = new HashMap();
	}

	public int GetID()
	{
		return this.nMsgID;
	}

	public String GetName()
	{
		return "ReqManualLoginByOAuth";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( this.nMsgID );
		}
		
		
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetMessageLength( commonData );
	    nLength += Serializer.GetStringLength( oAuthProvider, "" );
	    nLength += Serializer.GetMessageLength( oAuthData );
		// Four bytes for the int entry count that Save writes ahead of the biData pairs, counted
		// even when the map is empty.
		nLength += 4;
		
		// Keys are copied into a Vector so they can be walked by index, and the value for each key
		// is looked up again in the map.
		Vector	vecKeys_biData = new Vector( biData.keySet() );
		
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) 
		{
			Object		objKey = vecKeys_biData.elementAt( i );
			Object		objValue = biData.get( objKey );
			
			// A non-String key or value stops sizing with XDRException instead of a
			// ClassCastException from the casts below.
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			nLength += Serializer.GetStringLength( ( String ) objKey, "" );
			
			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			nLength += Serializer.GetStringLength( ( String ) objValue, "" );
		}
				
		// Count int for extraData, sized the same way as the one for biData.
		nLength += 4;
		
		Vector	vecKeys_extraData = new Vector( extraData.keySet() );
		
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) 
		{
			Object		objKey = vecKeys_extraData.elementAt( i );
			Object		objValue = extraData.get( objKey );
			
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			nLength += Serializer.GetStringLength( ( String ) objKey, "" );
			
			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			nLength += Serializer.GetStringLength( ( String ) objValue, "" );
		}
    
		nLength += Serializer.GetStringLength( endpoint, "" );
		nLength += Serializer.GetStringLength( extraDataInfo, "" );
		
		return nLength; 
	}
	
	/**
	 * Same walk as GetLength but with GetStringMaxLength for every string, giving the upper bound
	 * that Save() uses to allocate its buffer; nested messages use GetMessageLength in both.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		
		if( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( this.nMsgID );
		}
		
		
		nLength += Serializer.GetMessageLength( header );
		nLength += Serializer.GetMessageLength( commonData );
	    nLength += Serializer.GetStringMaxLength( oAuthProvider, "" );
	    nLength += Serializer.GetMessageLength( oAuthData );
		nLength += 4;
		
		Vector	vecKeys_biData = new Vector( biData.keySet() );
		
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) 
		{
			Object		objKey = vecKeys_biData.elementAt( i );
			Object		objValue = biData.get( objKey );
			
			// Because Save() calls this method first, a non-String entry fails here before any
			// bytes are written into the array.
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			nLength += Serializer.GetStringMaxLength( ( String ) objKey, "" );
			
			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			nLength += Serializer.GetStringMaxLength( ( String ) objValue, "" );
		}
				
		nLength += 4;
		
		Vector	vecKeys_extraData = new Vector( extraData.keySet() );
		
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) 
		{
			Object		objKey = vecKeys_extraData.elementAt( i );
			Object		objValue = extraData.get( objKey );
			
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			nLength += Serializer.GetStringMaxLength( ( String ) objKey, "" );
			
			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.GetLength() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			nLength += Serializer.GetStringMaxLength( ( String ) objValue, "" );
		}
    
		nLength += Serializer.GetStringMaxLength( endpoint, "" );
		nLength += Serializer.GetStringMaxLength( extraDataInfo, "" );
		
		return nLength; 
	}
	
	public void Save( OutputStream Stream ) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream( Stream );
		
		// When the sub-message flag is set nothing in the output identifies the message, so the
		// reader must know the type and set the flag as well.
		if( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( this.nMsgID );   
		}
		    
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveMessage( SaveStream, commonData );
	    Serializer.SaveString( SaveStream, oAuthProvider, "" );
	    Serializer.SaveMessage( SaveStream, oAuthData );
	 
		Vector	vecKeys_biData = new Vector( biData.keySet() );
		
		// The entry count goes before the pairs so that Load knows how many key/value strings to
		// read.
		Serializer.SaveInt( SaveStream, vecKeys_biData.size() );
				
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) 
		{
			Object		objKey = vecKeys_biData.elementAt( i );
			Object		objValue = biData.get( objKey );
			
			// In the stream form an entry failing this check throws after earlier fields have
			// already been written to Stream, leaving partial output there.
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objKey, "" );

			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objValue, "" );
		}
				
		Vector	vecKeys_extraData = new Vector( extraData.keySet() );
		
		Serializer.SaveInt( SaveStream, vecKeys_extraData.size() );
				
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) 
		{
			Object		objKey = vecKeys_extraData.elementAt( i );
			Object		objValue = extraData.get( objKey );
			
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objKey, "" );

			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objValue, "" );
		}
				
		Serializer.SaveString( SaveStream, endpoint, "" );
		Serializer.SaveString( SaveStream, extraDataInfo, "" );
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// Allocates the upper bound from GetMaxLength; the trim at the end returns only what was
		// written.
		byte[]		Stream = new byte[ GetMaxLength() ];
		ByteBuffer	SaveStream = ByteBuffer.wrap( Stream );
		
		if( !this.bSubMessageFlag )
		{
			// ByteBuffer.wrap defaults to big-endian, the same byte order
			// DataOutputStream.writeInt uses in the stream form.
			SaveStream.putInt( this.nMsgID );
		}
		
		Serializer.SaveMessage( SaveStream, header );
		Serializer.SaveMessage( SaveStream, commonData );
	    Serializer.SaveString( SaveStream, oAuthProvider, "" );
	    Serializer.SaveMessage( SaveStream, oAuthData );
	 
		Vector	vecKeys_biData = new Vector( biData.keySet() );
		
		Serializer.SaveInt( SaveStream, vecKeys_biData.size() );
				
		for ( int i = 0; i < vecKeys_biData.size(); i++ ) 
		{
			Object		objKey = vecKeys_biData.elementAt( i );
			Object		objValue = biData.get( objKey );
			
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objKey, "" );

			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objValue, "" );
		}
				
		Vector	vecKeys_extraData = new Vector( extraData.keySet() );
		
		Serializer.SaveInt( SaveStream, vecKeys_extraData.size() );
				
		for ( int i = 0; i < vecKeys_extraData.size(); i++ ) 
		{
			Object		objKey = vecKeys_extraData.elementAt( i );
			Object		objValue = extraData.get( objKey );
			
			if ( !( objKey instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid key type. Key must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objKey, "" );

			if ( !( objValue instanceof String ) )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Save() - " +
				                        "Invalid value type. Value must be String." );
			}
									
			Serializer.SaveString( SaveStream, ( String ) objValue, "" );
		}
				
		Serializer.SaveString( SaveStream, endpoint, "" );
		Serializer.SaveString( SaveStream, extraDataInfo, "" );
		
		// Example: a 120-byte buffer with 97 bytes written yields a fresh 97-byte copy, while an
		// exact fit returns the buffer itself.
		if( SaveStream.position() != Stream.length )
		{
			byte[] bTempStream = new byte[SaveStream.position()];
			System.arraycopy( Stream, 0, bTempStream, 0, SaveStream.position() );
       		return bTempStream;  
		}		
		else
		{
			return Stream;
		}

	}
	
	public void Load( InputStream Stream ) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream( Stream );
		
		if( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
		
			if ( this.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Load() - Invalid message identifier" );
			}
		}
		
		Serializer.LoadMessage( LoadStream, header );
		Serializer.LoadMessage( LoadStream, commonData );
		oAuthProvider = Serializer.LoadString( LoadStream, "" );
		Serializer.LoadMessage( LoadStream, oAuthData );
		
		// Clearing first makes loading into a reused object replace, not merge with, earlier
		// entries.
		biData.clear();
		
		// A count of zero or less skips the loop and leaves the map empty.
		int biData_ItemCount = Serializer.LoadInt( LoadStream );
		
		for ( int i = 0; i < biData_ItemCount; i++ )
		{
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
			// A repeated key overwrites the earlier value, so the map can end up with fewer
			// entries than the count read.
			biData.put( KeyItem, ValueItem );
		}
		
		extraData.clear();
		
		int extraData_ItemCount = Serializer.LoadInt( LoadStream );
		
		for ( int i = 0; i < extraData_ItemCount; i++ )
		{
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
			extraData.put( KeyItem, ValueItem );
		}
		
		// endpoint and extraDataInfo are read last, matching their position after both maps in
		// Save.
		endpoint = Serializer.LoadString( LoadStream, "" );
		extraDataInfo = Serializer.LoadString( LoadStream, "" );
	}

	public int Load(byte[] Stream, int offset ) throws IOException, XDRException
    {
		// An offset equal to the array length is rejected along with negative ones, so an empty
		// array always fails here.
		if( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "ReqManualLoginByOAuth.Load() - Invalid value of offset" );
		}
    	
		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		((Buffer) LoadStream).position(offset);
    
		if( !this.bSubMessageFlag )
		{
			// Too few bytes left for the ID makes getInt throw BufferUnderflowException rather
			// than XDRException.
			int nTempMsgID = LoadStream.getInt();
		 
			if ( this.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqManualLoginByOAuth.Load() - Invalid message identifier" );
			}
		}
	
		Serializer.LoadMessage( LoadStream, header );
		Serializer.LoadMessage( LoadStream, commonData );
		oAuthProvider = Serializer.LoadString( LoadStream, "" );
		Serializer.LoadMessage( LoadStream, oAuthData );
     
		biData.clear();
		
		int biData_ItemCount = Serializer.LoadInt( LoadStream );
		
		for ( int i = 0; i < biData_ItemCount; i++ )
		{
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
			biData.put( KeyItem, ValueItem );
		}
		
		extraData.clear();
		
		int extraData_ItemCount = Serializer.LoadInt( LoadStream );
		
		for ( int i = 0; i < extraData_ItemCount; i++ )
		{
			String KeyItem = Serializer.LoadString( LoadStream, "" );
			String ValueItem = Serializer.LoadString( LoadStream, "" );
			extraData.put( KeyItem, ValueItem );
		}
		
		endpoint = Serializer.LoadString( LoadStream, "" );
		extraDataInfo = Serializer.LoadString( LoadStream, "" );
		
        // Returns the bytes consumed from offset, so a caller can step to whatever follows; e.g.
        // offset 8 ending at position 150 returns 142.
        return LoadStream.position() - offset;
    }  

	public void SetSubMessageFlag( boolean bFlag )
	{
		this.bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
	
	/**
	 * Defaults to false, so a new message writes and expects the leading ID.
	 */
	private boolean bSubMessageFlag = false;
}
