/*
 * Parses an IFF-structured LightWave object stream in one pass into a PolygonObjectSet4 whose
 * objects hold full 3D Vector4 points. One loop dispatches LAYR, PNTS, POLS, PTAG, SURF, VMAP PICK
 * and TAGS chunks; they share the current object, the current material and the surface-number
 * buckets. Because there is a single pass, a SURF chunk colors only polygons grouped by PTAG
 * chunks earlier in the stream, and new polygons take whatever material was last built. An
 * IOException from parsing becomes a RuntimeException.
 */
package com.dornetor.theatre3web.loading;

import com.dornetor.theatre3web.bitmap.texture.Material;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.polygon.Color4;
import com.dornetor.theatre3web.polygon.Polygon4;
import com.dornetor.theatre3web.polygon.PolygonObject4;
import com.dornetor.theatre3web.polygon.PolygonObjectSet4;

import java.awt.Component;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loader for LightWave 3D LWO object files (IFF based LWOB / LWO2)
 */
public class LWOLoader4 extends MediaLoader {
    /**
     * Prepends texture image filenames with a path prefix
     */
    public static String TEXTURE_FILENAME_PREFIX = "";
    /**
     * Enables or disables Y texture coordinate inversion
     */
    public static boolean TEXTURE_Y_UP = true;
    public static final float JITTER_DEFAULT = 0.0f;
    public static float colorJitter = JITTER_DEFAULT;
    /**
     * Scale applied to every coordinate read from PNTS: 0.5 becomes 50.
     */
    static final float coordMultiply = 100.0f;
    protected DataInputStream in = null;
    private PolygonObjectSet4 set = null;
    private PolygonObject4 obj = null;
    /**
     * Strings of every TAGS chunk, in file order.
     */
    private Vector tags = new Vector();
    private Material mat = null;
    /**
     * Keys are surface numbers as Integer; values are the polygons PTAG assigned to that surface.
     */
    private Hashtable materialVectors = new Hashtable(); //material hashed contain ref to all polygons having that material
    /**
     * Counts SURF chunks and serves as the surface number whose bucket receives the current
     * material.
     */
    private int materialIndex = 0;

    public LWOLoader4(Component comp, LoadInfo info) {
        super(comp, info);
    }

    void loadPNTSChunk(IFFChunk subChunk) throws IOException {
        float[] pnt = new float[3];
        // Older LWOB files have no layer chunk, so their points start the one object of layer 0.
        if (obj == null) {
            obj = new PolygonObject4();
            // Without a layer the object goes to slot 0.
            set.setObject(0, obj);
        }
        // Each point is three 4-byte floats: 36 bytes give 3 points.
        obj.initPointStore((int) subChunk.length / 12);
        int i;
        for (i = 0; i < subChunk.length / 12; i++) {
            // X and Y are negated, Z is not: (1, 2, 3) becomes (-100, -200, 300).
            pnt[0] = -subChunk.readFloat() * coordMultiply;
            pnt[1] = -subChunk.readFloat() * coordMultiply;
            pnt[2] = subChunk.readFloat() * coordMultiply;
            obj.points[i] = new Vector4(pnt[0], pnt[1], pnt[2]);
        }
        DM(new StringBuffer("Loaded point amount: ").append(i).toString());
        subChunk.readPadByte();
    }

    void loadPOLSFACEChunk(IFFChunk subChunk) throws IOException {
        // Called for each FACE chunk, so polygon indices restart at 0, matching PTAG face numbers.
        obj.initPolygonStore(0);
        int i = 0;
        while (!subChunk.atEnd()) {
            int pointsAmount = subChunk.readShort();
            Polygon4 pol = new Polygon4(obj.points, pointsAmount);
            for (int p = 0; p < pointsAmount; p++) {
                int point = subChunk.readShort();
                // Index must name an existing point of this object; a POLS before any PNTS also
                // ends here.
                if (obj.points == null || point < 0 || point >= obj.points.length) {
                    throw new IOException("Invalid point index in polygon: " + point);
                }
                // Points are objects, so the raw index is stored without scaling.
                pol.setPoint(p, point);
            }
            // Uses the material of the last SURF read so far, null if none; a later SURF can
            // replace it through the buckets.
            pol.setMaterial(mat);
            obj.setPolygon(i, pol);
            i++;
        }
        DM(new StringBuffer("Loaded poly amount: ").append(i).toString());
        subChunk.readPadByte();
    }

    void loadPOLSChunk(IFFChunk subChunk) throws IOException {
        String tag = subChunk.readString(4);
        if (tag.equals("FACE")) {
            loadPOLSFACEChunk(subChunk);
        } else {
            subChunk.skip();
        }
    }

