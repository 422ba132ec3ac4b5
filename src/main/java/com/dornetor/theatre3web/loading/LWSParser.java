/*
 * Reads a line-based text format token by token and builds a TimeLine from its keyframe section.
 * The constructor sets up a StreamTokenizer in which digits, letters and some punctuation form
 * words, and control characters and spaces separate them. Line ends come back as their own token.
 * getNextCommand fills the shared parts list with one line's tokens, and the getPart accessors
 * read that list until the next call replaces it. readTimeLine calls getNextCommand itself, so the
 * stream must sit just before the two lines it skips.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.time.timeline.KeyFrame;
import com.dornetor.theatre3web.time.timeline.TimeLine;
import com.dornetor.theatre3web.time.timeline.TimeLineCallback;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

public class LWSParser {

	private StreamTokenizer st = null;
	Vector parts = new Vector();
	
	public boolean debugMessages = false;

	public LWSParser(InputStream data) {
		Reader r = new InputStreamReader(data);
		st = new StreamTokenizer(r);
		st.resetSyntax();

		// After resetSyntax every character is ordinary, so only these ranges join into words;
		// numbers stay as word text because parseNumbers is never switched back on.
		st.wordChars('1', '9');
		st.wordChars('0', '0');
		st.wordChars('.', '.');
		st.wordChars(',', ',');
		st.wordChars('-', '-');
		st.wordChars('_', '_');
		st.wordChars('(', '(');
		st.wordChars('{', '{');
		st.wordChars(')', ')');
		st.wordChars('}', '}');
		st.wordChars('a', 'z');
		st.wordChars('A', 'Z');
		st.wordChars('/', '/');
		st.wordChars('|', '|');
		st.wordChars('\\', '\\');
		st.wordChars('"', '"');

		// This range includes CR and LF, but eolIsSignificant below still makes line ends return
		// TT_EOL instead of being skipped.
		st.whitespaceChars(0, ' ');

		st.eolIsSignificant(true);

		st.slashSlashComments(false);
		st.slashStarComments(false);



	}
	
	private int commandLine = 0;


	/**
	 * Returns false only when a line starts at end of stream; a blank line returns true with parts
	 * empty, which isEmptyLine reports.
	 */
	public boolean getNextCommand() throws Exception {
		
		parts.removeAllElements();
		
		commandLine++;
		
		st.nextToken();
		if (st.ttype == StreamTokenizer.TT_EOF) {
			return false;
		}
		while (st.ttype != StreamTokenizer.TT_EOL && st.ttype != StreamTokenizer.TT_EOF) {
			String token = null;
			// Characters outside the word set come back as single-character tokens and are stored
			// as the text of the tokenizer's numeric field, not as the character.
			if (st.ttype == StreamTokenizer.TT_WORD) token = st.sval;
			else token = ""+st.nval;
			parts.add(token);
			
			if (debugMessages) System.out.println("token: "+token);
			
			st.nextToken();	
		}
		
		return true;
		
	}
	
	public boolean isEmptyLine() {
		if (parts.size() == 0) return true;
		return false;
	}
	
	
	
	public int getPartAmount() {
		return parts.size();
	}
	
	public String getPart(int index) {
		return (String)parts.elementAt(index);
	}
	
	/**
	 * Unparsable text gives 0, but an index past the line's last part still throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public float getPartAsFloat(int index) {
		try {
			return Float.parseFloat((String)parts.elementAt(index));		
		} catch (NumberFormatException e) {	
			return 0;
		}
	}
	
	/**
	 * Truncates the float toward zero: "2.9" gives 2, "-2.9" gives -2, "abc" gives 0.
	 */
	public int getPartAsInt(int index) {
		return (int)getPartAsFloat(index);
	}


	/**
	 * Each line before the one starting with Behaviors needs at least three parts: part 1 is the
	 * value and part 2 the time. For example, parts "0.5" and "30" with mulValues 2 and mulTimes
	 * 0.1 give a keyframe at time 3.0 with value 1.0.
	 */
	public TimeLine readTimeLine(TimeLineCallback tlcb, float mulTimes, float mulValues) throws Exception {

		float maxKeyTime = 0;
		TimeLine tl = new TimeLine(tlcb);

		getNextCommand();
		getNextCommand();
		getNextCommand();

		while (!getPart(0).equals("Behaviors")) {

			float time = getPartAsFloat(2);
			float value = getPartAsFloat(1);

			time *= mulTimes;
			value *= mulValues;

			tl.add(new KeyFrame(time, value));

			if (time > maxKeyTime) maxKeyTime = time;

			getNextCommand();

		}

		// The Behaviors line's third part sets looping: "2" gives 1, "3" gives 0, anything else
		// leaves the value TimeLine set.
		if (getPart(2).equals("2")) tl.looping = 1;
		else if (getPart(2).equals("3")) tl.looping = 0;
		
		// Length is the largest scaled key time, and is never below 0 because maxKeyTime starts at
		// 0.
		tl.length = maxKeyTime;		

		return tl;
	}
	
	
	
	
	
	
}
