/*
 * Runs a scripted opponent with health, a movement path, an attack script and a death animation.
 * The constructor picks one of four types and calls initialize, which loads the image and fills
 * the per-type tables: path points, hotspot offsets and attack rows. Each frame, update moves the
 * opponent and switches it from its entry path to its second path once. spawnAttacks walks the
 * attack script and emits effects through GameCanvas.spawnEnemyShot from the hotspots named in each
 * row. render draws the image, plus a blinking marker on every hotspot spawnAttacks flagged since
 * the last render. renderDeath plays the explosion and reports when it has finished, and
 * takeDamage lowers health only while active.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state is package- or instance-level and mutated in place; the static methods take the owner
 * explicitly, so they must only be handed an instance whose constructor has run.
 */
final class Boss {
  /**
   * Back reference used for every GameCanvas call: image loading, velocity maths, effect spawning,
   * phase changes and hit reporting.
   */
  final private GameCanvas game;
  /**
   * Selects the tables, drawing and attack behaviour; only 1 to 4 are handled anywhere in this
   * class.
   */
  byte type;
  /**
   * Half of the frame-0 image height, used only to place the image fully above the screen at
   * start.
   */
  private int halfHeight;
  private int height;
  /**
   * One image per type; frames[0] is the one every draw call uses, and its size sets width and
   * height.
   */
  Image frames[];
  private int frameCount;
  /**
   * offsetY and velocityY are one-element arrays that types 1 to 3 use as animation counters; type
   * 4 never allocates them, so only code paths that skip them may run for type 4. state is 0 while
   * entering, 1 while looping path[0] and 2 while looping path[1].
   */
  byte offsetY[], state;
  /**
   * Current row of attackPlan; it advances when a row finishes and wraps to 0 after the last row.
   */
  private int planIndex;
  /**
   * Current point in whichever path row the state selects; it is shared by both rows, so it is
   * reset to 0 whenever state changes to 2.
   */
  private byte pathIndex;
  /**
   * path[0] is the loop before the phase change and path[1] the loop after it; each point is
   * either {x, y, speed} or {-999, frames} for a wait.
   */
  private short path[][][];
  /**
   * Centre of the image: render draws with VCENTER | HCENTER, and all hotspot offsets are added to
   * this point.
   */
  int bossX, bossY;
  private int width;
  /**
   * Gate for takeDamage; while false, hits are ignored and not reported.
   */
  boolean active;
  int maxHealth;
  /**
   * Tick within the current attack row, starting at -1 so the first spawnAttacks call after a row
   * change sees 0.
   */
  private int tick;
  /**
   * Each row is either a single negative number meaning "wait that many ticks" or an action kind
   * followed by one or more hotspot indexes.
   */
  private int attackPlan[][];
  /**
   * Set once the phase switch in update has happened, so that switch and its setScrollSpeed(4) call run
   * only once.
   */
  private boolean phaseDone;
  /**
   * Rows are {dx, dy, side, flag}: dx and dy offset from bossX/bossY, side is negative, zero or
   * positive and steers cases 2 and 3 of spawnAttacks, and flag is 1 when spawnAttacks used the
   * hotspot and -1 after render has drawn its marker.
   */
  int hotspots[][];
  int health;
  short offsets[][];
  /**
   * Counts renderDeath calls: 1 to 19 show the image with explosions, 20 to 39 the flashing
   * screen, and 39 ends the sequence.
   */
  private int explodeTimer;
  /**
   * Counts frames spent on a {-999, n} wait point; as a byte it holds every wait length in the
   * tables, all 60 or less.
   */
  private byte waitCounter;
  /**
   * Per-frame vertical value; type 3 adds it to the drawn y, and type 2 ramps it during attack
   * kind 99.
   */
  private byte velocityY[];

  /**
   * Sets every counter to its start value, then sizes the per-type arrays, and only then calls
   * initialize, which depends on frames having been allocated.
   */
  Boss(GameCanvas game, byte type) {
    this.game = game;
    planIndex = 0;
    pathIndex = 0;
    waitCounter = 0;
    active = false;
    phaseDone = false;
    explodeTimer = 0;
    state = 0;
    // -1 so that the pre-increment in spawnAttacks makes the first tick of the first row 0.
    tick = -1;
    frameCount = 0;

    this.type = type;

    // Only the health and array sizes differ per type here; a type outside 1 to 4 leaves frames
    // null and initialize then fails on frames.length.
    switch (this.type) {
      case 1:
        maxHealth = 5000;
        
        frames = new Image[1];
        
        offsetY = new byte[1];
        velocityY = new byte[1];
        offsetY[0] = velocityY[0] = 0;
        break;

      case 2:
        maxHealth = 10000;
        
        frames = new Image[1];
        
        offsetY = new byte[1];
        velocityY = new byte[1];
        offsetY[0] = velocityY[0] = 0;
        break;

      case 3:
        maxHealth = 15000;
        
        frames = new Image[1];
        
        offsetY = new byte[1];
        velocityY = new byte[1];
        offsetY[0] = velocityY[0] = 0;
        break;

      // Type 4 allocates no offsetY or velocityY; render case 4 and the type-2-only kind 99 are
      // the only paths for it that would otherwise touch them.
      case 4:
        maxHealth = 20000;

        frames = new Image[1];
        
        break;
    }

    // Must run after the switch above, since it iterates over the frames array allocated there.
    initialize();
  }

