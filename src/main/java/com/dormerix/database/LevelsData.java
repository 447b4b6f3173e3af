/*
 * Plain holder for one level row, each column carried as a public string field that
 * DatabaseHandler copies to and from the table by name.
 */
package com.dormerix.database;

public class LevelsData {

	public String Answers;
	public String Letters;
	public String AnswerTextStates;
	public String PlayerAnswers;
	public String SuggestionTextStates;
	public String SuggestionAnsweredStates;
	public String FinalAnswerStates;
	public String Level;
	public String IsSolvedBefore;
	public String IsSolvedWithUser;
	public String IsLocked;
	public String LockAnswerState;
	public String IdeaName;
	public String Reserved01;
	public String Reserved02;

	/**
	 * Sets every field except Level to an empty string, so the level number survives a reset.
	 */
	public void Clean() {
		Answers = "";
		Letters = "";
		AnswerTextStates = "";
		PlayerAnswers = "";
		SuggestionTextStates = "";
		SuggestionAnsweredStates = "";
		FinalAnswerStates = "";
		IsSolvedBefore = "";
		IsSolvedWithUser = "";
		IsLocked = "";
		LockAnswerState = "";
		IdeaName = "";
		Reserved01 = "";
		Reserved02 = "";
	}
}
