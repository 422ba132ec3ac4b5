/*
 * Holds one highscore entry, a name and a float score, with no setters.
 */
package com.dornetor.theatre3web.highscore;

public class HighscoreItem{
	private String name;
	private float score;
	public HighscoreItem(String name,float score){
		this.name=name;
		this.score=score;
		}
	public String getName(){
		return new String(name);
		}
	public float getScore(){
		return score;
		}
	}
