/*
 * Rasterizes one textured triangle into a BufferedBitmap's pixel array. All working values live in
 * static fields that every call shares, so only one triangle is drawn at a time. doTexture
 * truncates the vertices to integers, orders them top, mid and bottom by y, and walks the upper
 * and lower halves row by row, deriving each row's left and right x. For each row, projRow calls
 * findLeftRight to pick the bounding edges and calcUVStartEnd to interpolate texture coordinates
 * at both ends. It then steps across the row applying optional filtering, color modulation,
 * transparency and edge antialiasing, in that order.
 */
package com.dornetor.theatre3web.bitmap.texture;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.Polygon;

public class BitmapTexturePlotter {
	
	/*
	 * C o n s t a n t s
	 */
	static int[] ccval = new int[3];
	/**
	 * Antialiasing takes AA_FACTOR by AA_FACTOR subsamples per pixel, and AA_FACTOR2SHIFT turns a
	 * count of up to 16 covered subsamples into a weight of 0 to 256.
	 */
	static final int AA_FACTOR = 4;
	static final float INV_AA_FACTOR = 0.25f;
	static final int AA_FACTOR2SHIFT = 4;
	static {
		// Shifts 0, 8 and 16 pick the three color channels, matching the c<<3 shift interpolate
		// uses when it rebuilds a pixel.
		ccval[0] = 0;
		ccval[1] = 8;
		ccval[2] = 16;
	}
	static float[] pix_factor =  new float[AA_FACTOR];

	/** Used for optional settings */
	public static boolean filtering  = false;
	public static boolean antialiasing  = false;
	public static boolean modulation  = false;
	
	/** Used during doTexture() function */
	static int i  = 0;
	static int left;
	static int right;
	/**
	 * Each row is bounded by two edges, tcompare_left to to_left and tcompare_right to to_right,
	 * given as vertex indices; findLeftRight sets them for the current y.
	 */
	static int tcompare_left;
	static int tcompare_right;
	static int to_left;
	static int to_right;
	static float t_sign;
	static float tr_sign;
	static float tl_sign;
	static int[] readPix  = new int[4];
	/**
	 * Background pixel at the current column, read only when antialiasing or transparency blends
	 * with it.
	 */
	static int mixPix;
	static int resultPix;
	static int x;
	static float u_start;
	static float u_end;
	static float v_start;
	static float v_end;
	static float l_scale;
	static float r_scale;
	static float u_advance;
	static float v_advance;
	static float u;
	static float v;
	static float y;
	static float col_start;
	static float col_end;
	static float uspare;
	static float vspare;
	static float tex_u;
	static float tex_v;
	static float x_error;

	/**
	 * Vertex indices ordered by y, smallest first.
	 */
	static int top;
	static int mid;
	static int bot;
	
	static float xdiff_left;
	static float xdiff_right;
	/**
	 * Change in the left and right edge x per row for the half being drawn.
	 */
	static float left_factor;
	static float right_factor;
	
	static int[] xcache;
	static int[] ycache;
	
	static int rowBase;
	/**
	 * Opacity from 0 to 255; 255 skips blending with the background.
	 */
	static int currentTransparency;
	/**
	 * Packed material color for modulation; 0x00FFFFFF skips it.
	 */
	static int composePixel;
	
	static BufferedBitmap target;
		
	public static void setFiltering( boolean flag ) {
		filtering = flag;
	}
	
	public static void setAntialiasing( boolean flag ) {
		antialiasing = flag;
	}
	
