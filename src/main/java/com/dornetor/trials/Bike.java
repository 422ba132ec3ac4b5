/*
 * Simulates and draws one rider-and-bike as a mass-spring body in a shared physics world: the two
 * wheels are spheres, and the frame and rider are points joined by springs. update runs once per
 * frame. It reads the arrow keys into throttle and lean axes, spins or brakes the wheels, shifts
 * the rider by retuning spring lengths and advances checkpoints. It then applies every spring,
 * integrates and resolves ground contacts, and decides falls, resets, time-over penalties and
 * engine sounds. draw builds one transform per part from the current point positions and lights
 * each polygon before drawing it. The static loaders fill the shared model stores and sounds, and
 * must run for the chosen set before a Bike is built or updated.
 */
package com.dornetor.trials;

import com.dornetor.theatre3web.audiosystem.Sounds;
import com.dornetor.theatre3web.bitmap.legacy.Gbuffer;
import com.dornetor.theatre3web.input.GuideKeys;
import com.dornetor.theatre3web.input.GuideMouse;
import com.dornetor.theatre3web.loading.LWOLoader;
import com.dornetor.theatre3web.math.Matrix33;
import com.dornetor.theatre3web.math.RotateMatrix33;
import com.dornetor.theatre3web.math.Vector2;
import com.dornetor.theatre3web.polygon.PolygonInterpolator;
import com.dornetor.theatre3web.polygon.PolygonLighterSimple;
import com.dornetor.theatre3web.polygon.PolygonObject;
import com.dornetor.theatre3web.polygon.PolygonObjectSet;
import com.dornetor.theatre3web.world.physics.PhysicsPoint;
import com.dornetor.theatre3web.world.physics.PhysicsSphere;
import com.dornetor.theatre3web.world.physics.PhysicsSpring;
import com.dornetor.theatre3web.world.physics.PhysicsSpringDynamizer;
import com.dornetor.theatre3web.world.physics.PhysicsWorld;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;

/**
 * All mutable simulation state lives in the ps and pp arrays, which resetPlace recreates from
 * scratch; the springs, guides and counters persist for the life of the object.
 */
class Bike extends PhysicalVectorObject {
    
    /**
     * Size of the three shared model stores; loadStaticBikeset writes into them by set index, so a
     * set number must be below this length.
     */
    public static int BIKE_SET_AMOUNT = 8;
    /**
     * Shared by every Bike: the constructor picks its entry by set number, so loadStaticBikeset
     * for that set has to run first or draw meets null objects.
     */
    public static PolygonObjectSet bikeObjStore[] = new PolygonObjectSet[BIKE_SET_AMOUNT];
    public static PolygonObjectSet driverObjStore[] = new PolygonObjectSet[BIKE_SET_AMOUNT];
    public static PolygonObjectSet driverHandObjStore[] = new PolygonObjectSet[BIKE_SET_AMOUNT];
    
    private PolygonObjectSet bikeObj = null;
    private PolygonObjectSet driverObj = null;
    private PolygonObjectSet driverHandObj = null;
    
    /**
     * Each spring is built with a length and one or two further coefficients. The wheel and
     * shoulder and hip springs are the ones whose lengths driverPlace retunes or that are applied
     * more than once per frame.
     */
    private PhysicsSpring wheelSpring = new PhysicsSpring(38.541f, 0.3f, 0.35f);
    private PhysicsSpring wheelSpringDamp = new PhysicsSpring(30.541f, 0.1f, 0.45f);
    private PhysicsSpring wheelConnect = new PhysicsSpring(35.0f, 0.72f);
    private PhysicsSpring bodyConnect = new PhysicsSpring(33.541f, 0.72f);
    private PhysicsSpring bodyConnectTop = new PhysicsSpring(40.0f, 0.72f);
    private PhysicsSpring supportConnect = new PhysicsSpring(30.0f, 0.72f);
    private PhysicsSpring supportConnectTop = new PhysicsSpring(20.0f, 0.72f);
    private PhysicsSpring shoulderConnect = new PhysicsSpring(50.0f, 0.55f);
    private PhysicsSpring shoulderConnectBack = new PhysicsSpring(50.0f, 0.55f);
    private PhysicsSpring hipConnect = new PhysicsSpring(41.231f, 0.55f);
    private PhysicsSpring hipConnectBack = new PhysicsSpring(41.231f, 0.55f);
    private PhysicsSpring torsoConnect = new PhysicsSpring(20.0f, 0.7f);
    /**
     * Joins shoulder to center while riding, but once fallen it ties the shoulder to the foot and
     * hand instead, so the same rest length serves both poses.
     */
    private PhysicsSpring driverBodyConnect = new PhysicsSpring(60.0f, 0.2f);
    private PhysicsSpring footConnect = new PhysicsSpring(40.0f, 0.7f);
    private PhysicsSpring handConnect = new PhysicsSpring(30.0f, 0.05f);
    /**
     * Built with zero length, it would pull the two points it joins onto each other.
     */
    private PhysicsSpring zeroConnect = new PhysicsSpring(0.0f, 0.55f);
    
    /**
     * Sized by PS_AMOUNT and PP_AMOUNT; these static constants are initialised before any instance
     * field, so the arrays get their full lengths.
     */
    private PhysicsSphere ps [] = new PhysicsSphere [PS_AMOUNT];
    private PhysicsPoint pp [] = new PhysicsPoint [PP_AMOUNT];
    
