/*
 * Matrix and debug-drawing helpers for objects viewed through VirtualWorld3d's camera. Placement
 * applies the object translation, then the world-to-camera matrix, then a shift by the scroll
 * corner. Debug drawing converts points to camera space and then through the scrolling bitmap to
 * screen coordinates. The rotation helper rebuilds the right and up axes from the direction so
 * that the three axes given to RotateMatrix44 are perpendicular.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Matrix44;
import com.dornetor.theatre3web.math.RotateMatrix44;
import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.world.VirtualWorld3d;

import java.awt.Color;
import java.awt.Graphics;

/**
Collection of functions for constructing modified matrices corresponding to PhysicalVectorObject4,
but for use with worlds where Y-axis is up for screen etc.
This means, different face culling and views from different angles.
Separate class to avoid errors and make naming easier.
*/

public abstract class PhysicalVectorObject3d extends PhysicalVectorObject4 {
	
	/** applies camera, translate, rotation to matrix. used for actual rendering */
	protected Matrix44 applyPlace4(Matrix44 to, Vector4 place, VirtualWorld3d world) {
		to = Matrix44.multiply(new TranslateMatrix44(place.x,place.y,place.z), to);
		// The camera matrix is multiplied on the left of the translated matrix so it acts on world
		// positions. The scroll shift follows on the left again, the same order used in
		// VirtualWorld3d.drawLayer.
		to = Matrix44.multiply(world.getWorldToCameraSpaceMatrix(), to);
		Vector2 place2=world.bitmap.corner;
		to = Matrix44.multiply(new TranslateMatrix44(-place2.x,-place2.y,0), to);
		return to;
	}
	
	/** applies given rotation to object */
	protected Matrix44 applyDirection(Matrix44 to, Vector4 center, Vector4 dir, Vector4 up, Vector4 right) {
		Vector4 dirv = Vector4.substract(dir,center);
		Vector4 upv = Vector4.substract(up,center);
		Vector4 rightv = Vector4.substract(right,center);
		// right becomes upv × dirv and up is then recomputed as dirv × right, so up ends up
		// perpendicular to dir even when the given up vector is not.
		rightv=Vector4.cross(upv,dirv);
		upv=Vector4.cross(dirv,rightv);
		return Matrix44.multiply(
			new RotateMatrix44(dirv, upv, rightv),
			to);
	}
	
	
	/** debugging dot - fill circle */
	protected void drawDebugDot(Graphics g, VirtualWorld3d world, Vector4 v1, int size) {
		v1 = world.worldToCameraSpace(v1);
		Vector2 v2 = world.bitmap.toScreenSpace(v1);
		// size is a diameter; integer halving means size 5 offsets the box by 2.
		int center=(size/2);
		g.fillOval(v2.intX()-center,v2.intY()-center,size,size);
	}
	
	/** debugging connection - draw colored line. */
	protected void drawDebugConnection(Graphics g, VirtualWorld3d world, PhysicsSpringConnection4 connection) {
		if (connection.updateable) {
			g.setColor(
				new Color(
					(int)((1.0d-connection.spring.stiffness)*255d),0,(int)(connection.spring.stiffness*255f)
				)
			);
			// The line runs between the two ends' getPlace4 positions and is projected through the
			// camera by the helper below.
			drawDebugLine(g,world,connection.refs[0].getPlace4(), connection.refs[1].getPlace4());
		}
	}
	
	/** debugging line, for internal use */
	protected void drawDebugLine(Graphics g, VirtualWorld3d world, Vector4 v1, Vector4 v2) {
		v1=world.worldToCameraSpace(v1);
		v2=world.worldToCameraSpace(v2);
		Vector2 v12 = world.bitmap.toScreenSpace(v1);
		Vector2 v22 = world.bitmap.toScreenSpace(v2);
		g.drawLine(v12.intX(),v12.intY(),v22.intX(),v22.intY());
	}
}//class PhysicalVectorObject3d