	public static void setColorModulation( boolean flag ) {
		modulation = flag;
	}

	
	/**
	 * 
	 * Returns the order of rasterization of triangle vertices.
	 * Works only for triangles!
	 * @param index an integer
	 * @return an integer
	 */
	private static int findTrianglePixOrder(int index){
		// Sorts copies of the three y values ascending, carrying vertex ids along, and returns the
		// id at the given rank; for ycache {30, 10, 20}, ranks 0, 1 and 2 give ids 1, 2 and 0.
		int a,b;
		// creating temorary arrays for bubblesorting
		int ypts[] = new int[3];
		int ids[] = new int[3];
		
		// filling them with triangle data
		for(a=0; a<3;a++){
			ypts[a]=ycache[a];
			ids[a]=a;
		}
		
		// sorting
		for(a=0;a<3;a++){
			for(b=0;b<3;b++){
				if(ypts[b]>ypts[a]){
					int ty=ypts[b];
					int ti=ids[b];
					ypts[b]=ypts[a];
					ids[b]=ids[a];
					ypts[a]=ty;
					ids[a]=ti;
				}
			}
		}
		
		// getting id and returning it
		return ids[index];
	}
	
	/**
	 * 
	 * Looks for left and right points and calculates other information based on top-mid-bottom data
	 * 
	 */
	private static void findLeftRight(){
		
		// calculating left and right points
		// (knowing that x=fx(y) is NOT monotone)
		
		if (xcache[mid] < xcache[bot]){
			// By default, whichever of mid and bot has the smaller x is the left vertex.
			left  = mid;
			right = bot;
		} else {
			left  = bot;
			right = mid;
		}
		/* TO_LEFT, TO_RIGHT, TCOMPARE_LEFT, TCOMPARE_RIGHT
		 *  
		 *  (normal)
		 *    O
		 *   / \
		 *  /   \
		 * O     O
		 *  
		 */
		if (y < ycache[mid]){
			// Above the mid row, both edges start at top and run to left and right.
			tcompare_left = top;	
			tcompare_right = top;
			t_sign = 1;
			tl_sign = 1;
			tr_sign = 1;	
			to_left = left;
			to_right = right;
		} else {
			t_sign = -1;
			// At or below the mid row, both edges end at bot; one starts at top (the long edge)
			// and the other at mid.
			if (left == bot){
				tcompare_left = top;
				tcompare_right = right;
				tl_sign = 1;
				tr_sign = -1;
				to_left = bot;
				to_right = bot;
			} else {
				tcompare_left = left;
				tcompare_right = top;
				tl_sign = -1;
				tr_sign = 1;
				to_left = bot;
				to_right = bot;
			}
		}
	     							
		/*
		 *	   O
		 *    /
		 *   O
		 *	  \
		 *     O
		 *     
		 */
		if (xcache[top] < xcache[mid] && xcache[mid] < xcache[bot]){
			// km - slope of the top-bottom edge
			// kn - slope of the top-mid edge
			float km = ycache[top] - ycache[bot];
			// When x rises from top through mid to bot, x alone cannot place mid, so the slopes
			// decide: km above kn means the long edge is steeper, lies left of mid on its row, and
			// makes mid the right vertex.
			km /= xcache[top] - xcache[bot];
			float kn = ycache[top] - ycache[mid];
			kn /= xcache[top] - xcache[mid];
			
			if ( y < ycache[mid]  ){
				tcompare_left = top;
				tcompare_right = top;
				if (km > kn){
					right = mid;
					left = bot;
				} else {
					left = mid;
					right = bot;
				}
				to_left = left;
				to_right = right;
			} else {
				if (km > kn){
					right = mid;
					left = bot;
					tcompare_left = top;
					tcompare_right = mid;
				} else {
					left = mid;
					right = bot;
					tcompare_left = mid;
					tcompare_right = top;
				}
				to_left = bot;
				to_right = bot;
			}
		}
		
		/*
		 *	   O
		 *      \
		 *      O
		 *     /
		 *    O
		 *     
		 */
		if (xcache[top] >= xcache[mid] && xcache[mid] >= xcache[bot]){
			// km - slope of the top-bottom edge
			// kn - slope of the top-mid edge
			float km = ycache[top] - ycache[bot];
			// Mirror case with x falling from top to bot: both slopes are negative here, and km
			// below kn puts mid on the left.
			km /= xcache[top] - xcache[bot];
			float kn = ycache[top] - ycache[mid];
			kn /= xcache[top] - xcache[mid];
			if ( y < ycache[mid]  ){
				tcompare_left = top;
				tcompare_right = top;
				if (km < kn){
					left = mid;
					right = bot;
				} else {
					right = mid;
					left = bot;
				}
				
				to_left = left;
				to_right = right;
			} else {
				if (km < kn){
					left = mid;
					right = bot;
					tcompare_left = mid;
					tcompare_right = top;
				} else {
					right = mid;
					left = bot;
					tcompare_left = top;
					tcompare_right = mid;
				}
				to_left = bot;
				to_right = bot;
			}
		}
	}
	
