/*
 * Serves paged song and singer lists from two SQLite files and holds the queue of chosen songs.
 * The constructor opens both files through DbInit. SetDbType picks the table and page size,
 * SetSeekItemParam followed by AsyncSeekItem sets the search and counts its rows, and getView then
 * queries one page at a time through DbSeekItem, which leaves the rows in the shared cursor
 * tDbCursor. Per-slot touch listeners record which slot was touched, so RetCurSelItem can turn it
 * into a row position. The queue is a fixed array of reusable items shifted in place, and the
 * heart buttons write favourites into the xiai column, which Exit saves and DbInit restores.
 */
package prinevik.activity.ktv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import prinevik.RelatetiveLayout.AddWidgetForSelectSinger;
import prinevik.RelatetiveLayout.AddWidgetForSelectSong;
import prinevik.RelatetiveLayout.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter item is a whole page of tShowMax slots, not one row, so getCount returns pages and
 * getView fills one page per position.
 */
@TargetApi(11)
public class PrinevikAdapter extends BaseAdapter implements View.OnClickListener {

  private Context tContext;
  Resources tResource;
  private int tLanguage;
  /**
   * Static, so every adapter shares the same open connections; DbInit reassigns them and Exit
   * closes them.
   */
  static SQLiteDatabase tSongDb;
  static SQLiteDatabase tSingerDb;

  public static final int dPrinevikDbType_Default = 0;
  /**
   * Song and Default share 0, so getView's switch handles a plain song list through the Default
   * case; BianMa fills the padded number first and then falls into it, and any other type, such as
   * XiAi, fills only names.
   */
  public static final int dPrinevikDbType_Song = 0;
  public static final int dPrinevikDbType_Singer = 1;
  public static final int dPrinevikDbType_BianMa = 2;
  public static final int dPrinevikDbType_XiAi = 9;

  /**
   * tSeekTable holds the select prefix set by SetDbType and tSeekParam the clause appended after
   * it; DbSeekItem joins them as raw SQL text.
   */
  String tSeekParam;
  String tSeekTable;

  /**
   * Number of live entries at the front of pYidianArray; slots past it hold stale copies.
   */
  private int tYidianNum = 0;
  private final int tYidianNumMax = 98;
  /**
   * Slots are allocated once in the constructor and filled by copying with load, so moves never
   * make two slots share one object.
   */
  private PrinevikItem pYidianArray[] = new PrinevikItem[tYidianNumMax];
  /**
   * A single space together with tPlayingId -1 marks that nothing is playing; AddYidian tests for
   * this marker.
   */
  String pPlayingName = " ";
  int tPlayingId = -1;

  /**
   * Set to 1 only after both database files opened; every query method checks it first.
   */
  private int tDbOkFlag = 0;
  /**
   * Slot index last touched on the current page, or -1 once RetCurSelItem has consumed it or a new
   * search or type has reset it.
   */
  private int tTouchIndex = -1;
  /**
   * Row count of the current search, or -1 between SetSeekItemParam and AsyncSeekItem.
   */
  private int tDataCnt = 0;

  /**
   * Slots per page: 9 for songs and 12 for singers, matching the lengths of the id arrays below.
   */
  private int tShowMax = 9;
  private int tDbType = 0;
  /**
   * Shared cursor that DbSeekItem closes and replaces and that callers read right after, so no
   * other query may run between the seek and the reads.
   */
  Cursor tDbCursor;

  /**
   * One listener per slot, 12 to cover the larger singer page.
   */
  OnTouchListener tTouchListen[] = new OnTouchListener[12];

  int pSinger_ImageIdList[] = {
      R.id.singerlist_imageview0, R.id.singerlist_imageview1, R.id.singerlist_imageview2, R.id.singerlist_imageview3,
      R.id.singerlist_imageview4, R.id.singerlist_imageview5, R.id.singerlist_imageview6, R.id.singerlist_imageview7,
      R.id.singerlist_imageview8, R.id.singerlist_imageview9, R.id.singerlist_imageview10, R.id.singerlist_imageview11
  };
  int pSinger_TextIdList[] = {
      R.id.singerlist_textview0, R.id.singerlist_textview1, R.id.singerlist_textview2, R.id.singerlist_textview3,
      R.id.singerlist_textview4, R.id.singerlist_textview5, R.id.singerlist_textview6, R.id.singerlist_textview7,
      R.id.singerlist_textview8, R.id.singerlist_textview9, R.id.singerlist_textview10, R.id.singerlist_textview11
  };