    /**
     * Index constants into ps and pp. The update loops run to the AMOUNT values, so a new point
     * needs its index below the AMOUNT and the AMOUNT raised.
     */
    private static int PS_WHEEL_FRONT = 0, PS_WHEEL_REAR = 1, PS_AMOUNT = 2;
    /**
     * PP_FOOT and PP_HAND have no mass column of their own: they are copies of center and front
     * top while riding and only move independently after a fall.
     */
    private static int PP_CENTER = 0, PP_FRONT_TOP = 1, PP_REAR_TOP = 2, PP_FRONT_SUPPORT = 3,
           PP_REAR_SUPPORT = 4, PP_SHOULDER = 5, PP_HIP = 6, PP_FOOT = 7, PP_HAND = 8, PP_AMOUNT = 9; 
    
    public Ground ground = null;
    private InfoPads infoPads = null;
    private CollisionHandler ch = null;
    /**
     * One value drives the lengths of several rider springs at once. It is bounded to 0..1 and
     * reset to 0.5, the upright middle pose.
     */
    private PhysicsSpringDynamizer driverPlace = null;
    public GuideMouse guideMouse = null;
    public GuideKeys guideKeys = null;
    /**
     * Vertical keys feed throttle and horizontal keys feed driverMove; both are refreshed at the
     * top of each update.
     */
    public GuideAxis throttle = new GuideAxis(0.25f, 0.6f, 0.01f);
    public GuideAxis driverMove = new GuideAxis(0.6f, 0.35f, 0.01f);
    
    /**
     * Index of the last checkpoint passed; resets restart here and the time-over penalty counts
     * the checkpoints beyond it.
     */
    public int lastCheckPointNum = 0;
    public int bikeSetNum = 0;
    public boolean falled = false;
    /**
     * fallingTime is the number of fallen frames before a respawn and also the delay after
     * time-over before isReady reports true.
     */
    private int falledCounter = 0, fallingTime = 100, timeOverCounter = 0, timeOverTime = 100;
    /**
     * Frames since any part last touched the ground; checkContactTime reads and clears it.
     */
    private int contactTimer = 0;
    
    /**
     * Idle and motor sounds are static and replaced whole by loadStaticSounds, so every Bike plays
     * the clips of the set last loaded.
     */
    public static Sounds idleSounds = null;
    public static final int[][] idleSoundLengths = {{649, 446, 313}, {649, 446, 313}, {649, 446, 313},
                             {1180, 809, 313}, {1180, 809, 313}, {649, 446, 313}, {649, 446, 313}, {374, 458, 313}};
    public static Sounds motorSounds = null;
    public static final int[][] motorSoundLengths = {{342, 410, 1302, 1524}, {342, 410, 1302, 1524}, {342, 410, 1302, 1524},
                             {635, 907, 1122, 1885}, {635, 907, 1122, 1885}, {342, 410, 1302, 1524}, {342, 410, 1302, 1524}, {305, 586, 1038, 5070}};
    private int motorSoundCounter = 0;
    public static Sounds thudSounds = null;
    public static final int[] thudSoundLengths = {227, 410, 359};
    public static Sounds fxSounds = null;
    public static final int[] fxSoundLengths = {407, 2359};
    public static Sounds crowdSounds = null;
    public static final int[] crowdSoundLengths = {3100, 1000, 1000};
    
    
    /**
     * The static loaders must have run before this: resetPlace plays an fx clip and the model
     * stores are read here.
     */
    public Bike (Ground ground, InfoPads infoPads, int bikeSetNum, PhysicsWorld pw) {
        this.ground = ground;
        this.infoPads = infoPads;
        lastCheckPointNum = 0;
        
        bikeObj = bikeObjStore[bikeSetNum];
        driverObj = driverObjStore[bikeSetNum];
        driverHandObj = driverHandObjStore[bikeSetNum];
        
        this.bikeSetNum = bikeSetNum;
        
        ch = new CollisionHandler(ground);
        guideMouse = new GuideMouse();
        guideKeys = new GuideKeys(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_SPACE, KeyEvent.VK_SPACE);
        
        // Each span names a spring, a value range and two lengths. The shoulder and body springs
        // get two spans that meet at 0.5, where both give the spring's constructed length (50 or
        // 60). Hip lengths change linearly over the whole range, e.g. hipConnect at 0.5 gives
        // (71.231+31.231)/2 = 51.231.
        driverPlace = new PhysicsSpringDynamizer(0.5f);
        driverPlace.addSpan(shoulderConnect, 0.0f, 0.5f, 37.0f, 50.0f);
        driverPlace.addSpan(shoulderConnect, 0.5f, 1.0f, 50.0f, 4.721f);
        driverPlace.addSpan(shoulderConnectBack, 0.0f, 0.5f, 37.0f, 50.0f);
        driverPlace.addSpan(shoulderConnectBack, 0.5f, 1.0f, 50.0f, 84.721f);
        driverPlace.addSpan(driverBodyConnect, 0.0f, 0.5f, 40.0f, 60.0f);
        driverPlace.addSpan(driverBodyConnect, 0.5f, 1.0f, 60.0f, 55.0f);
        driverPlace.addSpan(hipConnect, 0.0f, 1.0f, 71.231f, 31.231f);
        driverPlace.addSpan(hipConnectBack, 0.0f, 1.0f, 21.231f, 61.231f);
        driverPlace.setBounds(0.0f, 1.0f);
        
        // Builds the first set of physics bodies at checkpoint 0.
        resetPlace(lastCheckPointNum, pw);
    }
    
