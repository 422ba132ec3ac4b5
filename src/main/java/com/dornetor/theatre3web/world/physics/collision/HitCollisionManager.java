/*
 * Keeps a list of hitable objects and finds pairs whose bounding spheres overlap, notifying both
 * sides of each hit. Objects are added without duplicates and removed one by one or all at once.
 * getNearestHitable and isFreePlace answer proximity queries, and applySphereImpulse is a static
 * helper that bounces one hitable's speed off another.
 */
package com.dornetor.theatre3web.world.physics.collision;

import com.dornetor.theatre3web.math.Vector4;

import java.util.Vector;

public class HitCollisionManager
{
	public Vector hitables = new Vector();
	
	public  void empty()
	{
		hitables.removeAllElements();
	}
	
	public  void addIfNotAdded(Hitable h)
	{
		if (!hitables.contains(h)) 	hitables.addElement(h);
	}
	
	public  void remove(Hitable h)
	{
		hitables.removeElement(h);
	}
	
	/**
	 * A scratch vector shared by all instances; getHitablesColliding and isFreePlace overwrite it
	 * on each use.
	 */
	static private Vector4 distVec = new Vector4();
	
	public  Hitable getNearestHitable(Vector4 toPoint, Hitable notThis)
	{
		float minDist = 10000000f;
		float dist;
		Hitable nearest = null;
		Hitable h;
		for(int i=0;i<hitables.size();i++)
		{
				h = (Hitable)hitables.elementAt(i);
			
				dist = Vector4.substract(h.getPlace(),toPoint).length();
				// Strict less-than keeps the first of equally near objects; anything 10000000 or
				// more away is never returned.
				if (dist<minDist && (notThis==null || notThis!=h))
				{
					nearest = h;
					minDist = dist;
				}			
		}
		return nearest;		
	}
	
	public  Vector getHitablesColliding(Hitable to)
	{
		return getHitablesColliding(to, 1.0f);
	}
	
	public  Vector getHitablesColliding(Hitable to, float biasMul)
	{
		Vector ret = new Vector();
		Hitable h;
			
		float dist=0;
	
		for(int i=0;i<hitables.size();i++)
		{
			h = (Hitable)hitables.elementAt(i);
			if (h!=to)
			{
				distVec.copy(h.getPlace());
				distVec.substract(to.getPlace());
				
				dist = distVec.length();
	
				// Overlap means the centre distance is below the sum of both sphere sizes, each
				// scaled by biasMul.
				if (dist < to.getBSphere()*biasMul + h.getBSphere()*biasMul)
				{
					// Both gotHit calls run before either afterHit call, and each colliding object
					// is also added to the returned list.
					h.gotHit(to);
					to.gotHit(h);
					h.afterHit(to);
					to.afterHit(h);
					ret.addElement(h);
				}
			}
		}
		return ret;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	//
	// Helper physics 

	static private Vector4 impulseDir = new Vector4();
	static private Vector4 impulseAlpha = new Vector4();
	
	static public void applySphereImpulse(Hitable target, Hitable to, float HIT_BOUNCE, float IMPULSE_BIAS)
	{
		float dot;
		impulseDir.copy(to.getPlace());
		impulseDir.substract(target.getPlace());
		impulseDir.normalize();
		// dot is how fast target closes on to along their centre line, plus IMPULSE_BIAS; only
		// target's speed changes, and only when dot is positive.
		dot = Vector4.dot(impulseDir,target.getSpeed());
		dot -= Vector4.dot(impulseDir,to.getSpeed());
		dot += IMPULSE_BIAS;
		impulseAlpha.copy(impulseDir);
		// Example: HIT_BOUNCE 0, bias 0, target moving 2 toward to and to at rest give dot 2, so 3
		// is taken off, leaving target moving 1 away.
		impulseAlpha.multiply(dot * (HIT_BOUNCE+1.0f) * 1.5f);
		if (dot>0)
		{
			impulseAlpha.negative();
			target.getSpeed().add(impulseAlpha);
		}		
	}
	
	public boolean isFreePlace(Vector4 place, float bSphere)
	{
		Hitable n = getNearestHitable(place,null);
		if (n==null) return true; // nothing registered, so nothing can be in the way
		distVec.copy(n.getPlace());
		distVec.substract(place);
		// Only the nearest object is compared, and touching at exactly the summed sizes counts as
		// occupied.
		if (distVec.length()>(bSphere+n.getBSphere())) return true;
		return false;
	}
}
