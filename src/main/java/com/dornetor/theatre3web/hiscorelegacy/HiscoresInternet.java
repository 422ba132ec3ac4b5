/*
 * Keeps two fixed-size score tables, daily and all-time, side by side, and handles name entry and
 * drawing for a newly achieved score. add() checks the score against the worst daily entry,
 * inserts it locally when useNet is false, and switches into input mode. Each frame,
 * drawInputter() draws the Inputter; once it reports ready, it stores the name and raises a
 * one-shot save flag that isTimeToSave() reads. draw() renders both tables row by row through
 * animator and blinks the row matching lastResult and lastName. The tables can also be filled from
 * a row-split, pipe-separated score string.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.highscore.order.HiscoreOrder;
import com.dornetor.theatre3web.highscore.order.HiscoreOrderDesc;
import com.dornetor.theatre3web.input.Inputter;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.text.StringTools;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.StringTokenizer;

public class HiscoresInternet{

	public static String scorehost = "localhost";

	public static String scorescript = "/scoreserver.php";

	/**
	 * Pixel layout: the vertical gap between rows, the column width, and an extra hover margin on
	 * each side that getItemRect adds to the width.
	 */
	public int hiscoreYSpace = 5,hiscoreTab=220,hoverSpacing=15;
	/**
	 * Horizontal offset of the all-time column from the daily column; draw and getItemRect both
	 * use it, so they stay aligned.
	 */
	public int hiscoreTableSeparation = 271;
	public Vector2 topLeft=new Vector2(60,89), inputLocation=new Vector2(240,330);

	/**
	 * Score passed to the last add; draw compares it to find the row to blink, and ScoreServer
	 * sends it.
	 */
	public int lastResult=0;
	public boolean inputting=false, useNet=false;
	public boolean hasLastResult=false, madeScore=false, madeAlltimeScore=false;
	public boolean allowHover=true;
	public Point mouseHover=new Point(0,0);

	public String lastName="", lastPath="";

	public Inputter input=null;
	public BitmapFont font=null;

	public class HiscoreItem{
		String name=null;
		int score=0;

		HiscoreItem(int _score,String _name){
			score=_score;
			name=_name;
		}

		public String getName(){
			return name;
		}
		public int getScore(){
			return score;
		}

	}

	/**
	 * Valid idx runs from 0 to amount-1; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String getHiscoreName(int idx, boolean daily){
		return (daily?this.itemsDaily[idx].name:this.itemsAlltime[idx].name);
	}

	public int getHiscoreScore(int idx, boolean daily){
		return (daily?this.itemsDaily[idx].score:this.itemsAlltime[idx].score);
	}

	public HiscoreItem[] itemsDaily=null,itemsAlltime=null;

	private int amount=0;

	/**
	 * Every "better" comparison in add and canBeIn... goes through this object.
	 */
	public HiscoreOrder order=new HiscoreOrderDesc();

	private int inputPlace=-1;
	/**
	 * draw increments this and flips blink whenever it exceeds 1, so blink toggles every second
	 * frame; resetting to -2 delays the first toggle to the fourth draw.
	 */
	private int blinkCounter=0;
	private boolean timeToSave=false;
	private boolean blink=false;

	public HiscoreScreenInternetCallback animator=null;



	/**
	 * Both arrays get amount slots filled with score 0 and an empty name; with amount 0 the
	 * canBeIn... methods would index -1 and throw.
	 */
	public HiscoresInternet(int _amount, BitmapFont _font, int inputSize,boolean _useNet){
		amount=_amount;
		font=_font;

		useNet=_useNet;

		inputting=false;

		itemsAlltime=new HiscoreItem[amount];
		itemsDaily=new HiscoreItem[amount];


		input=new Inputter(inputSize);

		empty(0,"");

	}

	public void empty(int s,String n){
		for(int x=0;x<amount;x++){
			itemsAlltime[x]=new HiscoreItem(s,n);
			itemsDaily[x]=new HiscoreItem(s,n);
		}
	}

	/**
	 * s and n must each hold at least amount elements.
	 */
	public void empty(int[] s,String[] n){
		for(int x=0;x<amount;x++){
			itemsAlltime[x]=new HiscoreItem(s[x],n[x]);
			itemsDaily[x]=new HiscoreItem(s[x],n[x]);
		}
	}

	/**
	 * Reading the flag clears it, so only the first call after a finished name entry returns true.
	 */
	public boolean isTimeToSave(){
		boolean ret = timeToSave;
		if (timeToSave)
			timeToSave=false;
		return ret;
	}

	/**
	 * 
	 * @param score
	 * 
	 * @return Whether the score would fit into the list, false if not.
	 * 
	 */

	public boolean canBeInDailyList(int score){
		// Compares only against the last slot, which relies on the list being ordered best-first.
		return order.isBetterThan(score,itemsDaily[amount-1].score);
	}

	public boolean canBeInAlltimeList(int score){
		return order.isBetterThan(score,itemsAlltime[amount-1].score);
	}

	/**
	 * 
	 * @param score
	 * 
	 * @return Did the score go into the highscores,false if not.
	 * 
	 */
	public boolean add(int score,String name){
		
		// Cleared first, so a rejected score leaves madeScore false and draw blinks nothing.
		madeScore=false;
		blink=false;
		blinkCounter=-2;
		
		// Only the flag is recorded here; itemsAlltime itself is never modified by add.
		if(canBeInAlltimeList(score)){
			madeAlltimeScore=true;
		}else{
			madeAlltimeScore=false;
		}

		// A score too weak for the daily list returns false without input mode, even if
		// madeAlltimeScore was just set.
		if(!canBeInDailyList(score)){
			return false;
		}

		// does score go into the highscores?

		int i=0;
		boolean set=false;
		HiscoreItem[] tempItems=new HiscoreItem[amount];

		// With useNet true the lists are left untouched and only input mode starts.
		if(!useNet){
			// Merge step: i trails x by one once the new item is placed, so later slots take old
			// entries shifted down and the old last entry drops. Example: daily [50,30,10], new 40
			// in descending order gives [50,40,30].
			for(int x=0;x<amount;x++){
				if(set) {
					tempItems[x]=itemsDaily[i++];
				}else if(order.isBetterThan(score,itemsDaily[i].score)){
					tempItems[i]=new HiscoreItem(score,name);
					inputPlace=i;
					set=true;
				}else{
					tempItems[x]=itemsDaily[i++];
				}
			}
			itemsDaily=tempItems;
		}

		// go to input mode
		inputting=true;
		lastResult=score;
		madeScore=true;
		blinkCounter=0;
		blink=false;
		allowHover=false;
		return true;
	}

	/**
	 * idx is treated as 1-based: idx 1 starts at topLeft.y. Example: font height 20 and gap 5,
	 * daily idx 3 gives x 45, y 139, width 250, height 25.
	 */
	public Rectangle getItemRect(int idx, boolean daily){
		return new Rectangle(
			(int)topLeft.x + ((daily)?0:hiscoreTableSeparation)-hoverSpacing,
			(int)topLeft.y + (idx-1)*(hiscoreYSpace + font.getFontHeight()),
			hiscoreTab + hoverSpacing*2,
			hiscoreYSpace + font.getFontHeight()
		);
	}

	public boolean pointIsInScoreItem(Point p, int idx, boolean daily){
		Rectangle theRect = getItemRect(idx, daily);
		return theRect.contains(p);
	}

	public void drawInputter(Graphics2D g,int yoffs){
		if(inputting)
			input.draw(g,font,new Vector2(inputLocation.x,inputLocation.y+yoffs));

		// Names shorter than 2 characters are stored as "unknown". hasLastResult and timeToSave
		// tell the save path that a result is waiting.
		if(inputting && input.ready){
			blink=false;
			blinkCounter=-2;
			inputting=false;
			allowHover=true;

			if(input.getText().length()<2) lastName="unknown";
			else lastName=input.getText();
			hasLastResult=true;
			input.reset();
			timeToSave=true;
		}
	}

	/**
	 * animator must be set before drawing, or this throws NullPointerException.
	 */
	private void drawOne(Graphics2D g, Vector2 place, int i, boolean blink, boolean daily){
		animator.drawOneHighscoreItem(g, place, i, blink, daily);
	}

	public void draw(Graphics2D g, Vector2 to){
		Vector2[] place = {new Vector2(to),new Vector2(to.x+hiscoreTableSeparation,to.y)};
		boolean[] blinkThis = {false,false},didBlink = {false,false};
		blinkCounter++;
		if(blinkCounter>1){
			blink=!blink;
			blinkCounter=0;
		}

		int score;
		String name;

		// Rows are interleaved, daily then all-time, and each column's cursor moves down one row
		// height after every item.
		for(int i = 0; i < amount; i++){
			for(int c = 0; c < 2; c++){
				// Only the first row per column whose trimmed name and score match blinks, and
				// nothing blinks while input is active.
				if((!didBlink[c])&&(!inputting)){
					score = (c==0)?itemsDaily[i].score:itemsAlltime[i].score;
					name = (c==0)?itemsDaily[i].name:itemsAlltime[i].name;
					if(madeScore){
						if(	lastName.trim().equals(name.trim())
							&& lastResult==score
						){
							blinkThis[c]=blink;
							didBlink[c]=true;
						}else{
							blinkThis[c]=false;
						}
					}else{
						blinkThis[c]=false;
					}
				}else blinkThis[c]=false;
				drawOne(g, place[c], i, blinkThis[c], (c==0));
				place[c].y+=font.getFontHeight()+hiscoreYSpace;
			}
		}
	}

	/**
	 * Example with amount 2: "2|\n2|1|1|1|1|".
	 */
	public String getScoreString()throws IOException{
		String ret = "";

		// placeholder lists: entry count, then "1|1|" per entry
		ret = ret + amount + '|';
		ret += "\n";

		// how many alltime scores?
		ret = ret + amount + '|';

		for(int x=1;x<=amount;x++){
			ret = ret + 1 + '|';
			ret = ret + 1  + '|';
		}

		return ret;

	}

	/**
	 * Expects at least two rows, each holding a count equal to amount followed by URL-encoded name
	 * and score pairs, such as "2|ann|50|bob|30|". Input shorter than 3 characters is ignored. Any
	 * error is printed, and entries already overwritten stay changed.
	 */
	public void readFromScoreString(String scores){
		if(scores.length()<3) return;
		String[] lists=StringTools.stringToRows(scores);
		try{
			StringTokenizer tok=new StringTokenizer(lists[0],"|");
			if(Integer.parseInt(tok.nextToken())!=amount) throw new Exception("Invalid hiscore amount");
			for(int x=0;x<amount;x++){
				String name=StringTools.decodeFromURL(tok.nextToken());
				// Fields of the existing items are overwritten in place rather than replaced with
				// new objects.
				itemsDaily[x].name=name;
				itemsDaily[x].score=Integer.parseInt(tok.nextToken());
			}

			tok=new StringTokenizer(lists[1],"|");
			if(Integer.parseInt(tok.nextToken())!=amount) throw new Exception("Invalid hiscore amount");

			for(int x=0;x<amount;x++){
				String name=StringTools.decodeFromURL(tok.nextToken());
				itemsAlltime[x].name=name;
				itemsAlltime[x].score=Integer.parseInt(tok.nextToken());
			}


		}catch(Exception e){
			e.printStackTrace(System.out);
		}

	}

	/**
	 * Same format, but the daily row is only count-checked and stepped over; only the all-time row
	 * is stored.
	 */
	public void readFromScoreStringSingle(String scores){
		if(scores.length()<3) return;
		String[] lists=StringTools.stringToRows(scores);
		try{
			StringTokenizer tok=new StringTokenizer(lists[0],"|");
			// daily list is skipped
			if(Integer.parseInt(tok.nextToken())!=amount) throw new Exception("Invalid hiscore amount");
			for(int x=0;x<amount;x++){
				String name=StringTools.decodeFromURL(tok.nextToken());
				// Consumes the score token so the tokenizer stays aligned on the next pair.
				name=tok.nextToken();
			}

			tok=new StringTokenizer(lists[1],"|");
			if(Integer.parseInt(tok.nextToken())!=amount) throw new Exception("Invalid hiscore amount");

			for(int x=0;x<amount;x++){
				String name=StringTools.decodeFromURL(tok.nextToken());
				itemsAlltime[x].name=name;
				itemsAlltime[x].score=Integer.parseInt(tok.nextToken());
			}


		}catch(Exception e){
			e.printStackTrace(System.out);
		}

	}



}
