/*
 * Joins one spring to two physics points and applies it to them on each update unless updateable
 * is cleared; the copy constructor gives the copy its own spring object but keeps the same two
 * point references.
 */
package com.dornetor.theatre3web.world.physics;

public class PhysicsSpringConnection4
{
	public PhysicsSpring4 spring = null;
	public PhysicsPoint4 refs[] = new PhysicsPoint4[2];
	public boolean updateable = true;
	
	public PhysicsSpringConnection4(PhysicsSpring4 spring, PhysicsPoint4 ref1, PhysicsPoint4 ref2)
	{
		this.spring = spring;
		refs[0] = ref1;
		refs[1] = ref2;
	}

	public PhysicsSpringConnection4(PhysicsSpringConnection4 copy)
	{
		this.spring = new PhysicsSpring4(copy.spring);
		refs[0] = copy.refs[0];
		refs[1] = copy.refs[1];
	}
	
	public void update()
	{
		if (updateable)
		{
			spring.apply(refs[0], refs[1]);		
		}
	}
}