	/**
	 * 
	 * Calculates u_start, u_end, v_start, v_end - coordinates to start interpolation from
	 * 
	 *  Function can be simplified by making normal vectors (l,r,u,v) have specified corresponding coordinates by 
	 *  swapping top, mid, bot searching magic. Let's leave it like it is now.
	 *  Also we can use 1/x, 1/y for vector parameters and mapping.
	 *  
	 */
	private static void calcUVStartEnd( Vector2[] uvCoors ) { 
		// Takes the edge parameter from x when the edge spans more columns than rows, otherwise
		// from y, so the x branch never divides by zero. For an edge from y=10 to y=30 at row y=15
		// the parameter is 0.25, and with u going from 0 to 1, u_start becomes 0.25.
		if(    Math.abs(xcache[to_left] - xcache[tcompare_left] )
	    	 > Math.abs(ycache[to_left] - ycache[tcompare_left] )
	     )  
			l_scale = ( col_start - xcache[tcompare_left]) / (xcache[to_left] - xcache[tcompare_left]); 
		else { 
			// A flat edge has no rows to divide by, so the far vertex's coordinates are used.
			if (ycache[to_left] - ycache[tcompare_left] == 0)
				l_scale=1;
			else
				l_scale = (y - ycache[tcompare_left]) / (ycache[to_left] - ycache[tcompare_left]);
		}
		
		u_start = uvCoors[tcompare_left].x + l_scale*(uvCoors[to_left].x - uvCoors[tcompare_left].x);
		v_start = uvCoors[tcompare_left].y + l_scale*(uvCoors[to_left].y - uvCoors[tcompare_left].y);
	   
		if(    Math.abs(xcache[to_right] - xcache[tcompare_right] )
		   	 > Math.abs(ycache[to_right] - ycache[tcompare_right] )
		   )  
			r_scale = (col_end - xcache[tcompare_right]) / (xcache[to_right] - xcache[tcompare_right]); 
		else {
			if ( ycache[to_right] - ycache[tcompare_right]==0 )
				r_scale=1;
			else {
				r_scale =  (y - ycache[tcompare_right]) / (ycache[to_right] - ycache[tcompare_right]);
			}
		}
	   
		u_end = uvCoors[tcompare_right].x + r_scale*(uvCoors[to_right].x - uvCoors[tcompare_right].x);
		v_end = uvCoors[tcompare_right].y + r_scale*(uvCoors[to_right].y - uvCoors[tcompare_right].y);
	   
		// A zero-width row has nothing to step across, so the advances are zero rather than
		// infinite or NaN.
		if (col_end - col_start == 0){
			v_advance = 0;
			u_advance = 0;
		} else {
			// Advances are texture units per pixel; for u from 0.2 to 0.6 over 8 columns,
			// u_advance is 0.05.
			v_advance = (v_end - v_start) / (col_end - col_start); 
			u_advance = (u_end - u_start) / (col_end - col_start);
		}
	}
		
	/**
	 *	Bilinear interpolation. Calculates interpolation to resultPix.
	 *	Improvement: look up table for u^2 - u; v^2 - v;
	 */
	private static void interpolate() {
		// Blends the four texels in readPix (the sample, the one right, the one below and the
		// diagonal) per channel, by uspare across and vspare down, then packs the truncated
		// results into resultPix.
		int c, mask;
		int pix1,pix2,pix3,pix4;
		float result1,result2,result;
//		Calculating interpolation
		resultPix=0;
		
		for (c=0; c<3; c++){
			mask = BufferedBitmap.pixmask[c];
			pix1 = (readPix[0] & mask) >> ccval[c];
			pix2 = (readPix[1] & mask) >> ccval[c];
			pix3 = (readPix[2] & mask) >> ccval[c];
			pix4 = (readPix[3] & mask) >> ccval[c];
			
			// For example, pix1=100, pix2=200 and uspare=0.25 give result1 = 125.
			result1 = pix1 - uspare*(pix1 - pix2); 
			result2 = pix3 - uspare*(pix3 - pix4);
		
			result = result1 - vspare*(result1 - result2);
			resultPix += ((int) result << (c<<3));
		}
	}
	