  int pSong_ImageIdList[] = {
      R.id.songlist_imageview0, R.id.songlist_imageview1, R.id.songlist_imageview2, R.id.songlist_imageview3,
      R.id.songlist_imageview4, R.id.songlist_imageview5, R.id.songlist_imageview6, R.id.songlist_imageview7,
      R.id.songlist_imageview8
  };
  int pSong_NameIdList[] = {
      R.id.songlist_name0, R.id.songlist_name1, R.id.songlist_name2, R.id.songlist_name3,
      R.id.songlist_name4, R.id.songlist_name5, R.id.songlist_name6, R.id.songlist_name7,
      R.id.songlist_name8
  };
  int pSong_NumberIdList[] = {
      R.id.songlist_number0, R.id.songlist_number1, R.id.songlist_number2, R.id.songlist_number3,
      R.id.songlist_number4, R.id.songlist_number5, R.id.songlist_number6, R.id.songlist_number7,
      R.id.songlist_number8
  };
  int pSong_mindimg[] = {
      R.id.songlist_mindbtn0, R.id.songlist_mindbtn1, R.id.songlist_mindbtn2, R.id.songlist_mindbtn3,
      R.id.songlist_mindbtn4, R.id.songlist_mindbtn5, R.id.songlist_mindbtn6, R.id.songlist_mindbtn7,
      R.id.songlist_mindbtn8
  };
  int pSong_SingerIdList[] = {
      R.id.songlist_singer0, R.id.songlist_singer1, R.id.songlist_singer2, R.id.songlist_singer3,
      R.id.songlist_singer4, R.id.songlist_singer5, R.id.songlist_singer6, R.id.songlist_singer7,
      R.id.songlist_singer8

  };
  ImageView tTempImageView;
  /**
   * Static, so the favourite ids outlive the closing of the database in Exit until the next
   * DbInit.
   */
  static List<Object> savedXiAiIds = null;
  boolean lock = true;
  boolean lock1 = true;
  /**
   * Ids shown by getView; in the favourites view, onClick needs this list to be non-empty and
   * empties it before redrawing.
   */
  List<Object> shownIds = new ArrayList<Object>();
  /**
   * Heart button of the slot that getView filled last; onClick reads the song id from each
   * button's tag.
   */
  ImageView mindimg = null;

  String tBianma;

  /**
   * Creates the per-slot listeners and the reusable queue items, then opens both databases; if
   * opening fails, tDbOkFlag stays 0 and the query methods return empty counts or error codes.
   */
  public PrinevikAdapter(Context tInputContext, Resources tInputResource) {
    tContext = tInputContext;
    tResource = tInputResource;
    int i;
    for (i = 0; i < tTouchListen.length; i++) {
      tTouchListen[i] = new OnTouchListener(i);
    }
    for (i = 0; i < tYidianNumMax; i++) {
      pYidianArray[i] = new PrinevikItem();
    }
    this.DbInit();
  }

  public String RetPlayingName() {
    return pPlayingName;
  }
  
  public void SetPlayingName(String pInputName) {
    pPlayingName = pInputName;
  }


  /**
   * Moves the head of the queue to playing and removes it from the queue, so [A,B] becomes playing
   * A with queue [B]; with an empty queue, the playing marker stays cleared.
   */
  public void SetPlayNext() {
    pPlayingName = " ";
    tPlayingId = -1;
    if (tYidianNum > 0) {
      SetPlayingName(pYidianArray[0].name);
      tPlayingId = pYidianArray[0].id;
      this.DelYidian(0);
    }
  }

  /**
   * Only the count is reset; the slots keep their old data until later adds overwrite them.
   */
  public void ClearYidian() {
    pPlayingName = " ";
    tPlayingId = -1;
    tYidianNum = 0;
  }

  /**
   * Returns -1 when the queue already holds 98 items, 1 when the item starts playing at once
   * because nothing is playing and the queue is empty, and 2 when it is queued. A non-zero
   * tInputFirstOrNot puts the item at the head, so [A,B] becomes [X,A,B]; otherwise it goes at the
   * end.
   */
  public int AddYidian(int tInputFirstOrNot, PrinevikItem tInputItem) {
    int i;
    int tTempRet;
    if (tYidianNum >= tYidianNumMax) {
      tTempRet = -1;
    } else if ((tYidianNum == 0)
        && (pPlayingName == " ")) {
      this.SetPlayingName(tInputItem.name);
      tPlayingId = tInputItem.id;
      tTempRet = 1;
    } else {
      if (tInputFirstOrNot != 0) {
        // Runs from the end so each entry is copied before it is overwritten; tYidianNum is below
        // 98 here, so slot tYidianNum exists.
        for (i = tYidianNum; i > 0; i--) {
          pYidianArray[i].load(pYidianArray[i - 1]);
        }
        pYidianArray[0].load(tInputItem);
      } else {
        pYidianArray[tYidianNum].load(tInputItem);
      }
      tYidianNum++;
      tTempRet = 2;
    }
    return tTempRet;
  }

