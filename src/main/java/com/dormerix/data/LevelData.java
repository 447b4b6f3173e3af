package com.dormerix.data;

/**
 * One row of the level table, one field per column (named in the comments). The state strings
 * are the ones GameActivity keeps: slots and slotChars and correctSlots have 22 characters,
 * usedLetters, removableLetters and revealed 24. Flags are "0"/"1" strings.
 */
public class LevelData {
	public String answer; // Answers
	public String letters; // Letters
	public String slots; // AnswerTextStates
	public String slotChars; // PlayerAnswers
	public String usedLetters; // SuggestionTextStates
	public String removableLetters; // SuggestionAnsweredStates
	public String correctSlots; // FinalAnswerStates
	public String levelId; // Level
	public String solved; // IsSolvedBefore
	public String skipped; // IsSolvedWithUser
	public String locked; // IsLocked
	public String revealed; // LockAnswerState
	public String ideaName; // IdeaName
	public String hintShown; // Reserved01
	public String reserved02; // Reserved02

	/**
	 * Empties every field but the level id.
	 */
	public void reset() {
		answer = letters = slots = slotChars = usedLetters = removableLetters = correctSlots = "";
		solved = skipped = locked = revealed = ideaName = hintShown = reserved02 = "";
	}
}
