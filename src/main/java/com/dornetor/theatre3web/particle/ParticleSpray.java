/*
 * Holds particles in insertion order. update advances each one and drops those whose age has run
 * out, and draw passes each remaining particle to the visualizer given at construction.
 */
package com.dornetor.theatre3web.particle;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The spray acts as the collection of the individual particles, their update
 * and visualization.
 * 
 *
 */
public class ParticleSpray {
    protected Vector particles = new Vector(0);
    private ParticleVisualizer visualizer = null;
    
    public ParticleSpray(ParticleVisualizer visualizer) {
        this.visualizer = visualizer;
    }
    
    public void update() {
        for (int i = 0; i < particles.size(); i++) {
            Particle par = (Particle)particles.elementAt(i);
            // A particle is removed in the same update that takes its age to zero, so it is never
            // drawn after that.
            par.update();
            if (!par.isAlive()) {
                // step back so the particle moved into this slot is not skipped
                particles.removeElementAt(i);
                i--;
            }
        }        
    }
    
    public void clearParticles() {
        particles.removeAllElements();
    }
    
    public void sprayNewParticle(Particle p) {
        // There is no duplicate check, so adding the same particle twice updates it twice per
        // tick.
        particles.addElement(p);
    }
    
    public void draw(Graphics g) {
        for (Enumeration p = particles.elements(); p.hasMoreElements();) {
            visualizer.drawParticle(g, (Particle)p.nextElement());            
        }
    }
}