    /**
     * Respawns the bike by building fresh points and spheres at a checkpoint. Old bodies are
     * simply replaced in the arrays, so speeds and spins start at zero again.
     */
    private void resetPlace(int checkPointNum, PhysicsWorld pw) {
        int placeX = ground.getCheckPoint(Ground.currentGroundNum,checkPointNum).place;
        // Starts 50 below getMaxY at the checkpoint x. Since a larger y is treated as falling off
        // the track further down, smaller y is higher, so this spawns above that height.
        Vector2 place = new Vector2(placeX, Ground.getMaxY(Ground.currentGroundNum,placeX)-50);
        // One row per set with nine masses; the row is picked by bikeSetNum, so the set number
        // must be a valid row index.
        float bikeWeight[][] = { // PP_CENTER, PP_FRONT_TOP, PP_REAR_TOP, PP_FRONT_SUPPORT, PP_REAR_SUPPORT, PP_SHOULDER, PP_HIP, PS_WHEEL_FRONT, PS_WHEEL_REAR
            
            {5.5f, 1.2f, 1.2f, 0.5f, 0.5f, 2.5f, 1.5f, 2.0f, 5.5f},
            {5.0f, 1.0f, 1.0f, 0.5f, 0.5f, 2.7f, 1.25f, 1.8f, 5.5f},
            {6.0f, 1.3f, 1.3f, 0.5f, 0.5f, 2.5f, 1.5f, 2.2f, 6.0f},
            {6.5f, 1.5f, 1.5f, 0.5f, 0.5f, 3.0f, 1.75f, 2.5f, 6.2f},
            {7.5f, 1.9f, 1.9f, 0.5f, 0.5f, 3.5f, 1.95f, 3.5f, 6.5f},
            {5.2f, 1.2f, 1.2f, 0.5f, 0.5f, 2.7f, 1.4f, 1.9f, 5.3f},
            {3.5f, 0.8f, 0.8f, 0.3f, 0.3f, 2.0f, 0.6f, 1.9f, 4.0f},
            {5.0f, 0.8f, 0.8f, 0.5f, 0.5f, 3.0f, 1.0f, 3.5f, 6.0f},
            
        };
        
        pp[PP_CENTER] = new PhysicsPoint(pw, place, new Vector2(0, 0), bikeWeight[bikeSetNum][0], 0.0f);
        pp[PP_FRONT_TOP] = new PhysicsPoint(pw, new Vector2(place.x + 20.0f, place.y - 30.0f), new Vector2(0, 0), bikeWeight[bikeSetNum][1], 0.0f);
        pp[PP_REAR_TOP] = new PhysicsPoint(pw, new Vector2(place.x - 20.0f, place.y - 30.0f), new Vector2(0, 0), bikeWeight[bikeSetNum][2], 0.0f);
        pp[PP_FRONT_SUPPORT] = new PhysicsPoint(pw, new Vector2(place.x + 40.0f, place.y - 30.0f), new Vector2(0, 0), bikeWeight[bikeSetNum][3], 0.0f);
        pp[PP_REAR_SUPPORT] = new PhysicsPoint(pw, new Vector2(place.x - 40.0f, place.y - 30.0f), new Vector2(0, 0), bikeWeight[bikeSetNum][4], 0.0f);
        pp[PP_SHOULDER] = new PhysicsPoint(pw, new Vector2(place.x, place.y - 60.0f), new Vector2(0, 0), bikeWeight[bikeSetNum][5], 0.0f);
        pp[PP_HIP] = new PhysicsPoint(pw, new Vector2(place.x, place.y - 40.0f), new Vector2(0, 0), bikeWeight[bikeSetNum][6], 0.0f);
        // Foot and hand get no mass of their own; copy clones the center and front-top state so
        // they start coincident with them.
        pp[PP_FOOT] = new PhysicsPoint(pw);
        pp[PP_FOOT].copy(pp[PP_CENTER]);
        pp[PP_HAND] = new PhysicsPoint(pw);
        pp[PP_HAND].copy(pp[PP_FRONT_TOP]);
        // Wheels sit 35 either side of the center with radius 20, giving a wheelbase of 70 at
        // spawn.
        ps[PS_WHEEL_FRONT] = new PhysicsSphere(pw, new Vector2(place.x + 35.0f, place.y), new Vector2(0, 0), bikeWeight[bikeSetNum][7], 0.0f, 20.0f);
        ps[PS_WHEEL_REAR] = new PhysicsSphere(pw, new Vector2(place.x - 35.0f, place.y), new Vector2(0, 0), bikeWeight[bikeSetNum][8], 0.0f, 20.0f);
        
        // Puts the rider back in the middle pose and clears the fall so the next update rides
        // normally; falledCounter must restart or the bike would respawn again at once.
        driverPlace.value = 0.5f;
        falled = false;
        falledCounter = 0;
        
        // Calls the static fxSounds, which only exists after loadStaticMedia has run.
        fxSounds.playIfNotPlaying(0);
    }
    
   
    /**
     * Runs at most once: fxSounds is the last thing it could skip on, and a second call returns at
     * once. The Component argument is not used.
     */
    public static void loadStaticMedia(java.awt.Component comp) {
        if (fxSounds != null)
            return;
        thudSounds = new Sounds("sound/bike_thud_", 3, "Bike Thud sounds", thudSoundLengths);
        fxSounds = new Sounds("sound/bike_fx_", 2, "Bike FX sounds", fxSoundLengths);
        crowdSounds = new Sounds("sound/crowd_", 3, "Crowd sounds", crowdSoundLengths);
    }
    
    /**
     * Loads bike, rider and rider-hand polygon sets for one set into the shared stores; call it
     * before constructing a Bike with that set number.
     */
    public static void loadStaticBikeset(Component comp, int bikeSetNum) {
        bikeObjStore[bikeSetNum] = LWOLoader.load(comp, "vector/bike_", bikeSetNum, "Bike vector objects");
        driverObjStore[bikeSetNum] = LWOLoader.load(comp, "vector/driver_", bikeSetNum, "Driver vector objects");
        driverHandObjStore[bikeSetNum] = LWOLoader.load(comp, "vector/driverhands_", bikeSetNum, "Driver hand vector objects");
    }
    
