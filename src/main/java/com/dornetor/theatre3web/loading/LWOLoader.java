/*
 * Parses an IFF-structured LightWave object stream into a PolygonObjectSet whose objects keep x,y
 * pairs in coordinates, with depth held apart in zcoords. loadSet marks the stream and reads it
 * four times: pass 0 loads CLIP images as textures, pass 1 builds objects and polygons from LAYR,
 * PNTS, POLS and PTAG, pass 2 builds a material per SURF and gives it to the polygons PTAG grouped
 * under that surface number, and pass 3 writes TXUV maps onto objects. The passes talk through
 * instance fields (obj, mat, zcoords, materialVectors, materialIndex, objectIndex), so their order
 * matters. The set is then sorted by z and by layer order.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.bitmap.legacy.MediaBase;
import com.dornetor.theatre3web.bitmap.Bitmap;
import com.dornetor.theatre3web.bitmap.texture.BitmapTexture;
import com.dornetor.theatre3web.bitmap.texture.Material;
import com.dornetor.theatre3web.polygon.Color4;
import com.dornetor.theatre3web.polygon.Polygon;
import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.polygon.PolygonObjectSet;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loader for LightWave 3D LWO object files (IFF based LWOB / LWO2)
 */
public class LWOLoader extends MediaLoader {
	/**
	 * Default image type for new texture map images
	 */
	public static int DEFAULT_TEXTURE_IMAGE_TYPE = BufferedImage.TYPE_INT_RGB;
	/**
	 * Prepends texture image filenames with a path prefix
	 */
	public static String TEXTURE_FILENAME_PREFIX = "";

	/**
	 * Enables or disables Y texture coordinate inversion
	 */
	public static boolean TEXTURE_Y_UP = true;
	public static boolean LOAD_LAYERS_IN_REAL_ORDER = true;

	public static boolean DEBUG_ON = false;
	/**
	 * Scale applied to every coordinate read from PNTS, so a file value of 0.5 becomes 50.
	 */
	static final float coordMultiply = 100.0f;
	/**
	 * Wraps the stream given to loadSet; nested chunk readers are built on it, so children read
	 * from the same position as their parent.
	 */
	protected DataInputStream in = null;

	private PolygonObjectSet set = null;
	private PolygonObject obj = null;
	private Material mat = null;
	/**
	 * Depth of each point of the current object, indexed by point number, because obj.coordinates
	 * holds only x,y; POLS reads it to give each polygon a z.
	 */
	private float[] zcoords = null;

	/**
	 * Keys are surface numbers as Integer; pass 1 fills them from PTAG and pass 2 reads them in
	 * COLR to assign materials.
	 */
	private Hashtable materialVectors = new Hashtable(); //material hashed contain ref to all polygons having that material
	/**
	 * Counts SURF chunks in pass 2 and serves as the surface number whose polygon bucket gets the
	 * current material.
	 */
	private int materialIndex = 0;
	/**
	 * Selects the object for the next accepted TXUV map; it advances per map, so maps pair with
	 * objects in file order.
	 */
	private int objectIndex = 0;

	public LWOLoader(Component comp, LoadInfo info) {
		super(comp, info);
	}

