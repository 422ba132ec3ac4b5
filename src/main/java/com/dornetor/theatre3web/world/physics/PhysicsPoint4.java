/*
 * Extends the point mass to 3D by keeping Vector4 objects in the inherited place and speed fields.
 * Gravity, damping and movement are scaled by the world's timeStep. world, mass and bounce are
 * redeclared here and hide the base fields, so values set through this class are read by this
 * class's code. removeAxisPhysics and applyAxisPhysics work as a pair: they hand one plane of
 * motion in an object frame to a 2D PhysicsPoint and later add its speed back. setSpeedToGetTo
 * aims the speed at a target, compensating for gravity.
 */
package com.dornetor.theatre3web.world.physics;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;

public class PhysicsPoint4 extends PhysicsPoint {
	public static final boolean DEBUG = false;
	
	public PhysicsWorld4 world = null;
	public float mass = 1;
	public float bounce = 0;
	
	public PhysicsPoint4(PhysicsWorld4 world)
	{
		super(world);
		this.world = world;
	}
	public PhysicsPoint4(PhysicsWorld4 world, Vector4 place, Vector4 speed, float mass, float bounce)
	{
		super(world);
		this.world = world;
		this.place = new Vector4(place);
		this.speed = new Vector4(speed);
		this.mass = mass;
		this.bounce = bounce;
	}
	/**
	 * The world-only constructor leaves the inherited Vector2 defaults in place, so place and
	 * speed must be replaced with Vector4s, for example by copy, before these casts are used.
	 */
	public final Vector4 getSpeed4() {
		return (Vector4)speed;
	}
	public final Vector4 getPlace4() {
		return (Vector4)place;
	}

	protected void updateSpeed()
	{
		speed.x += this.world.gravity.x * this.world.timeStep;
		speed.y += this.world.gravity.y * this.world.timeStep;
		this.getSpeed4().z += this.world.getGravity4().z * this.world.timeStep;
		if (Float.isNaN(speed.x))
			speed.x = 0;
		if (Float.isNaN(speed.y))
			speed.y = 0;
		if (Float.isNaN(this.getSpeed4().z))
			this.getSpeed4().z = 0;
		// Example: damping 0.5 with timeStep 0.1 keeps 95% of the speed per step.
		speed.x *= (1.0F - world.damping * this.world.timeStep);
		speed.y *= (1.0F - world.damping * this.world.timeStep);
		this.getSpeed4().z *= (1.0F - world.damping * this.world.timeStep);
	}
	protected void updatePlace()
	{
		if (Float.isNaN(place.x))
			place.x = 0;
		if (Float.isNaN(place.y))
			place.y = 0;
		if (Float.isNaN(this.getPlace4().z))
			this.getPlace4().z = 0;
		// Moves with the speed just updated in updateSpeed, so update must keep calling
		// updateSpeed first.
		place.x += speed.x * this.world.timeStep;
		place.y += speed.y * this.world.timeStep;
		this.getPlace4().z += this.getSpeed4().z * this.world.timeStep;
	}
	public void stop()
	{
		speed.x = 0;
		speed.y = 0;
		this.getSpeed4().z = 0;
	}
	/**
	 * Unlike the base copy, this also copies bounce, and it makes new Vector4 copies so the two
	 * points share no vectors.
	 */
	public void copy(PhysicsPoint4 pp)
	{
		place = new Vector4(pp.getPlace4());
		speed = new Vector4(pp.getSpeed4());
		mass = pp.mass;
		bounce = pp.bounce;
	}
	public PhysicsPoint removeAxisPhysics(PhysicsObjectSpace4 objSpace, int axis)
	{
		// Takes the two object-space speed components that Vector4.getVector2 selects for axis.
		Vector2 axisSpeed = Vector4.getVector2(axis, objSpace.worldDirToObjectDir(getSpeed4()));
		
		// Removes that part from this point's speed, so only the rest remains here until
		// applyAxisPhysics adds the simulated part back. Calling apply without remove counts it
		// twice.
		getSpeed4().substract(objSpace.objectDirToWorldDir(new Vector4(axis, axisSpeed)));
		
		// The new 2D point gets the matching components of the object-space position, relative to
		// the frame's center.
		return new PhysicsPoint(world, Vector4.getVector2(axis, objSpace.worldSpaceToObjectSpace(getPlace4())), axisSpeed, mass, bounce);
	}
	public void applyAxisPhysics(PhysicsObjectSpace4 objSpace, int axis, PhysicsPoint point)
	{
		// Only the 2D point's speed comes back. Its place is not written to this point.
		getSpeed4().add( objSpace.objectDirToWorldDir( new Vector4(axis, point.speed) ));

	}
	public float collisionToPlane3d(Vector4 normal)
	{
		return collisionToPlane3d(normal, this.world.friction);
	}
	public float collisionToPlane3d(Vector4 normal, float friction)
	{
		// Measured before friction scales the speed, so all of the original normal speed is
		// removed and then reflected by bounce. Example: normal (0,0,1), speed (2,0,-4), friction
		// 0.5, bounce 0.5. This gives (1,0,-2) + (0,0,6) = (1,0,4), and the method returns 4.
		float dotNormal =  Vector4.dot(normal, this.getSpeed4());
		getSpeed4().multiply(1.0F-friction);
		getSpeed4().add(Vector4.multiply(normal,-dotNormal * (this.bounce+1.0F)));
		return -dotNormal;
	}
	
	/**
	 * One scratch vector shared by every call, which avoids an allocation each time.
	 */
	private static Vector4 ssgtGravComp = new Vector4();
	/**
	 * Sets speed so that this point will reach "to"
	 * @param to Target position
	 */
	public void setSpeedToGetTo(Vector4 to, float startSpeed, float targetReachArea)
	{
		Vector4 alpha = new Vector4(to);
		alpha.substract(getPlace4());
		
		float gm = ((Vector4)this.world.gravity).length();
		
		float totalDist = alpha.length();
		
		int maxupdates = 1000;
		int i = 0;
		
		float speedIter = startSpeed;
		// Uses the damping without timeStep, treating each update as one tick.
		float damp = 1.0F - world.damping ;
		float totalDistLeft = totalDist; 
		// Count the updates needed to cover the distance with damped speed
		while (i++ <= maxupdates)
		{
			speedIter *= damp;
			totalDistLeft -= speedIter;
			if (totalDistLeft <= targetReachArea)
				break;			
		}
		float dot = Vector4.dot(this.world.gravity, alpha);
		// Starts from minus the gravity component along the unnormalized offset to the target.
		float s = -dot;
		
		// Accumulate the damped gravity over those updates
		while (i > 1)
		{
			s += gm;
			s *= damp;
			i--;
		}
		alpha.normalize();
		// Aims straight at the target at startSpeed, then cancels s along the gravity direction.
		alpha.multiply(startSpeed);
		
		ssgtGravComp.copy((Vector4)this.world.gravity);
		ssgtGravComp.normalize();
		ssgtGravComp.multiply(s);
		
		alpha.substract(ssgtGravComp);
		
		getSpeed4().copy(alpha);
	}
}
