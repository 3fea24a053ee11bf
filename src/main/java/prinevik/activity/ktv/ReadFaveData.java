/*
 * Parses a binary favourites file made of fixed 2416-byte user records: bytes 0 to 10 hold a login
 * id, byte 12 a user id, and from byte 16 come 8-byte entries whose first four bytes form a
 * little-endian song id. getUserLoginIdSet together with getIsUserAndOffset finds a user's record
 * index, which getUserFaveArrary takes as dataOffset; subUserFaveArrary then keeps the ids before
 * the first null. All methods are static, and each one that reads closes its RandomAccessFile in
 * finally.
 */
package prinevik.activity.ktv;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取喜爱预定信息用
 * */
public class ReadFaveData {

	/**
	 * 对比当前loginId号与数据文件中已有id号，是否一致<br>
	 * 一致 则返回该ID在数组中的索引，<br>
	 * 不存在则返回-1;
	 * */
	public static int getIsUserAndOffset(String tCurLoginId, String[] userLoginId) {
		int offset = -1;
    	// Linear search where the first match wins; returns -1 when no entry is equal, and null
    	// entries in the array simply do not match.
    	for (int i = 0; i < userLoginId.length; i++) {
    		if(tCurLoginId.equals(userLoginId[i])){
    			offset = i;
    			break;
    		}
		}
    	return offset;
    }
    