  /**
   * Returns 0 for a position at or past the count; otherwise it closes the gap by copying later
   * entries down, so deleting position 1 from [A,B,C] leaves [A,C], and returns 1.
   */
  public int DelYidian(int tInputPos) {
    int tTempRet;
    int i;
    if (tInputPos >= tYidianNum) {
      tTempRet = 0;
    } else {
      if (tYidianNum > 1) {
        for (i = tInputPos; i < (tYidianNum - 1); i++) {
          pYidianArray[i].load(pYidianArray[i + 1]);
        }
      }
      tYidianNum--;
      tTempRet = 1;
    }
    return tTempRet;
  }

  /**
   * Moves one queued entry to the head and shifts the entries before it down, so position 2 in
   * [A,B,C] gives [C,A,B]. Returns -1 for an out-of-range position, 0 when the entry is already
   * first and 1 when it moved.
   */
  public int SetYidianFirst(int tInputPos) {
    int tTempRet = 0;
    int i;
    PrinevikItem tTempItem;
    if ((tInputPos < 0) || (tInputPos >= tYidianNum)) {
      tTempRet = -1;
    } else if (tInputPos != 0) {
      // The entry is copied out first because the shifting loop overwrites its slot.
      tTempItem = new PrinevikItem();
      tTempItem.load(pYidianArray[tInputPos]);
      for (i = tInputPos; i > 0; i--) {
        pYidianArray[i].load(pYidianArray[i - 1]);
      }
      pYidianArray[0].load(tTempItem);
      tTempRet = 1;
    }
    return tTempRet;
  }

  /**
   * Moves an entry from source to destination and shifts the entries between them by one, so
   * moving 0 to 2 in [A,B,C,D] gives [B,C,A,D]. Returns -1 when either position is out of range, 0
   * when they are equal and 1 when it moved.
   */
  public int ChangeYidianPos(int tInputSrcPos, int tInputDestPos) {
    int tTempRet = -1;
    int i;
    PrinevikItem tTempItem;
    if ((tInputSrcPos < 0) || (tInputSrcPos >= tYidianNum)
        || (tInputDestPos < 0) || (tInputDestPos >= tYidianNum)) {
      tTempRet = -1;
    } else if (tInputSrcPos == tInputDestPos) {
      tTempRet = 0;
    } else {
      tTempItem = new PrinevikItem();
      tTempItem.load(pYidianArray[tInputSrcPos]);
      if (tInputSrcPos < tInputDestPos) {
        for (i = tInputSrcPos; i < tInputDestPos; i++) {
          pYidianArray[i].load(pYidianArray[i + 1]);
        }
      } else {
        for (i = tInputSrcPos; i > tInputDestPos; i--) {
          pYidianArray[i].load(pYidianArray[i - 1]);
        }
      }
      pYidianArray[tInputDestPos].load(tTempItem);
      tTempRet = 1;
    }
    return tTempRet;
  }

  /**
   * Returns the 1-based queue position of a song id, 0 when the id is the playing song and is not
   * queued, and -1 otherwise, so any result of 0 or more means the song is already chosen.
   */
  private int CheckYidian(int tInputSongNumber) {
    int i;
    for (i = 0; i < tYidianNum; i++) {
      if (tInputSongNumber == pYidianArray[i].id) {
        i = i + 1;
        return i;
      }
    }
    if (tInputSongNumber == tPlayingId) {
      return 0;
    }
    return -1;
  }


  public int RetYidianNum() {
    return tYidianNum;
  }

  /**
   * Copies the entry into the caller's item instead of handing out the slot, so later shifts do
   * not change it. Returns 0 on success and -1 when the position is out of range.
   */
  public int RetYidianItem(int tInputPos, PrinevikItem tInputItem) {
    int tTempRet;
    if (tInputPos >= 0 && (tInputPos < tYidianNum)) {
      tInputItem.load(pYidianArray[tInputPos]);
      tTempRet = 0;
    } else {
      tTempRet = -1;
    }
    return tTempRet;
  }

  /**
   * Runs the current search with an optional limit and returns its row count, leaving the rows in
   * tDbCursor for the caller to walk. A count of 0 means no limit; offset 18 with count 9 appends
   * " limit 9 offset 18 ; ", which is the third song page. Returns 0 when the files are not open
   * or the query throws.
   */
  private int DbSeekItem(int tInputOffset, int tInputCnt) {
    String tTempParam;
    int tTempRetCnt;
    tTempParam = tSeekParam;
    tTempRetCnt = 0;
    try {
      if (this.tDbOkFlag == 1) {
        if (tInputCnt == 0) {
          tTempParam = tSeekTable + tSeekParam;
        } else {
          tTempParam = tSeekTable + tSeekParam + " limit "
              + tInputCnt + " offset " + tInputOffset + " ; ";
        }
        if (tDbCursor != null) {
          tDbCursor.close();
        }
        // Only the singer type queries the singer file; every other type, the numbered and
        // favourite lists included, queries the song file.
        if (tDbType == dPrinevikDbType_Singer) {
          tDbCursor = tSingerDb.rawQuery(tTempParam, null);
        } else {
          tDbCursor = tSongDb.rawQuery(tTempParam, null);
        }
        System.out.println("tInputConditiondefault: " + tTempParam);
        tTempRetCnt = tDbCursor.getCount();
        System.out.println("Db Seek Count " + tTempRetCnt);
      }
    } catch (Exception e1) {
      System.out.println("Db Seek Error1 ");
      if (tSeekParam != null) {
        System.out.println("Seek Param: " + tTempParam);
      }
    }
    return tTempRetCnt;
  }

