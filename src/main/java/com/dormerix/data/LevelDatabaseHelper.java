/*
 * Creates and versions the SQLite file behind LevelDao: onCreate builds the fifteen-column table
 * of text values with no key, and any version change drops that table and rebuilds it empty.
 */
package com.dormerix.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LevelDatabaseHelper extends SQLiteOpenHelper {

  private final String tableName = "levels_data_01";
  private final String tag = "DatabaseHelper";

  public LevelDatabaseHelper(Context context) {
    // File name and schema version 61; raising the version makes Android call onUpgrade on the
    // next open.
    super(context,"db_for_level_data_01", null,61);
    Log.i(tag,"Object created.");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL( "CREATE TABLE " + tableName + " ( " +
        "Answers TEXT " +
        ", " +
        "Letters TEXT " +
        ", " +
        "AnswerTextStates TEXT " +
        " ," +
        "PlayerAnswers TEXT " +
        ", " +
        "SuggestionTextStates TEXT " +
        ", " +
        "SuggestionAnsweredStates TEXT " +
        ", " +
        "FinalAnswerStates TEXT " +
        ", " +
        "Level TEXT " +
        ", " +
        "IsSolvedBefore Text " +
        ", " +
        "IsSolvedWithUser Text " +
        ", " +
        "IsLocked Text " +
        ", " +
        "LockAnswerState TEXT " +
        ", " +
        "IdeaName TEXT " +
        ", " +
        "Reserved01 TEXT " +
        ", " +
        "Reserved02 TEXT " +
        ");");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    /* Clear old table and create new table... */
    Log.w(LevelDatabaseHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // The drop must come first because onCreate's CREATE TABLE has no IF NOT EXISTS and would fail
    // on an existing table; every stored level row is lost.
    db.execSQL("Drop table if exists " + tableName);
    onCreate(db);
  }

}
