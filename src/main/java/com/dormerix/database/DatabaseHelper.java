/*
 * Creates and versions the SQLite file holding the levels table; SQLiteOpenHelper opens it lazily
 * on the first getWritableDatabase call and runs onCreate only when the file is new.
 */
package com.dormerix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "db_for_level_data_01";
	/**
	 * Must match the table name DatabaseHandler queries.
	 */
	private final String TableName = "levels_data_01";
	private final String TAG = "DatabaseHelper";

	public DatabaseHelper(Context context) {
		// Raising this version number makes onUpgrade run, which drops the table and all saved
		// level progress.
		super(context, DATABASE_NAME, null, 61);
		Log.i(TAG, "Object created.");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE "
				+ TableName
				+ " ( "
				+ "Answers TEXT , Letters TEXT , AnswerTextStates TEXT  "
				+ ",PlayerAnswers TEXT , SuggestionTextStates TEXT"
				+ " , SuggestionAnsweredStates TEXT"
				+ " , FinalAnswerStates TEXT , Level TEXT"
				+ " , IsSolvedBefore Text , IsSolvedWithUser Text"
				+ " , IsLocked Text , LockAnswerState TEXT" + " , IdeaName TEXT"
				+ " , Reserved01 TEXT , Reserved02 TEXT" + " );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DatabaseHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("Drop table if exists " + TableName);
		onCreate(db);
	}
}