	/**
	 *	Calculates anti-aliased resultPix in area where left & right boundaries meet the polygon
	 * of filling. We need to consider sign of curve in each area.
	 *  Improvement: 
	 *   - Only find out and use those factors for which the generated point is outside the polygon
	 *   - Don't recompute the factors in the internal loop but rather use a look up table
	 * 
	 *  Logic: 
	 *   - For each point we check if it's in a boundary area
	 *   - Every subpixel is counted, except those left of the left edge or right of the right edge
	 *     when that edge is marked in the polygon's matchCoordinates
	 *   - The counted coverage mixes the result with the background pixel
	 */
	private static void antialize(Polygon poly) {
		// Counts covered subsamples, from 0 to AA_FACTOR*AA_FACTOR.
		int pix_mask=0;

		xdiff_left= left_factor;
		xdiff_right = right_factor;
		
		// Only pixels within one column plus the edge's per-row slope of col_start or col_end are
		// sampled, so steeper edges widen the band; interior pixels keep resultPix unchanged.
		if (Math.abs(x - col_start) < Math.abs(xdiff_left) + 1 || Math.abs(x - col_end) < Math.abs(xdiff_right) + 1){
			// Correct masks of boundary points if they are outside the triangle
			
			float aa_left_factor  = xdiff_left;
			float aa_right_factor = xdiff_right;
	
			for (int subpix_y = 0; subpix_y < AA_FACTOR; subpix_y++) {
				// A subsample a fraction of a row away sees the edge moved by that fraction of its
				// per-row x change.
				float subrow_start = col_start + (pix_factor[subpix_y] * aa_left_factor) - 0.5f;
				float subrow_end   = col_end + (pix_factor[subpix_y] * aa_right_factor) - 0.5f;
				
				for (int subpix_x = 0; subpix_x < AA_FACTOR; subpix_x++) {
					float subcol_x = x + pix_factor[subpix_x];
					pix_mask++;
					// A subsample counts as covered unless it lies past an edge whose two vertices
					// are marked in poly.matchCoordinates, looked up by their pointIndices shifted
					// right by one.
					if ( subcol_x <= subrow_start &&
					     poly.matchCoordinates[poly.pointIndices[to_left] >> 1][poly.pointIndices[tcompare_left] >> 1]
						) {
						pix_mask--;
					} else if ( subcol_x >= subrow_end &&
					 			poly.matchCoordinates[poly.pointIndices[to_right] >> 1][poly.pointIndices[tcompare_right] >> 1]							
								) {
						pix_mask--;
					}
				}
			}
			
			// (pix_mask << 8) >> 4 equals pix_mask*16, so 16 covered subsamples give 256 and 8
			// give 128; this weight goes to mixPixels with the background and the computed pixel.
			resultPix = BufferedBitmap.mixPixels( mixPix, resultPix, (pix_mask << 8) >> AA_FACTOR2SHIFT );
		}
		
	}

