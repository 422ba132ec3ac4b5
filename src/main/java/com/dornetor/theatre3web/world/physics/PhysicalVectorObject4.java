/*
 * Helpers for objects whose points carry a z value but are drawn onto a 2D scrolling bitmap.
 * Placement maps x and y to screen space and keeps z, and rotation is built from a direction and a
 * roll vector relative to a centre. addBlendedPartMatrix stores one matrix per part in a Hashtable
 * keyed by part name. Debug dots here show depth by their size.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.bitmap.ScrollingBitmap;
import com.dornetor.theatre3web.math.Matrix44;
import com.dornetor.theatre3web.math.NormalMatrix44;
import com.dornetor.theatre3web.math.RotateMatrix44;
import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.world.VirtualWorld;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;

/**
Collection of functions for constructing modified matrices corresponding to PhysicalVectorObject,
but for use with worlds where Y-axis is up for screen etc.
This means, different face culling and views from different angles.
Separate class to avoid errors and make naming easier.
*/

public abstract class PhysicalVectorObject4 extends PhysicalVectorObject {
	
	/** applies scrolling to matrix. used in scrolling only. */
	protected Matrix44 applyPlace4(Matrix44 to, Vector4 place, ScrollingBitmap window) {
		Vector2 place2=window.toScreenSpace(place);
		// Only x and y pass through toScreenSpace; z is taken from place unchanged.
		return Matrix44.multiply(new TranslateMatrix44(place2.x,place2.y,place.z), to);
	}
	
	/** applies given rotation to object */
	protected Matrix44 applyDirection(Matrix44 to, Vector4 center, Vector4 dir, Vector4 roll) {
		Vector4 dirv = Vector4.substract(dir,center);
		Vector4 rollv = Vector4.substract(roll,center);
		return Matrix44.multiply(
			new RotateMatrix44(dirv, rollv),
			to);
	}
	
	/** helper function used to generate blended character parts. */
	protected void addBlendedPartMatrix(Hashtable matrices, Vector4 placeVec, String partName, Vector4 dirVec, Vector4 upVec, VirtualWorld virtualWorld) {
		Matrix44 compose = new NormalMatrix44();
		// A zero centre makes dirVec and upVec the direction and roll as given. Rotation comes
		// before placement, so each part turns about its own origin.
		compose = applyDirection(compose, new Vector4(0,0,0), dirVec, upVec);
		compose = applyPlace4(compose, placeVec, virtualWorld.bitmap);
		// A later call with the same partName replaces the earlier matrix.
		matrices.put(partName,compose);
	}
	
	/** helper function used to generate character matrices from given points. */
	protected void addBlendedPartMatrix(Hashtable matrices, PhysicsPointSet4 pp, String ppName, String partName, Vector4 dirVec, Vector4 upVec, VirtualWorld virtualWorld) {
		addBlendedPartMatrix(matrices, pp.get(ppName).getPlace4(), partName, dirVec, upVec, virtualWorld);
	}
	
	/** debugging dot - fill circle, with z visualized by growing size */
	protected void drawDebugDot(Graphics g, ScrollingBitmap world, Vector4 v1, int size, int zCenter, int zArea) {
		Vector2 v2 = world.toScreenSpace(v1);
		// For example, size 10, zCenter 50 and zArea 100 with z 0 give zPlace 50 and dotSize 5,
		// for a diameter of 15. With z -100 they give dotSize -5 and a diameter of 5.
		float zPlace=v1.z+zCenter;
		int dotSize=(int)((float)size*zPlace/(float)zArea);
		// Values are capped to -size and size, giving diameters from 0 to 2*size.
		if (dotSize<-size) dotSize=-size;
		if (dotSize>size) dotSize=size;
		
		int center=(dotSize+size)/2;
		g.fillOval(v2.intX()-center,v2.intY()-center,dotSize+size,dotSize+size);
	}
	
	/** debugging connection - draw colored line. */
	protected void drawDebugConnection(Graphics g, ScrollingBitmap world, PhysicsSpringConnection4 connection) {
		if (connection.updateable) {
			g.setColor(
				new Color(
					(int)((1.0d-connection.spring.stiffness)*255d),0,(int)(connection.spring.stiffness*255f)
				)
			);
			// Uses the same red-to-blue stiffness colouring as the other connection drawers.
			drawDebugLine(g,world,connection.refs[0].place, connection.refs[1].place);
		}
	}


}//class PhysicalVectorObject4
