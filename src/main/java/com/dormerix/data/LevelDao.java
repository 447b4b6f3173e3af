/*
 * Reads and writes per-level puzzle state in one SQLite table, one row per level keyed by the text
 * Level column, with each of the fifteen text columns mapped to a field of LevelData. Callers must
 * call open() before any query, because database stays null until then, and call close()
 * afterwards. loadLevel, hasLevel and updateLevel pick rows by the level number bound as a string.
 * getLevelCount, isNextLevelUnlocked and getLastUnlockedLevel scan the whole table.
 */
package com.dormerix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LevelDao {

  public LevelDao(Context context) {
    // Building the helper opens nothing; the connection is made only when open() calls
    // getWritableDatabase.
    dbHelper = new LevelDatabaseHelper(context);
  }

  /**
   * Null until open() runs, and every query method dereferences it.
   */
  private SQLiteDatabase database;
  /**
   * Same literal as the table the helper creates, so the two must stay equal.
   */
  private final String tableName = "levels_data_01";

  private LevelDatabaseHelper dbHelper;

  public void open() {
    // The first call creates the file or runs onCreate/onUpgrade in the helper when the stored
    // version differs.
    this.database = dbHelper.getWritableDatabase();
  }

  /**
   * Copies the first row whose Level equals level into a new LevelData; the break ends the loop
   * after one row, so further matching rows are ignored. With no match the cursor is already after
   * the last row, the loop is skipped, and the returned object has no field set by this method.
   */
  public LevelData loadLevel(int level) {
    // Fields are read by position below, so this select list order must match the getString
    // indexes.
    Cursor cursor = this.database.rawQuery("select Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates , FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02 FROM " + tableName + " where level = ?", new String[]{String.valueOf(level)});
    LevelData data = new LevelData();
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      data.answer = cursor.getString(0);
      data.letters = cursor.getString(1);
      data.slots = cursor.getString(2);
      data.slotChars = cursor.getString(3);
      data.usedLetters = cursor.getString(4);
      data.removableLetters = cursor.getString(5);
      data.correctSlots = cursor.getString(6);
      data.levelId = cursor.getString(7);
      data.solved = cursor.getString(8);
      data.skipped = cursor.getString(9);
      data.locked = cursor.getString(10);
      data.revealed = cursor.getString(11);
      data.ideaName = cursor.getString(12);
      data.hintShown = cursor.getString(13);
      data.reserved02 = cursor.getString(14);
      break;
    }
    cursor.close();
    return data;
  }

  /**
   * Always adds a new row without checking for an existing one, so inserting the same level twice
   * leaves two matching rows; hasLevel can be checked first.
   */
  public void insertLevel(LevelData data) {
    ContentValues values = new ContentValues();
    values.put("Answers", data.answer);
    values.put("Letters", data.letters);
    values.put("AnswerTextStates", data.slots);
    values.put("PlayerAnswers", data.slotChars);
    values.put("SuggestionTextStates", data.usedLetters);
    values.put("SuggestionAnsweredStates", data.removableLetters);
    values.put("FinalAnswerStates", data.correctSlots);
    values.put("Level", data.levelId);
    values.put("IsSolvedBefore", data.solved);
    values.put("IsSolvedWithUser", data.skipped);
    values.put("IsLocked", data.locked);
    values.put("LockAnswerState", data.revealed);
    values.put("IdeaName", data.ideaName);
    values.put("Reserved01", data.hintShown);
    values.put("Reserved02", data.reserved02);
    // The second argument is the column SQLite sets to NULL only if values were empty; here all
    // fifteen keys are put.
    database.insert(tableName, "Answers", values);
  }

  public void updateLevel(LevelData data, int levelNum) {
    ContentValues values = new ContentValues();
    values.put("Answers", data.answer);
    values.put("Letters", data.letters);
    values.put("AnswerTextStates", data.slots);
    values.put("PlayerAnswers", data.slotChars);
    values.put("SuggestionTextStates", data.usedLetters);
    values.put("SuggestionAnsweredStates", data.removableLetters);
    values.put("FinalAnswerStates", data.correctSlots);
    values.put("Level", data.levelId);
    values.put("IsSolvedBefore", data.solved);
    values.put("IsSolvedWithUser", data.skipped);
    values.put("IsLocked", data.locked);
    values.put("LockAnswerState", data.revealed);
    values.put("IdeaName", data.ideaName);
    values.put("Reserved01", data.hintShown);
    values.put("Reserved02", data.reserved02);
    // Every row whose Level matches levelNum is overwritten, including its Level column, which is
    // taken from data.levelId.
    database.update(tableName, values, "Level = ?", new String[]{String.valueOf(levelNum)});
  }

  /**
   * Runs the same select as loadLevel only to count matches, returning true when at least one row
   * has this level.
   */
  public Boolean hasLevel(int level) {
    Cursor cursor = database.rawQuery("select Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates , FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02 FROM " + tableName + " where level = ?", new String[]{String.valueOf(level)});
    Boolean toReturn = false;
    if (cursor.getCount() == 0) {
      toReturn = false;
    }
    else {
      toReturn = true;
    }
    cursor.close();
    return toReturn;
  }

  /**
   * Closing the helper closes the database opened by open(), so open() must run again before
   * further queries.
   */
  public  void close() {
    dbHelper.close();
  }

  /**
   * An empty table counts as unlocked. Otherwise the row numbered one below the row count is
   * treated as the last level, which holds only when levels are numbered from 0 with one row each.
   */
  public boolean isNextLevelUnlocked() {
    boolean toReturn = true;
    if (getLevelCount() != 0) {
      toReturn = false;
      // Example: 5 rows load level 4, and the result is true only if its IsLocked is "0" and
      // IsSolvedBefore is "1".
      LevelData lastLevelData = loadLevel(getLevelCount() - 1);
      if (lastLevelData.locked.equals("0") && lastLevelData.solved.equals("1")) {
        toReturn = true;
      }
    }
    return toReturn;
  }

  /**
   * Counts every row, so duplicate rows for one level raise the count.
   */
  public int getLevelCount() {
    Cursor cursor = this.database.rawQuery("select Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates , FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02 FROM " + tableName , null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Walks rows in the order SQLite returns them and stops at the first row whose IsLocked is "1",
   * returning how many rows came before it minus one. Example: IsLocked 0,0,1 gives counter 2 at
   * the third row, so it returns 1; three unlocked rows give 2; an empty table gives -1.
   */
  public int getLastUnlockedLevel() {
    int counter = 0;
    Cursor cursor = this.database.rawQuery("select Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates , FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02 FROM " + tableName , null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      // column 10 is IsLocked
      if (cursor.getString(10).equals("1")) {
        cursor.close();
        return (counter - 1);
      }
      counter++;
      cursor.moveToNext();
    }
    cursor.close();
    return (counter - 1);
  }
}
