/*
 * Fills the triangle made by a polygon's three points into a BufferedBitmap's pixels with one flat
 * colour, and blends edge pixels by 4x4 subsample coverage. doPolygon sorts the vertices by y,
 * splits the triangle at the middle vertex, and steps each scanline's end x values along the edge
 * slopes. projRow walks one scanline, findLeftRight picks each side's edge for that row, and
 * antialize counts covered samples. State passes between them through static fields, set in that
 * order.
 */
package com.dornetor.theatre3web.bitmap.texture;

import com.dornetor.theatre3web.bitmap.BufferedBitmap;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.Polygon;

//DRAWS POLYGON TO BUFFERED BITMAP!!
public class PolygonAntialiser{

		static int i=0;
		static int left,right,tcompare_left,tcompare_right,to_left,to_right;
		static float t_sign,tr_sign,tl_sign;
		static int mixPix,resultPix;
		static int x;
		static float l_scale,r_scale,y,col_start,col_end,x_error;
		static int top,mid,bot;
		static float xdiff_left, xdiff_right, left_factor,right_factor;
		static int[] xcache, ycache;
		static int rowBase;
  	static int composePixel;
		static BufferedBitmap target;
		static int[] ccval={0x0,0x08,0x10};

	// searches triangle for top |0~2|, mid |0~2|, and bot |0~2| points

	private static int findTrianglePixOrder(int nm){
		int val;
		int[] ypts=new int[3],ids=new int[3];
		for(int i=0;i<3;i++){
			ypts[i]=ycache[i];
			ids[i]=i;
		}
		for(int i=0;i<3;i++)for(int j=0;j<3;j++)if(ypts[j]>ypts[i]){
			int ty=ypts[j],ti=ids[j];
			ypts[j]=ypts[i];
			ids[j]=ids[i];
			ypts[i]=ty;
			ids[i]=ti;
		}
		val=ids[nm];
		return val;
	}

	/**
	 * Sets left and right to the vertices that bound each side at the current y, and the
	 * tcompare/to pairs to the two ends of each side's edge, which antialize reads. Above mid both
	 * edges start at top. Below mid the side ending at bot keeps top-to-bot and the other side
	 * uses mid-to-bot. The two blocks below override this when the x order of the vertices is
	 * monotonic.
	 */
	private static void findLeftRight(){
		//find left and right points and the edges they are compared against
		if(xcache[mid]<xcache[bot]){
			left=mid;
			right=bot;
		}
		else{
			left=bot;
			right=mid;
		}
		if(y<ycache[mid]){
			tcompare_left=top;
			tcompare_right=top;
			t_sign=1;
			tl_sign=1;
			tr_sign=1;
			to_left=left;
			to_right=right;
		}else{
			t_sign=-1;
			if(left==bot){
				tcompare_left=top;
				tcompare_right=right;
				tl_sign=1;
				tr_sign=-1;
				to_left=bot;
				to_right=bot;
			}
			else{					 // right==bot
				tcompare_left=left;
				tcompare_right=top;
				tl_sign=-1;
				tr_sign=1;
				to_left=bot;
				to_right=bot;
			}
		}
		// case if top,mid,bot is concave
		if(xcache[top]<xcache[mid]&&xcache[mid]<xcache[bot]){
			float km=(ycache[top]-ycache[bot])/(float)(xcache[top]-xcache[bot]);
			float kn=(ycache[top]-ycache[mid])/(float)(xcache[top]-xcache[mid]);
			if(y<ycache[mid]){
				tcompare_left=top;
				tcompare_right=top;
				if(km>kn){ // mid on right up
					right=mid;
					left=bot;
				}
				else{ // mid on left up
					left=mid;
					right=bot;
				}
				to_left=left;
				to_right=right;
			}
			else{
				if(km>kn){ // mid on right up
					right=mid;
					left=bot;
					tcompare_left=top;
					tcompare_right=mid;
				}
				else{ // mid on left up
					left=mid;
					right=bot;
					tcompare_left=mid;
					tcompare_right=top;
				}
				to_left=bot;
				to_right=bot;
			}
		}
		//SIMILAR IF TOP MID AND BOT IS convex
		if(xcache[top]>=xcache[mid]&&xcache[mid]>=xcache[bot]){
			// Float division, so equal x values give an infinite or NaN slope rather than an
			// exception; a NaN comparison is false and takes the else branch.
			float km=(ycache[top]-ycache[bot])/(float)(xcache[top]-xcache[bot]);
			float kn=(ycache[top]-ycache[mid])/(float)(xcache[top]-xcache[mid]);
			if(y<ycache[mid]){
				tcompare_left=top;
				tcompare_right=top;
				if(km<kn){ // mid on left up
					left=mid;
					right=bot;
				}
				else{ // mid on right up
					right=mid;
					left=bot;
				}
				to_left=left;
				to_right=right;
			}
			else{
				if(km<kn){ // mid on left up
					left=mid;
					right=bot;
					tcompare_left=mid;
					tcompare_right=top;
				}
				else{ // mid on right up
					right=mid;
					left=bot;
					tcompare_left=top;
					tcompare_right=mid;
				}
				to_left=bot;
				to_right=bot;
			}
		}
	}

