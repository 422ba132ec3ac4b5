/*
 * Resolves contact between physics bodies and the current ground profile, where a larger y lies
 * further below the surface. A point collides once it is below the ground height at its x, and a
 * sphere collides when sampled ground points fall within its radius. The handle methods first push
 * the body out along the surface normal, then apply the slope response with the ground's friction.
 * The sphere handler takes the contact array returned by isInCollision.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.RotateMatrix33;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.world.physics.PhysicsPoint;
import com.dornetor.theatre3web.world.physics.PhysicsSphere;

/**
Collision handler for ground
*/
public class CollisionHandler
{

	Ground ground;
  
  public CollisionHandler( Ground ground )
  {
  	this.ground = ground;
  }
  
  public boolean isInCollision( PhysicsPoint pp ) {

  	// A larger y counts as being under the ground height at this x.
  	if( pp.place.y > ground.getMaxY( Ground.currentGroundNum, pp.place.x ) ) return true;
  	else return false;

  }
  
  
  public void handleCollision( PhysicsPoint pp ) {
  	moveToSurface( pp );
  	
  	
    
    pp.collisionToSlope( ground.getSlope( ground.currentGroundNum, pp.place.x), ground.getSlopeNormal( ground.currentGroundNum, pp.place.x), ground.getFriction( ground.currentGroundNum, pp.place.x) );  	
  }
  
  

  /**
   * The point is moved in place (p aliases pp.place) in steps of 0.4 times the slope normal. It
   * stops at or above the surface or after 10 steps, whichever is first.
   */
  private void moveToSurface( PhysicsPoint pp )
  {
  	float maxY = 0.0f;

	  Vector2 norm = Vector2.multiply( ground.getSlopeNormal( ground.currentGroundNum, pp.place.x ), 0.4f );
	  Vector2 p = pp.place;
	  for( int i=0; i<10; i++ ) {
	  	p.x += norm.x;
	  	p.y += norm.y;
	  	maxY = ground.getMaxY( ground.currentGroundNum, p.x );
  	  if( p.y <= maxY ) break;
	  }
		
	  
  }

  /**
   * Samples ground points across the sphere's width every 4 units: radius 10 gives offsets -10,
   * -6, -2, 2, 6, 10. It returns the average of the touching points and the normalized sum of
   * their slopes, or null when none touch.
   */
  public Vector2[] isInCollision( PhysicsSphere ps ) {
  	Vector2 iPlace = null;
  	Vector2 place = new Vector2( 0.0f, 0.0f );
  	Vector2 normal = new Vector2( 0.0f, 0.0f );
  	int amount = 0;
  	for( int xa=-(int)ps.radius; xa<=(int)ps.radius; xa+=SPHERE_COLLISION_STEP ) {
  		iPlace = createContactPlace( ps, xa );
  		if( isInCollisionWithPlace( ps, iPlace ) ) {
  			place = Vector2.add( place, iPlace );
  			normal = Vector2.add( normal, ground.getSlope( ground.currentGroundNum, iPlace.x ) );
  			amount++;
  		}
  	}
  	
  	if( amount==0 ) return null;
  	Vector2[] contactInfo = new Vector2[2];
  	contactInfo[0] = Vector2.divide( place, amount );
  	contactInfo[1] = Vector2.normalize(normal);
  	return contactInfo;

  }

  /**
   * The contact point takes the ground height at the offset x, but is clamped so it never lies
   * above the sphere's centre.
   */
  private Vector2 createContactPlace( PhysicsSphere ps, int xAlpha ) {
  	float xplace = ps.place.x - (float)xAlpha;
  	float yplace = ground.getMaxY( ground.currentGroundNum, xplace );
  	if( yplace < ps.place.y ) yplace = ps.place.y;
  	return new Vector2( xplace, yplace );
  }
  
  private boolean isInCollisionWithPlace( PhysicsSphere ps, Vector2 groundPlace ) {
  	float distance = Vector2.substract( groundPlace, ps.place ).length();
  	if( distance <= ps.radius ) return true;
  	else return false;
  }
  
  
  
  public void handleCollision( PhysicsSphere ps, Vector2[] info ) {
  	if( moveToSurface( ps, info ) )
  		ps.collisionToSlope( info[1], info[0], ground.getFriction( ground.currentGroundNum, ps.place.x) );  	
  }
  
  /**
   * The slope direction is turned by three quarters of a turn and scaled by 0.35 to give a push
   * step. A body already moving along or away from it (dot product >= 0) is left alone and false
   * is returned.
   */
  private boolean moveToSurface( PhysicsSphere ps, Vector2[] info )
  {
	  // rotation of three quarters of a turn (3*PI/2)
	  Matrix33 rot = new RotateMatrix33( 4.712389f );
	  Vector2 norm = Vector2.multiply( rot.multiply(info[1]), 0.35f );
	  if( Vector2.dot(norm,ps.speed) >= 0.0f ) return false;
	  
	  Vector2 p = ps.place;
	  // Contact is recomputed after every step and the direction follows the new slope. After 20
	  // steps the loop stops even if contact remains, and true is still returned.
	  for( int i=0; i<20; i++ ) {
	  	p.x += norm.x;
	  	p.y += norm.y;
	  	info = isInCollision(ps);
  	  if( info==null ) break;
  	  else norm = Vector2.multiply( rot.multiply(info[1]), 0.35f );
	  }
	  return true;
  }

  
  private static final int SPHERE_COLLISION_STEP = 4;

}
