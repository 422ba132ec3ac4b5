/*
 * Builds per-column tables from the two ground profile images of a track and answers height,
 * slope, friction and checkpoint queries from them. loadStaticMedia reads setup keys, loads
 * sounds, the background and both profile bitmaps, then init parses each bitmap in three passes:
 * findMaxYs stores the top height and material of each column, countSlope derives slope and normal
 * from those heights, and readCheckPoints collects markers from the bottom row. After parsing, the
 * bitmaps are dropped and the light map is loaded. All tables are static, so every Ground instance
 * reads the same data; instances only set the shared currentGroundNum.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.bitmap.BitmapLight;
import com.dornetor.theatre3web.bitmap.legacy.Background;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.bitmap.legacy.Images;
import com.dornetor.theatre3web.loading.LoadFactory;
import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.RotateMatrix33;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds the track profile: the top of the ground, slopes, friction and
 * checkpoints for both grounds of the current track. Also loads the track
 * set media.
 */

public class Ground {
	/**
	 * Half-width in columns of the window countSlope sums over; a wider window gives smoother
	 * slopes.
	 */
	static final int slopeIterate = 5;
	/**
	 * Indexed by track set and filled from the TRACKSET_n_HAS_MANAGER setup key; rebuilt on every
	 * loadStaticMedia, so only the loaded set's entry is ever filled.
	 */
	static boolean[] hasManager = null;

	/*
	 * Friction per material, indexed by the colour found in the profile
	 * image. A friction of 0 would mean there is no grip at all.
	 */
	final static float[] frictions = new float[] {
		1.0f,
		0.5f,
		0.1f,
		0.5f
	};
	/**
	 * Parallel to frictions by material number: the fourth material still has friction 0.5 but is
	 * not track.
	 */
	final static boolean[] isTrack = new boolean[] { true, true, true, false };

	public static Background bg = null;

	public static BitmapLight lightMap = null;

	public static Bitmap[] groundProfiles = new Bitmap[2];
	public static Sounds sounds = null;

	/**
	 * One length per loading sound; Sounds is created with a count of 3, matching these three
	 * entries.
	 */
	public static final int soundLengths[] = new int[] {700, 810, 390};

	/**
	 * Set to 2 * numTracksInSet - 1, because level / 2 picks the track, so two levels map to each
	 * track.
	 */
	public static int lastTrackNum = 0;

	/**
	 * Stays -1 until the first load completes; hasManager() indexes with it.
	 */
	public static int loadedTrackSetNum = -1;

	/**
	 * One column of a ground; maxY is the image row of the track top, so a larger value is lower
	 * in the image.
	 */
	private static class ProfilePoint {
		int maxY = 0;
		Vector2 slope = null; // direction towards the right e.g. Vector2( 1,

		// 0 ) is horizontal right
		Vector2 normal = null; // direction out from track
		float friction = 0;
		boolean isTrack = true;
		public ProfilePoint(int maxY) {
			this.maxY = maxY;
		}
	}

	/**
	 * Indexed [groundNum][x] with one entry per image column; findMaxYs creates the entries and
	 * countSlope adds slope and normal.
	 */
	private static ProfilePoint[][] profile = new ProfilePoint[2][];
	private static Vector[] checkPoints = new Vector[2]; // checkpoints of
	// each ground

	private static int[] _maximumY = new int[2]; // Y used where the
	// wheel can fall from track

	private double[] friction = new double[] { 1.0 };
	public static int currentGroundNum = 0;

	/**
	 * Only stores groundNum modulo 2 into the static currentGroundNum, so the last instance built
	 * decides its value for all.
	 */
	public Ground(int groundNum) {
		currentGroundNum = groundNum % 2;
	}

	/**
	 * Requires groundProfiles and sounds to be set, as loadStaticMedia does; the calls must run in
	 * this order because countSlope reads the heights findMaxYs stores.
	 */
	public static void init() {
		for (int groundNum = 0; groundNum < 2; groundNum++) {
			Bitmap image = groundProfiles[groundNum % 2];
			/* Creation of the arrays */
			profile[groundNum] = new ProfilePoint[(int) image.size.x];
			checkPoints[groundNum] = new Vector();

			/*
			 * Reads the profile pictures of the track.
			 */

			findMaxYs(groundNum); // Fill the array maxY with values to
			// know where the top of the track is.
			countSlope(groundNum); // counts the slope of the track, mainly
			// for driver.
			readCheckPoints(groundNum); // Reads the checkpoints needed
		}
	}