  /**
   * Loads the images, derives size and start position, and fills path, hotspots, attackPlan and
   * offsets for the type.
   */
  private void initialize() {
    for (int i = 0; i < frames.length; i++) {
      // Image paths follow the type and frame number, for example type 3 frame 0 gives
      // "/boss3/boss_0.png".
      frames[i] = GameCanvas.loadImage(game, frames[i], "/boss" + type + "/boss_" + i + ".png");
    }

    // Size comes from frame 0 only; every other frame is assumed to match it.
    width = frames[0].getWidth();
    height = frames[0].getHeight();


    health = maxHealth;

    // Example: a 60-pixel-high image gives halfHeight 30 and bossY -30, so with VCENTER anchoring
    // the image spans y -60 to 0, just above the top edge, and update then slides it down.
    halfHeight = height >> 1;

    // Horizontally centred on the screen; the entry slide in update changes only bossY.
    bossX = GameCanvas.screenWidth >> 1;
    bossY = -halfHeight;


    switch (type) {
      case 1:
        // Type 1 only: path[0] bobs between (87, 50) and (87, 74) at speed 1 until the phase
        // change. path[1] mixes moves with waits, for example {-999, 20} holds position for 20
        // frames before the next target.
        path = new short[][][]{{{87, 50, 1}, {87, 74, 1}},
                               {{-999, 20}, {86, 7, 8}, {89, 84, 8}, {86, 53, 2}, {-999, 40}, {127, 79, 2}, {-999, 30}, {127, 52, 4}, {-999, 30}, {48, 58, 3}, {-999, 30}, {88, 61, 2}, {-999, 50}}};

        // Five hotspots: index 0 has side 0, indexes 1 and 3 lie left with side -1, and 2 and 4
        // lie right with side 1; render watches indexes 1 and 2 for the type 1 offsetY cycle.
        hotspots = new int[][]{{1, 14, 0, -(1)},
                             {-17, -9, -1, -(1)}, {19, -9, 1, -(1)},
                             {-45, 23, -1, -(1)}, {45, 23, 1, -(1)}};

        // Example: {-20} waits until tick 20, then {0, 0} fires kind 0 from hotspot 0, then {1, 1,
        // 2} fires kind 1 from hotspots 1 and 2 in the same ticks.
        attackPlan = new int[][]{{-20},
                               {0, 0},
                               {-20},
                               {1, 1, 2},
                               {-20},
                               {4, 1, 2},
                               {-30},
                               {7, 0},
                               {-50},
                               {2, 3, 4},
                               {-20},
                               {2, 1, 2},
                               {-10},
                               {2, 0},
                               {-15},
                               {5, 1, 2},
                               {1, 3, 4},
                               {-30},
                               {8, 0},
                               {-10},
                               {1, 3, 4},
                               {-50}};

        // Four x/y pairs stored only in this table; nothing else in this class reads offsets.
        offsets = new short[][]{{-35, 35}, {-15, 40}, {16, 40}, {36, 35}};
        break;

      case 2:
        // path[0] is empty for types 2 to 4; update switches these types to path[1] on the same
        // call that ends the entry slide, so path[0] is never indexed for them.
        path = new short[][][]{{}, {{88, 23, 4}, {-999, 20}, {88, 66, 1}, {-999, 40}, {62, 30, 5}, {-999, 30}, {114, 75, 4}, {-999, 30}, {62, 87, 8}, {115, 33, 8}, {-999, 60}, {88, 66, 2}, {-999, 60}}};
        
        // Hotspot 7 is the source of kind 99 in the attack plan, and render never draws a marker
        // on it for type 2.
        hotspots = new int[][]{{0, 8, 0, -(1)},
                            {-34, 19, -1, -(1)}, {-28, 22, -1, -(1)}, {28, 22, 1, -(1)}, {34, 19, 1, -(1)},
                            {-49, -9, -1, -(1)}, {49, -9, 1, -(1)},
                            {-63, -27, -1, -(1)}};

        // {99, 7} is the only kind-99 row; spawnAttacks runs its body only for type 2 with hotspot
        // 7 and otherwise finishes that row at once.
        attackPlan = new int[][]{{8, 0},
                               {-10},
                               {12, 0},
                               {-20},
                               {5, 5, 6},
                               {-10},
                               {1, 3, 5},
                               {1, 4, 6},
                               {-30},
                               {9, 5, 6},
                               {-50},
                               {99, 7},
                               {-20},
                               {10, 5, 6},
                               {-30},
                               {14, 0},
                               {-50}};
        break;

      case 3:
        // Path points may lie off screen or repeat; each is just a target that stepToward
        // approaches until within 4 pixels on both axes.
        path = new short[][][]{{}, {{-999, 40}, {87, 18, 7}, {87, 72, 4}, {-999, 20}, {139, 26, 4}, {-999, 40}, {36, 81, 4}, {-999, 40}, {134, 66, 4}, {-999, 30}, {39, 29, 2}, {-999, 10}, {89, 73, 3}, {-999, 50}, {138, 89, 12}, {140, 27, 12}, {38, 114, 12}, {33, 30, 12}, {87, 61, 3}, {-999, 60}}};

        hotspots = new int[][]{{2, 10, 0, -(1)},
                             {-3, 7, -1, -(1)}, {8, 7, 1, -(1)},
                             {-30, 19, -1, -(1)}};

        // {14, 3} and {14, 0} are the aimed kind 14 from the hotspot with side -1 and the centre
        // hotspot.
        attackPlan = new int[][]{{-40},
                               {7, 0},
                               {-20},
                               {0, 0},
                               {1, 0},
                               {-10},
                               {5, 0},
                               {5, 1, 2},
                               {-20},
                               {8, 0},
                               {-20},
                               {14, 3},
                               {-30},
                               {14, 0},
                               {-50}};
        break;

      case 4:
        // The point (88, -31) moves the image partly above the top edge before it comes back down
        // to (88, 66).
        path = new short[][][]{{}, {{-999, 30}, {88, -31, 10}, {88, 66, 8}, {-999, 30}, {136, 104, 5}, {-999, 20}, {33, 55, 4}, {-999, 20}, {40, 88, 2}, {-999, 30}, {122, 59, 3}, {-999, 10}, {89, 70, 2}, {-999, 30}, {130, 138, 10}, {44, 103, 10}, {136, 83, 10}, {40, 57, 10}, {87, 73, 2}, {-999, 50}}};

        // Six hotspots, so any attack index from 0 to 5 is accepted; index 5 is used by kinds 7,
        // 3, 9 and 11 in the plan below.
        hotspots = new int[][]{{0, -22, 0, -(1)},
                              {-5, -25, -1, -(1)}, {6, -25, 1, -(1)},
                              {-32, -1, -1, -(1)}, {33, -1, 1, -(1)},
                              {0, 4, -1, -(1)},};

        // Rows such as {4, 1, 2, 3, 4} list several hotspots; the row finishes only when the last
        // listed hotspot reaches the kind's end tick.
        attackPlan = new int[][]{{-30},
                               {7, 3, 4},
                               {-20},
                               {12, 0},
                               {13, 0},
                               {-5},
                               {14, 0},
                               {-10},
                               {14, 1},
                               {-10},
                               {14, 3},
                               {-10},
                               {14, 4},
                               {-30},
                               {9, 0},
                               {-10},
                               {8, 0},
                               {4, 1, 2, 3, 4},
                               {-20},
                               {2, 3, 4},
                               {-10},
                               {2, 0},
                               {-30},
                               {1, 3, 4},
                               {-30},
                               {10, 3, 4},
                               {7, 5},
                               {-30},
                               {3, 5},
                               {9, 5},
                               {-50},
                               {11, 5},
                               {-50},
                               {8, 0},
                               {-30}};
        break;
    }
  }

