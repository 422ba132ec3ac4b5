/*
 * Static glue between one HiscoreScreenInternet, set by initScoreServer, and the score script at
 * scorehost and scorescript, reached through HttpReader. loadScores fetches the tables and game
 * counts and falls back to local mode when the fetch fails. saveScores sends the last result with
 * an MD5 code. Both run on the calling thread while the waiter runs, and they switch status and
 * hover around the call. initScoreServer must be called first, or container is null.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.internet.HttpReader;
import com.dornetor.theatre3web.math.MD5;
import com.dornetor.theatre3web.text.StringTools;

public class ScoreServer{

	public static String scorehost="localhost";

	public static String scorescript="/scoreserver.php";
	
	static HiscoreScreenInternet container = null;

	public static void initScoreServer(HiscoreScreenInternet into){
		container = into;
	}
	
	/**
	 * sendLastResult catches its own exceptions, so the steps that restore hover and idle status
	 * always run afterward.
	 */
	public static void saveScores(){

		// send new result
		container.status = container.s_sending;
		container.hiscores.allowHover=false;
		container.waiter.start();
		container.hiscores.animator.doBeforeSendResult();
		ScoreServer.sendLastResult();
		container.waiter.stop();
		container.hiscores.allowHover=true;
		container.status = container.s_idle;
		container.hiscores.animator.doAfterSaveScores();
	}
	
	public static void loadScores( boolean all ){
		// get a file from the net instead
		
		String hiscores = "";
		String gameCounts = "";
		
		// Set before trying, and set back to false on failure.
		container.useNet=true;
		container.status = container.s_loading;
		container.hiscores.allowHover=false;
		// Ei tapahdu taustalla tässä vaiheessa!
		
		container.draw(HiscoreScreenInternet.buffer.bufferG.getGraphics());
		container.waiter.start();
		
		try{
			// An empty query returns the score table and "a=t" returns the game counts; a failure
			// in either request or in the custom data load takes the fallback path.
			hiscores = fetchData("");
			gameCounts = fetchData("a=t");
			// Get the latest data-file
			container.hiscores.animator.loadCustomDataFromServer();
			
			container.waiter.stop();
			
		}catch(Exception e){
			container.waiter.stop();
			System.out.println("Could not download scores, defaulting to local mode");
			e.printStackTrace();
			
			container.useNet=false;

			container.hiscores.animator.doAfterLoadScores();
			container.hiscores.allowHover=true;
			container.status = container.s_idle;
			
			container.hasLoaded = true;
			
			return;
			
		}
		
		// set scores
		container.hiscores.readFromScoreString(hiscores);
		String[] gameCountParts = StringTools.stringToRows(gameCounts);
		// Row 1 holds the daily count and row 0 the all-time count.
		container.gameCountsDaily    = Integer.parseInt(gameCountParts[1]);
		container.gameCountsAlltime = Integer.parseInt(gameCountParts[0]);
		
		container.hiscores.allowHover=true;
		container.hiscores.animator.doAfterLoadScores();

		container.status = container.s_idle;
		
		container.hasLoaded = true;
	}

	private static void sendLastResult(){
		System.out.println("Sending scores...");
		String func;

		try{
			MD5 encrypter = new MD5();
			String lastNameEncoded=StringTools.encodeForURL(container.hiscores.lastName.trim());
			// When no name was entered, score -1 and a fixed name are sent. The flag is cleared
			// either way, so a later save sends that fixed name again until a new entry finishes.
			if(!container.hiscores.hasLastResult){
				container.hiscores.lastResult=-1;
				lastNameEncoded="pihvi";
			}
			container.hiscores.hasLastResult=false;

			// Example: name "ann" and score 50 hash "%ENCRYPTEDNAME%=ann+%ENCRYPTEDSCORE%=50", and
			// the hex digest is sent as c.
			String in="%ENCRYPTEDNAME%="+lastNameEncoded+"+%ENCRYPTEDSCORE%="+container.hiscores.lastResult;
			encrypter.update(in.getBytes());

			String code = StringTools.toHexString(encrypter.digest());

			// p carries lastPath as it stands, without URL encoding.
			func="a=s&n="+lastNameEncoded+"&s="+container.hiscores.lastResult+"&c="+code+"&p="+container.hiscores.lastPath;

			String result = HttpReader.sendAndReceiveResponse(scorehost, scorescript, func);
			// Any reply containing "ok" anywhere counts as success.
			if(result.indexOf("ok")!=-1){

				System.out.println("Score sent ok!");
			}else{
				System.out.println("Server responded with \""+result.trim()+"\", score not sent.");
			}
		}catch(Exception e){
			System.out.println("Could not send score! Check internet connection.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends score 0 for "noname" with an empty p and clears hasLastResult; lastResult is left
	 * unchanged.
	 */
	public static void sendEmptyResult(){
		System.out.println("Sending scores...");
		String func;

		String lastName="noname";
		int result = 0;
		try{
			MD5 encrypter = new MD5();
			String lastNameEncoded=StringTools.encodeForURL(lastName);


			container.hiscores.hasLastResult=false;

			String in="%ENCRYPTEDNAME%="+lastNameEncoded+"+%ENCRYPTEDSCORE%="+result;
			encrypter.update(in.getBytes());

			String code = StringTools.toHexString(encrypter.digest());

			func="a=s&n="+lastNameEncoded+"&s="+result+"&c="+code+"&p=";

			String resultS = HttpReader.sendAndReceiveResponse(scorehost, scorescript, func);
			if(resultS.indexOf("ok")!=-1){

				System.out.println("Score sent ok!");
			}else{
				System.out.println("Server responded with \""+resultS.trim()+"\", score not sent.");
			}
		}catch(Exception e){
			System.out.println("Could not send score! Check internet connection.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Exceptions propagate to the caller, which loadScores relies on for its fallback.
	 */
	public static String fetchData( String funcstr ) throws Exception{
		return HttpReader.sendAndReceiveResponse(scorehost,scorescript,funcstr);
	}
	
}