	/**
	 * Example: level 5 gives track 5 / 2 + 1 = 3, so the profiles pics/<path>/track31_01.gif and
	 * track32_01.gif are loaded and the background prefix is track30_visible_.
	 */
	public synchronized static void loadStaticMedia(int level, int trackSet, LoadFactory loader) throws IOException {
		// trackSet = choice between track sets.

		final String path = Ground.getTrackSetPath(trackSet);

		lastTrackNum = 2 * numTracksInSet(trackSet) - 1;

		hasManager = new boolean[numTracksets()];

		hasManager[trackSet] = Trial.setup.getBoolean(new StringBuffer("TRACKSET_").append(trackSet + 1).append(
		"_HAS_MANAGER").toString(), true);

		// Created before Ground.init because findMaxYs plays these sounds while parsing.
		sounds = new Sounds("sound/loading_", 3, "Loading sounds", soundLengths);

		bg = new Background(new StringBuffer("pics/").append(path).append("/track").append((level / 2) + 1).append("0_visible_").toString(),
		".jpg", 1, loader);

		for (int i = 0; i < 2; i++) {
			groundProfiles[i] = loader.loadBitmap(new StringBuffer("pics/").append(path).append("/track").append((level / 2) + 1).append(i + 1).append("_01.gif").toString(),
			9);
		}
		Ground.init();
		// The bitmaps are only needed for parsing; clearing them and requesting collection frees
		// their memory before the light map loads.
		groundProfiles[0] = null;
		groundProfiles[1] = null;
		System.gc();
		System.runFinalization();
		/*
		 * Loading the lighting map of the track.
		 */
		lightMap = new BitmapLight(loader.loadBitmap(new StringBuffer("pics/").append(path).append("/lightmap_").append((level / 2) + 1).append(".jpg").toString(),
		9), 2);

		// Set last, so hasManager() switches to the new set only after loading finished without an
		// exception.
		loadedTrackSetNum = trackSet;

	}

	/**
	 * Skims the Bitmap and stores for each column the topmost non-black
	 * pixel of the track and the material found there
	 */
	private static void findMaxYs(int groundNum) {
		int dx, dxInc;
		int x, y, realX;
		int[] pix;
		int materialNum;
		int p = 0;

		// The image is read in four strips of width size.x / 4 (the last one with any remainder),
		// with one loader progress step and one random loading sound per strip.
		dxInc = (int) groundProfiles[groundNum].size.x / 4;
		if (Images.loader != null) {
			Images.loader.info.startPacket(1);
		}
		for (dx = 0; dx < 4; dx++) {
			// The last strip also takes the columns left over when the width is not a multiple
			// of four.
			int stripWidth = (dx < 3) ? dxInc : (int) groundProfiles[groundNum].size.x - 3 * dxInc;
			sounds.play((int) (Math.random() * 100) % 3);
			pix = groundProfiles[groundNum].getPixels(dx * dxInc, 0, // x,y position
						stripWidth, (int) groundProfiles[groundNum].size.y); // width, height
			for (x = 0; x < stripWidth; x++) {
				realX = x + (dxInc * dx);
				materialNum = 0;

				// Scans down each column and stops one row short of the bottom, which holds the
				// checkpoint markers; the first non-black pixel ends the scan and its exact colour
				// picks the material: 0x0000ff gives 1, 0xff0000 gives 2, 0xff00ff gives 3,
				// anything else 0.
				for (y = 0; y < ((int) groundProfiles[groundNum].size.y) - 1; y++) {
					p = pix[(y * stripWidth) + x];
					if ((p & 0xffffff) == 0x000000) {
						continue;
					}
					if ((p & 0xffffff) == 255) {
						materialNum = 1;
					}
					;
					if ((p & 0xffffff) == 0xff0000) {
						materialNum = 2;
					}
					;
					if ((p & 0xffffff) == 0xff00ff) {
						materialNum = 3;
					}
					break;
				}

				// loop escaped before color, thus lower edge
				if ((y == ((int) groundProfiles[groundNum].size.y) - 1) && ((p & 0xffffff) == 0x000000)) {
					y = ((int) groundProfiles[groundNum].size.y) + 300;
				}
				profile[groundNum][realX] = new ProfilePoint(y);
				profile[groundNum][realX].friction = frictions[materialNum];
				profile[groundNum][realX].isTrack = isTrack[materialNum];
			}
			if (Images.loader != null) {
				Images.loader.info.informChange();
			}
		}
		_maximumY[groundNum] = (int) groundProfiles[groundNum].size.y + 300;
	}