  /**
   * Finds rows of bhSrf whose abbr starts with the input, which is bound as a parameter with a
   * trailing %, and decodes the first two bytes of each row's font blob as one GBK string. Fills
   * at most tInputCnt entries of pOutputString and returns how many it filled; any exception, such
   * as a blob shorter than three bytes, makes it return 0.
   */
  public int SeekBhGbk(String tInputString, String pOutputString[], int tInputCnt) {
    byte pTempByte[];
    int tTempRetCnt;
    String tTempParam;
    int i = -1;
    tTempParam = "select * from bhSrf where abbr LIKE";
    tTempRetCnt = 0;
    try {
      if (this.tDbOkFlag == 1) {
        tTempParam = tTempParam + " ? ;";
        tDbCursor = tSongDb.rawQuery(tTempParam, new String[] { tInputString + "%" });
        tTempRetCnt = tDbCursor.getCount();
        if (tTempRetCnt > tInputCnt) {
          tTempRetCnt = tInputCnt;
        }
        for (i = 0; i < tTempRetCnt; i++) {
          if (tDbCursor.moveToNext()) {
            pTempByte = tDbCursor.getBlob(tDbCursor.getColumnIndex("font"));
            pTempByte[2] = 0;
            pOutputString[i] = new String(pTempByte, 0, 2, "gbk");
          } else {
            break;
          }
        }
        tDbCursor.close();
      }
    } catch (Exception e) {
      System.out.println("Db Seek Error2 " + i);
      if (tSeekParam != null) {
        System.out.println("Seek Param: " + tTempParam);
      }
      tTempRetCnt = 0;
    }
    return tTempRetCnt;
  }


  /**
   * Opens song.db and singer.db from the external storage root, adds the xiai column when the song
   * list lacks it, and re-applies the favourites that Exit saved. If opening fails, it closes the
   * song file when only that one opened, shows a toast in the current language and leaves
   * tDbOkFlag at 0.
   */
  public void DbInit() {
    int tTempStep = 0;
    System.out.println(
        "PrinevikNetCallBack----------dMyPadCmd_FileData_Over_____DbInit");
    try {
      tSongDb = SQLiteDatabase.openDatabase("/mnt/sdcard/song.db", null,
          SQLiteDatabase.NO_LOCALIZED_COLLATORS);
      tTempStep = 1;
      tSingerDb = SQLiteDatabase.openDatabase("/mnt/sdcard/singer.db", null,
          SQLiteDatabase.NO_LOCALIZED_COLLATORS);
      tTempStep = 2;
      this.tDbOkFlag = 1;
    } catch (Exception e) {
      if (tTempStep == 2) {
        tSingerDb.close();
      }
      if (tTempStep == 1) {
        tSongDb.close();
      }
      if (PrinevikKtvActivity.tLanguage == PrinevikCommon.dLanguage_Ch) {
        Toast.makeText(tContext, "读取数据库失败", Toast.LENGTH_LONG).show();
      }
      if (PrinevikKtvActivity.tLanguage == PrinevikCommon.dLanguage_En) {
        Toast.makeText(tContext, "Read the database failed ", Toast.LENGTH_LONG).show();
      }
      this.tDbOkFlag = 0;
    }
    try {
      // the favourites column is added once; the file keeps it
      if (tDbOkFlag == 1) {
        // With limit 0 no rows come back, but the cursor still reports the column names, which is
        // enough to test for xiai.
        Cursor tTempCursor = tSongDb.rawQuery("select * from songlist limit 0", null);
        if (tTempCursor.getColumnIndex("xiai") < 0) {
          tSongDb.execSQL(" ALTER TABLE SONGLIST ADD xiai VARCHAR(6) ");
        }
        tTempCursor.close();
      }
    } catch (SQLException e) {
      Toast.makeText(tContext, "读取数据库失败", Toast.LENGTH_LONG).show();

    }


    // restore the favourites remembered by save_XiAi_DB
    if (savedXiAiIds != null && tDbOkFlag == 1) {
      for (int i = 0; i < savedXiAiIds.size(); i++) {
        // A favourite stores its own id in xiai, the same value onClick writes outside the
        // favourites view.
        tSongDb.execSQL(" UPDATE SONGLIST SET xiai = " + savedXiAiIds.get(i) + " WHERE idx = " + savedXiAiIds.get(i));

      }
    }


  }