    void loadPTAGSURFChunk(IFFChunk subChunk) throws IOException {
        // Each entry is two shorts, 4 bytes, counted after the SURF tag.
        long amount = subChunk.bytesLeft / 4;

        for (int i = 0; i < amount; i++) {
            int faceNum = subChunk.readShort();
            int surfNum = subChunk.readShort();
            Vector mVec = (Vector) materialVectors.get(new Integer(surfNum));
            if (mVec == null) {
                mVec = new Vector();
                materialVectors.put(new Integer(surfNum), mVec);
            }
            // Face numbers refer to the current layer's last POLS chunk.
            mVec.addElement(obj.getPolygon(faceNum)); //add the polygon to correct bundle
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

    void loadVMAPPICKChunk(IFFChunk subChunk) throws IOException {
        // The leading short is read and discarded.
        subChunk.readShort();
        String name = subChunk.readString();
        DM(new StringBuffer("Loading selection set:     ").append(name).toString());
        // The rest are 2-byte point indices: 6 bytes left give 3 indices.
        int amount = (int) (subChunk.bytesLeft / 2);
        int[] values = new int[amount];
        for (int i = 0; i < amount; i++) {
            int pointNum = subChunk.readShort();
            values[i] = pointNum;
            DM(new StringBuffer("PointNum:     ").append(pointNum).toString());
        }
        // Stored by name on the current object.
        obj.addPointSet(name, values);
        subChunk.readPadByte();
    }

    void loadVMAPChunk(IFFChunk subChunk) throws IOException {
        String tag = subChunk.readString(4);
        if (tag.equals("PICK")) {
            loadVMAPPICKChunk(subChunk);
        } else {
            subChunk.skip();
        }
    }

    void loadSURFCOLRChunk(IFFChunk subChunk) throws IOException {
        Polygon4 pol;
        float[] color = new float[3];
        for (int i = 0; i < 3; i++) {
            color[i] = subChunk.readFloat();
        }
        subChunk.readShort(); //dummy short

        // Only polygons tagged with this SURF's count are colored, so their PTAG must precede it
        // in the stream.
        Vector materialVec = (Vector) materialVectors.get(new Integer(materialIndex));
        if (materialVec != null) {
            for (int i = 0; i < materialVec.size(); i++) {
                pol = (Polygon4) materialVec.elementAt(i);
                pol.setMaterial(mat);
            }
        }
        mat.setColor(new Color4(color[0], color[1], color[2]));
        DM(new StringBuffer("Color R:        ").append(color[0]).toString());
        DM(new StringBuffer("Color G:        ").append(color[1]).toString());
        DM(new StringBuffer("Color B:        ").append(color[2]).toString());
        DM(new StringBuffer("Material polys: ").append(materialVec == null ? "-" : String.valueOf(materialVec.size())).toString());
        subChunk.readPadByte();
    }

    void loadSURFChunk(IFFChunk subChunk) throws IOException {
        String temp = subChunk.readString();
        // Read only to move past it; materialIndex chooses the bucket.
        subChunk.readShort(); //surf_index;
        DM(new StringBuffer("Loading surface:  ").append(temp).toString());
        DM(new StringBuffer("Surface number:   ").append(materialIndex).toString());
        // The material reaches polygons only through setMaterial calls, here and in later POLS
        // chunks.
        mat = new Material(new Color4(0.0f, 0.0f, 0.0f));
        IFFChunk subSubChunk = new IFFChunk(in, subChunk);

        while (!subChunk.atEnd()) {
            subSubChunk.readSubChunkHeader();
            if (subSubChunk.id.equals("COLR")) {
                loadSURFCOLRChunk(subSubChunk);
            } else {
                subSubChunk.skip();
            }
        }
        materialIndex++;
        subChunk.readPadByte();
    }

    void loadTAGSChunk(IFFChunk subChunk) throws IOException {
        String temp = "";
        // Reads strings until the chunk ends, then skips whatever is left.
        while (!subChunk.atEnd()) {
            temp = subChunk.readString();
            tags.addElement(temp);
            DM(new StringBuffer("Loaded tag: ").append(temp).toString());
        }
        subChunk.skip();
    }

    void loadLAYRChunk(IFFChunk subChunk) throws IOException {
        DM("Starting new layer.");
        obj = new PolygonObject4();
        int place = subChunk.readShort();
        // Placed at the slot given by the layer number read from the file.
        set.setObject(place, obj);
        DM(new StringBuffer("Layer number:").append(place).toString());
        subChunk.readFloat(); //pivotX
        subChunk.readFloat(); //pivotY
        subChunk.readFloat(); //pivotZ
        DM(new StringBuffer("Layer name:").append(subChunk.readString()).toString());
        subChunk.skip();
    }

    private void checkFileType(IFFChunk mainChunk) throws IOException {
        if (!mainChunk.id.equals("FORM")) {
            throw new IOException("File is not Standard IFF file");
        }
        String lwoTag = mainChunk.readString(4);
        if (!(lwoTag.equals("LWOB") || lwoTag.equals("LWO2"))) {
            throw new IOException("File is not LWO file");
        }
    }

    /**
     * Reads the FORM header, checks the type, then dispatches each top-level chunk by id until the
     * form ends.
     */
    private void loadChunks() throws IOException {
        IFFChunk mainChunk = new IFFChunk(in);
        mainChunk.readHeader();
        checkFileType(mainChunk);
        IFFChunk subChunk = new IFFChunk(in, mainChunk);
        while (!mainChunk.atEnd()) {
            subChunk.readHeader();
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
                            if (subChunk.id.equals("SURF")) {
                                loadSURFChunk(subChunk);
                            } else {
                                if (subChunk.id.equals("VMAP")) {
                                    loadVMAPChunk(subChunk);
                                } else {
                                    if (subChunk.id.equals("TAGS")) {
                                        loadTAGSChunk(subChunk);
                                    } else {
                                        subChunk.skip();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // debug output is disabled in this loader
    private static void DM(String text) {
    }

    /**
     * Reads the stream once with no mark or reset; any IOException is rethrown as a
     * RuntimeException with a fixed message.
     */
    public PolygonObjectSet4 loadSet4(InputStream data) {
        set = new PolygonObjectSet4(0);
        info.startPacket(1);
        try {
            in = new DataInputStream(data);
            DM("Parsing LWO ");
            loadChunks();
            in.close();
            DM("Parsing OK ");
        } catch (IOException e) {
            throw new RuntimeException("IO error while parsing LWO");
        }
        info.endPacket();
        return set;
    }
}
