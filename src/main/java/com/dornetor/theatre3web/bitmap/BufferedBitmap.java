/*
 * Wraps a BufferedImage and exposes its int pixel array as pixels, so callers can read, write and
 * blend packed RGB values directly instead of going through Graphics2D. Static helpers mix,
 * multiply and convert packed colours. drawScaled blits one bitmap onto another with
 * nearest-sample scaling, clipping and per-pixel alpha. Pixel access works only for int-backed
 * image types, and the width field is the row stride used for indexing.
 */
package com.dornetor.theatre3web.bitmap;

import com.dornetor.theatre3web.polygon.Color4;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;

/**
 * BufferedBitmap can be used to perform certain low-level pixel
 * manipulations.
 */
public class BufferedBitmap extends BufferedImage {
	public static final int PIXSOLID=0xff000000;
	public static final int PIXMASK=0x00ffffff;
	
	public int width;
	public int height;
	
	/**
	 * This is the raster's live backing array, so writes appear in the image at once. It stays
	 * null when the raster is not int-typed, and every pixel method then throws
	 * NullPointerException.
	 */
	public int[] pixels;
	
	public static int[] pixmask={0xff,0xff00,0xff0000};
	
	/**
	 * Create a BufferedImage of specified size and type.
	 */
	public BufferedBitmap(int w, int h, int imageType) {
		super(w, h, imageType);
		
		width=w;
		height=h;
		
		Graphics2D g = this.createGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f));
		g.setColor(Color.BLACK);
		g.fillRect(0,0,w,h);
		
		DataBuffer db=this.getRaster().getDataBuffer();
		
		if(db.getDataType()==DataBuffer.TYPE_INT) {
			pixels=((DataBufferInt)db).getData();			
		}
	}
	
	/**
	 * Copy image to BufferedBitmap to make certain manipulations possible.
	 */
	public static BufferedBitmap copyFromImage(Image i, int imageType) {
		BufferedBitmap b = new BufferedBitmap(i.getWidth(null), i.getHeight(null), imageType);
	
		Graphics2D g = b.createGraphics();
		g.drawImage(i, 0, 0, null);
		
		return b;
	}

	/**
	 * Convert BufferedBitmap to Image so it can be used in normal ways.
	 */
	public static Image copyToImage(BufferedBitmap b) {
		return b;
	}

	/**
	 * Get pixel color at coordinate (x,y).
	 */
	public int getPixel(int x, int y) {
		// Row-major index with no bounds check, so an x past the row end reads the next row: with
		// width 100, (100,0) returns pixel (0,1).
		return pixels[y*width+x];
	}

	/**
	 * Set pixel to color c at coordinate (x,y).
	 */
	public void setPixel(int x, int y, int c) {
		pixels[y*width+x] = c;
	}
	
	/**
	 * Set all pixels inside a rectangle at top-left coordinate (xc,yc),
	 * size (w,h) array of pixels.
	 */
	public void setPixels(int xc, int yc, int w, int h, int[] pixels) {
		int c=0;
		// x is the outer loop, so the source array is read column by column: with w=2 and h=3,
		// pixels[0..2] fill column xc and pixels[3..5] fill column xc+1.
		for(int x=xc;x<xc+w;x++) {
			for(int y=yc;y<yc+h;y++) {
				this.pixels[y*width+x] = pixels[c];
				c++;
			}
		}
	}
	
	/**
	 * Interpolates each channel from c1 toward c2, where pix_mask 0 gives c1 and 1 gives c2. For
	 * example, red 200 and 100 at 0.5 gives 200-0.5*100=150. The result's alpha byte is always
	 * zero.
	 */
	public static int mixPixels(int c1, int c2, float pix_mask) {
		int red_1 = (c1>>16)&0xff;
		int gre_1 = (c1>>8)&0xff;
		int blu_1 = (c1)&0xff;

		int red_2 = (c2>>16)&0xff;
		int gre_2 = (c2>>8)&0xff;
		int blu_2 = (c2)&0xff;

		int red_x = ((int)(red_1 - (pix_mask * (red_1-red_2)))&0xff);
		int gre_x = ((int)(gre_1 - (pix_mask * (gre_1-gre_2)))&0xff);
		int blu_x = ((int)(blu_1 - (pix_mask * (blu_1-blu_2)))&0xff);

		return (red_x<<16)|(gre_x<<8)|blu_x;
	}

	public static int toColor(Color4 color) {
		int result=((int)(color.comp[0]*255.0f)<<16)+((int)(color.comp[1]*255.0f)<<8)+
			((int)(color.comp[2]*255.0f));
		return result;
	}

	public static int composePixels(int c1, int c2) {
		// Multiplies the channels and divides by 256, so white times white gives 255*255>>8=254,
		// not 255.
		int red=(( (c1&0xff0000)>>16 ) * ( (c2&0xff0000)>>16 ))>>8;
		int green=(((c1&0xff00)>>8)*((c2&0xff00)>>8))>>8;
		int blue=((c1&0xff)*(c2&0xff))>>8;
		
		return (red<<16)+(green<<8)+blue;
	}

	public static int mixPixels(int c1, int c2, int pix_mask) {
		int red_1 = (c1>>16)&0xff;
		int gre_1 = (c1>>8)&0xff;
		int blu_1 = (c1)&0xff;

		int red_2 = (c2>>16)&0xff;
		int gre_2 = (c2>>8)&0xff;
		int blu_2 = (c2)&0xff;

		// Fixed-point version with pix_mask in 0..256: red 200 and 100 at 128 gives
		// 200-(12800>>8)=150.
		int red_x = ((red_1 - ((pix_mask * (red_1-red_2))>>8))&0xff);
		int gre_x = ((gre_1 - ((pix_mask * (gre_1-gre_2))>>8))&0xff);
		int blu_x = ((blu_1 - ((pix_mask * (blu_1-blu_2))>>8))&0xff);

		return (red_x<<16)|(gre_x<<8)|blu_x;
	}
	
	/**
	 * Draw image manipulated by size.
	 */
	public void drawScaled(BufferedBitmap where, int x, int y, int wid, int hei) {
		int[] pix_source = this.pixels;
		int[] pix_dest = where.pixels;
		
		int wid_source = this.width;
		int hei_source = this.height;
		
		int wid_dest = where.getWidth();
		int hei_dest = where.getHeight();
		
		int i,y2,x2;
		
		// Source step per destination pixel in 16.16 fixed point: a 256-wide source drawn 512 wide
		// gives ix=32768, which is half a source pixel per step.
		int ix=(wid_source<<16)/wid;
		int iy=(hei_source<<16)/hei;
		
		int fx=0;
		int fy=0;
		
		int smx=0;
		int y1=0,x1=0;
		int x3=wid;
		
		int y3=hei;
		
		if(y+hei>=hei_dest) {
			y3-=(y+hei)-hei_dest;
		}

		if(y<0) {
			y1=-y;
			y=0;
			fy=y1*iy;
		}
		// x stays negative, so di+x2, with x2 starting at -x, lands on column 0 of the destination
		// row.
		if(x<0) {
			x1=-x;
			smx=x1*ix;
			fx=smx;
		}
		if(x+wid>=wid_dest)
		    x3-=x+wid-wid_dest;		

		int di=y*wid_dest+x, si=(fy>>16)*wid_source;

		for(y2=y1;y2<y3;y2++) {
			for(x2=x1;x2<x3;x2++) {
				i=pix_source[si+(fx>>16)];
				int a = i&0xff000000;
				// Alpha 0 is skipped and alpha 255 is copied as is. Other alphas blend source over
				// destination, and the written pixel has alpha zero.
				if(a!=0) {
					if(a==0xff000000)
						pix_dest[di+x2]=i;
					else {
						a = (a>>>24);
						int di2=pix_dest[di+x2];
						int r1=(i&0x00ff0000)>>16;
						int g1=(i&0x0000ff00)>>8;
						int b1=i&0x000000ff;
						int r2=(di2&0x00ff0000)>>16;
						int g2=(di2&0x0000ff00)>>8;
						int b2=di2&0x000000ff;
						r1=(a*(r1-r2)>>8)+r2;
						g1=(a*(g1-g2)>>8)+g2;
						b1=(a*(b1-b2)>>8)+b2;
						pix_dest[di+x2]=(r1<<16)|(g1<<8)|b1;
					}
				}
				fx+=ix;
			}
			fy+=iy;
			fx=smx;
			di+=wid_dest;
			si=(fy>>16)*wid_source;
		}
	}
}
