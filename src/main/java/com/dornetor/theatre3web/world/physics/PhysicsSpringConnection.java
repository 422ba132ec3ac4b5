/*
 * Ties a spring to two points and applies it once per update call while updateable is true.
 * refs[0] is passed as pointA, which loses speed along A minus B when the spring is stretched, and
 * refs[1] as pointB.
 */
package com.dornetor.theatre3web.world.physics;

public class PhysicsSpringConnection {
	public PhysicsSpring spring = null;
	public PhysicsPoint refs[] = new PhysicsPoint[2];
	public boolean updateable = true; 
	public PhysicsSpringConnection(PhysicsSpring spring, PhysicsPoint ref1,PhysicsPoint ref2)
	{
		this.spring = spring;
		this.refs[0] = ref1;
		this.refs[1] = ref2; 
	}
	public void update()
	{
		if (this.updateable)
			this.spring.apply(this.refs[0],this.refs[1]);
	}	
}