  /**
   * Advances the position toward one path point and returns true when the point is done, which
   * lets the caller move to the next point.
   */
  private boolean stepToward(short[] point) {
    // A wait point has no target; its second value is the number of calls before it completes.
    if (point[0] == -999) {
      // Wait
      if (++waitCounter == point[1]) {
        waitCounter = 0;
        
        return true;
      }
    } else {
      // Movement is applied only on every third update, because frameCount is incremented once per
      // update.
      if (frameCount % 3 == 0) {
        // The velocity toward (x, y) at the point's speed is computed and handed to the game;
        // getVelocity then supplies the resulting x and y steps.
        GameCanvas.setVelocity(game, GameCanvas.computeVelocity(bossX, bossY, point[0], point[1], point[2]));

        // The steps are divided by 4 before being added, and integer division truncates toward
        // zero, so a step below 4 in magnitude moves nothing on that axis.
        bossX += GameCanvas.getVelocity(game)[0] / 4;
        bossY += GameCanvas.getVelocity(game)[1] / 4;
      }

      // Arrival is accepted within 4 pixels on each axis rather than exactly, since the truncated
      // steps may never land on the target.
      if (Math.abs(bossX - point[0]) <= 4 &&
          Math.abs(bossY - point[1]) <= 4) {
        return true;
      }
    }

    return false;
  }

  /**
   * Per-frame movement and phase logic: counts the frame, moves according to state, then performs
   * the one-time switch to path[1] once the type's condition holds.
   */
  static void update(Boss owner) {
    // stepToward reads this count to move only on every third frame.
    owner.frameCount++;

    switch (owner.state) {
      case 0:

        // Entry slide: one pixel down per frame with no path, regardless of type.
        owner.bossY++;

        // Stops when the image top (centre minus half height) reaches y 10. Example: height 60
        // starts at bossY -30, so the slide takes 70 frames and ends at bossY 40.
        if (owner.bossY - (owner.height >> 1) >= 10) {
          owner.state = 1;
        }
        break;

      case 1:

        // Loops path[0] endlessly: when the last point completes, the index wraps to the first.
        if (owner.stepToward(owner.path[0][owner.pathIndex])) {
          // The same pre-increment and wrap as in state 2; both states share pathIndex.
          if (++owner.pathIndex == owner.path[0].length) {
            owner.pathIndex = 0;
          }
        }
        break;

      case 2:
        // After the phase switch, path[1] loops forever in the same way.
        if (owner.stepToward(owner.path[1][owner.pathIndex])) {
          if (++owner.pathIndex == owner.path[1].length) {
            owner.pathIndex = 0;
          }
        }
        break;
    }

    // Runs from the frame state first becomes 1, including the same frame the slide ends, and
    // never again once phaseDone is set.
    if (!owner.phaseDone && owner.state > 0) {
      switch (owner.type) {
        case 1:
          // Type 1 keeps looping path[0] until the scan below finds no slot that still blocks the
          // switch.
          boolean cleared = true;

          findTarget:
          for (int i = 0; i < 20; i++) {
            if (GameCanvas.getEnemyTypes(owner.game)[i] == 39) {
              if (GameCanvas.getEnemyActive(owner.game)[i]) {
                cleared = false;

                break findTarget;
              }
            }
          }

          // Nothing blocked, so phase two starts: pathIndex is reset because it still points into
          // path[0], and the game is told phase 4.
          if (cleared) {
            owner.phaseDone = true;
            
            // Resetting here makes path[1] start at its first entry rather than wherever path[0]
            // had reached.
            owner.pathIndex = 0;
            owner.state = 2;

            // Called exactly once per instance, because phaseDone is set in the same step.
            owner.game.setScrollSpeed(4);
          }
          break;

        case 2:
          // Types 2 to 4 switch with no condition, so they go straight from the entry slide to
          // path[1].
          owner.phaseDone = true;
          
          owner.pathIndex = 0;
          owner.state = 2;

          owner.game.setScrollSpeed(4);
          break;

        case 3:
          owner.phaseDone = true;
          
          owner.pathIndex = 0;
          owner.state = 2;

          owner.game.setScrollSpeed(4);
          // Type 3 alone also sets bossPointMode on the game, alongside the phase change.
          owner.game.bossPointMode = 1;
          break;

        case 4:
          owner.phaseDone = true;

          owner.pathIndex = 0;
          owner.state = 2;

          owner.game.setScrollSpeed(4);
          break;
      }
    }
  }

