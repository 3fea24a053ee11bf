/*
 * Writes downloaded database chunks into temporary files on external storage and later copies a
 * finished temporary file over the matching live file, then deletes the temporary one. The same
 * index picks a live path from pDbName and its temporary path from pDbTmpName. At most one input
 * stream and one output stream are held in fields at a time, and each open helper first closes the
 * previous stream of its kind. A caller can use Probe to compare the live file size with an
 * expected size, send chunks through FileUpdate starting at offset 0, then call FileOverrideByNew
 * and finally Exit.
 */
package prinevik.activity.ktv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 升级类
 */
public class PrinevikUpdate {
	/**
	 * Index values into pDbName and pDbTmpName; dSongDb and dSingerDb pick the first two entries.
	 */
	public static final int dDbNumMax = 2;
	public static final int dSongDb = 0;
	public static final int dSingerDb = 1;

	String tLogTag = "PrinevikUpdate_Tag : ";
	/**
	 * Each position here pairs with the same position in pDbTmpName, so both arrays must keep the
	 * same order.
	 */
	String[] pDbName = { "/sdcard/song.db", "/sdcard/singer.db", "/sdcard/hobby.raw" };
	String[] pDbTmpName = { "/sdcard/song.tmp", "/sdcard/singer.tmp", "/sdcard/hobby.tmp" };

	/**
	 * Shared stream state that the open and close helpers below set and clear, so only one input
	 * and one output file are open at once.
	 */
	File tOutputFile = null;
	File tInputFile = null;
	FileInputStream tInFileStream = null;
	FileOutputStream tOutFileStream = null;
	Context tContext;

	public PrinevikUpdate(Context tInputContext) {
		tContext = tInputContext;
		System.out.println(tLogTag + "PrinevikUpdate");
	}