  /**
   * Runs DbInit again, reopening both files into the static handles.
   */
  public void DbReset() {
    this.DbInit();
  }

  // remember the ids of the favourite songs so DbInit can restore them
  private void save_XiAi_DB(SQLiteDatabase tSongDb) {
    savedXiAiIds = new ArrayList<Object>();
    if (tSongDb != null) {
      // The where clause chains range tests on xiai; null and -1, the values onClick writes to
      // clear a favourite, fail every test, so the rows cleared there are left out.
      tDbCursor = tSongDb
          .rawQuery(
              "select * from songlist where  xiai=0 or (xiai>=0 and xiai<9) or (xiai>=0 and xiai<99) or (xiai>=0 and xiai<999) or (xiai>=0 and xiai<9999) or (xiai>=0 and xiai<99999) or (xiai>=0 and xiai<999999) ",
              null);
      int tTempRetCnt = tDbCursor.getCount();
      // Reads idx for each row into a new list, which replaces any list saved earlier.
      for (int i = 0; i < tTempRetCnt; i++) {
        tDbCursor.moveToNext();
        savedXiAiIds.add(tDbCursor.getInt(tDbCursor.getColumnIndex("idx")));
      }
      tDbCursor.close();
    }
  }

  /**
   * Saves the favourites before closing so that DbInit can restore them; does nothing when the
   * files are not open.
   */
  public void Exit() {
    if (tDbOkFlag == 1) {
      save_XiAi_DB(tSongDb);
      this.tSongDb.close();
      this.tSingerDb.close();
      this.tDbOkFlag = 0;
    }
  }

  /**
   * Sets the table and page size and resets the touched slot, so a touch on the old page is not
   * read against the new one.
   */
  public void SetDbType(int tInputDbType) {
    this.tDbType = tInputDbType;
    if (tDbType == dPrinevikDbType_Singer) {
      tShowMax = 12;
      tSeekTable = "select * from singerlist ";
    } else {
      tShowMax = 9;
      tSeekTable = "select * from songlist ";
    }
    this.tTouchIndex = -1;
  }

  /**
   * A null clause becomes a single space, so DbSeekItem still joins text. Setting tDataCnt to -1
   * makes getCount report one page until AsyncSeekItem has counted the rows.
   */
  public void SetSeekItemParam(String tInputParam) {
    tTouchIndex = -1;
    if (tInputParam == null) {
      tSeekParam = " ";
    } else {
      tSeekParam = tInputParam;
    }
    tDataCnt = -1;
  }

  /**
   * Runs the search with no limit only to count its rows; call it after SetSeekItemParam and
   * before paging.
   */
  public void AsyncSeekItem() {
    tDataCnt = DbSeekItem(0, 0);
  }


  /**
   * Turns the last touched slot on page tInputPos into an absolute row and consumes the touch.
   * Slot 4 on page 2 with 9 slots per page gives 22; if the search has only 20 rows, the result is
   * -2 for an empty slot. Returns -1 when no slot was touched.
   */
  public int RetCurSelItem(int tInputPos) {
    int tTempRet = -1;
    int tTempCurSel = tTouchIndex;
    tTouchIndex = -1;
    if (tTempCurSel < 0 || tTempCurSel >= tShowMax) {
      tTempRet = -1;
    } else {
      tTempCurSel += tInputPos * tShowMax;
      if (tTempCurSel >= tDataCnt) {
        tTempRet = -2;
      } else {
        tTempRet = tTempCurSel;
      }
    }
    return tTempRet;
  }

  /**
   * Fetches one song by idx into the item, straight from the song file and independent of the
   * current search. Returns the row count on success, 0 when no row matches, -1 when the files are
   * not open, -2 when the query fails and -3 when reading the row fails.
   */
  public int GetSongDetailByIndex(int index,
      PrinevikItem tInputItem) {
    String tTempParam = "select * from songlist where idx="
        + index
        + " order by name desc ;";
    int tTempRet = -1;
    int tTempRetCnt;
    if (this.tDbOkFlag != 1) {
      tTempRet = -1;
    } else {
      try {
        tDbCursor = tSongDb.rawQuery(tTempParam, null);
        tTempRetCnt = this.tDbCursor.getCount();
        if (tTempRetCnt <= 0) {
          this.tDbCursor.close();
          return tTempRetCnt;
        }
        tTempRet = tTempRetCnt;
      } catch (Exception e1) {
        System.out.println("Seek Param by index Error: " + tTempParam);
        return -2;
      }
      try {
        if (this.tDbCursor.moveToNext()) {
          // Offset 0 and selected 0 are set because this item is not tied to a page slot or to the
          // queue.
          tInputItem.offset = 0;
          tInputItem.id = this.tDbCursor.getInt(this.tDbCursor
              .getColumnIndex("idx"));
          tInputItem.name = this.tDbCursor.getString(this.tDbCursor
              .getColumnIndex("name"));
          tInputItem.singerName = this.tDbCursor.getString(this.tDbCursor
              .getColumnIndex("singername"));
          tInputItem.selected = 0;
        }
        this.tDbCursor.close();
      } catch (Exception e2) {
        System.out.println("Get  selected item by index fail ");
        tTempRet = -3;
      }

    }
    return tTempRet;
  }