  /**
   * Advances the attack script by one tick. The current row either waits or, for each listed
   * hotspot, flags it and emits that kind's effects on the ticks the kind uses. When the row
   * completes, tick returns to -1 and planIndex moves on, wrapping at the end of the plan.
   */
  static void spawnAttacks(Boss owner) {
    // Pre-increment, so the first call on a new row works with tick 0.
    owner.tick++;

    boolean finished = false;

    // Read fresh each call; the row changes only after the completion block at the bottom.
    int action[] = owner.attackPlan[owner.planIndex];

    int t = owner.tick;

    // Leaving this block through break oneAction is how a hotspot row reports completion: it skips
    // the reset to false at the end of the else branch.
    oneAction:
    {
      // Base value used for the second spawn argument by several kinds, giving 30.
      byte unit = 30;

      byte type = (byte)action[0];

      // A wait row finishes on the tick equal to its magnitude; for example {-20} finishes at tick
      // 20, its 21st call.
      if (type < 0) {
        // Negative entries wait for that many ticks
        finished = t == -type;
      } else {
        // Hotspots are processed in listed order within one tick, so every hotspot spawns before
        // the last one can end the row.
        for (int i = 1; i < action.length; i++) {
          byte location = (byte)action[i];

          // Indexes beyond the hotspot table are skipped, so they neither spawn nor flag anything.
          if (location < owner.hotspots.length) {
            // Flagging happens on every tick of the row, so render shows the hotspot's marker for
            // as long as the row runs.
            owner.hotspots[location][3] = 1;

            // Each kind below passes the hotspot position plus two kind-specific values to
            // spawnEnemyShot; the first numeric argument is the effect kind and 999 is always the
            // last argument.
            switch (type) {
              case 0:
                // The expression 1 * unit * 0 is simply 0. Tick 0 emits five effects whose fourth
                // values are -16, -8, 0, 8 and 16, raised 5, 3, 1, 3 and 5 pixels above the
                // hotspot.
                if (t == 1 * unit * 0) {
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 5, -4 * 4,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 3, -2 * 4,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 1, 0,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 3, 2 * 4,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 5, 4 * 4,
                                         1 * unit, 999);

                  break;
                } else if (t == 10) {
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 4, -3 * 4,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 2, -1 * 4,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 2, 1 * 4,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1] - 1 * 4, 3 * 4,
                                         1 * unit, 999);
                  // Only the last hotspot ends the row; for earlier hotspots the switch break lets
                  // the loop continue to the next one.
                  if (i == action.length - 1) {
                    finished = true;
                    break oneAction;
                  }
                }
                break;

              case 1:
                // Tick 0 emits a spread of three (-8, 0 and 8) whose middle one uses effect kind 0
                // and 18 instead of 15.
                if (t == 1 * unit * 0) {
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -2 * 4,
                                         15, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 0,
                                         18, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 2 * 4,
                                         15, 999);
                } else if (t == 15) {
                  // Tick 15 emits a second, wider triple (-30, 0 and 30) and ends the row.
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -30,
                                         20, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 0 * 4,
                                         23, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 30,
                                         20, 999);
                  if (i == action.length - 1) {
                    finished = true;
                    break oneAction;
                  }
                }
                break;

              case 2:
                // Six ticks, 0 to 5, with d equal to the tick: the fourth value moves 7 per tick
                // and the fifth grows from 30 to 45 by 3 per tick.
                if (t >= 0 && t <= 5) {
                  int d = t;

                  // Hotspots on the left (side < 0) get 40, 33 and so on down to 5; right ones get
                  // the negation; a centre hotspot emits a mirrored pair from 7 and -7 outward to
                  // 42 and -42.
                  if (owner.hotspots[location][2] < 0) {
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1], 40 - (d * 7),
                                           1 * unit + (1 * d * 3), 999);
                  } else if (owner.hotspots[location][2] > 0) {
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1], -40 + d * 7,
                                           1 * unit + (1 * d * 3), 999);
                  } else {
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1], 7 + d * 7,
                                           1 * unit + (1 * d * 3), 999);
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1], -7 + d * -7,
                                           1 * unit + (1 * d * 3), 999);
                  }

                  // The row ends on tick 5, but only through the last listed hotspot.
                  if (t == 5) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 3:
                // Emits every fifth tick, stepping once per emission through the two arrays
                // returned by getSinTable and getCosTable, each value times 5.
                if (t % 5 == 0) {
                  // Example: with a table length of 33, tick 40 uses index 8 and tick 165 uses
                  // index 0 again.
                  int i2 = (t / 5) % GameCanvas.getSinTable(owner.game).length;

                  if (owner.hotspots[location][2] < 0) {
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[i2] * 5,
                                           GameCanvas.getCosTable(owner.game)[i2] * 5, 999);
                  } else if (owner.hotspots[location][2] > 0) {
                    // Right-side hotspots read the table backward, mirroring the left. This, like
                    // the centre branch, assumes both arrays have the same length.
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[(GameCanvas.getSinTable(owner.game).length - 1) - i2] * 5,
                                           GameCanvas.getCosTable(owner.game)[(GameCanvas.getCosTable(owner.game).length - 1) - i2] * 5,
                                           999);
                  } else {
                    // The centre hotspot reads backward from an index shifted 10 steps ahead, so
                    // it is out of phase with the side hotspots.
                    i2 = ((t + 10 * 5) / 5) % GameCanvas.getSinTable(owner.game).length;

                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[(GameCanvas.getSinTable(owner.game).length - 1) - i2] * 5,
                                           GameCanvas.getCosTable(owner.game)[(GameCanvas.getCosTable(owner.game).length - 1) - i2] * 5,
                                           999);
                  }

                  // The row ends on the first emission tick past the end of the table; that tick
                  // has already wrapped to index 0 and emitted once more.
                  if ((t / 5) >= GameCanvas.getSinTable(owner.game).length) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 4:
                // Every tenth tick from 0 to 50, six emissions straight down the hotspot with a
                // small random x offset.
                if (t % 10 == 0) {
                  // nextInt() % 3 keeps the sign of the value, so the offset is between -2 and 2.
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0]
                                         + ((GameCanvas.getRandom(owner.game).nextInt() % 3)),
                                         owner.bossY + owner.hotspots[location][1], 0,
                                         1 * unit, 999);

                  if (t == 50) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 5:
                // Tick 0 emits three effects side by side: the centre one with 0 and the outer
                // ones 10 pixels left and right with -10 and 10.
                if (t == 1 * unit * 0) {
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 0,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0] - 10,
                                         owner.bossY + owner.hotspots[location][1], -10,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0] + 10,
                                         owner.bossY + owner.hotspots[location][1], 10,
                                         1 * unit, 999);
                } else if (t == 10) {
                  // Tick 10 emits an inner pair 5 pixels to each side and ends the row.
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0] - 5,
                                         owner.bossY + owner.hotspots[location][1], -10,
                                         1 * unit, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0] + 5,
                                         owner.bossY + owner.hotspots[location][1], 10,
                                         1 * unit, 999);
                  if (i == action.length - 1) {
                    finished = true;
                    break oneAction;
                  }
                }
                break;

              case 9:
                // Forty ticks that cycle a nine-step sweep: the t % 9 value picks which three of
                // the fourth values -60 to 60 are emitted, and the fifth value shrinks from 50 to
                // 35 as the fourth moves away from 0.
                if (t >= 0 && t < 40) {
                  // Example: tick 13 gives 13 % 9 = 4, the centred triple -20, 0 and 20; tick 15
                  // gives 6, the far-right triple 60, 40 and 20.
                  switch (t % 9) {
                    case 0:
                    case 4:
                    case 8:
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], -20, 45, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 0, 50, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 20, 45, 999);
                      break;

                    // Steps 1 and 3 lean left and 5 and 7 lean right, so one nine-step cycle
                    // swings out to each side and back.
                    case 1:
                    case 3:
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], -40, 40, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], -20, 45, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 0, 50, 999);
                      break;

                    case 2:
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], -60, 35, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], -40, 40, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], -20, 45, 999);
                      break;

                    case 5:
                    case 7:
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 40, 40, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 20, 45, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 0, 50, 999);
                      break;

                    case 6:
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 60, 35, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 40, 40, 999);
                      GameCanvas.spawnEnemyShot(owner.game, 0,
                                             owner.bossX + owner.hotspots[location][0],
                                             owner.bossY + owner.hotspots[location][1], 20, 45, 999);
                      break;
                  }

                  // Tick 39 is the last tick of the 40-tick range and ends the row.
                  if (t == 39) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 8:
                // One tick per table entry: a pair mirrored in x, each value times 4. The row ends
                // on the last index.
                if (t >= 0 && t < GameCanvas.getSinTable(owner.game).length) {
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         GameCanvas.getSinTable(owner.game)[t] * 4,
                                         GameCanvas.getCosTable(owner.game)[t] * 4, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         -GameCanvas.getSinTable(owner.game)[t] * 4,
                                         GameCanvas.getCosTable(owner.game)[t] * 4, 999);

                  if (t == GameCanvas.getSinTable(owner.game).length - 1) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 6:
                // Seventeen ticks reading table entries 16 to 32, times 2, as a mirrored pair;
                // both arrays therefore need at least 33 entries.
                if (t >= 0 && t <= 16) {
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         GameCanvas.getSinTable(owner.game)[t + 16] * 2,
                                         GameCanvas.getCosTable(owner.game)[t + 16] * 2, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 0,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         -GameCanvas.getSinTable(owner.game)[t + 16] * 2,
                                         GameCanvas.getCosTable(owner.game)[t + 16] * 2, 999);

                  if (t == 16) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 7:
                // Six volleys at ticks 0, 6 and so on to 30, each of six effects from the even
                // entries 18 to 28, times 2.
                if (t % 6 == 0 && t <= 30) {
                  for (int i2 = 2; i2 <= 12; i2 += 2) {
                    GameCanvas.spawnEnemyShot(owner.game, 0,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[i2 + 16] * 2,
                                           GameCanvas.getCosTable(owner.game)[i2 + 16] * 2, 999);
                  }

                  if (t == 30) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 10:
                // Four volleys at ticks 0, 20, 40 and 60, each of nine effects from the even
                // entries 16 to 32 with x negated and times 3.
                if (t % 20 == 0 && t <= 60) {
                  for (int i2 = 0; i2 < 9; i2++) {
                    GameCanvas.spawnEnemyShot(owner.game, 2,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           -GameCanvas.getSinTable(owner.game)[i2 * 2 + 16] * 3,
                                           GameCanvas.getCosTable(owner.game)[i2 * 2 + 16] * 3, 999);
                  }

                  if (t == 60) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 11:
                // Four windows of six ticks (starting at 0, 10, 20 and 30) with nothing emitted in
                // between. Each tick emits eight effects from a cross and a diagonal set. Within a
                // window d goes from 0 to 5, turning the set by 7 or 5 units per tick, and the
                // turn direction flips from one window to the next.
                if (t >= 0 && t < 6) {
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], t * 7, -4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -t * 7, 4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10, t * 7,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10, -t * 7,
                                         999);

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 + t * 5,
                                         -4 * 10 + t * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 - t * 5,
                                         4 * 10 + t * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 + t * 5,
                                         -4 * 10 - t * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 - t * 5,
                                         4 * 10 - t * 5, 999);
                } else if (t >= 0 + 10 && t < 6 + 10) {
                  // Example: tick 12 gives d 2, so the cross emits (-14, -40), (14, 40), (-40, 14)
                  // and (40, -14) and the diagonals (-50, -30), (-30, 50), (30, -50) and (50, 30).
                  int d = t - 10;

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -d * 7, -4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], d * 7, 4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10, d * 7,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10, -d * 7,
                                         999);

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 - d * 5,
                                         -4 * 10 + d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 + d * 5,
                                         4 * 10 + d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 - d * 5,
                                         -4 * 10 - d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 + d * 5,
                                         4 * 10 - d * 5, 999);
                } else if (t >= 0 + 20 && t < 6 + 20) {
                  // The third window repeats the first window's directions with d measured from
                  // 20.
                  int d = t - 20;

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], d * 7, -4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -d * 7, 4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10, d * 7,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10, -d * 7,
                                         999);

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 + d * 5,
                                         -4 * 10 + d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 - d * 5,
                                         4 * 10 + d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 + d * 5,
                                         -4 * 10 - d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 - d * 5,
                                         4 * 10 - d * 5, 999);
                } else if (t >= 0 + 30 && GameCanvas.getCurrentBoss(owner.game).tick < 6 + 30) {
                  // The fourth window repeats the second window's directions with d measured from
                  // 30.
                  int d = t - 30;

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -d * 7, -4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], d * 7, 4 * 10,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10, d * 7,
                                         999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10, -d * 7,
                                         999);

                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 - d * 5,
                                         -4 * 10 + d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -4 * 10 + d * 5,
                                         4 * 10 + d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 - d * 5,
                                         -4 * 10 - d * 5, 999);
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 4 * 10 + d * 5,
                                         4 * 10 - d * 5, 999);

                  // Tick 35, the last of the fourth window, ends the row.
                  if (t == 6 + 30 - 1) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 12:
                // Ticks 0 to 7 emit one effect each from the even entries 16 to 30 with x negated;
                // ticks 10 to 17 repeat the same entries unnegated. Ticks 8 and 9 emit nothing.
                if (t >= 0 && t <= 7) {
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         -GameCanvas.getSinTable(owner.game)[t * 2 + 16] * 3,
                                         GameCanvas.getCosTable(owner.game)[t * 2 + 16] * 3, 999);
                } else if (t >= 0 + 10 && t <= 7 + 10) {
                  // The second half ends the row on tick 17.
                  GameCanvas.spawnEnemyShot(owner.game, 2,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         GameCanvas.getSinTable(owner.game)[(t - 10) * 2 + 16] * 3,
                                         GameCanvas.getCosTable(owner.game)[(t - 10) * 2 + 16] * 3, 999);

                  if (t == 7 + 10) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 13:
                // Fifteen volleys on the even ticks from 0 to 28, each of three effects taken from
                // random table entries.
                if (t >= 0 && t < 30) {
                  if (t % 2 == 0) {
                    // Math.abs of a remainder by 16 lies in 0 to 15, so the index lies in 16 to
                    // 31.
                    int r1 = Math.abs(GameCanvas.getRandom(owner.game).nextInt() % 16) + 16;

                    GameCanvas.spawnEnemyShot(owner.game, 0,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[r1] * 3,
                                           GameCanvas.getCosTable(owner.game)[r1] * 3, 999);

                    int r2 = Math.abs(GameCanvas.getRandom(owner.game).nextInt() % 16) + 16;

                    GameCanvas.spawnEnemyShot(owner.game, 0,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[r2] * 3,
                                           GameCanvas.getCosTable(owner.game)[r2] * 3, 999);

                    int r3 = Math.abs(GameCanvas.getRandom(owner.game).nextInt() % 16) + 16;

                    GameCanvas.spawnEnemyShot(owner.game, 0,
                                           owner.bossX + owner.hotspots[location][0],
                                           owner.bossY + owner.hotspots[location][1],
                                           GameCanvas.getSinTable(owner.game)[r3] * 3,
                                           GameCanvas.getCosTable(owner.game)[r3] * 3, 999);
                  }

                  // The end check sits outside the even-tick test because tick 29 is odd and emits
                  // nothing.
                  if (t == 30 - 1) {
                    if (i == action.length - 1) {
                      finished = true;
                      break oneAction;
                    }
                  }
                }
                break;

              case 14:
                // Tick 0 is aimed: the same computeVelocity and setVelocity sequence as
                // stepToward, at speed 10 toward two values read from the game, whose result is
                // then read back through getVelocity.
                if (t == 0) {
                  GameCanvas.setVelocity(owner.game, GameCanvas.computeVelocity(owner.bossX, owner.bossY,
                                                                      GameCanvas.getPlayerX(owner.game),
                                                                      GameCanvas.getPlayerY(owner.game), 1 * 10));
                  // Effect kind 3 uses the computed pair, so the result has to be read after
                  // setVelocity.
                  GameCanvas.spawnEnemyShot(owner.game, 3,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1],
                                         GameCanvas.getVelocity(owner.game)[0],
                                         GameCanvas.getVelocity(owner.game)[1], 999);
                } else if (t == 10) {
                  // Ticks 10, 20, 30 and 40 follow with fixed pairs (-8, 30), (8, -30), (8, 30)
                  // and (-8, -30); tick 40 ends the row.
                  GameCanvas.spawnEnemyShot(owner.game, 3,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -8, 10 * 3,
                                         999);
                } else if (t == 20) {
                  GameCanvas.spawnEnemyShot(owner.game, 3,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 8, -10 * 3,
                                         999);
                } else if (t == 30) {
                  GameCanvas.spawnEnemyShot(owner.game, 3,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], 8, 10 * 3,
                                         999);
                } else if (t == 40) {
                  GameCanvas.spawnEnemyShot(owner.game, 3,
                                         owner.bossX + owner.hotspots[location][0],
                                         owner.bossY + owner.hotspots[location][1], -8, -10 * 3,
                                         999);

                  if (i == action.length - 1) {
                    finished = true;
                    break oneAction;
                  }
                }
                break;

              case 99:
                // Only type 2 fired from hotspot 7 runs this body; any other combination falls to
                // the code below and finishes the row on its first tick.
                if (owner.type == 2 && location == 7) {
                  if (t == 0) {
                    // Tick 0 emits effect kind 4 at the image's x, 84 pixels below the hotspot
                    // plus the current offsetY.
                    GameCanvas.spawnEnemyShot(owner.game, 4,
                                           owner.bossX,
                                           owner.bossY + owner.hotspots[location][1] + 12 * 7 + owner.offsetY[0], 0,
                                           30, 999);
                  }

                  // From tick 16 on, offsetY grows by 3 per tick, reaching 60 by tick 35, which
                  // still fits in a byte.
                  if (t >= 1 * 16) {
                    owner.offsetY[0] += 3;

                    // velocityY climbs by 3 for ten ticks (16 to 25), then drops by 3 for ten
                    // ticks (26 to 35), peaking at 30.
                    if (t < 1 * 16 + 10) {
                      owner.velocityY[0] += 3;
                    } else if (t < 1 * 16 + 10 + 10) {
                      owner.velocityY[0] -= 3;
                    }
                  }

                  // Tick 35 ends the row; both counters are cleared first so the next use starts
                  // from zero.
                  if (t == 1 * 16 + 10 + 10 - 1) {
                    if (i == action.length - 1) {
                      owner.velocityY[0] = owner.offsetY[0] = 0;

                      finished = true;
                      break oneAction;
                    }
                  }

                  // Leaves only the switch; the row keeps running on the following ticks.
                  break;
                }

                // Any combination other than type 2 with hotspot 7 counts as done immediately.
                finished = true;
                break oneAction;
            }
          }
        }

        // Reached only when no hotspot broke out of the block this tick. A kind with no case
        // above, or a row whose indexes are all out of range, never sets finished, so the plan
        // stays on that row.
        finished = false;
      }
    }

    // Completion resets tick to -1 so that the next row's first call sees tick 0.
    if (finished) {
      owner.tick = -1;

      // Wraps so the attack plan repeats from its first row indefinitely.
      if (++owner.planIndex >= owner.attackPlan.length) {
        owner.planIndex = 0;
      }
    }
  }

  /**
   * Draws the image for the current type and then a marker on every flagged hotspot. Drawing also
   * mutates offsetY, velocityY and the hotspot flags, so each call advances the animation by one
   * frame.
   */
  static void render(Boss owner, Graphics g) {
    switch (owner.type) {
      case 1:
        g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);

        // The offsetY counter for type 1 runs from 1 to 24 and back to 0 only while neither
        // hotspot 1 nor 2 is flagged; any flag resets it to 0.
        if ((owner.hotspots[1][3] < 0) && (owner.hotspots[2][3] < 0)) {
          owner.offsetY[0] = (byte)(++owner.offsetY[0] % 25);

          switch (owner.offsetY[0] / 5) {
            case 0:
              owner.velocityY[0] = 0;

              break;

            case 1:
              owner.velocityY[0] = 1;
              break;

            case 4:
              owner.velocityY[0] = 1;
              break;

            case 2:
              owner.velocityY[0] = 2;
              break;

            case 3:
              owner.velocityY[0] = 2;
              break;
          }
        } else {
          owner.offsetY[0] = 0;
          owner.velocityY[0] = 0;
        }

        // The value left in velocityY is -1 while offsetY is 10 to 14 and 0 otherwise, whatever
        // the switch above chose.
        switch (owner.offsetY[0] / 5) {
          case 2:
            owner.velocityY[0] = -1;
            break;

          default:
            owner.velocityY[0] = 0;
            break;
        }

        break;

      case 2:
        g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);
        break;

      case 3:
        // offsetY cycles 1 to 29, 0, and each five-frame band maps to a drawn y shift of -1, -2,
        // -3, -2, -1, then 0, so the image bobs up by at most 3 pixels.
        owner.offsetY[0] = (byte)(++owner.offsetY[0] % 30);

        // Example: offsetY 12 gives band 2, so the image is drawn 3 pixels above bossY.
        switch (owner.offsetY[0] / 5) {
          case 0:
            owner.velocityY[0] = -1;
            break;

          case 4:
            owner.velocityY[0] = -1;
            break;

          case 1:
            owner.velocityY[0] = -2;
            break;

          case 3:
            owner.velocityY[0] = -2;
            break;

          case 2:
            owner.velocityY[0] = -3;
            break;

          case 5:
            owner.velocityY[0] = 0;
            break;
        }

        // Only type 3 adds velocityY to the drawn y; the other types draw at bossY unchanged.
        g.drawImage(owner.frames[0], owner.bossX, owner.bossY + owner.velocityY[0], Graphics.VCENTER | Graphics.HCENTER);
        break;

      case 4:
        g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);
        break;
    }

    // A hotspot is drawn only if spawnAttacks flagged it since the previous render.
    for (int i = 0; i < owner.hotspots.length; i++) {
      if (owner.hotspots[i][3] > 0) {
        switch (owner.type) {
          case 1:
            // The marker is an 8-by-8 white disc centred on the hotspot, drawn only when
            // getFrameCount(game) is even, so it blinks as that value changes.
            if (GameCanvas.getFrameCount(owner.game) % 2 == 0) {
              g.setColor(0xffffff);
              g.fillArc(owner.bossX + owner.hotspots[i][0] - 4,
                        owner.bossY + owner.hotspots[i][1] - 4,
                        8, 8, 0, 360);
            }
            break;

          case 2:
            if (GameCanvas.getFrameCount(owner.game) % 2 == 0) {
              // Type 2 never draws a marker on hotspot 7, the source of kind 99.
              if (i != 7) {
                g.setColor(0xffffff);
                g.fillArc(owner.bossX + owner.hotspots[i][0] - 4,
                          owner.bossY + owner.hotspots[i][1] - 4,
                          8, 8, 0, 360);
              }
            }
            break;

          case 3:
            if (GameCanvas.getFrameCount(owner.game) % 2 == 0) {
              g.setColor(0xffffff);
              g.fillArc(owner.bossX + owner.hotspots[i][0] - 4,
                        owner.bossY + owner.hotspots[i][1] - 4,
                        8, 8, 0, 360);
            }
            break;

          case 4:
            if (GameCanvas.getFrameCount(owner.game) % 2 == 0) {
              g.setColor(0xffffff);
              g.fillArc(owner.bossX + owner.hotspots[i][0] - 4,
                        owner.bossY + owner.hotspots[i][1] - 4,
                        8, 8, 0, 360);
            }
            break;
        }

        // The flag is cleared whether or not the disc was drawn this frame, so a marker lasts only
        // as long as spawnAttacks keeps flagging it.
        owner.hotspots[i][3] = -(1);
      }
    }
  }

  /**
   * Plays the death sequence over 39 calls and returns true on the 39th; later calls draw nothing
   * and return false, so callers should stop once true is returned.
   */
  static boolean renderDeath(Boss owner, Graphics g) {
    owner.explodeTimer++;

    // Calls 1 to 19 draw the image with three explosion animations, indexed by the call count,
    // above-left, above-right and at the centre.
    if (owner.explodeTimer < 20) {
      switch (owner.type) {
        case 1:
          g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);
          break;

        case 2:
          g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);
          break;

        case 3:
          g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);
          break;

        case 4:
          g.drawImage(owner.frames[0], owner.bossX, owner.bossY, Graphics.VCENTER | Graphics.HCENTER);
          break;
      }

      // The side animations sit 20 pixels left and right of the centre and 20 pixels above it.
      GameCanvas.drawAnimation(owner.game, g, owner.explodeTimer, owner.bossX - 4 * 5, owner.bossY - 4 * 5);
      GameCanvas.drawAnimation(owner.game, g, owner.explodeTimer, owner.bossX + 4 * 5, owner.bossY - 4 * 5);
      GameCanvas.drawAnimation(owner.game, g, owner.explodeTimer, owner.bossX, owner.bossY);
    } else if (owner.explodeTimer < 40) {
      // Calls 20 to 39 fill the whole screen; the colour is red when the explodeTimer held by
      // getCurrentBoss(game) has a remainder by 4 below 2, and white otherwise.
      if ((GameCanvas.getCurrentBoss(owner.game).explodeTimer % (1 << 2)) < (1 << 1)) {
        g.setColor(0xff0000);
      } else {
        g.setColor(0xffffff);
      }
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

      // Local frame count from 0 to 19, which drives both the icon frame and the spread.
      int explodeTimer = owner.explodeTimer - 20;

      // Eight icons on a square ring around the centre, with no centre icon, move outward 2 pixels
      // per frame. Example: local frame 10 puts them 20 pixels from the centre on each axis.
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX - (explodeTimer << 1), owner.bossY - (explodeTimer << 1));
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX, owner.bossY - (explodeTimer << 1));
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX + (explodeTimer << 1), owner.bossY - (explodeTimer << 1));
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX - (explodeTimer << 1), owner.bossY);
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX + (explodeTimer << 1), owner.bossY);
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX - (explodeTimer << 1), owner.bossY + (explodeTimer << 1));
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX, owner.bossY + (explodeTimer << 1));
      GameCanvas.drawExplosion(owner.game, g, explodeTimer, owner.bossX + (explodeTimer << 1),
                          owner.bossY + (explodeTimer << 1));

      // Only the final frame of the sequence reports completion.
      if (owner.explodeTimer == 39) {
        return true;
      }
    }

    // Any call before frame 39, or after it, reports not finished.
    return false;
  }

  /**
   * Damage applies only while active; health is not clamped, so it can drop below zero, and each
   * accepted hit is passed to addScore.
   */
  static void takeDamage(Boss owner, int damage) {
    if (owner.active) {
      owner.health -= damage;

      // Reported with the raw damage amount; when inactive, nothing is reported.
      GameCanvas.addScore(owner.game, damage);
    }
  }
}
