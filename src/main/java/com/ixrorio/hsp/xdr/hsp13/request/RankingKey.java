/*
 * Encodes and decodes a record of an int rankingFactor followed by a byte rankingPeriod, either to
 * a stream or to a byte array, with the four-byte message id optionally placed in front. GetLength
 * and GetMaxLength size the output, and the array form of Save allocates its buffer from
 * GetMaxLength. Each Load reads the fields back in the same order that Save writes them. The
 * private sub-message flag decides, for every method, whether the id prefix is counted, written
 * and checked, so the writer and the reader must use the same setting.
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

public class RankingKey implements IMessage {

	public static final int nMsgID = 131769338;


	public int rankingFactor;
	public byte rankingPeriod;

	/**
	 * When true, the id is neither counted, written nor expected; a reader whose setting differs
	 * from the writer's starts four bytes out of step.
	 */
	private boolean bSubMessageFlag = false;


	public RankingKey() {
	}

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "RankingKey";
	}

	public int GetLength()
        	throws XDRException {
		int nLength = 0;

		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetIntLength(rankingFactor);

		nLength += Serializer.GetByteLength(rankingPeriod);
		
		return nLength;
	}

	/**
	 * Sums exactly the same terms as GetLength, since neither field here varies in width.
	 */
	public int GetMaxLength()
        	throws XDRException {
		int nLength = 0;

		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetIntLength(rankingFactor);

		nLength += Serializer.GetByteLength(rankingPeriod);
		
		return nLength;
	}

	public void Save(OutputStream Stream)
        	throws java.io.IOException,
               		XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}


		Serializer.SaveInt(SaveStream, rankingFactor);

		Serializer.SaveByte(SaveStream, rankingPeriod);
		
	}

	public byte[] Save() 
			throws java.io.IOException,
                	       XDRException {
		byte[] Stream = new byte[GetMaxLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		byte[] tStream = null;

		if (bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}


		Serializer.SaveInt(SaveStream, rankingFactor);

		Serializer.SaveByte(SaveStream, rankingPeriod);
		
		// Example: a 12-byte buffer filled only to position 10 yields a new 10-byte copy, while a
		// buffer filled to its full length is returned as is, without copying.
		if (SaveStream.position() != Stream.length) {
			tStream = new byte[SaveStream.position()];
			System.arraycopy(Stream,0, tStream, 0, SaveStream.position());
		} else {
			tStream = Stream;
		}
		return tStream;
	}

	public void Load(InputStream Stream)
        	throws java.io.IOException,
               		XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			// A mismatched id throws before any field is assigned, leaving the previous field
			// values in place.
			if (nMsgID != nTempMsgID) {
				throw new XDRException("RankingKey.Load() - Invalid message identifier");
			}
		}


		rankingFactor = Serializer.LoadInt(LoadStream);

		rankingPeriod = Serializer.LoadByte(LoadStream);
		
	}

	public int Load(byte[] Stream, 
			int nOffset) 
					throws java.io.IOException,
					       XDRException {

		// Rejects a negative offset or one at or past the end, so an empty array always fails,
		// even with offset 0.
		if( nOffset >= Stream.length || nOffset < 0 ) {
			throw new XDRException("RankingKey.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(nOffset);
		if (bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("RankingKey.Load() - Invalid message identifier");
			}
		}


		rankingFactor = Serializer.LoadInt(LoadStream);

		rankingPeriod = Serializer.LoadByte(LoadStream);
		
		// Returns the number of bytes consumed, e.g. offset 4 with a final position of 13 gives 9,
		// so a caller can step to whatever follows.
		return LoadStream.position() - nOffset;
	}


	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