  /**
   * Queries only row pos of the current search and fills the item from it. The offset is the slot
   * on the row's page: row 20 with 9 slots per page gives slot 2. For song types, the item is
   * marked selected when CheckYidian finds it, with selected_Locate 0 for the playing song or else
   * its 1-based queue position. Returns 1 when filled and 0 otherwise.
   */
  public int GetItemDetail(int pos, PrinevikItem tInputItem) {
    int tTempRet = 0;
    int tTempCursorCount, tTempSelectLocate;
    tTempCursorCount = DbSeekItem(pos, 1);
    try {
      if (tTempCursorCount == 1) {
        if (tDbCursor.moveToNext()) {
          tInputItem.offset = pos % tShowMax;
          tInputItem.id = tDbCursor.getInt(tDbCursor
              .getColumnIndex("idx"));
          tInputItem.name = tDbCursor.getString(tDbCursor
              .getColumnIndex("name"));
          if (tDbType != dPrinevikDbType_Singer) {
            tInputItem.singerName = tDbCursor.getString(tDbCursor
                .getColumnIndex("singername"));
            tTempSelectLocate = CheckYidian(
                tInputItem.id);

            if (tTempSelectLocate >= 0) {
              tInputItem.selected = 1;
              tInputItem.selected_Locate = tTempSelectLocate;
            } else {
              tInputItem.selected = 0;
            }
          }
          tTempRet = 1;
        }
      }
    } catch (Exception e2) {
      System.out.println("Get  selected item fail ");
      tTempRet = 0;
    }
    return tTempRet;
  }

  /**
   * Builds one page: position 2 with 9 slots queries rows 18 to 26. Every call inflates a new
   * layout, so convertView is not reused, and the slot views are found through the id arrays in
   * slot order. Filled slots get their text, the queue highlight, the song id on the heart tag and
   * touch listeners; slots past the last row are hidden.
   */
  @SuppressLint("NewApi")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    int tTempCnt, i, tTempId;
    String tTempString, tTempString1;
    byte pTempImageArray[];
    Bitmap tTempBitmap;
    Cursor tTempIdCursor;
    TextView tTempTextView;
    TextView tTempTextView2 = null;
    TextView tTempTextView3 = null;
    View view;
    if (tDbType == dPrinevikDbType_Singer) {
      view = LayoutInflater.from(this.tContext).inflate(
          R.layout.prinevik_singerlist, null);
      AddWidgetForSelectSinger addwidget =
          new AddWidgetForSelectSinger();
      addwidget.singerSelectInit(this.tContext, view, pSinger_ImageIdList, pSinger_TextIdList);
    } else {
      view = LayoutInflater.from(this.tContext).inflate(
          R.layout.prinevik_songlist, null);
      AddWidgetForSelectSong addwidget =
          new AddWidgetForSelectSong();
      addwidget.songSelectInit(this.tContext, view, pSong_ImageIdList, pSong_NameIdList,
          pSong_NumberIdList, pSong_SingerIdList, pSong_mindimg);
      Content.lock1 = false;
      System.out.println("!!!!!!!!!! else   tDbType" + tDbType);
    }