	/**
	 * Loads the numbered object set prefix+setNum+".lwo", e.g. ("vector/bike_", 0) reads
	 * vector/bike_00.lwo; a file that cannot be read ends in a RuntimeException naming title.
	 */
	public static PolygonObjectSet load(Component comp, String prefix, int setNum, String title) {
		try {
			return new LoadFactory(comp).loadPolygonObjectSet(MediaBase.getMediaFilename(prefix, setNum, ".lwo"));
		} catch (IOException e) {
			throw new RuntimeException(title + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Static, so the prefix applies to the image names of every later CLIP load.
	 */
	public static void SetTexturePrefix(String prefix) {
		TEXTURE_FILENAME_PREFIX = prefix;
	}

	void loadPNTSChunk(IFFChunk subChunk) throws IOException {
		float[] pnt = new float[3];
		// Older LWOB files have no layer chunk, so their points start the one object of the set.
		if (obj == null) {
			obj = new PolygonObject(0);
			set.setObject(set.size(), obj);
		}
		// Each point is three 4-byte floats: a 36-byte chunk yields 3 points.
		int pointAmount = (int) subChunk.length / 12;
		// coordinates is filled interleaved: point i goes to 2i and 2i+1.
		obj.initCoordinates(pointAmount);
		zcoords = new float[pointAmount];
		int i;
		for (i = 0; i < subChunk.length / 12; i++) {
			// X and Y are negated, Z is not: a point (1, 2, 3) is stored as x -100, y -200 and z
			// 300.
			pnt[0] = -subChunk.readFloat() * coordMultiply;
			pnt[1] = -subChunk.readFloat() * coordMultiply;
			pnt[2] = subChunk.readFloat() * coordMultiply;
			obj.coordinates[i * 2] = pnt[0];
			obj.coordinates[(i * 2) + 1] = pnt[1];
			zcoords[i] = pnt[2];
		}
		DM(new StringBuffer("Loaded point amount: ").append(i).toString());
		subChunk.readPadByte();
	}

	void loadPOLSFACEChunk(IFFChunk subChunk) throws IOException {
		int i = 0;
		while (!subChunk.atEnd()) {
			int pointsAmount = subChunk.readShort();
			Polygon pol = new Polygon(obj.coordinates, pointsAmount);
			// Starts above any expected depth so the first vertex replaces it; the polygon ends
			// with its smallest z, e.g. vertex depths 300, 100, 200 give 100.
			float z = 30000000.0f;
			for (int p = 0; p < pointsAmount; p++) {
				int point = subChunk.readShort();
				// zcoords is null if no PNTS chunk came before, and indices outside the point
				// count would overrun it, so both end the load.
				if (zcoords == null || point < 0 || point >= zcoords.length) {
					throw new IOException("Invalid point index in polygon: " + point);
				}
				// Offset into the interleaved array: vertex 5 is stored as 10.
				pol.setPoint(p, point * 2);
				if (zcoords[point] < z) {
					z = zcoords[point];
				}
			}
			pol.setZ(z);
			// Polygon indices restart at 0 for each FACE chunk, matching the face numbers PTAG
			// uses.
			obj.setPolygon(i, pol);
			i++;
		}
		// Runs once after every polygon of the chunk is set.
		obj.buildMatchingCoordinates();
		DM(new StringBuffer("Loaded poly amount: ").append(i).toString());
		subChunk.readPadByte();
	}

	void loadPOLSChunk(IFFChunk subChunk) throws IOException {
		// Four-byte type tag; only FACE polygons are loaded, others are skipped whole.
		String tag = subChunk.readString(4);
		if (tag.equals("FACE")) {
			loadPOLSFACEChunk(subChunk);
		} else {
			subChunk.skip();
		}
	}

	void loadVMAPTXUVChunk(IFFChunk subChunk) throws IOException {
		// Only two-dimensional maps are read; any other dimension skips the chunk.
		int dim = subChunk.readShort();
		if (dim != 2) {
			DM("Skipping vmap with <> 2 dimensions");
			subChunk.skip();
			return;
		}

		String name = subChunk.readString();
		DM(new StringBuffer("Loading UV Map:  ").append(name).toString());
		// uvMapNames is filled in pass 2 by BLOK VMAP, which is why UV maps are read in the last
		// pass; getMaterialIndex returning -1 skips the map without consuming an object.
		Object m = set.uvMapNames.get(name);
		int materialNum = set.getMaterialIndex((Material) m);
		if (materialNum == -1) {
			DM("Skipping vmap, unknown material reference");
			subChunk.skip();
			return;
		}
		int pointNum = 0;
		float[] uv = { 0, 0 };
		// The object is taken before the entries are read, so a map whose entries fail still uses
		// up its object slot.
		PolygonObject tobj = set.getObject(objectIndex++);
		if (!tobj.hasTextureCoordinates()) {
			tobj.initTextureCoordinates();
		}
		while (!subChunk.atEnd()) {
			pointNum = subChunk.readShort();
			uv[0] = subChunk.readFloat();
			uv[1] = subChunk.readFloat();
			if (TEXTURE_Y_UP) {
				// Flips v, so 0.25 becomes 0.75.
				uv[1] = 1 - uv[1];
			}
			// Each point owns two slots, so point n needs index 2n+1 inside texCoordinates.
			if (pointNum < 0 || (pointNum * 2) + 1 >= tobj.texCoordinates.length) {
				throw new IOException("Invalid point index in UV map: " + pointNum);
			}
			tobj.texCoordinates[pointNum * 2] = uv[0];
			tobj.texCoordinates[(pointNum * 2) + 1] = uv[1];
		}
		// Pushes the finished per-point coordinates to the polygons after all entries are written.
		tobj.textureCoordinatesToPolygons();
		subChunk.readPadByte();
	}

	void loadVMAPChunk(IFFChunk subChunk) throws IOException {
		String tag = subChunk.readString(4);
		if (tag.equals("TXUV")) {
			loadVMAPTXUVChunk(subChunk);
		} else {
			subChunk.skip();
		}
	}

	void loadPTAGSURFChunk(IFFChunk subChunk) throws IOException {
		// Each entry is two shorts, 4 bytes, counted after the SURF tag was read.
		long amount = subChunk.bytesLeft / 4;

		for (int i = 0; i < amount; i++) {
			int faceNum = subChunk.readShort();
			int surfNum = subChunk.readShort();
			// Hashtable compares keys with equals, so a fresh Integer finds the bucket made for an
			// earlier one of the same value.
			Vector mVec = (Vector) materialVectors.get(new Integer(surfNum));
			if (mVec == null) {
				mVec = new Vector();
				materialVectors.put(new Integer(surfNum), mVec);
			}
			// Face numbers refer to polygons of the current layer's last POLS chunk.
			mVec.addElement(obj.getPolygon(faceNum));
			DM(new StringBuffer("FaceNum:     ").append(faceNum).toString());
			DM(new StringBuffer("SurfNum:     ").append(surfNum).toString());
		}
		subChunk.readPadByte();
	}

	void loadPTAGChunk(IFFChunk subChunk) throws IOException {
		String tag = subChunk.readString(4);
		if (tag.equals("SURF")) {
			loadPTAGSURFChunk(subChunk);
		} else {
			subChunk.skip();
		}
	}

	void loadCLIPSTILChunk(IFFChunk subChunk) throws IOException {
		String name = subChunk.readString();
		BitmapTexture tex = null;
		DM(new StringBuffer("loading texture: ").append(name).toString());
		LoadInfo l = new LoadInfo(null);
		// Reads TEXTURE_FILENAME_PREFIX plus the clip name through BitmapLoader with its own
		// LoadInfo.
		Bitmap b = new BitmapLoader(MediaLoader.comp, l).loadSingle(new StringBuffer(String.valueOf(TEXTURE_FILENAME_PREFIX)).append(name).toString());
		tex = new BitmapTexture(b.image, DEFAULT_TEXTURE_IMAGE_TYPE);
		// Odd sizes only print a warning; the texture is still added.
		if (!tex.isSizePowersOfTwo()) {
			System.out.println(new StringBuffer("Warning: Texture size of image ").append(name).append(" is not powers of two!").toString());
		}
		// Textures are stored in arrival order, which is what the 1-based IMAG index refers to.
		set.addTexture(tex);
		subChunk.readPadByte();
	}

	void loadCLIPChunk(IFFChunk subChunk) throws IOException {
		// The clip number is read as four bytes and only logged; placement follows arrival order.
		int num = (int) subChunk.readLong();
		DM(new StringBuffer("Loading clip number:   ").append(num).toString());
		// One reader, bound to the parent, is reused for every nested header so reads stay inside
		// this chunk.
		IFFChunk subSubChunk = new IFFChunk(in, subChunk);

		while (!subChunk.atEnd()) {
			subSubChunk.readSubChunkHeader();
			if (subSubChunk.id.equals("STIL")) {
				loadCLIPSTILChunk(subSubChunk);
			} else {
				subSubChunk.skip();
			}
		}
		subChunk.readPadByte();
	}

	void loadSURFBLOKVMAPChunk(IFFChunk subChunk) throws IOException {
		String name = subChunk.readString();
		DM(new StringBuffer("Setted material UVMap to: ").append(name).toString());
		// Ties the UV map name to the surface being built, for pass 3 to find.
		set.uvMapNames.put(name, mat);
		subChunk.readPadByte();
	}

	void loadSURFBLOKIMAGChunk(IFFChunk subChunk) throws IOException {
		int textureIndex = subChunk.readShort();
		DM(new StringBuffer("Setted texture to tex number ").append(textureIndex).toString());
		// Index 0 means no image; otherwise it is 1-based, so 2 selects getTexture(1).
		if (textureIndex > 0) {
			mat.setTexture(set.getTexture(textureIndex - 1));
		}
		subChunk.readPadByte();
	}

	void loadSURFBLOKChunk(IFFChunk subChunk) throws IOException {
		IFFChunk subSubChunk = new IFFChunk(in, subChunk);

		while (!subChunk.atEnd()) {
			subSubChunk.readSubChunkHeader();
			if (subSubChunk.id.equals("VMAP")) {
				loadSURFBLOKVMAPChunk(subSubChunk);
			} else {
				if (subSubChunk.id.equals("IMAG")) {
					loadSURFBLOKIMAGChunk(subSubChunk);
				} else {
					subSubChunk.skip();
				}
			}
		}
		subChunk.readPadByte();
	}

	void loadSURFCOLRChunk(IFFChunk subChunk) throws IOException {
		Polygon pol;
		float[] color = new float[3];
		for (int i = 0; i < 3; i++) {
			color[i] = subChunk.readFloat();
		}
		// The short after the three floats is read and discarded to reach the next field.
		subChunk.readShort();

		Vector materialVec = (Vector) materialVectors.get(new Integer(materialIndex));
		//seek for next materials
		if (materialVec == null) {
			materialIndex++;
			materialVec = (Vector) materialVectors.get(new Integer(materialIndex));
		}

		if (materialVec != null) {
			for (int i = 0; i < materialVec.size(); i++) {
				pol = (Polygon) materialVec.elementAt(i);
				pol.setMaterial(mat);
			}
		}

		// Polygons hold the material itself, so setting the color after assignment still reaches
		// them.
		mat.setColor(new Color4(color[0], color[1], color[2]));

		DM(new StringBuffer("Color R:        ").append(color[0]).toString());
		DM(new StringBuffer("Color G:        ").append(color[1]).toString());
		DM(new StringBuffer("Color B:        ").append(color[2]).toString());
		DM(new StringBuffer("Material polys: (").append(materialIndex).append(")").append(materialVec == null ? "-" : new StringBuffer().append(materialVec.size()).toString()).toString());
		subChunk.readPadByte();
	}

	void loadSURFChunk(IFFChunk subChunk) throws IOException {
		String temp = subChunk.readString();
		// Only logged; materialIndex, not this value, picks the polygon bucket.
		int surfaceNum = subChunk.readShort();
		DM(new StringBuffer("Loading surface:  ").append(temp).toString());
		DM(new StringBuffer("Surface number:   ").append(materialIndex).append(" real:").append(surfaceNum).toString());
		// Fresh black material per SURF; COLR and BLOK children change it before it is stored.
		mat = new Material(new Color4(0.0f, 0.0f, 0.0f));
		IFFChunk subSubChunk = new IFFChunk(in, subChunk);

		while (!subChunk.atEnd()) {
			subSubChunk.readSubChunkHeader();
			if (subSubChunk.id.equals("COLR")) {
				loadSURFCOLRChunk(subSubChunk);
			} else {
				if (subSubChunk.id.equals("BLOK")) {
					loadSURFBLOKChunk(subSubChunk);
				} else {
					subSubChunk.skip();
				}
			}
		}
		// Added after its children, so the set's materials follow SURF order.
		set.addMaterial(mat);
		materialIndex++;
		subChunk.readPadByte();
	}

	void loadLAYRChunk(IFFChunk subChunk) throws IOException {
		DM("Starting new layer.");
		obj = new PolygonObject(0);
		int place = subChunk.readShort();
		// The file's layer number is kept as order for the final sort; placement is the next free
		// slot, so layers append in file order.
		obj.order = place;
		place = set.size();
		set.setObject(place, obj);
		DM(new StringBuffer("Layer number:").append(place).toString());
		subChunk.readFloat(); //pivotX
		subChunk.readFloat(); //pivotY
		subChunk.readFloat(); //pivotZ
		DM(new StringBuffer("Layer name:").append(subChunk.readString()).toString());
		// Skips the rest of the layer chunk after the name.
		subChunk.skip();
	}

	private void checkFileType(IFFChunk mainChunk) throws IOException {
		if (!mainChunk.id.equals("FORM")) {
			throw new IOException("File is not Standard IFF file");
		}
		// The four bytes after the FORM header give the form type.
		String lwoTag = mainChunk.readString(4);
		if (!(lwoTag.equals("LWOB") || lwoTag.equals("LWO2"))) {
			throw new IOException("File is not LWO file");
		}
	}

	/**
	 * scan selects the chunk kinds read in this pass; all others are skipped whole.
	 */
	private void loadChunks(int scan) throws IOException {
		IFFChunk mainChunk = new IFFChunk(in);
		mainChunk.readHeader();
		checkFileType(mainChunk);
		IFFChunk subChunk = new IFFChunk(in, mainChunk);
		while (!mainChunk.atEnd()) {
			subChunk.readHeader();
			if (scan == 0) {
				if (subChunk.id.equals("CLIP")) {
					loadCLIPChunk(subChunk);
				} else {
					subChunk.skip();
				}
			} else {
				if (scan == 1) {
					if (subChunk.id.equals("LAYR")) {
						loadLAYRChunk(subChunk);
					} else {
						if (subChunk.id.equals("PNTS")) {
							loadPNTSChunk(subChunk);
						} else {
							if (subChunk.id.equals("POLS")) {
								loadPOLSChunk(subChunk);
							} else {
								if (subChunk.id.equals("PTAG")) {
									loadPTAGChunk(subChunk);
								} else {
									subChunk.skip();
								}
							}
						}
					}
				} else {
					if (scan == 2) {
						if (subChunk.id.equals("SURF")) {
							loadSURFChunk(subChunk);
						} else {
							subChunk.skip();
						}
					} else {
						if (scan == 3) {
							if (subChunk.id.equals("VMAP")) {
								loadVMAPChunk(subChunk);
							} else {
								subChunk.skip();
							}
						}
					}
				}
			}
		}
	}

	private static void DM(String text) {
		if (DEBUG_ON) {
			System.out.println(new StringBuffer("Debug: ").append(text).toString());
		}
	}

	public PolygonObjectSet loadSet(InputStream data) throws IOException {
		set = new PolygonObjectSet(0);
		info.startPacket(1);
		DM("Parsing LWO ");
		in = new DataInputStream(data);
		// Rewinding depends on the supplied stream supporting mark and reset within this
		// 12000000-byte read limit.
		in.mark(12000000);
		for (int pass = 0; pass < 4; pass++) {
			loadChunks(pass);
			in.reset();
		}
		// Sorts by depth first, then by layer order.
		set.orderByZ();
		set.orderByOrder();
		in.close();
		DM("Parsing OK ");
		info.endPacket();
		return set;
	}
}
