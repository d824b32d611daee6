package com.nhncorp.mrs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sequence 번호 생성 클래스
 * 
 *         {@link MRSSocket} 등록 사용하는 Sequence 값은 MRS 환경 별로 증가되는 Sequence
 *         값을 사용한다.<br/>
 *         해당 클래스는 /var/tmp/mrs_seq_id(windows environment are shifted to
 *         C:\Temp) 파일로부터 sequence id 값을 읽어온다.<br/> 공유된 값을 읽어오므로 파일에 대해 쓰기 권한을 유지하는것이
 *         필요하다.<br/> windows 계열이나, linux 계열의 운영체제가 아닌 경우 random sequence id 값을
 *         읽어온다.
 */
class SequenceIDGenerator {

	/**
	 * 최소 Sequence 값
	 */
	private static final int LOWER_BOUND = 1001;

	/**
	 * 최대 Sequence 값
	 */
	private static final int UPPER_BOUND = 65535;

	/**
	 * windows file name (hard coding)
	 */
	private static final String WINDOWS_FILE_NAME = "C:\\Temp\\mrs_seq_id";
	
	/**
	 * Linux file name (hard coding)
	 */
	private static final String LINUX_FILE_NAME = "/var/tmp/mrs_seq_id";

	/**
	 * {@link MRSSocket} 등록 시 사용하는 sequence ID 파일.
	 */
	private final File sequenceFile;
	
	/**
	 * Messages are logged under the MRSEnvironment category.
	 */
	private static final Log log = LogFactory.getLog(MRSEnvironment.class);

	private boolean isFileExist = false;

	/**
	 * 생성자
	 */
	public SequenceIDGenerator() {

		// Only Windows and Linux get a shared file. Other systems fall back to a random id on
		// every call.
		String OsName = System.getProperty("os.name").toUpperCase();
		
		if (OsName.contains("WINDOWS")) {
			this.sequenceFile = new File(WINDOWS_FILE_NAME);
		} else if (OsName.contains("LINUX")) {
			this.sequenceFile = new File(LINUX_FILE_NAME);
		} else {
			this.isFileExist = false;
			this.sequenceFile = null;
			return;
		}

		if (sequenceFile.exists()) {
			this.isFileExist = true;
		} else {
			try {
				
				// A new file is seeded with a random start value under an exclusive lock, which is
				// released when the file is closed. Any IOException leaves the generator in random
				// mode.
				this.isFileExist = sequenceFile.createNewFile();
				
				RandomAccessFile file = new RandomAccessFile(sequenceFile, "rws");
				file.getChannel().lock();
				file.writeInt(getRandomSequenceID());
				file.close();
			} catch (IOException e) {
				this.isFileExist = false;
			}
		}
	}

	/**
	 * 시퀀스 번호 조회(증가시키지 않는다.)
	 * 
	 * @return 시퀀스 번호
	 */
	public int getNextSequenceID() {
		int seqID;
		if (!this.isFileExist) {
			seqID = getRandomSequenceID();
		} else {
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(sequenceFile, "r");
				// Reads the first 4 bytes as a big-endian int. An empty or short file throws, and
				// a random id is returned instead. No lock is taken, so the value may change right
				// after.
				seqID = file.readInt();
			} catch (Exception e) {
				if(log.isErrorEnabled()) {
					log.error("Cannot get new seuqnce id. Random sequence id used instead; " + e.getMessage());
				}
				seqID = getRandomSequenceID();
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return seqID;
	}

	/**
	 * 현재 시퀀스 번호를 조회하고 파일의 값을 증가시킨다
	 * 
	 * @return 증가 전 시퀀스 번호
	 */
	public int getNewSequenceID() {
		int seqID;
		if (!this.isFileExist) {
			seqID = getRandomSequenceID();
		} else {
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(sequenceFile, "rws");
				// The lock blocks until other processes release it, which makes the read and the
				// increment one step across processes.
				file.getChannel().lock();
				file.seek(0);
				seqID = file.readInt();
				// Rewrite the same 4 bytes. Wrap example: 1001 becomes 1002, and 65535 becomes
				// (65535 + 1 - 1001) % 64535 + 1001 = 1001.
				file.seek(0);
				// increase, wrapping within LOWER_BOUND..UPPER_BOUND
				file.writeInt((seqID + 1 - LOWER_BOUND) % (UPPER_BOUND - LOWER_BOUND + 1) + LOWER_BOUND);
			} catch (Exception e) {
				// Any failure here yields a random id without a log entry.
				seqID = getRandomSequenceID();
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return seqID;
	}

	/**
	 * 1001~65535 사이의 날자와 시간을 시드로 하는 임의의 값을 반환한다.
	 * 
	 * @return 시퀀스의 값
	 */
	private int getRandomSequenceID() {
		// Seeded with the current millisecond, so calls within the same millisecond return the
		// same value.
		Random rand = new Random(new Date().getTime());
		int value = Math.abs(rand.nextInt());

		// The factor scales 0 to Integer.MAX_VALUE onto roughly 0 to 64534, and the offset shifts
		// the result into 1001 to about 65535.
		return ((int)(value * 3.0050986e-05F) + 1001);
	}
}
