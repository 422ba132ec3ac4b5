/*
 * Shared helpers for physics-driven objects: 3x3 placement and rotation matrices, plus debug
 * drawing of points, springs, arcs, wheels and skids. Every world position goes through the
 * ScrollingBitmap's toScreenSpace before drawing or translating. The matrix helpers take the
 * matrix built so far and multiply a new translation or rotation on its left, so calls can be
 * chained. Directions come from DirectionGenerator, measured against the vector (0,-1).
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.bitmap.ScrollingBitmap;
import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.RotateMatrix33;
import com.dornetor.theatre3web.math.TranslateMatrix33;
import com.dornetor.theatre3web.math.Vector2;

import java.awt.Color;
import java.awt.Graphics;

/**
standard vector-based physically affected objects implementation
*/

public abstract class PhysicalVectorObject {

	protected Matrix33 applyPlace(Matrix33 to, Vector2 place, ScrollingBitmap window) {
		return Matrix33.multiply(new TranslateMatrix33(window.toScreenSpace(place)), to);
	}
	
	protected Matrix33 applyDirection(Matrix33 to, Vector2 p1, Vector2 p2) {
		// The rotation angle is that of the vector p1 minus p2, measured from (0,-1).
		return Matrix33.multiply(new RotateMatrix33(DirectionGenerator.getDirRadians(Vector2.substract(p1,p2), new Vector2(0,-1))), to);
	}
	
	protected Matrix33 applyDirection(Matrix33 to, PhysicsSphere ps) {
		return Matrix33.multiply(new RotateMatrix33(ps.direction),to);
	}
	
	protected Matrix33 applyDirection(Matrix33 to, PhysicsSkid ps) {
		// Adds the skid's own direction to the angle of ref1 minus ref2, so the skid turns with
		// its reference points.
		return Matrix33.multiply(new RotateMatrix33(ps.direction + DirectionGenerator.getDirRadians(Vector2.substract(ps.ref1,ps.ref2), new Vector2(0,-1))),to);
	}
	
	/**
	 * Maps length onto 0 to 1 between min and max. For example, min 10, max 20 and length 15 give
	 * 0.5; lengths below min give 0 and lengths above max give 1.
	 */
	protected float getInterpolateTime(float length, float min, float max) {
		if (length < min) return 0;
		if (length > max) return 1;
		// When max equals min the length equals both, which maps to 0 and avoids dividing by zero.
		if (max==min) return 0;
		return (length-min)/(max-min);
	}
	
	protected void drawDebugLine(Graphics g, ScrollingBitmap world, Vector2 v1, Vector2 v2) {
		v1=world.toScreenSpace(v1);
		v2=world.toScreenSpace(v2);
		g.drawLine(v1.intX(),v1.intY(),v2.intX(),v2.intY());
	}
	
	protected void drawDebugDot(Graphics g, ScrollingBitmap world, Vector2 v1, int size) {
		v1=world.toScreenSpace(v1);
		// size is a radius; the bounding box is size*2 wide and starts size to the left of and
		// above the centre.
		g.fillOval(v1.intX()-size,v1.intY()-size,size*2,size*2);
	}
	
	protected void drawDebugArc(Graphics g, ScrollingBitmap world, Vector2 center, float size, float startAngle, float angle) {
		center=world.toScreenSpace(center);
		// drawArc positions its box by the top-left corner. The start angle is turned from radians
		// into degrees, offset by 270, wrapped and subtracted from 360. For example, startAngle 0
		// gives 90, and angle π/2 gives an extent of -90, which AWT sweeps clockwise.
		g.drawArc(
				center.intX(),
				center.intY(),
				(int)size,
				(int)size,
				360-(int)(startAngle/(Math.PI*2.0)*360.0+270) % 360,
				-(int)((angle/(Math.PI*2.0)*360.0))
				);
	}
	
	protected void drawDebugConnection(Graphics g, ScrollingBitmap world, PhysicsSpringConnection connection) {
		if (connection.updateable) {
			// The colour goes from red at stiffness 0 to blue at stiffness 1. A stiffness outside
			// 0 to 1 gives a component outside 0 to 255, which java.awt.Color rejects with an
			// exception.
			g.setColor(
				new Color(
					(int)((1.0d-connection.spring.stiffness)*255d),0,(int)(connection.spring.stiffness*255f)
				)
			);
			drawDebugLine(g,world,connection.refs[0].place, connection.refs[1].place);
		}
	}
	
	protected void drawDebugConnection(Graphics g, ScrollingBitmap world, PhysicsArcConnection connection) {
		if (connection.updateable) {
			g.setColor(
				new Color(
					(int)((1.0d-connection.arc.stiffness)*255d),0,(int)(connection.arc.stiffness*255f)
				)
			);
			// The joint point is moved by 5 in x and y before conversion, half of the box size 10
			// passed below, because drawArc places the box by its top-left corner.
			Vector2 place = new Vector2(connection.refs[2].place);
			place.y-=5;
			place.x-=5;
			drawDebugArc(	g,
						world,
						place,
						10,
						DirectionGenerator.getDirRadians(
							Vector2.substract(connection.refs[0].place,connection.refs[2].place),
							new Vector2(0,-1)),
						connection.arc.restArc
					);
		}
	}

	protected void drawDebugWheel(Graphics g, ScrollingBitmap world, Vector2 v1, float dir, int size) {
		v1=world.toScreenSpace(v1);
		// Builds a spoke of length size pointing toward negative y, rotates it by dir and moves it
		// to the wheel's screen centre.
		Vector2 dirVec=new Vector2(0,0);
		dirVec.y-=size;
		dirVec = new RotateMatrix33(dir).multiply(dirVec);
		dirVec.add(v1);
		g.drawOval(v1.intX()-size,v1.intY()-size,size*2,size*2);
		g.drawLine(v1.intX(),v1.intY(),dirVec.intX(),dirVec.intY());
	}

	protected void drawDebugWheel(Graphics g, ScrollingBitmap world, PhysicsSphere wheel) {
		drawDebugWheel(g,world,wheel.place,wheel.direction,(int)wheel.radius);
	}

	protected void drawDebugSkid(Graphics g, ScrollingBitmap world, PhysicsSkid skid, int size) {
		Vector2 v1=world.toScreenSpace(skid.place);
		// The skid line runs along ref1 minus ref2, is rotated by the skid's direction and reaches
		// size to each side of the skid's screen position.
		Vector2 dirVec = Vector2.substract(skid.ref1,skid.ref2);
		dirVec.normalize();
		
		Vector2 p1=new Vector2(dirVec);
		p1.multiply(size);
		p1 = new RotateMatrix33(skid.direction).multiply(p1);
		p1.add(v1);
		
		Vector2 p2=new Vector2(dirVec);
		p2.multiply(-size);
		p2 = new RotateMatrix33(skid.direction).multiply(p2);
		p2.add(v1);
		
		g.drawLine(p2.intX(),p2.intY(),p1.intX(),p1.intY());
	}
}//class physicalvectorobject