	/**
	 * Processes one row of polygon. 
	 * @param uvCoors coordinates in texture
	 * @param poly the polygon that is being textured
	 * @param where bitmap to place the result to
	 * @param texture bitmap to get texture from
	 * @param lastRow marks that this is the last row to process
	 */
	private static void projRow(Vector2 uvCoors[], Polygon poly, BufferedBitmap where, BitmapTexture texture, boolean lastRow) {
		
		target   = where;
		// Row offset into the destination array; doTexture has already checked that y lies inside
		// the bitmap height.
		rowBase = (int) y * where.width;
		
		// How far the row's true start lies right of its first drawn column; col_start 12.3 gives
		// 0.3.
		x_error = col_start - (int)col_start; 
		
		// findLeftRight must run first, because calcUVStartEnd reads the edge vertices it sets.
		findLeftRight();
						
		calcUVStartEnd( uvCoors );
		
		u = u_start;
		v = v_start;
		
		if (filtering) {
			// With filtering, the start moves back x_error pixels so the texel weights line up
			// with column (int)col_start.
			u -= u_advance * x_error;
			v -= v_advance * x_error;
		}
		
		tex_u = u * texture.width;
		tex_v = v * texture.height;
		
		float tex_u_advance = u_advance * texture.width;
		float tex_v_advance = v_advance * texture.height;
		
		// When antialiasing, the first and last rows of each half leave out their last column.
		for ( x = (int) col_start; x <= ( lastRow ? (int) col_end - 1 : (int) col_end ); x++ ) {
//			Continuous version

			int tex_u_i = ((int) tex_u) & (texture.width - 1);
			int tex_v_i = ((int) tex_v) & (texture.height - 1);
			int tv = tex_v_i * texture.width;
			
			readPix[0] = (texture.pixels[tex_u_i + tv]) & 0x00FFFFFF;
			
//			Filtered version

			if (filtering) {
				// The neighbours one texel right, down and diagonal wrap the same way and feed
				// interpolate.
				int tex_u1_i = ( tex_u_i + 1 ) & ( texture.width - 1 );
				int tex_v1_i = ( tex_v_i + 1 ) & ( texture.height - 1 );
				int tv1 = tex_v1_i * texture.width;
				readPix[1] = (texture.pixels[tex_u1_i + tv]) & 0x00FFFFFF;
				readPix[2] = (texture.pixels[tex_u_i + tv1]) & 0x00FFFFFF;
				readPix[3] = (texture.pixels[tex_u1_i + tv1]) & 0x00FFFFFF;
			}
			
//			Antialias or alpha version
						
			if ( ( antialiasing || currentTransparency != 255 ) && x >= 0 && x < target.width )
				mixPix = ( target.pixels[rowBase + x] & 0x00FFFFFF );
			
			// Fractional texel position gives the bilinear weights; tex_u 5.75 gives uspare 0.75.
			if (filtering) {
				uspare = (tex_u - (int) tex_u);
				vspare = (tex_v - (int) tex_v);
			}
			
			resultPix = (readPix[0] & 0x00FFFFFF);
						
			if (filtering) {
				interpolate();
			}
			
			// Modulation, then transparency, then antialiasing each rework resultPix, so edges
			// blend the already tinted and faded color.
			if (modulation && composePixel != 0x00FFFFFF) {
				resultPix = BufferedBitmap.composePixels(resultPix, composePixel);
			}
			
			if (currentTransparency != 255) {
				resultPix =  BufferedBitmap.mixPixels( resultPix, mixPix, currentTransparency );
			}
			
			if (antialiasing) {
				antialize(poly);
			}
			
			// Columns outside the bitmap are computed but not written; a written pixel always gets
			// a full alpha byte.
			if (x >= 0 && x < target.width) {
				target.pixels[rowBase + x] = 0xFF000000 | resultPix;
			}
						
			tex_u += tex_u_advance;
			tex_v += tex_v_advance;
			
		}
	}
	