    /**
     * Replaces the shared idle and motor sounds with those of the given set, taking clip lengths
     * from the matching row of the length tables.
     */
    public static void loadStaticSounds(int bikeSetNum) {
        idleSounds = new Sounds("sound/bike"+bikeSetNum+"/bike_idle_", 3, "Bike Idle sounds", idleSoundLengths[bikeSetNum]);
        motorSounds = new Sounds("sound/bike"+bikeSetNum+"/bike_motor_", 4, "Bike Motor sounds", motorSoundLengths[bikeSetNum]);
    }
    
    
    // ------------------------------------------------------------ //
    

    public void update(PhysicsWorld pw) {
    
        // Update guides
        throttle.update(guideKeys.upPressed, guideKeys.downPressed);
        // Right is passed as the positive input, so a positive driverMove value pushes driverPlace
        // towards 1.
        driverMove.update(guideKeys.rightPressed, guideKeys.leftPressed);
 
        // Model specific values
        float motorPower[] = {0.07f, 0.062f, 0.08f, 0.09f, 0.085f, 0.085f, 0.07f, 0.09f},
              maxSpeed[] = {0.4f, 0.4f, 0.48f, 0.47f, 0.55f, 0.48f, 0.4f, 0.55f},
              breakVolume[] = {0.1f, 0.08f, 0.12f, 0.16f, 0.07f, 0.17f, 0.2f, 0.1f, 0.25f};
        
        // Motor
        if (!throttle.centered() && !falled) {
            // Braking applies when either wheel spins faster than 0.05 either way, slowing both by
            // -value times the set's brake figure, e.g. value -0.5 on set 0 gives 0.05. With both
            // wheels nearly still, the rear wheel instead winds backwards by 0.01 per frame until
            // below -0.3.
            if (throttle.value < 0) { // Brake, or reverse when the wheels are nearly still
                if (  (Math.abs(ps[PS_WHEEL_REAR].angularSpeed) > 0.05) || (Math.abs(ps[PS_WHEEL_FRONT].angularSpeed) > 0.05)  ) {
                    ps[PS_WHEEL_REAR].slowAngularSpeed(-throttle.value * breakVolume[bikeSetNum]);
                    ps[PS_WHEEL_FRONT].slowAngularSpeed(-throttle.value * breakVolume[bikeSetNum]);
                } else {
                    if (ps[PS_WHEEL_REAR].angularSpeed > -0.3f)
                        ps[PS_WHEEL_REAR].angularSpeed -= 0.01f;
                }
            }
            // Only the rear wheel is driven. The check happens before adding, so speed can end up
            // to one step past maxSpeed, e.g. value 0.5 on set 0 adds 0.035 per frame while below
            // 0.4.
            if (throttle.value > 0) {
                if (ps[PS_WHEEL_REAR].angularSpeed < maxSpeed[bikeSetNum])
                    ps[PS_WHEEL_REAR].angularSpeed += throttle.value * motorPower[bikeSetNum];
            }
        }
        
        // Move driver
        float turnFix = 30.0f;
        if (!driverMove.centered() && !falled) {
            // Once the rider is fully at one bound (exactly 1.0 or 0.0) and the key is still held,
            // the frame itself is tilted instead. Opposite impulses perpendicular to the frame are
            // given to front top and rear top, so the push turns the bike without moving it as a
            // whole.
            if ( (driverPlace.value == 1.0f) && guideKeys.rightPressed) {
                Vector2 dir = Vector2.substract(pp[PP_FRONT_TOP].place, pp[PP_REAR_TOP].place);
                Vector2 impulse = Vector2.divide(Vector2.cross(dir), turnFix);
                pp[PP_FRONT_TOP].speed = Vector2.add(pp[PP_FRONT_TOP].speed, impulse);
                pp[PP_REAR_TOP].speed = Vector2.add(pp[PP_REAR_TOP].speed, Vector2.negative(impulse));
            } else
                if ( (driverPlace.value == 0.0f) && guideKeys.leftPressed) {
                    Vector2 dir = Vector2.substract(pp[PP_FRONT_TOP].place, pp[PP_REAR_TOP].place);
                    Vector2 impulse = Vector2.divide(Vector2.cross(dir), turnFix);
                    pp[PP_FRONT_TOP].speed = Vector2.substract(pp[PP_FRONT_TOP].speed, impulse);
                    // Subtracting the negated impulse adds it to the rear, mirroring the
                    // right-lean case with directions swapped.
                    pp[PP_REAR_TOP].speed = Vector2.substract(pp[PP_REAR_TOP].speed, Vector2.negative(impulse));                    
                }
            // Moves the rider by 0.045 per unit of axis value each frame; driverPlace keeps the
            // value within its 0..1 bounds.
            driverPlace.changeValue(driverMove.value * 0.045f);
        }
        // Runs every frame, even when no key is held, so the spring lengths always follow the
        // current driverPlace value.
        driverPlace.dynamize();
        
        // Check towards next checkpoint
        if (ground.overCheckPoint(Ground.currentGroundNum, lastCheckPointNum + 1, ps[PS_WHEEL_REAR].place.x) && !falled) {
            // Progress is judged by the rear wheel crossing the next checkpoint, and never while
            // fallen.
            lastCheckPointNum++;
            
            // Check end
            if ( (lastCheckPointNum >= ground.getCheckPointAmount(Ground.currentGroundNum) - 1) && (pp[PP_CENTER].place.y < Ground.getMaxY(Ground.currentGroundNum,pp[PP_CENTER].place.x) - 150)) {
                // Reaching the final checkpoint while the center is more than 150 above getMaxY
                // counts as a fall with a penalty of 1. The index steps back so the respawn uses
                // the previous checkpoint, e.g. with 10 checkpoints, reaching index 9 this way
                // resets at 8.
                falled = true;
                if (!infoPads.isTimeOver()) {
                    infoPads.penaltyInfo.showPenalty(1, false);
                }
                lastCheckPointNum--;
            }
                        
            // Play FX sound
            if ((Math.random() > 0.4) && (lastCheckPointNum < ground.getCheckPointAmount(Ground.currentGroundNum) - 1)) {
                // Plays with a 60% chance and never at the final checkpoint.
                fxSounds.playIfNotPlaying(1);
            }            
        }
        
        // Update physics system
        
        // 1) Apply connection between points
        bodyConnect.apply(pp[PP_CENTER], pp[PP_FRONT_TOP]);
        // Spring calls follow a fixed order, each working on the positions left by the previous
        // one, so reordering them changes the feel of the bike.
        bodyConnect.apply(pp[PP_REAR_TOP], pp[PP_CENTER]);
        bodyConnectTop.apply(pp[PP_FRONT_TOP], pp[PP_REAR_TOP]);
        supportConnect.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_SUPPORT]);
        supportConnect.apply(ps[PS_WHEEL_REAR], pp[PP_REAR_SUPPORT]);
        supportConnectTop.apply(pp[PP_FRONT_TOP], pp[PP_FRONT_SUPPORT]);
        supportConnectTop.apply(pp[PP_REAR_TOP], pp[PP_REAR_SUPPORT]);
        // While riding, the rider hangs from the frame's support points and center. Once fallen,
        // the rider keeps only the torso springs plus foot and hand links, so the body separates
        // from the bike.
        if (!falled) {
            footConnect.apply(pp[PP_CENTER], pp[PP_HIP]);
            torsoConnect.apply(pp[PP_SHOULDER], pp[PP_HIP]);
            driverBodyConnect.apply(pp[PP_SHOULDER], pp[PP_CENTER]);
            shoulderConnect.apply(pp[PP_FRONT_SUPPORT], pp[PP_SHOULDER]);
            shoulderConnectBack.apply(pp[PP_REAR_SUPPORT], pp[PP_SHOULDER]);
            hipConnect.apply(pp[PP_FRONT_SUPPORT], pp[PP_HIP]);
            hipConnectBack.apply(pp[PP_REAR_SUPPORT], pp[PP_HIP]);            
        } else {
            footConnect.apply(pp[PP_FOOT], pp[PP_HIP]);
            handConnect.apply(pp[PP_HAND], pp[PP_SHOULDER]);
            torsoConnect.apply(pp[PP_SHOULDER], pp[PP_HIP]);
            driverBodyConnect.apply(pp[PP_SHOULDER], pp[PP_FOOT]);
            driverBodyConnect.apply(pp[PP_SHOULDER], pp[PP_HAND]);            
        }
        // The copy comes after the springs and before integration, so foot and hand take the
        // center's and front top's state for this frame and any stale independent motion from a
        // fall is discarded.
        if (!falled) { // while riding, foot follows the center and hand the front top
            pp[PP_FOOT].copy(pp[PP_CENTER]);
            pp[PP_HAND].copy(pp[PP_FRONT_TOP]);                        
        }
        wheelConnect.apply(ps[PS_WHEEL_FRONT], pp[PP_CENTER]);
        wheelConnect.apply(ps[PS_WHEEL_REAR], pp[PP_CENTER]);
        wheelSpring.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
        wheelSpring.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]); // Do it several times
        wheelSpring.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
        // The rear wheel gets one pass of wheelSpring against three at the front.
        wheelSpring.apply(ps[PS_WHEEL_REAR], pp[PP_REAR_TOP]);
        wheelSpringDamp.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
        wheelSpringDamp.apply(ps[PS_WHEEL_REAR], pp[PP_REAR_TOP]);
        
        // 2) Update and handle collisions
        for(int i=0; i < PS_AMOUNT; i++){
            // Each sphere is integrated before its ground check. Any wheel contact restarts the
            // airborne counter through checkContactTime.
            ps[i].update();
            Vector2[] collisionInfo = ch.isInCollision(ps[i]);
            if (collisionInfo != null) {
                ch.handleCollision(ps[i], collisionInfo);
                checkContactTime();
            }
        }  
        for(int i=0; i < PP_AMOUNT; i++){
            pp[i].update();
            
            // Support points are not checked against the ground
            if ((i == PP_FRONT_SUPPORT) || (i == PP_REAR_SUPPORT))
                continue;
            
                        
            if (ch.isInCollision(pp[i])) {
                // The center and foot may touch the ground freely. Contact by any other checked
                // point (top, shoulder, hip or hand) while riding starts a fall with a penalty of
                // 5 and a full-strength thud; once fallen, the thud is scaled by the collision
                // power against the local slope.
                if ((i == PP_CENTER) || (i == PP_FOOT)) {
                    // Nothing
                } else {
                    if (!falled) {
                        falled = true;
                        if (!infoPads.isTimeOver()) {
                            infoPads.penaltyInfo.showPenalty(5, false);
                        }
                        playThudSound(100);
                        if (Math.random() > 0.8)
                            crowdSounds.play(1);
                    } else {
                        playThudSound(pp[i].getCollisionPower(Ground.getSlope(Ground.currentGroundNum,pp[i].place.x)));
                    }
                }
                // The contact is still resolved and the airborne counter reset, whatever branch
                // ran above.
                checkContactTime();
                ch.handleCollision(pp[i]);
            }            
        }
        
        // The center sinking past 150 above the track's largest y also counts as a fall. Penalty
        // and sound happen only on the first frame; the flag is simply held on later frames.
        if (pp[PP_CENTER].place.y > ground.getTrackMaxY(Ground.currentGroundNum) - 150) {
            if (!falled) {
                if (!infoPads.isTimeOver()) {
                    infoPads.penaltyInfo.showPenalty(5, true);
                }
                playThudSound(100);
                if (Math.random() > 0.8)
                    crowdSounds.play(1);
            }
            falled = true;
        }
        
        // Handle falled state - reset after X frames
        if (falled) {
            // The counter starts at 0 after a reset, so with fallingTime 100 the respawn happens
            // on the 101st fallen frame.
            falledCounter++;   
            if (falledCounter > fallingTime)
                resetPlace(lastCheckPointNum, pw);
        }
        
        // Time over 
        if (infoPads.isTimeOver()) {
            // The penalty is given once, on the first time-over frame: 5 for each checkpoint not
            // yet reached, e.g. 10 checkpoints with the last at index 3 gives 5*(10-3-1) = 30. The
            // counter keeps growing afterwards for isReady.
            if (timeOverCounter == 0) {
                int penaltyAmount = 5 * ((ground.getCheckPointAmount(Ground.currentGroundNum)-lastCheckPointNum-1));
                infoPads.penaltyInfo.showPenalty(penaltyAmount, true);
                timeOverCounter++;
            } else {
                timeOverCounter++;
            }
        }
        
        playMotorSounds();
        
        // Counts up every frame and is cleared only on ground contact, so it measures airtime in
        // frames.
        contactTimer++;
    }
    
    // ------------------------------------------------------------ //
    
    private void checkContactTime() {
        // A contact after more than 80 frames in the air plays crowd clip 2, and any contact
        // restarts the count.
        if (contactTimer > 80) {
            crowdSounds.play(2);
        }
        contactTimer = 0;
    }
    
    /**
     * Stops every motor clip; idle, thud, fx and crowd sounds are left as they are.
     */
    public void stopAllSounds() {
        for (int i = 0; i < motorSounds.size(); i++) {
            motorSounds.stop(i);
        }        
    }
    
    /**
     * motorSoundCounter holds one more than the index of the motor clip now playing, with 0
     * meaning none. Whenever the throttle is not pushed forward, or the rider has fallen, the idle
     * loop plays and any running motor clip is stopped.
     */
    private void playMotorSounds() {
        if (throttle.value <= 0 || throttle.centered() || falled) {
            if ( (!idleSounds.isPlaying(0)) && (!idleSounds.isPlaying(1))) {
                // Picks idle clip 0 or 1 at random, starting one only when neither is playing; the
                // random clip 2 on top has a 1% chance each frame.
                idleSounds.play(Math.min((int)(Math.random() * 2), 1));
            }
            if (Math.random() > 0.99) {
                idleSounds.play(2);
            }
            if (motorSoundCounter != 0) {
                motorSounds.stop(motorSoundCounter - 1);
                motorSoundCounter = 0;
            }
        } else {
            // Throttle forward: the idle clips stop, then the motor clips are chained one after
            // another as each ends. Counter 0 plays clip 0; when clip 0 ends clip 1 starts, and so
            // on to clip 3. With the counter at 4, clip 3 restarts each time it finishes.
            if (idleSounds.isPlaying(0))
                idleSounds.stop(0);
            if (idleSounds.isPlaying(1))
                idleSounds.stop(1);
            if (motorSoundCounter == 0) {
                motorSounds.play(0);
                motorSoundCounter = motorSoundCounter + 1;
            } else {
                if (!motorSounds.isPlaying(motorSoundCounter - 1)) {
                    if (motorSoundCounter < 4) {
                        motorSounds.play(motorSoundCounter);
                        motorSoundCounter = motorSoundCounter + 1;
                    } else {
                        motorSounds.play(motorSoundCounter - 1);
                    }
                }
            }
        }
        
    }
    
    /**
     * Powers below 2 make no sound. A new thud, chosen at random from three clips, starts only
     * when none of them is playing, so thuds never overlap.
     */
    private void playThudSound(double power) {
        if (power < 2)
            return;
        if ( (!thudSounds.isPlaying(0)) && (!thudSounds.isPlaying(1)) && (!thudSounds.isPlaying(2)) ) {
            thudSounds.play(Math.min((int)(Math.random() * 3), 2));
        }
    }
    
    // ------------------------------------------------------------ //
    
    public Point getCenterPoint() {
        // Averages both wheels, shoulder and hip, then shifts 100 along x. At spawn this gives
        // (place.x+100, place.y-25), since the wheels sit at place.y, the shoulder at -60 and the
        // hip at -40.
        Vector2 center = new Vector2(0,0);
        center = Vector2.add(center, ps[PS_WHEEL_FRONT].place);
        center = Vector2.add(center, ps[PS_WHEEL_REAR].place);
        center = Vector2.add(center, pp[PP_SHOULDER].place);
        center = Vector2.add(center, pp[PP_HIP].place);
        center = Vector2.divide(center, 4);
        return new Point( (int)(center.x + 100.0f), (int)(center.y) );
    }
    
    /**
     * True once past the final checkpoint while upright, or once time is over and more than
     * fallingTime frames have passed since, leaving the time-over penalty shown for a while.
     */
    public boolean isReady() {
        boolean overEnd = (lastCheckPointNum >= ground.getCheckPointAmount(Ground.currentGroundNum) - 1);
        boolean timeOver = infoPads.isTimeOver() && (timeOverCounter>fallingTime);
        return (overEnd && !falled) || timeOver;
    }
        
    
    // ------------------------------------------------------------ //
    
    private Matrix33 wheelCompose(int wn, Gbuffer gb) {
        // Each compose helper starts from a fresh matrix, turns it by a direction taken from two
        // points or from a sphere, then positions it with applyPlace, which also receives the
        // buffer.
        Matrix33 compose = new Matrix33();
        
        compose = applyDirection(compose, ps[wn]);
        compose = applyPlace(compose, ps[wn].place, gb);
        
        return compose;
    }
    
    private Matrix33 bodyCompose(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        
        // The frame's angle follows the line between the two top points, while its position is the
        // center point.
        compose = applyDirection(compose, pp[PP_FRONT_TOP].place, pp[PP_REAR_TOP].place);
        compose = applyPlace(compose, pp[PP_CENTER].place, gb);
        
        return compose;
    }
    
    private Matrix33 chainCompose(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        
        // Points from the center towards the rear wheel and is anchored at the rear wheel, so this
        // part stretches between those two.
        compose = applyDirection(compose, pp[PP_CENTER].place, ps[PS_WHEEL_REAR].place);
        compose = applyPlace(compose, ps[PS_WHEEL_REAR].place, gb);
        
        return compose;
    }
    
    private Matrix33 frontSpringCompose(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        
        compose = applyDirection(compose, pp[PP_FRONT_TOP].place, ps[PS_WHEEL_FRONT].place);
        compose = applyPlace(compose, ps[PS_WHEEL_FRONT].place, gb);
        
        return compose;
    }
    
    private Matrix33 footCompose(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        
        // Aligned from hip to foot and placed at the foot. While riding the foot copies the
        // center, so the legs follow the frame.
        compose = applyDirection(compose, pp[PP_HIP].place, pp[PP_FOOT].place);
        compose = applyPlace(compose, pp[PP_FOOT].place, gb);
        
        return compose;
    }
    
    private Matrix33 driverBodyCompose(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        
        compose = applyDirection(compose, pp[PP_SHOULDER].place, pp[PP_HIP].place);
        compose = applyPlace(compose, pp[PP_HIP].place, gb);
        
        return compose;
    }
    
    private Matrix33 headCompose(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        
        // Blend the body direction with a look towards the ground ahead
        float toX = 300+pp[PP_SHOULDER].place.x;
        // The head direction is the vector from a ground point 300 ahead of the shoulder up to the
        // shoulder, turned a quarter circle.
        Vector2 bodyDir = Vector2.substract(pp[PP_SHOULDER].place, pp[PP_HIP].place);                
        Vector2 headDir = Vector2.substract(pp[PP_SHOULDER].place, new Vector2(toX, Ground.getMaxY(Ground.currentGroundNum,toX)));
        headDir = (new RotateMatrix33((float)Math.PI / (float)2)).multiply(headDir);                       
        float dot = Vector2.dot(Vector2.normalize(bodyDir), Vector2.normalize(headDir));
        // Maps the normalized dot from -1..1 onto a head weight of 0..0.25, e.g. aligned
        // directions (dot 1) give 0.25 head and 0.75 body, while opposite ones (dot -1) give the
        // body direction alone.
        dot = (dot + 1.0f) / 8.0f;
        float radians = getDirRadians(Vector2.add(Vector2.multiply(headDir, dot), Vector2.multiply(bodyDir, 1.0f - dot)));
        
        Matrix33 m = new RotateMatrix33(radians);
        compose = Matrix33.multiply(m, compose);
        compose = applyPlace(compose, pp[PP_SHOULDER].place, gb);
        
        return compose;
    }
    
    private PolygonObject getHandObj(Gbuffer gb) {
        Matrix33 compose = new Matrix33();
        PolygonObject handObj;
        
        // Get "reaching" target point
        Vector2 dirTo = Vector2.add(pp[PP_FRONT_TOP].place, Vector2.divide(  Vector2.substract(pp[PP_HAND].place, ps[PS_WHEEL_FRONT].place),  4.0f));
        
        // Get polygon
        float length = Vector2.substract( dirTo, pp[PP_SHOULDER].place ).length();
        // The shoulder-to-target distance is turned by getInterpolateTime with 18 and 30 into a
        // blend weight between the two hand shapes, so the arm shape follows how far it must
        // reach.
        handObj = PolygonInterpolator.getInterpolated(driverHandObj.getObject(0), driverHandObj.getObject(1), 
                                                      getInterpolateTime(length, 18.0f, 30.0f));
        
        compose = applyDirection(compose, pp[PP_SHOULDER].place, dirTo);
        compose = applyPlace(compose, pp[PP_SHOULDER].place, gb);
                        
        return handObj.multiply(compose);
    }
    
    public void draw(Gbuffer gb) {
        // Parts are lit and sent to the buffer in this order: wheels, front spring, chain and
        // frame first, then the rider's body, foot, head and hand.
        lightObject(gb, bikeObj.getObject(0).multiply(wheelCompose(0, gb))).draw(gb.bufferG);
        lightObject(gb, bikeObj.getObject(1).multiply(wheelCompose(1, gb))).draw(gb.bufferG);  
        lightObject(gb, bikeObj.getObject(2).multiply(frontSpringCompose(gb))).draw(gb.bufferG); 
        lightObject(gb, bikeObj.getObject(3).multiply(chainCompose(gb))).draw(gb.bufferG); 
        lightObject(gb, bikeObj.getObject(4).multiply(bodyCompose(gb))).draw(gb.bufferG); 
        lightObject(gb, driverObj.getObject(2).multiply(driverBodyCompose(gb))).draw(gb.bufferG);
        lightObject(gb, driverObj.getObject(0).multiply(footCompose(gb))).draw(gb.bufferG);
        lightObject(gb, driverObj.getObject(3).multiply(headCompose(gb))).draw(gb.bufferG);
        lightObject(gb, getHandObj(gb)).draw(gb.bufferG);
    }
    
    public PolygonObject lightObject(Gbuffer gb, PolygonObject origMultiplied) {
        // The light map is offset by the screen position of world origin, so it lines up with the
        // camera-shifted geometry.
        return PolygonLighterSimple.applyLight(origMultiplied, Ground.lightMap, new Vector2(gb.bg.getScreenX(0), gb.bg.getScreenY(0)), 1.0f, true);
    }
    
   /**
    * Marks each sphere and point with a 6-pixel dot, then draws the frame and wheel links, a
    * separate colour for the front-top and rear-top to wheel links, and the rider's springs, each
    * line mapped through the screen coordinate calls.
    */
   private void drawPhysicsDebug(Gbuffer gb) {
        gb.bufferG.getGraphics().setColor(new Color(0, 255, 0));
        for(int i = 0; i < PS_AMOUNT; i++){
            gb.bufferG.getGraphics().fillOval((int)gb.bg.getScreenX(ps[i].place.x)-3, (int)gb.bg.getScreenY(ps[i].place.y)-3, 6, 6);
        }
        gb.bufferG.getGraphics().setColor(new Color(0, 0, 255));
        for(int i = 0; i < PP_AMOUNT; i++){
            gb.bufferG.getGraphics().fillOval((int)gb.bg.getScreenX(pp[i].place.x)-3, (int)gb.bg.getScreenY(pp[i].place.y)-3, 6, 6);
        }
        
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_CENTER].place.x), (int)gb.bg.getScreenY(pp[PP_CENTER].place.y), (int)gb.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_TOP].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_TOP].place.y), (int)gb.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_REAR_TOP].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_REAR_TOP].place.y), (int)gb.bg.getScreenX(pp[PP_CENTER].place.x), (int)gb.bg.getScreenY(pp[PP_CENTER].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_TOP].place.y), (int)gb.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_REAR_TOP].place.y), (int)gb.bg.getScreenX(pp[PP_REAR_SUPPORT].place.x), (int)gb.bg.getScreenY(pp[PP_REAR_SUPPORT].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y), (int)gb.bg.getScreenX(ps[PS_WHEEL_FRONT].place.x), (int)gb.bg.getScreenY(ps[PS_WHEEL_FRONT].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_REAR_SUPPORT].place.x), (int)gb.bg.getScreenY(pp[PP_REAR_SUPPORT].place.y), (int)gb.bg.getScreenX(ps[PS_WHEEL_REAR].place.x), (int)gb.bg.getScreenY(ps[PS_WHEEL_REAR].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_CENTER].place.x), (int)gb.bg.getScreenY(pp[PP_CENTER].place.y), (int)gb.bg.getScreenX(ps[PS_WHEEL_REAR].place.x), (int)gb.bg.getScreenY(ps[PS_WHEEL_REAR].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_CENTER].place.x), (int)gb.bg.getScreenY(pp[PP_CENTER].place.y), (int)gb.bg.getScreenX(ps[PS_WHEEL_FRONT].place.x), (int)gb.bg.getScreenY(ps[PS_WHEEL_FRONT].place.y));
        
        gb.bufferG.getGraphics().setColor(new Color(255, 0, 0));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_TOP].place.y), (int)gb.bg.getScreenX(ps[PS_WHEEL_FRONT].place.x), (int)gb.bg.getScreenY(ps[PS_WHEEL_FRONT].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gb.bg.getScreenY(pp[PP_REAR_TOP].place.y), (int)gb.bg.getScreenX(ps[PS_WHEEL_REAR].place.x), (int)gb.bg.getScreenY(ps[PS_WHEEL_REAR].place.y));
        
        gb.bufferG.getGraphics().setColor(new Color(255, 255, 0));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_SHOULDER].place.x), (int)gb.bg.getScreenY(pp[PP_SHOULDER].place.y), (int)gb.bg.getScreenX(pp[PP_HIP].place.x), (int)gb.bg.getScreenY(pp[PP_HIP].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_CENTER].place.x), (int)gb.bg.getScreenY(pp[PP_CENTER].place.y), (int)gb.bg.getScreenX(pp[PP_HIP].place.x), (int)gb.bg.getScreenY(pp[PP_HIP].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_CENTER].place.x), (int)gb.bg.getScreenY(pp[PP_CENTER].place.y), (int)gb.bg.getScreenX(pp[PP_SHOULDER].place.x), (int)gb.bg.getScreenY(pp[PP_SHOULDER].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y), (int)gb.bg.getScreenX(pp[PP_SHOULDER].place.x), (int)gb.bg.getScreenY(pp[PP_SHOULDER].place.y));
        gb.bufferG.getGraphics().drawLine((int)gb.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gb.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y), (int)gb.bg.getScreenX(pp[PP_HIP].place.x), (int)gb.bg.getScreenY(pp[PP_HIP].place.y));   
    }
    
    // ------------------------------------------------------------ //
    
   
    protected void finalize() throws Throwable {
        // Stops crowd clip 0 on the shared crowd sounds when this object is finalized.
        crowdSounds.stop(0);
    }
    
    
    
}
