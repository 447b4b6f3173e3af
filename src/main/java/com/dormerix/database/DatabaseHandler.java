/*
 * Wraps one SQLite table of per-level records, converting LevelsData objects to and from rows with
 * all fifteen values kept as text. The helper creates the database file and table; open must run
 * before any other method, since every query uses the database field it sets, and close releases
 * it. Lookups and updates match rows by the Level column, while getLevelNumber,
 * getLastNotLockLevel and isFinalLevelSolved work out progress from row counts and the IsLocked
 * and IsSolvedBefore flags, compared with "0" and "1".
 */
package com.dormerix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {

	private DatabaseHelper dbHelper;
	/**
	 * Null until open is called; every query and write goes through it.
	 */
	private SQLiteDatabase database;
	private final String TableName = "levels_data_01";

	public DatabaseHandler(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * The parameter shadows the field, so rows are deleted from whichever table the caller names;
	 * the null where clause deletes every row.
	 */
	public void clearTable(String TableName) {

		database.delete(TableName, null, null);

	}

	public void insertlevelData(LevelsData levelData) {
		ContentValues cv = new ContentValues();
		cv.put("Answers", levelData.Answers);
		cv.put("Letters", levelData.Letters);
		cv.put("AnswerTextStates", levelData.AnswerTextStates);
		cv.put("PlayerAnswers", levelData.PlayerAnswers);
		cv.put("SuggestionTextStates", levelData.SuggestionTextStates);
		cv.put("SuggestionAnsweredStates", levelData.SuggestionAnsweredStates);
		cv.put("FinalAnswerStates", levelData.FinalAnswerStates);
		cv.put("Level", levelData.Level);
		cv.put("IsSolvedBefore", levelData.IsSolvedBefore);
		cv.put("IsSolvedWithUser", levelData.IsSolvedWithUser);
		cv.put("IsLocked", levelData.IsLocked);
		cv.put("LockAnswerState", levelData.LockAnswerState);
		cv.put("IdeaName", levelData.IdeaName);
		cv.put("Reserved01", levelData.Reserved01);
		cv.put("Reserved02", levelData.Reserved02);
		// "Answers" is the column SQLite would fill with NULL if the values were empty, but all
		// fifteen keys are always put, and a null field is stored as SQL NULL.
		database.insert(TableName, "Answers", cv);
	}

	/**
	 * Returns the first column of the last row the query yields, or 0 when it yields none, because
	 * moveToLast on an empty cursor leaves it before the first row.
	 */
	public int GetSuitableIdAfterInsert() {
		int Id = 0;
		Cursor c = database
				.rawQuery(
						"select " + "id" + " FROM " + TableName,
						null);
		c.moveToLast();
		if (!(c.isBeforeFirst())) {
			Id = c.getInt(0);
		}
		c.close();
		return Id;
	}

	/**
	 * Builds one LevelsData per row in the order SQLite returns them; on an empty table
	 * isAfterLast is already true, so an empty list comes back.
	 */
	public List<LevelsData> getAllLevels() {
		List<LevelsData> levelList = new ArrayList<LevelsData>();

		Cursor cursor = database
				.rawQuery(
						"select "
								+ "Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates "
								+ ", FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02"
								+ " FROM " + TableName, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			LevelsData level = new LevelsData();
			// Indexes follow the order of the select list, so adding a column means changing both.
			level.Answers = cursor.getString(0);
			level.Letters = cursor.getString(1);
			level.AnswerTextStates = cursor.getString(2);
			level.PlayerAnswers = cursor.getString(3);
			level.SuggestionTextStates = cursor.getString(4);
			level.SuggestionAnsweredStates = cursor.getString(5);
			level.FinalAnswerStates = cursor.getString(6);
			level.Level = cursor.getString(7);
			level.IsSolvedBefore = cursor.getString(8);
			level.IsSolvedWithUser = cursor.getString(9);
			level.IsLocked = cursor.getString(10);
			level.LockAnswerState = cursor.getString(11);
			level.IdeaName = cursor.getString(12);
			level.Reserved01 = cursor.getString(13);
			level.Reserved02 = cursor.getString(14);
			levelList.add(level);
			cursor.moveToNext();
		}
		cursor.close();
		return levelList;
	}

	/**
	 * Matches the Level column as text against the number's decimal string; with no match a fresh
	 * LevelsData with all fields null is returned, and with several matches only the first row is
	 * read.
	 */
	public LevelsData getDataFromLevel(int Level) {
		Cursor cursor = database
				.rawQuery(
						"select "
								+ "Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates "
								+ ", FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02"
								+ " FROM " + TableName + " where level = ?",
						new String[] { String.valueOf(Level) });

		LevelsData levelData = new LevelsData();
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			levelData.Answers = cursor.getString(0);
			levelData.Letters = cursor.getString(1);
			levelData.AnswerTextStates = cursor.getString(2);
			levelData.PlayerAnswers = cursor.getString(3);
			levelData.SuggestionTextStates = cursor.getString(4);
			levelData.SuggestionAnsweredStates = cursor.getString(5);
			levelData.FinalAnswerStates = cursor.getString(6);
			levelData.Level = cursor.getString(7);
			levelData.IsSolvedBefore = cursor.getString(8);
			levelData.IsSolvedWithUser = cursor.getString(9);
			levelData.IsLocked = cursor.getString(10);
			levelData.LockAnswerState = cursor.getString(11);
			levelData.IdeaName = cursor.getString(12);
			levelData.Reserved01 = cursor.getString(13);
			levelData.Reserved02 = cursor.getString(14);
		}
		cursor.close();
		return levelData;
	}

	/**
	 * With N rows, checks the row whose Level is N-1, which is the last level only if levels are
	 * numbered from 0 without gaps; e.g. 5 rows look up level "4" and give true only if it is
	 * unlocked ("0") and solved before ("1"). An empty table counts as solved.
	 */
	public boolean isFinalLevelSolved() {
		LevelsData LevelData;
		if (getLevelNumber() != 0) {
			LevelData = getDataFromLevel(getLevelNumber() - 1);
			if (LevelData.IsLocked.equals("0")
					&& LevelData.IsSolvedBefore.equals("1"))
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * Counts rows by running the full select and reading the cursor count; the column values are
	 * not used.
	 */
	public int getLevelNumber() {
		int Number = 0;
		Cursor cursor = database
				.rawQuery(
						"select "
								+ "Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates "
								+ ", FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02"
								+ " FROM " + TableName, null);
		Number = cursor.getCount();
		cursor.close();
		return Number;
	}

	/**
	 * The id argument is compared with the Level column, so the row for that level number gets
	 * every field of level; nothing changes if no row matches.
	 */
	public void updateOneRawViaId(LevelsData level, int id) {
		ContentValues cv = new ContentValues();
		cv.put("Answers", level.Answers);
		cv.put("Letters", level.Letters);
		cv.put("AnswerTextStates", level.AnswerTextStates);
		cv.put("PlayerAnswers", level.PlayerAnswers);
		cv.put("SuggestionTextStates", level.SuggestionTextStates);
		cv.put("SuggestionAnsweredStates", level.SuggestionAnsweredStates);
		cv.put("FinalAnswerStates", level.FinalAnswerStates);
		cv.put("Level", level.Level);
		cv.put("IsSolvedBefore", level.IsSolvedBefore);
		cv.put("IsSolvedWithUser", level.IsSolvedWithUser);
		cv.put("IsLocked", level.IsLocked);
		cv.put("LockAnswerState", level.LockAnswerState);
		cv.put("IdeaName", level.IdeaName);
		cv.put("Reserved01", level.Reserved01);
		cv.put("Reserved02", level.Reserved02);
		database.update(TableName, cv, "Level = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Walks rows until the first with IsLocked "1" and returns how many came before it minus one:
	 * flags "0","0","1" give 1. With no locked row the result is the row count minus one, and an
	 * empty table gives -1.
	 */
	public int getLastNotLockLevel() {
		int counter = 0;
		Cursor cursor = database
				.rawQuery(
						"select "
								+ "Answers , Letters , AnswerTextStates , PlayerAnswers , SuggestionTextStates , SuggestionAnsweredStates "
								+ ", FinalAnswerStates , Level , IsSolvedBefore , IsSolvedWithUser , IsLocked , LockAnswerState , IdeaName , Reserved01 , Reserved02"
								+ " FROM " + TableName, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// column 10 is IsLocked
			if (cursor.getString(10).equals("1")) {
				cursor.close();
				return counter - 1;
			}

			counter++;
			cursor.moveToNext();
		}
		cursor.close();
		return counter - 1;
	}

	/**
	 * True when at least one row's Level equals the given number as text.
	 */
	public Boolean IsLevelExistBefore(int Level) {
		Cursor cursor = database.rawQuery("select "
				+ "Answers , Letters , AnswerTextStates"
				+ " , PlayerAnswers , SuggestionTextStates"
				+ " , SuggestionAnsweredStates" + " , FinalAnswerStates , Level"
				+ " , IsSolvedBefore , IsSolvedWithUser"
				+ " , IsLocked , LockAnswerState" + " , IdeaName"
				+ " , Reserved01 , Reserved02" + " FROM " + TableName
				+ " where level = ?", new String[] { String.valueOf(Level) });
		Boolean Exist = false;
		if (cursor.getCount() == 0)
			Exist = false;
		else
			Exist = true;

		cursor.close();
		return Exist;
	}

}