	/**
	 * Main algorithm. Uses projRow()* methods for many purposes.
	 * Clipping etc.
	 */
	public static void doTexture( BufferedBitmap where, Polygon poly, BitmapTexture texture ) {
		// Color and opacity are fixed before any row is drawn; a transparency of 1.0 gives 255,
		// which skips blending.
		composePixel = BufferedBitmap.toColor( poly.m.getColor() );
		currentTransparency = (int) ( poly.getTransparency() * 255 );
						
		// Only three vertices fit and each slot is read below, so poly must be a triangle.
		Vector2[] vcArray = new Vector2[3];
		Vector2[] uvArray = new Vector2[3];
		
		for(int i = 0; i < poly.size(); i++){
			vcArray[ i ] = poly.getPoint(i);
			uvArray[ i ] = poly.getUVPoint(i);
		}
		
		xcache = new int[3];
		ycache = new int[3];
		
		// Filling antialiasing table with data
		pix_factor[ 0 ] = -4.0f * INV_AA_FACTOR / 3.0f;
		// Together with the line above, these give subsample offsets of -1/3, -1/6, 1/6 and 1/3 of
		// a pixel.
		pix_factor[ 1 ] = -2.0f * INV_AA_FACTOR / 3.0f;
		pix_factor[ 2 ] =  2.0f * INV_AA_FACTOR / 3.0f;
		pix_factor[ 3 ] =  4.0f * INV_AA_FACTOR / 3.0f;
		
		// Pre-calculate values for this polygon
		for(int c = 0; c < 3; c++)	{ 
			xcache[c] = (int) ( vcArray[c].x );
			ycache[c] = (int) ( vcArray[c].y );
		}

		// top has the smallest y and bot the largest.
		top = findTrianglePixOrder( 0 );
		mid = findTrianglePixOrder( 1 );
		bot = findTrianglePixOrder( 2 );
		
		// Halves whose top and bottom rows coincide are skipped
		
		for(int s = ( ycache[top] != ycache[mid] ? 0 : 1 ); s < ( ycache[mid] != ycache[bot] ? 2 : 1 ); s++)	{
			// Draw the two halves of the triangle
			float row_start = ycache[( s == 0 ? top : mid )];	
			// s=0 covers rows top to mid and s=1 covers mid to bot; the loop bounds skip a half
			// with no height, so row_end - row_start is never zero below.
			float row_end   = ycache[( s == 0 ? mid : bot )];
			
			float x_cut_left;
			float x_cut_right;
			
			// Calculate the x coordinates where the row of the middle vertex
			// crosses the triangle edges
			if (xcache[mid] < xcache[bot]) {
				// The cuts are mid's x and the point where the long top-bot edge crosses mid's
				// row. For top (0,0), mid (10,10) and bot (4,20) the crossing is 0+4*10/20 = 2,
				// giving cuts of 2 and 10.
				x_cut_left = xcache[mid];
				x_cut_right = xcache[top] + (float)((xcache[bot] - xcache[top])*(ycache[mid] - ycache[top])) / (ycache[bot] - ycache[top]);
			} else {
				x_cut_left =  xcache[top] + (float)((xcache[bot] - xcache[top])*(ycache[mid] - ycache[top])) / (ycache[bot] - ycache[top]);;
				x_cut_right = xcache[mid];	
			}
			
			if (x_cut_left > x_cut_right) {
				float temp_cut= x_cut_left;
				x_cut_left = x_cut_right;
				x_cut_right = temp_cut;
			}
			
			// Calculate the per-row x increment of the left and right edges of this half
			left_factor  = (s == 1 ? -1 : 1) * ( x_cut_left - xcache[( s == 0 ? top : bot )] ) / ( row_end - row_start );
			// The upper half is anchored at top and the lower at bot, with the sign flipped so x
			// still advances with y. In the example, the upper half gets 0.2 and 1, the lower 0.2
			// and -0.6.
			right_factor = (s == 1 ? -1 : 1) * ( x_cut_right - xcache[( s == 0 ? top : bot )] ) / ( row_end - row_start );
			
			// Rows outside the destination are skipped, and both halves include the mid row.
			for(y = row_start; y <= row_end; y++) {
				if( y >= 0 && y < where.height ) {
					// In the example, row 5 of the upper half spans 0+0.2*5 = 1 to 0+1*5 = 5.
					col_start = xcache[( s == 0 ? top : bot )] + left_factor * (y - ( s == 0 ? row_start : row_end ));
					col_end   = xcache[( s == 0 ? top : bot )] + right_factor * (y - ( s == 0 ? row_start : row_end ));
					// lastRow is true only on a half's first or last row while antialiasing is on.
					projRow(uvArray, poly, where, texture, ( y == row_end || y == row_start ) && antialiasing);
				}
			}
		}
	}
}