	/**
	 * Equals the maxY given to columns where findMaxYs found no ground.
	 */
	public int getTrackMaxY(int groundNum) {
		return _maximumY[groundNum];
	}

	/**
	 * Returns whether the loaded track set has a manager
	 */
	public boolean hasManager() {
		// Valid only after loadStaticMedia has filled hasManager and loadedTrackSetNum.
		return Ground.hasManager[Ground.loadedTrackSetNum];
	}

	/**
	 * Calculates the slope for ground[x,y]
	 * 
	 * Sums the height differences over slopeIterate pixels on both sides of
	 * each x, stores the normalized direction as the slope and the rotated
	 * direction as the normal.
	 */
	private static void countSlope(int groundNum) {
		Matrix33 rot = new RotateMatrix33((float) (Math.PI * 3 / 2));
		for (int x = 0; x < (int) groundProfiles[groundNum].size.x; x++) {
			// For a flat window of 11 columns the sums are x = 1 + ... + 9 = 45 and y = 0, giving
			// slope (1, 0); a track dropping one row per column gives (45, 45), a 45 degree slope
			// running down the image.
			Vector2 angle = new Vector2(0, 0);
			int iterateTo = x + slopeIterate;
			int iterateFrom = x - slopeIterate;
			// Near the edges the window is clipped, e.g. x = 0 uses columns 0 to 5, so fewer
			// samples contribute.
			if (iterateTo >= (int) groundProfiles[groundNum].size.x) {
				iterateTo = (int) groundProfiles[groundNum].size.x - 1;
			}
			if (iterateFrom < 0) {
				iterateFrom = 0;
			}
			for (int xi = iterateFrom + 1; xi < iterateTo; xi++) {
				angle.x += xi - iterateFrom;
				angle.y += getMaxY(groundNum, xi) - getMaxY(groundNum, iterateFrom);
			}
			double length = angle.length();
			if (length == 0) {
				Ground.getSlope(groundNum,  -1);
			}
			profile[groundNum][x].slope = Vector2.normalize(angle);

			// The normal is the unit slope rotated by 3π/2 with RotateMatrix33.
			profile[groundNum][x].normal = rot.multiply(profile[groundNum][x].slope);
		}
	}

	private static void readCheckPoints(int groundNum) {
		// reads checkpoints from the lowermost row of the ground where
		// check point is white.

		int[] pix = groundProfiles[groundNum].getPixels(0, (int) groundProfiles[groundNum].size.y - 1, // x,y
					(int) groundProfiles[groundNum].size.x, 1); // width, height

		// Scans left to right, so checkpoint numbers increase with x; overCheckPoint relies on
		// this order.
		for (int x = 0; x < (int) groundProfiles[groundNum].size.x; x++) {
			if ((pix[x] & 0xffffff) == 0xffffff) // white pixel marks a
				// checkpoint
			{
				checkPoints[groundNum].addElement(new CheckPoint(x));
			}
		}
	}

	/**
	 * Invalid positions make getInterpolatedMaxY fall back to the clamped, non-interpolated
	 * height.
	 */
	private boolean isInvalidIndex(int groundNum, double x) {
		if (x < 0) {
			return true;
		}

		if (x > profile[groundNum].length - 2) {
			return true; // -2 because interpolation also reads x + 1
		}
		return false;
	}

	/**
	 * Truncates toward zero and pins the index to 0 .. length - 1, so queries beyond either end
	 * return the edge column instead of throwing.
	 */
	private static int clampX(int groundNum, double x) {
		int xi = (int) x;
		if (xi < 0) {
			xi = 0;
		} else if (xi > profile[groundNum].length - 1) {
			xi = profile[groundNum].length - 1;
		}
		return xi;
	}

