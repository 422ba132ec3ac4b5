/*
 * Maps a date-mode constant to a list layout. numLists gives 1, 2 or 3 lists for the three modes,
 * and 0 for any other value. getRootList gives 0 in every case.
 */
package com.dornetor.theatre3web.highscore;

public class HighscoreDateMode{

	final public static int DM_SIMPLE=1;
	final public static int DM_DAILY_ALLTIME=2;
	final public static int DM_DAILY_WEEKLY_MONTHLY=3;

	public static int getRootList(int datemode){
		int rootList=0;
		switch(datemode){
			case DM_SIMPLE:
				rootList=0;
				break;
			case DM_DAILY_ALLTIME:
				rootList=0;
				break;
			case DM_DAILY_WEEKLY_MONTHLY:
				rootList=0;
				break;
			default:
				rootList=0;
				break;
			}
		return rootList;
	}

	/**
	 * Example: DM_DAILY_ALLTIME (2) yields 2; an unlisted value such as 0 yields 0.
	 */
	public static int numLists(int datemode){
		int num=0;
		switch(datemode){
			case DM_SIMPLE:
				num=1;
				break;
			case DM_DAILY_ALLTIME:
				num=2;
				break;
			case DM_DAILY_WEEKLY_MONTHLY:
				num=3;
				break;
			default :
				num=0;
			}
		return num;
		}
	
	}