	/**
	 * 读取所有用户的用户ID，存入byte[] myUserId<br>
	 * 每个用户数据第12个字节处的一个字节为用户ID<br>
	 * 共有file.length() / UserDataCount组用户数据<br>
	 * */
    public static byte[] getUserId(File file) {
    	int length = 1;
    	int UserDataCount = 2416;
    	// Two bytes per whole record; integer division drops a trailing partial record, e.g. a
    	// 4832-byte file gives 2 records and a 4-byte array.
    	byte[] myUserId = new byte[(int) (file.length() / UserDataCount
				* length * 2)];
    	RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			
			for (int i = 0; i < file.length() / UserDataCount; i++) {
				// Moves to byte 12 of record i.
				raf.seek(UserDataCount * i + 12);
				raf.read(myUserId, i*length, i*length+length);
				System.out.print("myUserId[i]   "+ myUserId[i]);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
		return myUserId;    	
    }
    
    /**
	 * 过滤掉一个用户数组中ID为空的数据<br>
	 * @return List<String> 保存ID值<br>
	 * */
	public static List<String> subUserFaveArrary(String[] myUserFaveIdArrary){
		List<String> tUserFaveList = new ArrayList<String>();
		for (int i = 0; i < myUserFaveIdArrary.length; i++) {
			// Stops at the first null, which getUserFaveArrary uses to mark the end, so any later
			// entries are not copied.
			if(myUserFaveIdArrary[i] != null){
				System.out.println("subUserFaveArrary      i:  " + i );
				tUserFaveList.add(myUserFaveIdArrary[i]);
			}else{
				break;
			}
		}
		return tUserFaveList;
	}
    
    /**
	 * 获取所有用户LoginId 存入字符串数组中<br>
	 * 每个用户数据开头的11个字节为LoginId<br>
	 * 共有file.length() / UserDataCount组用户数据<br>
	 * @return String[] 所有用户的id数组<br>
	 * */
    public static String[] getUserLoginIdSet(File file) {
    	List<String> userLoginIdList = new ArrayList<String>();
    	
    	int length = 11;
    	int UserDataCount = 2416;
    	byte[] myUserLoginId = new byte[(int) (file.length() / UserDataCount
				* length * 2)];
    	// One slot per whole record; it is replaced by a shorter array when a terminating zero
    	// byte is found.
    	String[] userLoginId = new String[(int) file.length()/ UserDataCount];
    	RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			
			for (int i = 0; i < file.length() / UserDataCount; i++) {
				raf.seek(0 + UserDataCount * i);
				raf.read(myUserLoginId, i*length, i*length+length);
			}
			StringBuilder sb = new StringBuilder();
			// Runs one step past the last id's chars, so the last id is stored as well.
			for (int i = 0; i <= myUserLoginId.length / 2; i++) {
				// Every 11 characters the builder is stored as one id in slot i/11-1, e.g. i=11
				// fills slot 0 and i=22 fills slot 1.
				if (i > 0 & i % length == 0) {
					System.out.println("subUserFaveArrary    "+ sb.toString());
					userLoginId[i / length - 1] = sb.toString(); // 每满length个字符组成为一个ID
					userLoginIdList.add(sb.toString());
					// A zero byte at the start of the next id ends the list, and the result is cut
					// to the ids collected so far.
					if(myUserLoginId[i] == 0){
						userLoginId = new String[userLoginIdList.size()];
						userLoginId = userLoginIdList.toArray(userLoginId);
						break;
					}else{
						sb = new StringBuilder();
					}
				}
				sb.append((char)myUserLoginId[i]);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
		return userLoginId;

    }
       
    /**
	 * 通过用户Id的索引，读取该用户的喜爱数据存入字符串数组中</br>
	 * 每8个字节作为一首歌的预定数据，前4个字节按低位在前组成歌曲ID</br>
	 * 每个字节转成两位十六进制，拼接后再转换为十进制字符串放回数组中</br>
	 * 遇到ID为0时结束，最后myUserFaveIdArrary中存放的是每首歌的ID</br>
	 * */
    public static String[] getUserFaveArrary(File file,int dataOffset) {
    	//number 每个用户需要存放数据的首字节位置
    	int number = 16; 
    	// Each favourite entry takes 8 bytes.
    	int saveLength = 8;
    	//UserDataCount 每个用户数据占用的字节数
    	int UserDataCount = 2416;
        //存放每首歌的ID
    	String[] myUserFaveIdArrary = new String[300];
    	String[] save = new String[saveLength];
    	
    	RandomAccessFile raf = null;
		try {
			
			raf = new RandomAccessFile(file, "rw");
			
			// Runs exactly once.
			for (int i = 0; i < 1; i++) {
				// Moves to byte 16 of the record at index dataOffset.
				raf.seek(number + UserDataCount * dataOffset);
				
				// Each multiple of 8 turns the previous 8 bytes into one id; 2400 bytes give 300
				// entries, matching the array size, and j=2400 processes slot 299.
				for (int j = 0; j < 2401; j++) {
					if(j > 0 & j % saveLength == 0){
						
						myUserFaveIdArrary[j / saveLength - 1] = "";

						// Starts at index 3 and counts down to 0, joining the hex of bytes 3, 2,
						// 1, 0, e.g. 39 30 00 00 becomes "00003039", which is 12345.
						for (int saveindex = save.length - 1 - 4; saveindex > -1; saveindex--) {
							 myUserFaveIdArrary[j / saveLength - 1]+= save[saveindex];
						}
						
						 // Parses in radix 16; a value above Integer.MAX_VALUE, such as
						 // "80000000", throws NumberFormatException, which the empty catch
						 // absorbs, so the array is returned as filled so far.
						 myUserFaveIdArrary[j / saveLength - 1] = Integer.valueOf(myUserFaveIdArrary[j / saveLength - 1], 16).toString();
						 save = new String[saveLength];
				
						 // An id of 0 ends the list: its slot is set to null and reading stops.
						 if(myUserFaveIdArrary[j / saveLength - 1].equals("0")){
							 myUserFaveIdArrary[j / saveLength - 1] = null;
							 break;
						 }
					}
					 // Each byte read is stored as two lowercase hex digits in the next of the 8
					 // slots.
					 save[j % saveLength] = String.format("%02x", raf.read());
					 System.out.println(" myUserFave[j / 8 - 1]   "+ save[j % saveLength]);
				}
			}
		} catch (Exception e1) {
		} finally {
			close(raf);
		}
		return myUserFaveIdArrary;
    }  

    /**
     * A close failure is only logged.
     */
    private static void close(RandomAccessFile raf) {
		try {
			if (raf != null) {
				raf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
}
