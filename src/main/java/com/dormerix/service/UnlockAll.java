package com.dormerix.service;

import android.app.IntentService;
import android.content.Intent;

import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;

/**
 * Runs on the IntentService worker thread and sets every level's locked flag to "0".
 */
public class UnlockAll extends IntentService 
{	
	public static LevelDao levelDatabase;	
	LevelData currentLevel;
	
	public UnlockAll()
	{
		// The string only names the worker thread.
		super("DownloadService");
	}	
	//Unlock all levels in the database
	public void unlockAllLevels()
	{
		levelDatabase.open();
		for(int i=0;i<levelDatabase.getLevelCount();i++)
		{
			//Get level
			currentLevel.reset();
			// currentLevel must already exist, since reset() is called on it first. onHandleIntent
			// creates it before the loop.
			currentLevel = levelDatabase.loadLevel(i);
			currentLevel.locked = "0";
			//Write back to database
			levelDatabase.updateLevel(currentLevel, i);
		}
		levelDatabase.close();
	}	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		levelDatabase = new LevelDao(this);		
		// Created here so the first reset() in the loop has an object.
		currentLevel = new LevelData();		
		unlockAllLevels();		
	}
};
