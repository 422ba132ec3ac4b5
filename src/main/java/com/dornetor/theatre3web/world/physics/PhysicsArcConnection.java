/*
 * Binds one PhysicsArc to three points, with refs[2] as the centre the arc is measured at. update
 * applies the arc only while updateable is true.
 */
package com.dornetor.theatre3web.world.physics;

/**
	Object representing an arc connection between three points.

*/

public class PhysicsArcConnection extends PhysicsWorld {
	
	public PhysicsArc arc=null;
	public PhysicsPoint[] refs=new PhysicsPoint[3];
	public boolean updateable=true;
	
	public PhysicsArcConnection(PhysicsArc arc, PhysicsPoint ref1, PhysicsPoint ref2, PhysicsPoint ref3) {
		this.arc=arc;
		refs[0]=ref1;
		refs[1]=ref2;
		refs[2]=ref3;
	}
	
	public void update() {
		if (updateable) {
			arc.apply(refs[0],refs[1],refs[2]);
		}
	}

}//class physicsarcconnection
