/*
 * Lets an object take part in HitCollisionManager hit tests through its place, speed and bounding
 * sphere size, and receive hit callbacks.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector4;

public interface Hitable
{
	Vector4 getPlace();
	Vector4 getSpeed();
	
	float getBSphere();
	void gotHit(Hitable hitter);
	void afterHit(Hitable hitter);
	
	float getMaxPoints();
}