	/**
	 * Sets resultPix for pixel x. A pixel at least |slope|+1 from both col_start and col_end keeps
	 * the full colour. Otherwise each of the 4x4 samples counts, unless it lies beyond a side's
	 * edge (shifted per sub-row by the slope and by half a pixel) and that edge's matchCoordinates
	 * entry is true.
	 */
	private static void antialize(Polygon poly){
		// Ends between 0 and 16, and the mix weight is pix_mask*16: 12 covered samples give 192,
		// all 16 give 256.
		int pix_mask;
		pix_mask=0;
		xdiff_left=left_factor;
		xdiff_right=right_factor;

		// return if no calc is needed
		if(Math.abs(x-col_start)>=Math.abs(xdiff_left)+1&&
			 Math.abs(x-col_end)>=Math.abs(xdiff_right)+1)
			return;

		float aa_left_factor=xdiff_left;
		float aa_right_factor=xdiff_right;

		// for each row
		for(int subpix_y=0;subpix_y<AA_FACTOR;subpix_y++){

			float subrow_start=col_start+pix_factor[subpix_y]*aa_left_factor-0.5f;
			float subrow_end=col_end+pix_factor[subpix_y]*aa_right_factor-0.5f;

			// for each column
			for(int subpix_x=0;subpix_x<AA_FACTOR;subpix_x++){
				float subcol_x=x+pix_factor[subpix_x];
				pix_mask++; // add sample
				if(subcol_x<=subrow_start&&
					 poly.matchCoordinates[poly.pointIndices[to_left]>>1][poly.pointIndices[tcompare_left]>>1]){ // left side tangent outside
					pix_mask--;
				}
				else if(subcol_x>=subrow_end&&
								poly.matchCoordinates[poly.pointIndices[to_right]>>1][poly.pointIndices[tcompare_right]>>1]){ // right side tangent outside
					pix_mask--;
				}
			}
		}
		// blend by the share of covered samples
		resultPix=BufferedBitmap.mixPixels(mixPix,resultPix,(pix_mask<<8)>>AA_FACTOR2SHIFT);
	}

	/**
	 * Draws row y from col_start to col_end, leaving out the last column on a span's first and
	 * last row. Sides are found again for each row because they change at mid.
	 */
	private static void projRow(Polygon poly,BufferedBitmap where,boolean lastRow){
		target=where;
		rowBase=(int)y*where.width;
		x_error=col_start-(int)col_start;
		findLeftRight();
		for(x=(int)col_start;x<=(lastRow?(int)col_end-1:(int)col_end);x++){
			// DRAWPIXEL
				if(x>=0&&x<target.width)
				mixPix=target.pixels[rowBase+x];
				 // Runs for every x; only the read above and the write below are bounds-checked.
				 resultPix=composePixel;
		antialize(poly);
      if(x>=0&&x<target.width)
		  target.pixels[rowBase+x]=resultPix;
		}
	}

  static final int AA_FACTOR=4,AA_FACTOR2SHIFT=4;
  static final float INV_AA_FACTOR=1.0f/AA_FACTOR;
	static float[] pix_factor=new float[AA_FACTOR];

	/**
	 * Needs exactly three points: vcArray holds three, so more throws, and fewer leave nulls that
	 * fail when read.
	 */
	public static void doPolygon(BufferedBitmap where,Polygon poly){

	  composePixel=BufferedBitmap.toColor(poly.m.getColor());

		Vector2[] vcArray=new Vector2[3];
		for(int i=0;i<poly.size();i++)
			vcArray[i]=poly.getPoint(i);

		xcache = new int[3]; ycache = new int[3];

		pix_factor[0]=-1/3.0f;
		pix_factor[1]=-1/6.0f;
		pix_factor[2]=1/6.0f;
		pix_factor[3]=1/3.0f;
		for(int c=0;c<3;c++){
			xcache[c]=(int)(vcArray[c].x);
			ycache[c]=(int)(vcArray[c].y);
		}
		top=findTrianglePixOrder(0);
		mid=findTrianglePixOrder(1);
		bot=findTrianglePixOrder(2);
		// split upper and lower
		for(int s=ycache[top]!=ycache[mid]?0:1;s<(ycache[mid]!=ycache[bot]?2:1);s++){
			float row_start=ycache[s==0?top:mid];
			float row_end=ycache[s==0?mid:bot];

			float x_cut_left,x_cut_right;
			if(xcache[mid]<xcache[bot]){
				x_cut_left=xcache[mid];
				x_cut_right=xcache[top]+(float)((xcache[bot]-xcache[top])*(ycache[mid]-ycache[top]))
											/(ycache[bot]-ycache[top]);
			}
			else{
				x_cut_left=xcache[top]+(float)((xcache[bot]-xcache[top])*(ycache[mid]-ycache[top]))
														/(ycache[bot]-ycache[top]);
				x_cut_right=xcache[mid];
			}
			if(x_cut_left>x_cut_right){
				float temp_cut=x_cut_left;
				x_cut_left=x_cut_right;
				x_cut_right=temp_cut;
			}
			// inverse if second pass
			left_factor=(s==1?-1:1)*(x_cut_left-xcache[s==0?top:bot])/(row_end-row_start);
			right_factor=(s==1?-1:1)*(x_cut_right-xcache[s==0?top:bot])/(row_end-row_start);
			// Both ends are inclusive, so mid's row is drawn in both passes; rows outside the
			// bitmap are skipped.
			for(y=row_start;y<=row_end;y++){
				if(y<0)continue;
				if(y>=where.height)continue;
				col_start=xcache[s==0?top:bot]+left_factor*(y-(s==0?row_start:row_end));
				col_end=xcache[s==0?top:bot]+right_factor*(y-(s==0?row_start:row_end));
				projRow(poly,where,y==row_end||y==row_start);
			}
		}
	}

}
