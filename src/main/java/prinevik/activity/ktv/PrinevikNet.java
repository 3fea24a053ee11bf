/*
 * Keeps a TCP link to a server on port 20234, exchanges fixed 16-byte command packets with it, and
 * downloads database files, tracked in three-element per-slot arrays, in chunks of up to 131072
 * bytes. A background thread started by the constructor connects or reconnects whenever
 * tSocketConnectFlag is zero or negative and a server IP is set. It then reads packets, feeds
 * file-update packets into the probe and chunk logic, and posts everything else as a Message to
 * RcvMsgHandler. That handler runs on the looper of the thread that built this object. It sends
 * chunk requests to the server, turns received offsets into percentages and hands messages to the
 * PrinevikNetCallBack. The connect flag and the update arrays are shared by both threads.
 */
package prinevik.activity.ktv;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class PrinevikNet {
	/**
	 * Command codes go in byte 0 of each 16-byte packet; a code above 0x7f reaches Message.what
	 * sign-extended, and the handler compares it with these byte constants, which widen to the
	 * same negative ints, so they still match.
	 */
	public final static byte dMyPadCmd_PlayVoice = (byte) 0x90;

	public final static byte dMyPadCmd_SetScene = (byte) 0x91;
	public final static byte dMyPadCmd_Playing = (byte) 0x70;
	public final static byte dMyPadCmd_Next = (byte) 0x30;
	public final static byte dMyPadCmd_Repeat = (byte) 0x31;
	public final static byte dMyPadCmd_Pause = (byte) 0x32;

	public final static byte dMyPadCmd_Resume = (byte) 0x33;

	public final static byte dMyPadCmd_BanChang = (byte) 0x40;
	public final static byte dMyPadCmd_YuanChang = (byte) 0x41;
	public final static byte dMyPadCmd_Mute = (byte) 0x42;
	public final static byte dMyPadCmd_UnMute = (byte) 0x43;
	public final static byte dMyPadCmd_SetVol = (byte) 0x44;
	public final static byte dMyPadCmd_SetMicVol = (byte) 0x45;
	public final static byte dMyPadCmd_SetTone = (byte) 0x46;
	public final static byte dMyPadCmd_AddYidian = (byte) 0x60;
	public final static byte dMyPadCmd_DelYidian = (byte) 0x61;
	public final static byte dMyPadCmd_GetAllYidianList = (byte) 100;
	public final static byte dMyPadCmd_FirstYidian = (byte) 98;
	
	
	public final static byte dMyPadCmd_ChangeYidianPos = (byte) 99;
	public final static byte dMyPadCmd_KeepAlive = (byte) 0xf0;
	public final static byte dMyPadCmd_GetFlush = (byte) 0x80;
	public final static byte dMyPadCmd_HWRet = (byte) 0xe0;
	/**
	 * File slot i uses command 0xd0 + i; codes from here up to but not including
	 * dMyPadCmd_FileData_Max count as file-data commands in both the receive thread and the
	 * handler.
	 */
	public final static byte dMyPadCmd_FileData = (byte) 0xd0;
	public final static byte dMyPadCmd_FileData_Max = (byte) 0xd5;
	public final static byte dMyPadCmd_FileData_Over = (byte) 0xd5;
	private final static byte dMyPadCmd_RcvConnectError = (byte) 0xff;
	private final static byte dMyPadCmd_SndConnectError = (byte) 0xfe;
	public final static byte dMyPadCmd_RcvConnectOk = (byte) 0xfd;
	public final static byte dMyPadCmd_SndConnectOk = (byte) 0xfc;
	public final static byte dMyPadCmd_WaitOver = (byte) 0xfb;

	public final static byte oxd2 = (byte) 0xd2;
	public final static byte oxd3 = (byte) 0xd3;
	// Class Variable
	PrinevikCallBack tPrinevikCallBack;
	private Context tContext;
	private PrinevikNetCallBack tCallBack;
	PrinevikUpdate tPrinevikUpdate;
	// Class Variable

	// LOG
	String tLogTag = "\u5531\u6b4c___\u7f51\u7edc__";
	// LOG

	// Connect
	private String pServerIp = "";
	private int tServerPort = 20234;
	private Socket tSocket = null;
	BufferedOutputStream tSocketWriter = null;
	BufferedInputStream tSocketReader = null;
	/**
	 * Written from both threads: the receive thread sets 1 on connect and -4 on a read error, send
	 * failures set -1 or -2, and EnterSleepMode, SetServerIp and SetNetDisconnect set -3, -5 and
	 * -6 so the receive thread reconnects.
	 */
	private int tSocketConnectFlag = 0;
	// <0 连接出错
	// ==0 未到链接
	// > 0 连接Ok
	// Connect

	// File Update
	private final int dDbUpdateEverySize = 131072;
	/**
	 * Per slot, set to 1 once all of that file's chunks have arrived and cleared by DbUpdateFile
	 * after the file is replaced.
	 */
	private int[] pDbNewFlag = new int[3];
	private int[] pDbUpdateFlag = new int[3]; // 0--没有更新 1--需要更新
	/**
	 * Next byte offset to request per slot, checked against each arriving chunk; pDbUpdateSize
	 * holds the full size from the probe packet, and a size of 0 stops progress reporting for that
	 * slot.
	 */
	private int[] pDbUpdateLocate = new int[3];
	private int[] pDbUpdateSize = new int[3];
	/**
	 * Shared target for every data payload, so the receive thread ignores a payload announced with
	 * more than 131072 bytes.
	 */
	private byte[] pDbUpdateRcvBuffer = new byte[dDbUpdateEverySize];
	// File Update

	// Keeplive
	private int tPrinevikRcvKeeperAlive = 0;

	PrinevikCommon tPrinevikCom;

	boolean once = true;

	// test

	int hobby_file_kb = 2473984;
	int temp = -1;
	int tDumpChunkCnt = 0;

	// test

	// Class Fun

	// Init Fun
	public PrinevikNet(Context tInputContext, PrinevikNetCallBack pInputCallBack) {

		tContext = tInputContext;
		tPrinevikUpdate = new PrinevikUpdate(tInputContext);
		tPrinevikCom = new PrinevikCommon(0);

		tCallBack = pInputCallBack;

		// myRcvThread and RcvMsgHandler are field initializers, so both exist before this body
		// runs; until SetServerIp supplies an address the thread only sleeps.
		myRcvThread.start();

	}

	// Init Fun

	public int RetConnectFlag() {
		return tSocketConnectFlag;
	}

	// Proc Fun
	private void intTobyte(byte[] pInputArray, int tInputInt, int tInputOffset) {
		pInputArray[tInputOffset + 3] = (byte) (tInputInt >> 24);
		pInputArray[tInputOffset + 2] = (byte) (tInputInt >> 16);
		pInputArray[tInputOffset + 1] = (byte) (tInputInt >> 8);
		pInputArray[tInputOffset + 0] = (byte) tInputInt;
	}

	/**
	 * Each byte is masked after shifting, so a byte such as 0xff adds only its own eight bits and
	 * no sign bits.
	 */
	private int byteToint(byte[] pInputArray, int tInputOffset) {
		int tTempRet = pInputArray[tInputOffset + 0] & 0xff;
		tTempRet |= ((pInputArray[tInputOffset + 1] << 8) & 0xff00);
		tTempRet |= ((pInputArray[tInputOffset + 2] << 16) & 0xff0000);
		tTempRet |= ((pInputArray[tInputOffset + 3] << 24) & 0xff000000);

		return tTempRet;
	}

	private void CloseSocket() {
		
						
			// Locks on this so closes started from the receive thread and from callers don't
			// interleave; nulling the fields makes the receive thread see no socket until it
			// reconnects.
			synchronized (this) {
				try {
					if (tSocketReader != null) {
						tSocketReader.close();
					}
					tSocketReader = null;

					if (tSocketWriter != null) {
						tSocketWriter.close();
					}
					tSocketWriter = null;

					if (tSocket != null) {
						tSocket.close();
					}
					tSocket = null;
				}

				catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

		}
	}

	public int SendMsg(byte tInputCmd) {
		return SendMsgToClient(tInputCmd, 0, 0);
	}

	public int SendMsg(byte tInputCmd, int tInputParam) {
		return SendMsgToClient(tInputCmd, tInputParam, 0);
	}

	public int SendMsg(byte tInputCmd, int tInputParam1, int tInputParam2) {
		return SendMsgToClient(tInputCmd, tInputParam1, tInputParam2);
	}

	/**
	 * Writes raw bytes rather than a 16-byte packet; returns 0 on success, -1 when not connected
	 * and -2 when the write fails, which also marks the link down and closes it.
	 */
	public int SendMsg(int tInputCnt, byte[] pInputArray) {
		int tTempRet = 0;

		if (tSocketConnectFlag > 0 && tSocket != null && tSocket.isConnected()
				&& tSocket.isOutputShutdown() == false) {
			try {
				tSocketWriter.write(pInputArray, 0, tInputCnt);
				tSocketWriter.flush();
			} catch (IOException e) {
				tSocketConnectFlag = -1;
				System.out.println("Snd Error " + tSocket);
				e.printStackTrace();
				CloseSocket();

				tTempRet = -2;
			}
		} else {
			tTempRet = -1;
		}

		return tTempRet;
	}

	/**
	 * Builds the packet with the command in byte 0, zeros in bytes 1 to 3, param1 little-endian in
	 * bytes 4 to 7, param2 in bytes 8 to 11 and zeros after that. Returns 1 on success, -1 with no
	 * connection, and -2 when the socket is unusable or the write fails.
	 */
	private int SendMsgToClient(byte tInputCmd, int tInputParam1,
			int tInputParam2) {
		int res = 1;

		byte[] pTempMsg = new byte[16];

		if (tSocketConnectFlag > 0 && tSocket != null) {
			if (tSocket.isConnected() && tSocket.isOutputShutdown() == false) {
				pTempMsg[0] = tInputCmd;
				pTempMsg[3] = 0;
				pTempMsg[2] = 0;
				pTempMsg[1] = 0;

				intTobyte(pTempMsg, tInputParam1, 4);
				intTobyte(pTempMsg, tInputParam2, 8);

				try {
					tSocketWriter.write(pTempMsg, 0, pTempMsg.length);
					tSocketWriter.flush();
				} catch (IOException e) {
					// The failed write closes the socket and leaves the flag negative, so the
					// receive thread reconnects on its next loop.
					tSocketConnectFlag = -2;
					System.out.println("Snd Error " + tSocket + ","
							+ tInputCmd);
					CloseSocket();
					res = -2;
				}

			} else {
				res = -2;
			}
		} else {
			res = -1;
		}

		return res;
	}

	/**
	 * Replaces each slot whose download finished; it is reached once no slot is still pending.
	 */
	public void DbUpdateFile() {
	
		for (int tTempI = 0; tTempI < PrinevikUpdate.dDbNumMax; tTempI++) {
			if (pDbNewFlag[tTempI] != 0) {
				
				tPrinevikUpdate.FileOverrideByNew(tTempI);
				pDbNewFlag[tTempI] = 0;
			}
		}
	
	}

	/**
	 * Returns 0 without sending when the slot isn't pending.
	 */
	private int DbUpdateRequire(int tInputFlag) {
		int tTempRet = 1;
       
		if (pDbUpdateFlag[tInputFlag] != 1) {
			tTempRet = 0;
		} else {
			System.out.println("Require " + (byte) (tInputFlag - 0x30)+"  tInputFlag  "+tInputFlag );
         
			// (byte)(slot - 0x30) equals 0xd0 + slot, e.g. slot 1 gives -47, which is 0xd1;
			// RcvMsgHandler then sends it to the server with the offset and 131072 as the chunk
			// size.
			SendRcvMsg((byte) (tInputFlag - 0x30),
					pDbUpdateLocate[tInputFlag], dDbUpdateEverySize);
			
			
		}

		return tTempRet;
	}

	/**
	 * Runs on the receive thread once a whole payload is buffered. Only a chunk starting exactly
	 * at pDbUpdateLocate is accepted, after which the next chunk, the next pending file or the
	 * final override follows, so downloads run one slot and one chunk at a time.
	 */
	private void DbUpdateHaveData(int tInputFlag, int tInputOffset,
			int tInputLength, byte[] pInputBuffer) {

		if (pDbUpdateFlag[tInputFlag] != 0) {

			System.out.println("Have Data " + tInputOffset + ","
					+ tInputLength);

				
			if (tInputOffset != pDbUpdateLocate[tInputFlag])
            
			{ // error
				System.out.println("Offset Not Ok " + tInputFlag + ","
						+ tInputOffset + ","
						+ pDbUpdateLocate[tInputFlag]);
				// The zeroed size stops progress reports, and no further chunk is requested for
				// this slot here.
				pDbUpdateSize[tInputFlag] = 0;
            

			} else {
				if (tInputOffset + tInputLength >= pDbUpdateSize[tInputFlag]) {
					// Clamps to the file end: size 200000, offset 131072 and length 131072 give
					// 68928, so the offset ends at exactly 200000.
					tInputLength = pDbUpdateSize[tInputFlag] - tInputOffset;
		        
				}

				pDbUpdateLocate[tInputFlag] += tInputLength;
				

				if (tPrinevikUpdate.FileUpdate(tInputFlag, tInputOffset,
						tInputLength, pInputBuffer) < 0) {
					System.out.println("Update File Fail " + tInputFlag + ","
							+ tInputOffset);

					// A write failure drops the slot from pending and nothing more is requested
					// for it.
					pDbUpdateFlag[tInputFlag] = 0;

				} else {
					if (pDbUpdateLocate[tInputFlag] >= pDbUpdateSize[tInputFlag]) {
						System.out.println("Update Finish " + tInputFlag);					
						pDbUpdateFlag[tInputFlag] = 0;
						pDbNewFlag[tInputFlag] = 1;				           
						int tTempI;

						// Starts the next pending slot, lowest index first.
						for (tTempI = 0; tTempI < PrinevikUpdate.dDbNumMax; tTempI++) {
							if (pDbUpdateFlag[tTempI] != 0) {
					                							
								DbUpdateRequire(tTempI);
								break;
							}
						}

						if (tTempI >= PrinevikUpdate.dDbNumMax) {
							// With every slot done, the handler passes this code straight to the
							// callback, since 0xd5 is outside the chunk-request range. The receive
							// thread then blocks 1 s, the new files replace the old ones, and
							// WaitOver follows.
							SendRcvMsg(dMyPadCmd_FileData_Over, 0, 0);
						
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							DbUpdateFile();

							SendRcvMsg(dMyPadCmd_WaitOver, 0, 0);
						}
					} else {
	
						DbUpdateRequire(tInputFlag);
					}
				}
			}
		}
	}

	/**
	 * PrinevikUpdate.Probe decides whether the slot needs the announced file. A needed file
	 * restarts at offset 0, and its first chunk is requested only when no other slot is pending;
	 * otherwise DbUpdateHaveData starts it once earlier slots finish.
	 */
	private void DbUpdateProbe(int tInputFlag, int tInputFileSize) {

		pDbUpdateFlag[tInputFlag] = tPrinevikUpdate.Probe(tInputFlag,
				tInputFileSize);
		


		if (pDbUpdateFlag[tInputFlag] != 0) {


			pDbUpdateSize[tInputFlag] = tInputFileSize;
			pDbUpdateLocate[tInputFlag] = 0;
			pDbUpdateFlag[tInputFlag] = 1;
			pDbNewFlag[tInputFlag] = 0;
			int tTempI;

			for (tTempI = 0; tTempI < PrinevikUpdate.dDbNumMax; tTempI++) {

				if (pDbUpdateFlag[tTempI] != 0 && tTempI != tInputFlag) {
        
					break;
				}
			}

			if (tTempI >= PrinevikUpdate.dDbNumMax) {

				DbUpdateRequire(tInputFlag);

			}
		}
	}

	// Proc Fun

	public int PrinevikRcvKeeperAliveCheck() {
		// Returns 1 on the third call without received data in between, then restarts the count.
		int res = 0;

		tPrinevikRcvKeeperAlive++;

		if (tPrinevikRcvKeeperAlive >= 3) {
			tPrinevikRcvKeeperAlive = 0;

			res = 1;
		}

		return res;
	}

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread constructing
	 * PrinevikNet; messages posted by the receive thread, including chunk requests written to the
	 * socket, are handled on that thread.
	 */
	Handler RcvMsgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			System.out.println(tLogTag + "  接收消息处理者___处理方法");

			System.out.println();

			switch (msg.what) {
			// Connect errors stop here and never reach the callback.
			case dMyPadCmd_RcvConnectError:
			case dMyPadCmd_SndConnectError:
				break;

			default:
				if (msg.what >= dMyPadCmd_FileData
						&& msg.what < dMyPadCmd_FileData_Max) {
					// Sends the chunk request from DbUpdateRequire to the server as command,
					// offset and chunk size.
					SendMsg((byte) (msg.what), msg.arg1, msg.arg2);
					System.out.println("msg.arg2" + msg.arg2);

					int tTempFlag = msg.what - dMyPadCmd_FileData;

					// 不在更新中的文件不通知
					if (tTempFlag >= PrinevikUpdate.dDbNumMax || pDbUpdateSize[tTempFlag] == 0
							|| pDbUpdateFlag[tTempFlag] == 0) {
						break;
					}

					// 把接收位置换算成百分比
					int tTempLocate = msg.arg1;

					// Small files multiply first, e.g. offset 2500 of 5000 gives 50; larger ones
					// divide the size first so the product stays within int range, e.g. 131072 /
					// (200000 / 100) = 65.
					if (pDbUpdateSize[tTempFlag] < 10240) {
						msg.arg1 = tTempLocate * 100
								/ pDbUpdateSize[tTempFlag];
					} else {
						msg.arg1 = tTempLocate
								/ (pDbUpdateSize[tTempFlag] / 100);
					}

				}

				tCallBack.NetHandler(msg);
				break;
			}

		}

	};

	/**
	 * Callable from any thread; the message is processed later on the handler's thread.
	 */
	private void SendRcvMsg(byte tInputCmd, int tInputArg1, int tInputArg2) {
		Message tTempMsg = new Message();

		tTempMsg.what = tInputCmd;
		tTempMsg.arg1 = tInputArg1;
		tTempMsg.arg2 = tInputArg2;

		RcvMsgHandler.sendMessage(tTempMsg);

		System.out.println(tLogTag + "\t接收消息处理者___发消息方法");
	}

	/**
	 * Closes the streams without the CloseSocket lock, stops PrinevikUpdate and sets tExitFlag,
	 * which ends the receive loop after its current read or sleep.
	 */
	public void Exit() {
		try {
			if (tSocketReader != null) {
				tSocketReader.close();
			}
			tSocketReader = null;

			if (tSocketWriter != null) {
				tSocketWriter.close();
			}
			tSocketWriter = null;

			if (tSocket != null) {
				tSocket.close();
			}
			tSocket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}

		tPrinevikUpdate.Exit();
		tExitFlag = 1;
	}

	private int tEnterSleepMode = 0; // 0 正常 1 休眠模式
	private volatile int tExitFlag = 0; // 1 after Exit: the receive thread ends

	/**
	 * A nonzero value parks the receive thread in 2 s sleeps; the -3 flag makes it reconnect once
	 * the mode is set back to 0.
	 */
	public void EnterSleepMode(int tInputEnterOrNot) {
		tEnterSleepMode = tInputEnterOrNot;

		tSocketConnectFlag = -3;
		CloseSocket();
	}

	public void SetServerIp(String tInputServerIp) {
		// Only a changed address drops the link; -5 makes the receive thread connect to the new
		// one.
		if (pServerIp.compareTo(tInputServerIp) != 0) {
			pServerIp = tInputServerIp;

			tSocketConnectFlag = -5;
			CloseSocket();
		}
	}

	public void SetNetDisconnect() {
		CloseSocket();

		tSocketConnectFlag = -6;
	}

	// Thread Fun

	private class MyRcvThread extends Thread {
		/**
		 * Returns the count read, 0 when the stream has ended, and -2 when the socket is unusable
		 * or the read throws. It uses the current tSocket and tSocketReader fields, which other
		 * threads may replace.
		 */
		int RcvData(byte[] pInputArray, int tInputOffset, int tInputCnt,
				String tInputTag) {
		
			int tTempRet = -2;
			Socket tTempSocket = tSocket;

			System.out.println(tLogTag + "  接收线程___接收方法");

			if (tTempSocket != null && tTempSocket.isConnected() && tTempSocket.isInputShutdown() == false) {
				try {

					tTempRet = tSocketReader.read(pInputArray, tInputOffset,
							tInputCnt);
			
					if (tTempRet < 0) {
						if (tTempRet == -1) { // 被关闭
							tTempRet = 0;
						}
					}

				} catch (Exception e) { // 一些错误
				}

				// For the first 18 reads into the 131072-byte update buffer, the whole buffer is
				// also written to hobby.raw on external storage at position tDumpChunkCnt *
				// 131072.
				if (tDumpChunkCnt < 18 && dDbUpdateEverySize == pInputArray.length) {
					RandomAccessFile af = null;
					try {

						af = new RandomAccessFile(new File(
								Environment.getExternalStorageDirectory()
										+ "/hobby.raw"), "rw");

						af.seek((long) tDumpChunkCnt * dDbUpdateEverySize);
						af.write(pInputArray, 0, dDbUpdateEverySize);
						af.close();
						tDumpChunkCnt += 1;
						System.out
								.println("    tTempRcvmethod   length    ="
										+ pInputArray.length + "  OFFSET  =" + tDumpChunkCnt);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return tTempRet;
			}
			return tTempRet;

		}

		/**
		 * Each pass honours sleep mode, reconnects when needed and reads one piece of a 16-byte
		 * command or a data payload. It then sleeps 50 ms, not at all after received bytes, or 1
		 * to 5 s while disconnected.
		 */
		public void run() {
			int tTempSleepTick;
			byte[] pTempArray = new byte[16];
			int tTempRcvLen = 0;
			// Holds slot + 1 of the payload being read, so 0 can mean command mode;
			// tTempRcvDataOffset and tTempRcvDataLen give its file offset and byte count.
			int tTempRcvDataFlag = 0; // 0，不是接收数据 >0，接收数据
			int tTempRcvDataOffset = 0;
			int tTempRcvDataLen = 16;
			int tTempConnectCnt = 0;
			int tTempRcv;

			System.out.println(tLogTag + "  接收线程___run方法   ");

			while (tExitFlag == 0) {


				
				if (tEnterSleepMode != 0) { // 休眠模式
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}

					continue;
				}

				// A fresh link resets the partial-packet length and the retry counter.
				if (tSocketConnectFlag <= 0 && pServerIp.length() > 0) {
					CloseSocket();

					try {
						System.out.println("Before Connect " + pServerIp + ","
								+ tSocketConnectFlag);
						
						tSocket = new Socket(InetAddress.getByName(pServerIp),
								tServerPort);

						System.out.println("Connect " + pServerIp + ","
								+ tSocket);

						Socket tTempSocket = tSocket;
						if (tTempSocket != null) {
		
							System.out.println("Connect Ok " + tSocket);
							tSocketReader = new BufferedInputStream(tTempSocket
									.getInputStream());
							tSocketWriter = new BufferedOutputStream(tTempSocket
									.getOutputStream());

							tSocketConnectFlag = 1;
						} else {
							
							System.out.println("Connect fail ");
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (tSocketConnectFlag > 0) {
						tTempRcvLen = 0;
						tTempConnectCnt = 0;

						// Reaches the callback through the handler; the error message carries the
						// flag value, but the handler drops it.
						SendRcvMsg(dMyPadCmd_RcvConnectOk, 0, 0);
					}

					else {
						SendRcvMsg(dMyPadCmd_RcvConnectError,
								tSocketConnectFlag, 0);
					}
				}

				tTempSleepTick = 50;

				if (tSocketConnectFlag > 0 && tSocket != null) {

					if (tTempRcvDataFlag > 0) {

						// Reads can be partial, so tTempRcvLen counts the bytes of the current
						// packet or payload already buffered and only the remainder is requested.
						tTempRcv = RcvData(pDbUpdateRcvBuffer, tTempRcvLen,
								tTempRcvDataLen - tTempRcvLen,
								"tTempRcvDataFlag > 0");

					} else {

						tTempRcv = RcvData(pTempArray, tTempRcvLen, 16
								- tTempRcvLen, "");

					}
					
					// A read error marks the link down for reconnection; an ended stream abandons
					// any payload in progress.
					if (tTempRcv < 0) { // 接收出错
						tTempRcvDataFlag = 0;
						tSocketConnectFlag = -4;

					}

					else if (tTempRcv == 0) { // 接收数据失败 往下执行程序
						tTempRcvDataFlag = 0;
					} else { // tTempRcv>0 已成功收取的数据。

						tTempRcvLen += tTempRcv;

						tTempSleepTick = 0;
						tPrinevikRcvKeeperAlive = 0; // 收到数据，重置KeepAlive计数

						if (tTempRcvDataFlag>0) { // 收到的是大数据包

							if (tTempRcvLen >= tTempRcvDataLen) {
								DbUpdateHaveData(tTempRcvDataFlag-1,tTempRcvDataOffset, tTempRcvDataLen,pDbUpdateRcvBuffer);
								tTempRcvDataFlag=0;
								tTempRcvLen=0;
							
							}

						} else { // 收到的是16字节的命令包

							if (tTempRcvLen >= 16) {

								int tTempArg1 = byteToint(pTempArray, 4);
								int tTempArg2 = byteToint(pTempArray, 8);

								

								// Byte 0 is the command, byte 1 the sub-command, and bytes 4 to 7
								// and 8 to 11 the two little-endian args.
								if (pTempArray[0] >= dMyPadCmd_FileData
										&& pTempArray[0] < dMyPadCmd_FileData_Max) { // 文件数据命令

									int tTempFileIndex = pTempArray[0]
											- dMyPadCmd_FileData;

									if (tTempFileIndex >= 0
											&& tTempFileIndex < pDbUpdateFlag.length) {
										switch (pTempArray[1]) {
										// Sub-command 0 announces a file of tTempArg1 bytes.
										case 0:
											DbUpdateProbe(tTempFileIndex,
													tTempArg1);

											break;

										case 1:
											// Sub-command 1 announces a payload of tTempArg2 bytes
											// for offset tTempArg1; a size outside 0 to 131072 is
											// ignored and the loop stays in command mode.
											if (tTempArg2 >= 0
													&& tTempArg2 <= pDbUpdateRcvBuffer.length) {
												tTempRcvDataFlag = tTempFileIndex + 1;
												tTempRcvDataOffset = tTempArg1;
												tTempRcvDataLen = tTempArg2;
											}

											break;

										}
									}
								} else {
									// Every other command goes to the handler and from there to
									// the callback.
									SendRcvMsg(pTempArray[0], tTempArg1,
											tTempArg2);
								}

								tTempRcvLen = 0;

							}

						}
						
					}
				}

				if (tSocketConnectFlag <= 0) {
					// Sleeps 1 s for the first six tries (count 0 to 5), then 5 s per try.
					if (tTempConnectCnt <= 5) {
						tTempSleepTick = 1000;
						tTempConnectCnt++;
					} else {
						tTempSleepTick = 5 * 1000;
					}
				}

				if (tTempSleepTick > 0) {
					try {

						Thread.sleep(tTempSleepTick);

					} catch (InterruptedException e) {

					}
				}
			}
		}
	}

	private MyRcvThread myRcvThread = new MyRcvThread();

	// Thread Fun

}
