/*
 * Splits a template string at each "<tag name=...>" marker into literal segments and tag names.
 * setTag stores values by name, and getCompiled joins the segments with those values in template
 * order. Tags sharing a name share one value, and unset tags add nothing.
 */
package com.dornetor.theatre3web.loading;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * A template of text, which can contain tag names to be replaced with
 * other text, for example to compose texts that need variable information inside them.
 * 
 * The class should be used to define Strings with syntax:<br>
 * This <tag name=include1> is a <tag name=include2> test.<br>
 * <br>
 * After parsing this text and setting contents of include1 and include2 tags with setTag(),
 * one can then call getCompiled() to get actual text in a single string, for example...<br>
 * <br>
 * This Hello is a good-bye test.<br>
 * <br>
 * Tags without a set value are left empty.
 * 
 */
public class TextTemplate {
	
	/** each tag element, mapping name to value of tag */
	public Hashtable tags = new Hashtable();
	
	/** name of nth tag seen in template */
	public Vector tagNames = new Vector();
	
	/** strings contained in template, so tagNames[0] is contained between strings[0] and strings[1]; String */
	public Vector strings = new Vector();
		
		
	public TextTemplate(String template) {
		parse(template);
	}
	
	
	private void parse(String text) {
		// Traced on "A <tag name=x> B": the tag is found at 2 and "A " is stored. The name runs
		// from 12 to the '>' at 13, giving "x". Scanning resumes at 14, so " B" becomes the final
		// segment.
		int at  = 0; // search from here
		int next = getNextTagIndex(text, at); // find next instead of checking for known amount
		while (next != -1) {			
			strings.addElement(text.substring(at, next));
			
			String name = getNextTagName(text, next);
			tagNames.addElement(name);
		
			at = getIndexAfterTag(next, name);
			
			next = getNextTagIndex(text, at);
		}			
		
		// This always runs, so strings has one more element than tagNames, even for an empty
		// template.
		strings.addElement(text.substring(at, text.length()));
	}
	
	
	/** Searches for next tag name within given template from given index.
	 * If positioning is incorrect and no tag exists, may throw an exception.
	 */
	private String getNextTagName(String text, int index) {
	    // The name ends at the first '>' after the marker. If there is none, indexOf gives -1 and
	    // substring throws StringIndexOutOfBoundsException.
	    final int f = index+("<tag name=").length();
	    final int t = text.indexOf(">", index);

	    return text.substring(f , t);
	}


	/** returns the index of next tag in template from given index or -1 if none found*/
	private int getNextTagIndex(String text, int from) {

		return text.indexOf("<tag name=", from);
	}
	
	/** returns the index of character just after given tag */
	private int getIndexAfterTag(int index, String name) {
		// Marker length 10, plus the name, plus 1 for '>' gives the 11 added here, which lands
		// just past the closing '>'.
		return index+name.length()+("<tag name=>").length();
	}
	
	/** sets tag's text */
	public void setTag(String tag, String value) {
		tags.put(tag, value);
	}
	
	
	/** clear text for all tags */
	public void clearTags() {
		tags.clear();
	}
	
	
	/** returns template when tag elements have been replaced with the tag's contents, 
	 *  in the order of them inside template
	 */
	public String getCompiled() {
		// Segment i follows tag i-1, so segment 0 starts the text and each later segment follows
		// the value of the tag before it.
		StringBuffer ret = new StringBuffer();
		ret.append((String)strings.elementAt(0));
		for (int i = 1; i < strings.size(); i++) {
			String tagName = (String)tagNames.elementAt(i-1);       	
		
			// tags without a value are left empty
			String value = (String)tags.get(tagName);
			if (value != null)	ret.append(value);
			
			ret.append((String)strings.elementAt(i));		
		}		
		return new String(ret);
	}
	
	
	
	private static void error (String msg) { 
		System.out.println ("Template error: " + msg); 
	}	

	/**
	 * Because parse always adds a final segment, any template built by the constructor has at
	 * least one string.
	 */
	public boolean isEmpty() {
		if(strings.size() == 0) return true;
		else return false;
	}
	
	
}
