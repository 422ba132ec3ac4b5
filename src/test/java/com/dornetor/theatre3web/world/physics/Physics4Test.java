/*
 * Checks the four-component physics types. Moving a point set by a matrix has to carry x, y and z.
 * A collision with zero friction has to leave a sphere's sideways speed and its spin as they were.
 */
package com.dornetor.theatre3web.world.physics;

import static org.junit.Assert.*;

import com.dornetor.theatre3web.math.TranslateMatrix44;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.math.Vector4;
import com.dornetor.theatre3web.polygon.PolygonObject4;
import com.dornetor.theatre3web.world.physics.collision.CollisionHandler4;
import com.dornetor.theatre3web.world.physics.collision.CollisionInfo;
import org.junit.Test;

/** Points and spheres that carry a z component. */
public class Physics4Test {

	/**
	 * The world shared by both tests, with gravity along negative y.
	 */
	private final PhysicsWorld4 world = new PhysicsWorld4(new Vector4(0, -1, 0, 0), 0.5f, 0f);

	@Test
	public void matrixMovesSetPointsInAllThreeAxes() {
		PolygonObject4 obj = new PolygonObject4();
		obj.initPointStore(1);
		obj.points[0] = new Vector4(0, 0, 0, 1);
		obj.addPointSet("wheel", new int[] {0});
		// Wraps the object so that its point set "wheel", the single point at the origin, can be
		// moved and read back.
		PhysicsPointSet4 set = new PhysicsPointSet4(obj, new PhysicsPoint4(world, new Vector4(), new Vector4(), 1, 0));

		// A translation of (1, 2, 3) from the origin has to land on (1, 2, 3), z included.
		set.applyMatrixToPoints(new TranslateMatrix44(1, 2, 3));
		Vector4 place = set.get("wheel").getPlace4();
		assertEquals(1f, place.x, 1e-6f);
		assertEquals(2f, place.y, 1e-6f);
		assertEquals(3f, place.z, 1e-6f);
	}

	@Test
	public void collisionUsesTheFrictionItIsGiven() {
		PhysicsSphere4 sphere = new PhysicsSphere4(world, new Vector4(0, 1, 0, 1), new Vector4(2, 0, 0, 0), 1, 0, 1);
		CollisionInfo ground = new CollisionInfo(new Vector2(0, 0), new Vector2(-1, 0), new Vector2(1, 0));

		// Friction 0: the speed of 2 along x stays as it is, and no spin is added.
		new CollisionHandler4(null).handleCollision(sphere, ground, 0f);
		assertEquals(2f, sphere.getSpeed4().x, 1e-6f);
		assertEquals(0f, sphere.angularSpeed, 0f);
	}
}
