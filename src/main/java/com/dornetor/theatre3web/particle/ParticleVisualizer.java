/*
 * Callback that ParticleSpray.draw uses to paint each remaining particle.
 */
package com.dornetor.theatre3web.particle;

import java.awt.Graphics;

/**
 * Used for drawing a particle into a graphics context.
 *
 */
public interface ParticleVisualizer {
    public void drawParticle(Graphics g, Particle par);
}