    // The returned row count bounds the loop, so a short last page leaves trailing slots for the
    // hiding loop below.
    tTempCnt = this.DbSeekItem(position * tShowMax, this.tShowMax);
    for (i = 0; i < tTempCnt; i++) {
      if (tDbType == dPrinevikDbType_Singer) {
        tTempTextView = (TextView) view
            .findViewById(pSinger_TextIdList[i]);
        tTempImageView = (ImageView) view
            .findViewById(pSinger_ImageIdList[i]);
      } else {
        tTempTextView = (TextView) view.findViewById(pSong_NameIdList[i]);
        tTempImageView = (ImageView) view.findViewById(pSong_ImageIdList[i]);
        mindimg = (ImageView) view
            .findViewById(pSong_mindimg[i]);
        System.out.println("XiAiView.xiai_tag  =" + XiAiView.xiai_tag);

        // In the favourites view the heart shows a different drawable, and onClick then clears
        // favourites instead of adding them.
        if (XiAiView.xiai_tag) {
          mindimg.setBackgroundResource(R.drawable.xit);
        }
        tTempTextView2 = (TextView) view.findViewById
            (pSong_SingerIdList[i]);
        tTempTextView3 = (TextView) view
            .findViewById(pSong_NumberIdList[i]);
      }

      try {
        if (tDbCursor.moveToNext()) {
          tTempString = this.tDbCursor.getString(this.tDbCursor
              .getColumnIndex("name"));
          tTempTextView.setText(tTempString);
          tTempId = this.tDbCursor.getInt(this.tDbCursor
              .getColumnIndex("idx"));
          // Ids collect across every page drawn until onClick in the favourites view resets the
          // list.
          shownIds.add(tTempId);
          if (tDbType != dPrinevikDbType_Singer) {
            // The tag carries the song id that onClick writes into xiai.
            mindimg.setTag(tTempId);
          }

          System.out.println("!!!!!!!!!!   convertView         " + tTempId);

          switch (tDbType) {
            case dPrinevikDbType_BianMa:
              // song number zero-padded to six digits, in brackets
              tTempString1 = "(";
              // Counts the digits after the first one. For 42, the value passes 10 but not 100, so
              // zero is 1 and tmpsize is 5, and four zeros are added to give "(000042)". Ids of
              // six or more digits get no padding.
              int size = 10;
              int zero = 0;
              for (int j = 0; j < 6; j++) {

                if (tTempId >= size) {
                  size *= 10;
                  zero++;
                } else {
                  break;
                }

              }
              int tmpsize = 6 - zero;

              for (int j = tmpsize; j > 1; j--) {
                tTempString1 = tTempString1 + "0";
              }

              tTempString1 = tTempString1 + tTempId + ")";
              tTempTextView3.setText(tTempString1);
              // fall through to fill in the singer
            case dPrinevikDbType_Default:
              tTempString1 = tDbCursor.getString(this.tDbCursor
                  .getColumnIndex("singername"));
              tTempTextView2.setText(tTempString1);
              // Songs that are already queued or playing get the highlighted slot background.
              if (this.CheckYidian(tTempId) >= 0) {
                tTempImageView
                    .setBackgroundResource(R.drawable.songbg_selected);
              }
              break;
            default:
          }
        } else {
          break;
        }
      } catch (Exception e2) {
        System.out.println("Get  item fail " + i);
        break;
      }
      // Singer slots load their picture by idx from singerpic through a separate cursor, so the
      // page cursor keeps its position.
      try {
        if (tDbType == dPrinevikDbType_Singer) {
          tTempString =
              "select * from singerpic where idx==" + tTempId + " ;";
          tTempIdCursor = tSingerDb.rawQuery(tTempString, null);
          if (tTempIdCursor.moveToNext()) {
            pTempImageArray = tTempIdCursor.getBlob(tTempIdCursor
                .getColumnIndex("pic_dat"));
            tTempBitmap = BitmapFactory.decodeByteArray(pTempImageArray,
                0, pTempImageArray.length);
            tTempImageView.setImageBitmap(tTempBitmap);
          }
          tTempIdCursor.close();
        }
      } catch (Exception e2) {
        System.out.println("Get item's pic fail " + i);
      }
      // All views of a slot share that slot's listener, so touching any of them records the same
      // index.
      tTempTextView.setOnTouchListener(tTouchListen[i]);
      tTempImageView.setOnTouchListener(tTouchListen[i]);
      if (mindimg != null) {
        mindimg.setOnClickListener(this);
      }

      if (tDbType != dPrinevikDbType_Singer) {
        tTempTextView2.setOnTouchListener(tTouchListen[i]);
        tTempTextView3.setOnTouchListener(tTouchListen[i]);
      }


    }
    // hide the unused slots of the page
    for (; i < tShowMax; i++) {
      if (tDbType == dPrinevikDbType_Singer) {
        tTempTextView = (TextView) view
            .findViewById(pSinger_TextIdList[i]);
        tTempImageView = (ImageView) view
            .findViewById(pSinger_ImageIdList[i]);
      } else {
        tTempTextView = (TextView) view.findViewById(pSong_NameIdList[i]);
        tTempImageView = (ImageView) view.findViewById(pSong_ImageIdList[i]);
        mindimg = (ImageView) view
            .findViewById(pSong_mindimg[i]);
        TextView tTempTextView21 = (TextView) view
            .findViewById(pSong_SingerIdList[i]);
        tTempTextView21.setEnabled(false);
        tTempTextView21.setVisibility(View.INVISIBLE);
        // Number views are filled only for the numbered type, so only that type hides them here.
        if (tDbType == dPrinevikDbType_BianMa) {
          TextView tTempTextView31 = (TextView) view
              .findViewById(pSong_NumberIdList[i]);
          tTempTextView31.setEnabled(false);
          tTempTextView31.setVisibility(View.INVISIBLE);
        }
      }
      tTempTextView.setEnabled(false);
      tTempTextView.setVisibility(View.INVISIBLE);
      tTempImageView.setEnabled(false);
      tTempImageView.setVisibility(View.INVISIBLE);
      if (mindimg != null) {
        // The heart is set to GONE rather than INVISIBLE, so it takes no space in the layout.
        mindimg.setVisibility(View.GONE);
      }

    }
    return view;
  }

  private Context getApplicationContext() {
    return null;
  }

  /**
   * Records its slot in tTouchIndex; returning false leaves the event unconsumed, so the view's
   * other handling still runs.
   */
  public class OnTouchListener implements View.OnTouchListener {
    private int index;

    public OnTouchListener(int tInputIndex) {
      index = tInputIndex;
    }

    public boolean onTouch(View v, MotionEvent event) {
      tTouchIndex = this.index;
      System.out.println("mindimg       OnTouchListener");
      return false;
    }
  }

  /**
   * Reports pages, rounding up: 20 rows at 9 per page gives (20 + 8) / 9 = 3, and 0 rows gives 0.
   * A search that has not been counted yet reports one page.
   */
  public int getCount() {
    int tTempCnt;
    if (tDataCnt == -1) {
      tTempCnt = 1;
    } else {
      tTempCnt = (tDataCnt + tShowMax - 1) / tShowMax;
    }
    return tTempCnt;
  }

  /**
   * Items are page numbers, so the position itself serves as both item and id.
   */
  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }


  /**
   * Heart buttons change the xiai value of the song id held in the tag. In the favourites view,
   * when ids have been shown, button 0 zooms and writes null and the other buttons write -1, and
   * then the pages are redrawn. Outside that view every button writes the id itself, which marks a
   * favourite, and then the button fades or a toast confirms.
   */
  public void onClick(View v) {
    String tXiAiSql = " UPDATE SONGLIST SET xiai = ";
    if (XiAiView.xiai_tag && shownIds.size() != 0) {
      try {
        switch (v.getId()) {
          case R.id.songlist_mindbtn0:
            setZoomOutThenZoomInAnimation((ImageView) v);

            tSongDb.execSQL(tXiAiSql + "null" + " WHERE idx = " + v.getTag());
            break;
          case R.id.songlist_mindbtn3:
          case R.id.songlist_mindbtn6:
          case R.id.songlist_mindbtn1:
          case R.id.songlist_mindbtn4:
          case R.id.songlist_mindbtn7:
          case R.id.songlist_mindbtn2:
          case R.id.songlist_mindbtn5:
          case R.id.songlist_mindbtn8:
            tSongDb.execSQL(tXiAiSql + -1 + " WHERE idx = " + v.getTag());
            break;
        }
      } catch (SQLException e1) {

        Toast.makeText(tContext, "请稍等", Toast.LENGTH_LONG).show();
      }
      // A fresh list followed by notifyDataSetChanged makes getView redraw the pages from the
      // database.
      shownIds = new ArrayList<Object>();

      this.notifyDataSetChanged();
    } else if (!XiAiView.xiai_tag) {
      // each heart carries the id of its song
      switch (v.getId()) {
        case R.id.songlist_mindbtn0:
        case R.id.songlist_mindbtn3:
        case R.id.songlist_mindbtn6:
        case R.id.songlist_mindbtn1:
        case R.id.songlist_mindbtn4:
        case R.id.songlist_mindbtn7:
        case R.id.songlist_mindbtn2:
        case R.id.songlist_mindbtn5:
        case R.id.songlist_mindbtn8:
          tSongDb.execSQL(tXiAiSql + v.getTag() + " WHERE idx = " + v.getTag());
          System.out.println("minddata" + v.getTag());
          break;

      }
      // Newer systems dim the button to 0.2 opacity; older ones confirm with a toast in the
      // current language instead.
      if (Build.VERSION.SDK_INT > 9) {
        v.setAlpha(0.2f);
      } else {
        if (PrinevikKtvActivity.tLanguage == PrinevikCommon.dLanguage_Ch) {
          Toast.makeText(tContext, "已收藏", 50).show();
        } else {
          Toast.makeText(tContext, "add to favourite", 50).show();
        }
      }
    }
  }


  /**
   * Runs two scales in one set: the first grows the button to 1.25 over 100 ms, and the second
   * starts at 100 ms and scales it to 0.8 over the next 100 ms. Both pivot at 30% of the width and
   * at the bottom edge.
   */
  void setZoomOutThenZoomInAnimation(ImageView v) {
    AnimationSet set = new AnimationSet(true);

    Animation animation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f,
        Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 1f);
    animation.setDuration(100);
    set.addAnimation(animation);

    animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
        Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 1f);
    animation.setStartOffset(100);
    animation.setDuration(100);
    set.addAnimation(animation);
    v.setAnimation(set);
  }

}