	/**
	 * 关闭输入文件
	 */
	private void FileInputClose() {
		// A close failure is only logged; the fields are cleared anyway so the next open starts
		// from a clean state.
		if (tInFileStream != null) {
			try {
				tInFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		tInFileStream = null;
		tInputFile = null;
		System.out.println(tLogTag + "FileInputClose");
	}

	/**
	 * 关闭输出文件
	 */
	private void FileOutputClose() {
		if (tOutFileStream != null) {
			try {
				tOutFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		tOutFileStream = null;
		tOutputFile = null;
		System.out.println(tLogTag + "FileOutputClose");
	}

	/**
	 * 获取文件长度
	 * 
	 * @param tInputFileName
	 *            文件名
	 * @return 返回文件长度
	 */
	private int FileGetLength(String tInputFileName) {
		// No stream is opened; File.length() gives 0 for a missing file, so Probe sees a size of 0
		// when the live database is absent.
		int tTempRet;

		FileInputClose();

		tInputFile = new File(tInputFileName);
		tTempRet = (int) tInputFile.length();
		FileInputClose();

		return tTempRet;
	}

	/**
	 * 打开输入文件
	 * 
	 * @param tInputFileName
	 *            文件名
	 * @return 返回值：0表示成功，负数表示失败
	 */
	private int FileInputOpen(String tInputFileName) {
		int tTempRet;

		// Result codes: -1 when the file is missing, -2 when it is not a regular file, -3 when it
		// is unreadable, 0 when opened; a failed stream open also clears both fields.
		tTempRet = -1;

		System.out.println(tLogTag + "FileInputOpen   tInputFileName  " + tInputFileName);
		FileInputClose();

		tInputFile = new File(tInputFileName);
		if (tInputFile.exists()) {
			if (!tInputFile.isFile()) {
				tTempRet = -2;
			} else {
				if (!tInputFile.canRead()) {
					tTempRet = -3;
				} else {
					try {
						tInFileStream = new FileInputStream(tInputFile);
						tTempRet = 0;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						tInFileStream = null;
						tInputFile = null;
					}
				}
			}
		}

		return tTempRet;
	}

	/**
	 * 打开输出文件
	 * 
	 * @param tInputFileName
	 *            文件名
	 * @param tInputAppendFlag
	 *            在已存在文件的情况下，是否追加写入文件：0不追加，1追加
	 * @return 返回值：0表示成功，负数表示失败
	 */
	private int FileOutputOpen(String tInputFileName, int tInputAppendFlag) {
		int tTempRet;
		int tTempCreateFlag;

		tTempRet = 0;

		System.out.println(tLogTag + "FileOutputOpen   " + tInputFileName);
		FileOutputClose();

		tOutputFile = new File(tInputFileName);
		// Creates one missing parent directory level with mkdir before the file itself is created.
		if(!tOutputFile.getParentFile().exists())
		{
			tOutputFile.getParentFile().mkdir();
		}
		try {
			// Flag meaning: 1 means the file was absent and is created, 2 means an existing file
			// will be truncated (append flag 0), 0 means an existing writable file is opened for
			// append.
			tTempCreateFlag = 0;
			if (!tOutputFile.exists()) {
				tTempCreateFlag = 1;
			} else {
				if (tInputAppendFlag == 0) {
					tTempCreateFlag = 2;
				} else {
					// Appending to an existing file that cannot be written returns -1 before any
					// stream is opened.
					if (!tOutputFile.canWrite()) {
						tOutputFile = null;
						return -1;
					}
				}
			}

			if (tTempCreateFlag != 0) {
				// createNewFile returns false without error for an existing file, so case 2 simply
				// goes on to the truncating stream.
				tOutputFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			tOutputFile = null;
			return -2;
		}
		try {
			// Any nonzero flag opens with append false, so the file starts empty; flag 0 keeps the
			// existing bytes and writes after them.
			if (tTempCreateFlag != 0) {
				tOutFileStream = new FileOutputStream(tOutputFile, false);
			} else {
				tOutFileStream = new FileOutputStream(tOutputFile, true);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			tOutFileStream = null;
			tOutputFile = null;
			tTempRet = -3;
		}

		return tTempRet;
	}

	/**
	 * 读取文件
	 * 
	 * @param pInputArray
	 *            读取缓冲区
	 * @param tInputReadOffset
	 *            读取数据存入缓冲区的偏移地址
	 * @param tInputReadCnt
	 *            读取数据字节数
	 * @return 返回值：0表示成功，负数表示失败
	 */
	private int FileRead(byte[] pInputArray, int tInputReadOffset, int tInputReadCnt) {
		int tTempRet;

		try {
			// The count returned by read is ignored; a result of 0 only means no IOException was
			// thrown, so fewer bytes than requested may have been stored.
			tInFileStream.read(pInputArray, tInputReadOffset, tInputReadCnt);
			tTempRet = 0;
		} catch (IOException e) {
			e.printStackTrace();
			tTempRet = -1;
		}

		return tTempRet;
	}

	/**
	 * 写文件
	 * 
	 * @param pInputArray
	 *            写入缓冲区
	 * @param tInputWriteOffset
	 *            写入数据起始偏移地址
	 * @param tInputWriteCnt
	 *            写入数据字节数
	 * @return 返回值：0表示成功，负数表示失败
	 */
	private int FileWrite(byte[] pInputArray, int tInputWriteOffset, int tInputWriteCnt) {
		int tTempRet;

		System.out.println(tLogTag + "FileWrite");

		try {
			tOutFileStream.write(pInputArray, tInputWriteOffset, tInputWriteCnt);
			// Each write is flushed at once, before FileUpdate closes the stream.
			tOutFileStream.flush();
			tTempRet = 0;
		} catch (IOException e) {
			e.printStackTrace();
			tTempRet = -1;
		}

		return tTempRet;
	}

	/**
	 * 用新数据库覆盖原有数据库，成功后删除临时文件
	 * 
	 * @param tInputDbType
	 *            数据库类型
	 */
	public void FileOverrideByNew(int tInputDbType) {
		int tTempRet;
		byte[] pTempBuffer;
		int tTempRead;
		File tTempDelFile;

		tTempRet = 0;

		System.out.println(tLogTag + "FileOverrideByNew");
		// The copy runs only when the temporary file opens; the live file is then opened with
		// append flag 0, so it is truncated and fully rewritten.
		if (FileInputOpen(pDbTmpName[tInputDbType]) >= 0) {
			if (FileOutputOpen(pDbName[tInputDbType], 0) >= 0) {
				// Copies through a 1 MiB buffer until read returns -1 at end of stream; a return
				// of 0 also stops the loop.
				pTempBuffer = new byte[1048576];
				try {
					while (true) {
						tTempRead = tInFileStream.read(pTempBuffer);
						if (tTempRead <= 0) {
							break;
						}
						tOutFileStream.write(pTempBuffer, 0, tTempRead);
					}
					tOutFileStream.flush();
					System.out.println("Over Ride " + tInputDbType);
					// The result becomes 1 only after the whole copy and the flush succeed; an
					// IOException leaves it 0, so the temporary file is kept.
					tTempRet = 1;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Both streams are closed before the temporary file is deleted.
				FileOutputClose();
			}
			FileInputClose();
			// If the live file could not be opened, the result is still 0 and the temporary file
			// stays on disk.
			if (tTempRet != 0) {
				tTempDelFile = new File(pDbTmpName[tInputDbType]);
				tTempDelFile.delete();
			}
		}

		System.out.println(tLogTag + "FileOverrideByNew");
	}

	/**
	 * 
	 * @return 1 需要更新 ；0不需要更新
	 */

	public int Probe(int tInputDbType, int tInputFileSize) {
		// Returns 1 when the live file's length differs from the expected size, e.g. expected 2048
		// with no local file (length 0) gives 1; equal lengths give 0. Only lengths are compared,
		// not contents.
		int tTempRet;
		int tTempFileSize;

		System.out.println(tLogTag + "Probe");

		tTempFileSize = FileGetLength(pDbName[tInputDbType]);
		System.out.println("FileSize " + pDbName[tInputDbType] + "," + tInputFileSize + "," + tTempFileSize);
		if (tTempFileSize != tInputFileSize) {
			tTempRet = 1;
		} else {
			tTempRet = 0;
		}

		return tTempRet;
	}

	/**
	 * 更新临时数据库
	 * 
	 * @param tInputDbType
	 *            数据库类型
	 * @param tInputOffset
	 *            写入数据起始偏移地址，0表示重新创建临时文件，否则追加写入
	 * @param tInputLength
	 *            写入数据字节数
	 * @param pInputData
	 *            数据缓冲区
	 */
	public int FileUpdate(int tInputDbType, int tInputOffset, int tInputLength, byte[] pInputData) {
		// Returns -1 when the temporary file cannot be opened, -2 when it opened but the write
		// failed, and 0 on success.
		int tTempRet;
		int tTempAppendFlag;

		System.out.println(tLogTag + "FileUpdate");

		tTempRet = -2;

		// Offset 0 starts the temporary file anew; any other value appends at the current end
		// without seeking, so chunks must arrive in order, e.g. 4096 bytes at 0 and then 4096 at
		// 4096 give an 8192-byte file.
		if (tInputOffset == 0) {
			tTempAppendFlag = 0;
		} else {
			tTempAppendFlag = 1;
		}
		if (FileOutputOpen(pDbTmpName[tInputDbType], tTempAppendFlag) < 0) {
			tTempRet = -1;
		} else {
			// Writes pInputData from index 0 up to tInputLength bytes.
			if (FileWrite(pInputData, 0, tInputLength) >= 0) {
				tTempRet = 0;
			}
			// The output is closed after every chunk, so no stream stays open between calls.
			FileOutputClose();
		}

		return tTempRet;
	}

	/**
	 * 退出是调用此方法关闭所有读写文件
	 */
	public void Exit() {
		// Both close helpers accept null streams, so Exit also works when nothing is open.
		System.out.println(tLogTag + "Exit");
		FileInputClose();
		FileOutputClose();
	}
}