	/**
	 * Returns the top of the track at current xpos of track
	 */
	static int getMaxY(int groundNum, double x) {
		return profile[groundNum][Ground.clampX(groundNum, x)].maxY;
	}

	/**
	 * Returns the friction for a given x position
	 */
	float getFriction(int groundNum, double x) {
		return profile[groundNum][Ground.clampX(groundNum, x)].friction;
	}

	/**
	 * Returns if point has track
	 */
	boolean isTrack(int groundNum, double x) {
		return profile[groundNum][Ground.clampX(groundNum, x)].isTrack;
	}

	/**
	 * Returns the slope vector for a given x position
	 */
	static Vector2 getSlope(int groundNum, double x) {
		return profile[groundNum][Ground.clampX(groundNum, x)].slope;
	}

	/**
	 * Returns the normal vector of the slope for a given x position
	 */
	Vector2 getSlopeNormal(int groundNum, double x) {
		return profile[groundNum][Ground.clampX(groundNum, x)].normal;
	}

	/**
	 * Returns a value between two pixels, This maxY is not rounded to an
	 * integer
	 */
	double getInterpolatedMaxY(int groundNum, double x) {
		// Example: x = 10.25 with maxY 200 at column 10 and 204 at column 11 gives 200 + 4 * 0.25
		// = 201.
		if (isInvalidIndex(groundNum, x)) {
			return Ground.getMaxY(groundNum, x);
		}

		// works as long as x>0
		int y = profile[groundNum][(int) x].maxY;
		int y2 = profile[groundNum][(int) x + 1].maxY;
		return y + ((y2 - y) * (x - (int) x));
	}

	/**
	 * Returns checkpoint at number 'number' Note that: Numberning
	 * starts from 0
	 */
	CheckPoint getCheckPoint(int groundNum, int number) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for numbers outside 0 .. count -
		// 1; overCheckPoint checks the upper bound first.
		return (CheckPoint) checkPoints[groundNum].elementAt(number);
	}

	/**
	 * Return how many checkpoints there is
	 */
	int getCheckPointAmount(int groundNum) {
		return checkPoints[groundNum].size();
	}

	/**
	 * Check wheter car is over checkpoint number or not, x is car xpos in track
	 */
	boolean overCheckPoint(int groundNum, int number, double x) {
		if (number >= checkPoints[groundNum].size()) {
			return false; // no more checkpoints
		}
		// Strictly greater: a car exactly at the checkpoint column has not passed it yet.
		if (x > getCheckPoint(groundNum, number).place) {
			return true; // car is over current checkpoint
		} else {
			return false; // car isn't over current checkpoint
		}
	}

	public void draw(int groundNum, Gbuffer gb) {
		drawSlopeDebug(groundNum, gb);
	}

	/**
	 * Draws a yellow line from every fifth column's track top along its normal scaled by 5,
	 * converted to screen space through the buffer's background.
	 */
	private void drawSlopeDebug(int groundNum, Gbuffer gb) {
		int skim = 5;
		for (int i = 0; i < profile[groundNum].length; i += skim) {
			int x = i;
			int y = Ground.getMaxY(groundNum, i);
			Vector2 s = Vector2.multiply(getSlopeNormal(groundNum, i), skim);
			gb.bufferG.getGraphics().setColor(new Color(255, 255, 0));
			gb.bufferG.getGraphics().drawLine((int) gb.bg.getScreenX(x), (int) gb.bg.getScreenY(y), (int) gb.bg.getScreenX(x + (int) s.x),
			(int) gb.bg.getScreenY(y + (int) s.y));
		}
	}

	/**
	 * Returns 0 when SET_n_LEVEL_COUNT is missing; n is the 1-based set number, hence trackSetNum
	 * + 1.
	 */
	public static int numTracksInSet(int trackSetNum) {
		return Trial.setup.getInt(new StringBuffer("SET_").append(trackSetNum + 1).append("_LEVEL_COUNT").toString(),
		0);
	}

	public static int numTracksets() {
		return Trial.setup.getInt("NUM_LEVEL_SETS", 0);
	}

	public static String getTrackSetPath(int trackSetNum) {
		return Trial.setup.getString(new StringBuffer("SET_").append(trackSetNum + 1).append("_PATH").toString(),
		"");
	}

} // end class Ground
