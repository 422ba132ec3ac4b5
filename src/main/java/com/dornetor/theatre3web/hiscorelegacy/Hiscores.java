/*
 * Keeps a fixed-size ranked list of name and score pairs ordered by a HiscoreOrder, renders it
 * with a bitmap font and handles name entry for a new score. add inserts a qualifying score and
 * turns on inputting; draw then shows the Inputter at that row until it is ready, stores the name
 * and raises timeToSave, which isTimeToSave hands out once. The table converts to and from
 * pipe-separated text.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.bitmap.BitmapFont;
import com.dornetor.theatre3web.highscore.order.HiscoreOrder;
import com.dornetor.theatre3web.input.Inputter;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Graphics;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.StringTokenizer;

public class Hiscores {

	public int hiscoreYSpace = 5;
	public int hiscoreTab = 250;

	private int amount = 0;
	
	public boolean inputting = false;
	private int inputPlace = 0;
	
	private HiscoreItem[] items = null;
	private BitmapFont font = null;
	public Inputter input = null;

	public HiscoreOrder order;

	public boolean timeToSave = false;

	/**
	 * Read only in the constructor, so it must be set before a table is built; 0 formats scores as
	 * whole numbers.
	 */
	public static int decimalPrecision = 0;
	private NumberFormat nf = null;
	
	private class HiscoreItem {
		String name = null;
		float score = 0f;
		HiscoreItem( float score, String name ) {
			this.score = score;
			this.name = name;
		}
	}
	
	public Hiscores( int amount, BitmapFont font, int inputSize, HiscoreOrder order ) {
		this.amount = amount;
		this.font = font;
		this.order = order;
		inputting = false;
		items = new HiscoreItem[ amount ];
		input = new Inputter( inputSize );
		// Fills every slot, so items never holds null before defaults or a file are applied.
		empty( 0, "" );
		nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits( decimalPrecision );
        nf.setMinimumFractionDigits( decimalPrecision );	  
        nf.setGroupingUsed( false );
	}
	
	public void empty( int value, String name ) {
		for( int i = 0; i < amount ; i++ ) {
			items[i] = new HiscoreItem( value, name );
		}
	}
	
	public void empty( float[] values, String[] names ) {
		for( int i = 0; i < amount ; i++ ) {
			items[i] = new HiscoreItem( values[i], names[i] );
		}
	}
	
	public boolean isTimeToSave() {
		if( timeToSave ) {
			timeToSave = false;
			return true;
		} 
		return false;
	}
	
	public boolean canBeInList( float score ) {
		// Compares against the last row, the weakest entry, so amount must be at least one.
		return order.isBetterThan( score, items[ amount-1 ].score );
	}
		
	public void add( float score, String name ) {
		if( ! canBeInList( score ) ) return;
		int i = 0;
		boolean set = false;
		// Example with higher scores better, rows 100, 50, 10 and a new 70: row 0 keeps 100, 70
		// lands in row 1, and 50 and 10 shift down so 10 falls off. Until the insert, i equals l,
		// so tempItems[i] is the current row.
		HiscoreItem[] tempItems = new HiscoreItem[ amount ];
		for( int l = 0; l < amount; l++ ) {
			if( set ) {
				tempItems[l] = items[i++];
			} else if( order.isBetterThan( score, items[i].score ) ) {
				tempItems[i] = new HiscoreItem( score, name );
				inputPlace = i;
				set = true;
			} else {
				tempItems[l] = items[i++];
			}
		}
		items = tempItems;
		inputting = true;
	}
	
	private boolean isBetterThan( int a, int b ) {
		if( a > b ) return true;
		return false;
	}
	
	public void draw( Graphics g, Vector2 to ) {
		Vector2 place = new Vector2( to );
		for( int i = 0; i < amount; i++ ) {
			if( inputting && inputPlace == i ) {
				input.draw( g, font, place );
			} else {
				font.draw( g, place, items[i].name );
			}
			place.x += hiscoreTab;
			font.drawFromRight( g, place, nf.format( items[i].score ) );
			place.x -= hiscoreTab;
			if( inputting && input.ready ) {
				inputting = false;
				// Names shorter than two characters are stored as unknown; this runs while drawing
				// the first row after input finishes.
				if( input.getText().length() < 2 ) {
					items[ inputPlace ].name = "unknown";
				} else {
					items[ inputPlace ].name = input.getText();
				}
				input.reset();
				timeToSave = true;
			} 
			place.y += font.getFontHeight() + hiscoreYSpace;
		}
	}
	
	// Save & Load

	public String getScoreString() throws IOException {
		// The format is the count followed by name|score| for each row; two rows at zero precision
		// give 2|A|100|B|50|.
		String ret = "" + amount + '|';
		for( int i = 0; i < amount; i++ ) {
			ret += items[i].name + '|';
			ret += nf.format( items[i].score ) + '|';
		}
		return ret;
	}
	
	public void readFromScoreString( String scores ) {
		// A count that differs from this table stops the read; a token error partway through
		// leaves the earlier rows already overwritten.
		if( scores.length() < 3 ) return;
		try {
			StringTokenizer tokens = new StringTokenizer( scores, "|" );
			if( Integer.parseInt( tokens.nextToken() ) != amount ) {
				throw new Exception( "Invalid hiscore amount" );
			}
			for( int i = 0; i < amount; i++ ) {
				items[i].name = tokens.nextToken();
				items[i].score = Float.parseFloat( tokens.nextToken() );
			}
		} catch( Exception e ) {
			e.printStackTrace( System.out );
		}
	}
}
