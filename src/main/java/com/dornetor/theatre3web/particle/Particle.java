/*
 * Physics point whose lifetime is counted in update calls. The constructor spends one step, so age
 * 3 leaves 2, and after two more updates age reaches 0 and isAlive turns false. maxAge keeps the
 * starting value.
 */
package com.dornetor.theatre3web.particle;

import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.world.physics.PhysicsPoint;
import com.dornetor.theatre3web.world.physics.PhysicsWorld;

public class Particle extends PhysicsPoint {
    public float maxAge = 0f;
    public float age = 0f;

    public Particle(PhysicsWorld world, Vector2 place, Vector2 speed, float mass,
            float bounce, float age) {
        super(world, place, speed, mass, bounce);
        this.age = age;
        this.maxAge = age;
        this.age -= 1;
    }

    @Override
    public void update() {
        super.update();
        this.age -= 1;
    }
    
    public boolean isAlive() {
        if (age > 0)
            return true;
        return false;
    }
}
