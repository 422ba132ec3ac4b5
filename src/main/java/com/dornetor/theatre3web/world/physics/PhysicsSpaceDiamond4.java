/*
 * Declares an empty class with no fields or methods.
 */
package com.dornetor.theatre3web.world.physics;

public class PhysicsSpaceDiamond4 {
}
