/*
 * Runs a vertically scrolling shooting game on a full-screen MIDP Canvas, together with its menus,
 * story screens, high-score table and paid-message screens. A thread started by the constructor
 * loops in run. Each pass handles the last key that keyPressed stored in keyCode according to
 * screenState, steps the game world while in state 3, opens purchase screen 101 once frameTime -
 * startTime reaches elapsedTime, sends one pending message, then repaints and sleeps out the rest
 * of a 60 ms frame. paint dispatches on the same screenState, and several draw methods also change
 * state, load or free images and do bullet collisions, so a frame's work is split between run and
 * paint. Bullets, enemies, enemy shots and pickups live in fixed pools of parallel arrays (100,
 * 20, 100 and 10 slots) whose active flags mark free slots, and images are filled lazily through
 * loadImage, which only loads into a null slot; two record stores keep purchase progress and high
 * scores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class GameCanvas
        extends Canvas
        implements Runnable {

    /**
     * Target of midlet.platformRequest from main menu entries 4 and 6 and from screens 33 and 35;
     * a ConnectionNotFoundException there is only printed.
     */
    private String gameUrl = "http://portal.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID";
    /**
     * This must match the message count and price quoted in message and helpTexts.
     */
    private int smsRequired = 4; // 激活所需短信条数
    /**
     * Counts messages sent in the current purchase. sendMessage uses it as the index into
     * smsNumbers and smsTargets and raises it only after a send returns. drawActivation,
     * drawItemShop and renderFrame each watch for it to equal smsRequired, grant their reward and
     * set it back to 0, and drawActivation also saves it together with frameTime.
     */
    private int smsSent; // 已发送短信条数
    /**
     * Message bodies, filled by the OK key on screens 101 and 102 just before sending starts. With
     * four slots here and in smsNumbers, smsRequired may be at most 4, because smsSent indexes
     * both arrays while it is below smsRequired.
     */
    private String[] smsTargets = new String[4];
    private String[] smsNumbers = {"SMS_NUMBER", "SMS_NUMBER", "SMS_NUMBER", "SMS_NUMBER"};
    /**
     * Set when the last story page is dismissed and the game heads to screen 11 or 7; the trial
     * check in run measures frameTime against it.
     */
    private long startTime;
    /**
     * The trial clock. run refreshes it to the current time in state 3 only while it is 0 or more.
     * The value -1, which drawActivation saves after a completed purchase, therefore holds it
     * still, keeps frameTime - startTime negative for any positive startTime, and stops the
     * purchase screen from appearing. loadRecord restores whatever value was saved.
     */
    private long frameTime = -1L;
    /**
     * Milliseconds of play allowed after startTime before run switches to purchase screen 101;
     * 30000 ms is about 500 frames at the 60 ms frame target.
     */
    private long elapsedTime = 30000L;
    private int sendStep;
    private String caption = "信息发送中，请稍候...\n";
    /**
     * True while a batch of messages is being sent; run calls sendMessage once per frame while
     * this holds and smsSent is below smsRequired. A failed send clears it, so pressing OK again
     * resumes at the current smsSent instead of starting over.
     */
    private boolean sending;
    /**
     * Shown on purchase screen 101. drawActivation wraps it on every paint; the '&' inside forces
     * a line break and sets highlightLine, and the lines from there on are drawn in red.
     */
    private String message = "本号终身永久享受游戏乐趣需开启本游戏正版,只需4元,发送4条短信秘籍,1元/条(不含通信费)客服:010-55500000，左软键 确定 右软键 退出\n& 《雷电战机2009》呈现给玩家一款场景写实、逼真，战机生动、炫酷，特效绚丽多彩，情节紧张刺激，操作简单、方便，游戏性高的飞行射击类游戏。";
    /**
     * Proportional face, plain style, small size (the MIDP constants 64, 0 and 8). It is declared
     * above lineHeight, textX and textY because those fields read it while the instance
     * initialisers run in textual order.
     */
    private final Font font = Font.getFont(64, 0, 8);
    /**
     * These defaults are read by field initialisers such as barX and barY. Changing them later
     * does not update arrays already built.
     */
    public static short screenWidth = 240; // 画面宽度
    public static short screenHeight = 320; // 画面高度
    /**
     * Current stage, 1 to 4. Many lookups use stage - 1 into stageImageCounts and stageBosses, so
     * a value outside that range fails there. State 5 raises it after a boss is beaten, and story
     * groups 0 and 1 set it back to 1.
     */
    private byte stage = 1;
    /**
     * When false, playMusic returns at once; screen 10 sets it and screen 12 toggles it.
     */
    public boolean soundOn = false;
    /**
     * Created from /0.mid in the constructor and driven by playMusic and stopMusic(0); sfxPlayer
     * comes from /1.mid and is handled by stopMusic with any other argument.
     */
    private Player bgmPlayer;
    private Player sfxPlayer;
    // record ids of the stored high scores
    private Vector recordIds = new Vector();
    /**
     * The five best scores, highest first. loadHiScore fills it from the record store, and
     * insertScore slots a new score in, shifting lower ones down and dropping the fifth.
     */
    private int[] hiScores = new int[5];
    private int score = 0;
    /**
     * The owning MIDlet, used for platformRequest and, once run's loop ends, for
     * destroyApp(false).
     */
    private Main midlet;
    private Thread gameThread;
    /**
     * Shared source for wave sizes, enemy firing choices and pickup directions; random.nextInt() <
     * 0 serves throughout as an even coin flip.
     */
    private Random random = new Random();
    /**
     * Boss being fought now, one of bosses. checkCollisions and updateBullets read its type and
     * active flag every tick, so manageImages step 2 must set it before state 3 runs.
     */
    private Boss currentBoss;
    /**
     * Set when renderTutorial finishes loading, and cleared when play is left for the main menu.
     * While it is true, the help screen's back key returns to pause menu 8; otherwise it returns
     * to the main menu.
     */
    private boolean inGame = false;
    /**
     * run loops while this is true. Once it turns false the loop ends after the current pass, and
     * run calls midlet.destroyApp(false).
     */
    boolean running = true;
    /**
     * Advanced once per paint and wrapped before reaching Integer.MAX_VALUE; the frameCount % n
     * tests that pick animation frames and blinking all read it.
     */
    private int frameCount = 0;
    /**
     * Set to 100 when the last boss phase dies; renderFrame counts it down while the player flies
     * off the top before the next stage or the ending.
     */
    private int exitCountdown = 0;
    private byte screenState = 0; // 当前屏幕状态
    private byte previousState = 0; // 上一个屏幕状态
    private byte inputPhase = 0; // 当前屏幕内的阶段
    /**
     * Read in step with cosTable. Entry n of each table forms the x and y step of one shot in the
     * ring that checkEnemyShots spawns, taking every second entry, so both tables must keep the
     * same length of 33.
     */
    private final byte[] sinTable = {
            10, 10, 9, 8, 7, 6, 3,
            2, 0, -2, -3, -6, -7, -8, -9,
            -10, -10, -10, -9, -8, -7, -6, -3,
            -2, 0, 2, 3, 6, 7, 8, 9,
            10, 10};
    private final byte[] cosTable = {
            0, -2, -3, -6, -7, -8, -9,
            -10, -10, -10, -9, -8, -7, -6, -3,
            -2, 0, 2, 3, 6, 7, 8, 9,
            10, 10, 10, 9, 8, 7, 6, 3,
            2, 0};
    /**
     * Half width and half height of the player's hit area, added to the other object's half size
     * in every overlap test against playerX and playerY.
     */
    private byte[] hitBox = {10, 13};
    /**
     * Selected row, shared by the main menu (wrapping over 0 to lastMenuItem) and the pause menu
     * (wrapping over the four pauseMenuItems); several screen changes reset it to 0.
     */
    private int menuCursor = 0;
    /**
     * Highest main-menu row. It bounds the cursor wrap in run and sets the height of the menu clip
     * in paint.
     */
    private int lastMenuItem = 5;
    private Image[] bgImages = new Image[8]; // 背景图
    private Image aboutBackground;
    /**
     * menu_0 to menu_4. Slot 4 is the soft-key bar that drawSoftKeys clips, and its height also
     * places the help arrows.
     */
    private Image[] buttonImages = new Image[5];
    /**
     * The off and on overlays for sound screen 12, freed once a choice is made on screen 10.
     */
    private Image[] soundImages = new Image[2];
    private Image gauzeImage;
    private Image[] sceneImages = new Image[6]; // 主角子弹
    /**
     * Cached sizes of sceneImages, one entry per slot, used for layout on screen 11 and next to
     * the dialogue box.
     */
    private int[] sceneWidths = new int[6];
    private int[] sceneHeights = new int[6];
    /**
     * Background layers per stage, read as stageImageCounts[stage - 1]. A count above 1 doubles
     * scrollSpeed, and on stages 3 and 4 it adds the second layer in drawBackground.
     */
    private static byte[] stageImageCounts = {1, 1, 2, 2}; // 关卡图片数量
    /**
     * Current stage's layers, sized from stageImageCounts; backgroundHeights holds their heights
     * for the wrap-around in drawBackground.
     */
    private Image[] backgroundImages;
    /**
     * Five animation frames, chosen by (frameCount % 10) / 2 while flying; screen 11 reuses slots
     * 0 and 1 for the two plane previews.
     */
    private Image[] playerImages = new Image[5];
    /**
     * Ten frames each. explodeFrames play on screen 15 and boomImages on screen 16, both indexed
     * by a tick that advances every fourth paint.
     */
    private Image[] explodeFrames = new Image[10];
    private Image[] boomImages = new Image[10];
    /**
     * Player shot sprites, the row chosen by bulletFrame and the column by frameCount % 4 / 2;
     * rows 4 to 6 are only loaded for plane 1.
     */
    private Image[][] shotImages = new Image[7][2];
    /**
     * Five hit-effect frames, used for the flash at hitX/hitY and for bullet impacts on enemies.
     */
    private Image[] effectFrames = new Image[5];
    private static Image[] swordImage = new Image[1];
    // bitmap font strips used by drawNumber
    private Image[] digitImages = new Image[2];
    /**
     * Slot 0 is the HUD backdrop; slot 1 is drawn through the lives clip in renderFrame.
     */
    private Image[] hudImages = new Image[2];
    // screen shake counter
    private int skillTimer = 0;
    /**
     * Index k keeps player bullets of kind k + 3 alive in updateBullets, and while any flag is set
     * updatePlayer wipes all enemy shots each tick. Index 1 is set when the explosion on screen 15
     * ends.
     */
    private boolean[] skillRunning = {false, false, false};
    /**
     * Clamps the bars' movement in updatePlayer, and as (39 - 15) >> 1 = 12 it gives the bars'
     * half width in collision tests.
     */
    private int barWidth = 39;
    /**
     * (56 - 10) >> 1 = 23 is the bars' half height in collision tests.
     */
    private int barHeight = 56;
    /**
     * Only slot 0 is switched on, by raiseShield. While it is on, the player sprite is hidden and
     * the player hit tests are skipped, and the bar draws and takes hits instead. It stays on
     * until renderFrame's 17 second limit or a spent bar clears it.
     */
    private boolean[] attached = {false, false, false};
    /**
     * raiseShield sets slot 0 to 10; the hit tests detach a bar only once its value is 0 or less.
     */
    private int[] barHealth = {4, 4, 4};
    /**
     * Evaluated once with the static defaults: {39, 78, 39 + 120 = 159}. updatePlayer moves all
     * three together, and raiseShield repositions them around the player.
     */
    private int[] barX = {barWidth, barWidth << 1, barWidth + screenWidth / 2};
    /**
     * Four entries of 320 at start; only the first three are moved.
     */
    private int[] barY = {screenHeight, screenHeight, screenHeight, screenHeight};
    /**
     * While a bar is attached, updatePlayer lowers its value by 4 per tick while it is positive. A
     * hit on the bar only shows the effect, and can detach it, when the value is 0 or less.
     * raiseShield zeroes all three.
     */
    private int[] barCooldowns = new int[3];
    /**
     * Raised to 1 by the fire key before raiseShield, which needs exactly 1. It returns to 0 when
     * the shield's 17 seconds run out. While it equals 2, the bar hit tests in checkCollisions and
     * checkEnemyShots are skipped.
     */
    private int shieldState;
    private int barSpeed = 5;
    private Image[] wingImages = new Image[3];
    private Image[] bombImages = new Image[4];
    private boolean[] barDestroyed = {false, false, false, false};
    /**
     * Player centre in pixels. It is drawn with anchor 3 (HCENTER | VCENTER) and compared against
     * the centres of enemies, shots and pickups.
     */
    private int playerX;
    private int playerY;
    private int playerSpeed = 5;
    private int plane = 0;
    /**
     * False from a fatal hit until renderFrame respawns the player. While it is false, the player
     * is not steered, addBullet adds nothing, and the player can neither be hit nor collect
     * pickups.
     */
    private boolean alive = true;
    /**
     * Frame counter of the animation renderFrame plays after death, 0 to 39; reset to 0 on
     * respawn.
     */
    private int fallTick = 0;
    /**
     * Ticks during which updatePlayer lifts the player 5 px per tick instead of steering. Set to
     * 20 on entry, it climbs the plane 100 px, from screenHeight + 20 = 340 to 240. After it
     * reaches 0 on stage 1, updatePlayer shows the tip screen and parks it at -5.
     */
    private int riseTimer = 0;
    /**
     * Frames during which takeHit ignores damage: 60 after a survived hit or a respawn, and 50
     * after the explosion on screen 15. renderFrame blinks the sprite while it runs.
     */
    private int invincibleTimer = 0;
    /**
     * A hit subtracts damageStep; the HUD shows an 18 px mark for each life below maxLives.
     */
    private int lives; // 当前生命
    private int maxLives = 5; // 满血值
    /**
     * raiseShield spends one, a kind-3 pickup adds one and the item shop adds ten; the HUD shows
     * it in the large digits.
     */
    private int bombCount = 3; // 僚机数量
    /**
     * Starts the 15-frame hit effect drawn at hitX/hitY; while it is set, invincibleTimer does not
     * count down.
     */
    private boolean effectShowing;
    private int hitX;
    private int hitY;
    /**
     * 0 is the normal weapon. 1 makes updatePlayer's next fire tick refill up to 3 lives and
     * switch back to 0. Weapon pickups change it, and some carrier enemies take it as their drop
     * kind.
     */
    private int attackPattern = 0;
    /**
     * 1 to 5. It picks the shot layout in updatePlayer and the damage table in updateBullets. It
     * falls by one on each survived hit above level 1 and rises on pickups of the current pattern.
     */
    private int attackLevel = 1; // 武器等级，最高5
    /**
     * Player bullet pool of 100 slots in parallel arrays. bulletX and bulletY hold tenths of a
     * pixel and bulletDx and bulletDy tenths per tick, so a dy of -180 moves a bullet 18 px upward
     * each tick. bulletHalfWidth and bulletHalfHeight are the half sizes used in hit tests.
     */
    private boolean[] bulletActive = new boolean[100];
    /**
     * 0 to 2 are ordinary shots; 3 to 5 are skill attacks kept alive by skillRunning[kind - 3],
     * and kind 4 is drawn as the sword.
     */
    private int[] bulletKind = new int[100];
    private int[] bulletX = new int[100];
    private int[] bulletY = new int[100];
    private int[] bulletDx = new int[100];
    private int[] bulletDy = new int[100];
    private int[] bulletHalfWidth = new int[100];
    private int[] bulletHalfHeight = new int[100];
    /**
     * Row of shotImages drawn for kinds 0 to 2.
     */
    private int[] bulletFrame = new int[100];
    /**
     * Ticks until the next volley. updatePlayer fires when it drops below 0 and sets it back to 3,
     * giving one volley every fourth tick.
     */
    private int fireCountdown;
    /**
     * Sprite transform passed to drawRegion; 2 is TRANS_MIRROR, used for the right-hand spread
     * shots.
     */
    private int[] bulletTransform = new int[100];
    // background scroll position
    private int scrollOffset;
    /**
     * Pixels added to scrollOffset per tick. renderTutorial sets 4 for two-layer stages and 2
     * otherwise, and enemies add it to their fall speed.
     */
    private int scrollSpeed = 1;
    /**
     * Held-direction flags, set from key codes in state 3 and cleared by keyReleased and
     * releaseKeys. updatePlayer reads them every tick, so movement continues until the release
     * arrives.
     */
    private boolean upHeld = false;
    private boolean downHeld = false;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    /**
     * Six explosion frames shared by all instances; drawExplosion shows each for three frames.
     * bombFrames loads the same paths into separate slots for drawAnimation.
     */
    private static Image[] enemyBombImages = new Image[6];
    private static Image[] bombFrames = new Image[6];
    /**
     * Rows are enemy types, and only column 0 is loaded. spawnEnemy reads the image's size, so a
     * type may only spawn after manageImages has loaded its row for the current stage.
     */
    private static Image[][] enemyImages = new Image[60][6];
    /**
     * Enemy pool of 20 slots in parallel arrays; positions are whole-pixel centres.
     */
    private boolean[] enemyActive = new boolean[20];
    private int[] enemyType = new int[20];
    private int[] enemyX = new int[20];
    private int[] enemyY = new int[20];
    /**
     * Per-type movement phase. At spawn it holds the direction argument, which updateEnemies reads
     * as a speed, a side or a carrier code depending on type. fireEnemyShots fires when it matches
     * a type's firing phase.
     */
    private int[] enemyState = new int[20];
    private int[] enemyDx = new int[20];
    private int[] enemyDy = new int[20];
    /**
     * Taken from the type's image at spawn and halved in hit tests.
     */
    private int[] enemyWidth = new int[20];
    private int[] enemyHeight = new int[20];
    // enemy hit points
    private int[] enemyHp = new int[20];
    /**
     * Points for a kill, equal to the starting hit points; the value is also drawn rising over the
     * explosion.
     */
    private int[] enemyScore = new int[20];
    /**
     * Pickup kind left on death: 0 to 3 drop that kind, and 99, spawnEnemyAt's value, drops
     * nothing.
     */
    private int[] enemyDrop = new int[20];
    /**
     * 0 to 17 while the explosion plays; the draw code counts it up. spawnEnemy reuses only an
     * inactive slot whose value is 18 or more, and 99 marks a free slot without an explosion. The
     * array starts at 0, so renderTutorial sets every slot to 99 before play.
     */
    private int[] enemyDeathFrame = new int[20];
    /**
     * Per-enemy tick counter: type 13 fires when it reaches 30, type 39 runs a 120-tick firing
     * script on it, and type 20 only counts.
     */
    private int[] enemyTimer = new int[20];
    /**
     * Set when a bullet damages the enemy, and cleared after the enemy is drawn.
     */
    private boolean[] enemyHit = new boolean[20];
    /**
     * spawnEnemyShot sets it for the owner slot, and type 52 sets it when it stops; type 52 fires
     * while it is set. The draw code clears it after each frame.
     */
    private boolean[] enemyFired = new boolean[20];
    /**
     * Five shot types by four columns; loadLevelSprites fills columns 0 to 2, the three that
     * drawEnemyShots cycles through.
     */
    private Image[][] enemyShotImages = new Image[5][4];
    /**
     * Enemy shot pool of 100 slots; positions are tenths of a pixel and velocities tenths per
     * tick, as in the player bullet pool.
     */
    private boolean[] enemyShotActive = new boolean[100];
    private int[] enemyShotType = new int[100];
    private int[] enemyShotX = new int[100];
    private int[] enemyShotY = new int[100];
    private int[] enemyShotVx = new int[100];
    private int[] enemyShotVy = new int[100];
    /**
     * Counted down once per tick by checkEnemyShots. Type 3 starts at 10 and bursts below 0, and
     * type 4 is held under the boss while it is above -26.
     */
    private int[] enemyShotTimer = new int[100];
    /**
     * Output of computeVelocity, replaced by each aimed shot in firePattern.
     */
    private int[] velocity = new int[2];
    /**
     * Four pickup kinds by three animation frames.
     */
    private static Image[][] pickupImages = new Image[4][3];
    /**
     * Pickup pool of 10 slots. pickupX and pickupY are whole pixels and pickupVx and pickupVy
     * whole pixels per tick, unlike the bullet pools.
     */
    private boolean[] pickupActive = new boolean[10];
    private int[] pickupKind = new int[10];
    private int[] pickupX = new int[10];
    private int[] pickupY = new int[10];
    private int[] pickupVx = new int[10];
    private int[] pickupVy = new int[10];
    /**
     * Ticks left for bouncing, 500 at the drop; after that the pickup drifts off screen and is
     * removed.
     */
    private int[] pickupLife = new int[10];
    /**
     * Progress of the loading screen. renderTutorial adds one per paint and passes it as the step
     * number to loadData, so each paint loads one group of images.
     */
    private int loadStep = 0;
    private Image logoImage = null;
    /**
     * False at the start of each life or stage; the first scroll checkpoint then picks the stage's
     * waveList and resets waveIndex.
     */
    private boolean waveListLoaded = false;
    /**
     * One entry per scroll checkpoint, passed to spawnWave; 0 and the codes without a case spawn
     * nothing.
     */
    private int[] waveList = null;
    /**
     * Set once the wave list is used up. renderFrame then draws currentBoss and clears the flag
     * when the last phase dies.
     */
    private boolean bossActive = false;
    /**
     * Counts paints while lives is 0 or less (drawGameOver). It is set to 1 when the player
     * continues and to 0 on leaving, and updatePlayer shows the stage-1 tip only while it is below
     * 1.
     */
    private int gameOverTicks = 0;
    private boolean bossBeaten = false;
    private int scrollY; // 说明文字滚动偏移
    private int blinkCounter; // 每秒加一，用于图片闪烁
    /**
     * Height of the top banner on screen 101. The divider line is drawn at headerHeight + 10 = 70,
     * and the text starts below it.
     */
    private int headerHeight = 60;
    private long nowTime;
    private long lastBlink;
    /**
     * The two banner images of screen 101, alternated once a second. They load when the trial ends
     * and are released when the purchase completes.
     */
    private Image[] blinkImages = new Image[2];
    /**
     * 0 to 2 select menuItems. drawItemShop also reads 3 and 4, which run substitutes when lives
     * are full or the weapon is at level 5, to show the matching helpTexts entry.
     */
    private int cursorIndex; // 道具菜单选中项
    private String[] menuItems = {"增加生命", "武器升级", "获得僚机"};
    /**
     * Indexed by cursorIndex: entries 0 to 2 describe the three items, and 3 and 4 are shown
     * instead when the item is not needed.
     */
    private String[] helpTexts = {
            "战争必然会有牺牲，证战斗的胜利，只需1元,发送1条短信秘籍,1元/条(不含通信费)即可给战机加满血,客服:010-55500000",
            "弹药威力小无法给敌人造成致命伤害，只需1元,发送1条短信秘籍,1元/条(不含通信费)武器升2级,客服:010-55500000",
            "没有足够的僚机，战斗会很艰苦的,只需1元,发送1条短信秘籍,1元/条(不含通信费)即可获得10个僚机,客服:010-55500000",
            "血已满无需加血。谢谢使用！",
            "您的武器已经是最高等级无需升级。谢谢使用！"
    };
    /**
     * Index into bosses of the phase being fought; renderFrame moves to the next phase when the
     * current phase's death animation ends.
     */
    private byte bossIndex = 0;
    /**
     * Boss types per stage, fought in order, so stage 4 runs all four. Each value becomes a Boss
     * and, minus one, a row of bossBodyBoxes and bossHitBoxes.
     */
    private byte[][] stageBosses = {
            {0x01}, {0x02}, {0x03, 0x04}, {0x01, 0x02, 0x03, 0x04}};
    private Boss[] bosses;
    /**
     * Half sizes for the body contact test, row type - 1. Added to hitBox, type 1 gives 9 by 12 px
     * and the other types 37 by 40 px.
     */
    private short[][] bossBodyBoxes = {{-1, -1}, {27, 27}, {27, 27}, {27, 27}};
    /**
     * The tip shown on screen 14 is tipImages[tipIndex - 1]. updatePlayer sets it to 1, each
     * confirm advances it, and play resumes after 2.
     */
    private int tipIndex;
    private String[] pauseMenuItems = {"回到游戏", "游戏帮助", "回主菜单", "退出游戏"};
    private Image[] menuButtonImages = new Image[2];
    /**
     * Four /tui*.png images for the loading, sound-prompt and item-shop screens; renderTutorial
     * frees all but slot 0 once loading ends.
     */
    private Image[] loadingImages = new Image[4];
    /**
     * Paints counted in each logo phase.
     */
    private long logoTicks = 0L;
    /**
     * Pages of the story group that loadStageData loaded; storyPage indexes it.
     */
    private String[] storyPages;
    private String[] textLines; // 当前分行后的文字
    private Image bubbleTail;
    private Image stageTitleImage;
    private Image[] winImages = new Image[2];
    /**
     * Page shown on screen 13; reset to 0 when loadStageData unloads.
     */
    private int storyPage = 0;
    private int infoLine = 0;
    /**
     * Right-hand panel of the story screen, x 149 to 233 and y 13 to 313; the panel background and
     * the scrolling text are clipped to it.
     */
    private int clipX = 149;
    private int clipY = 13;
    private int clipWidth = 84;
    private int clipHeight = 300;
    /**
     * Dialogue box at x 5, y 13, 135 by 113 px; textX and textY derive from it.
     */
    private int boxX = 5;
    private int baseY = 13;
    private int boxWidth = 135;
    private int boxHeight = 113;
    private int lineHeight = font.getHeight(); // 行高
    /**
     * + binds tighter than >>, so this is (135 + 10) >> 1 = 72, the box centre used with anchor 17
     * (HCENTER | TOP).
     */
    private int textX = boxWidth + (boxX << 1) >> 1;
    /**
     * First text row in the box. drawTextBox reuses it as the moving y of the scrolling layout, so
     * callers set it back before a paged story.
     */
    private int textY = baseY + lineHeight;
    /**
     * In paged mode, the index of the first line that did not fit; in scrolling mode, the first
     * line not yet gone off the top.
     */
    private int firstLine;
    /**
     * First line drawn on the current page; run copies firstLine into it when the page is
     * confirmed but the text goes on.
     */
    private int pageStartLine;
    /**
     * True once the page's last line has been drawn; run moves to the next story page only while
     * it is true.
     */
    private boolean pageEndShown = true;
    /**
     * Selects the scrolling layout of drawTextBox and makes run jump to the end on a key; set for
     * the ending story after stage 4.
     */
    private boolean scrollingText;
    /**
     * True when the story was started from new-game screen 17. It sends the end of the story to
     * plane select 11 and hides the stage title. Drawing screen 11 clears it, so later stories
     * lead to loading screen 7.
     */
    private boolean fromIntro = true;
    /**
     * Vertical positions of two shot volleys in the plane preview of screen 11. Each paint moves
     * them up 15 px, and a volley above -60 is put back at y 55.
     */
    private int firstShotY = -30;
    private int secondShotY = 40;
    private int scrollTick;
    private int firstSpread = -30;
    private int secondSpread = 40;
    /**
     * State of the stage-3 point easing in renderFrame: -1 not set up, 127 resting at the home
     * positions, 1 moving to the targets, 0 arrived, 2 moving home. renderTutorial sets -1, and a
     * type-4 boss phase sets 2.
     */
    byte bossPointMode = -1;
    /**
     * Each row holds home x and y (columns 0 and 1), target x and y (2 and 3), the step toward the
     * target (4 and 5), the step back home (6 and 7) and the current x and y (8 and 9). Row 0 goes
     * from -138 toward 0 by 4 per paint: after 34 steps it sits at -2, less than one step away,
     * and snaps to 0 on the 35th.
     */
    private short[][] bossPoints = {
            {-138, 0, 0, 0, 4, 0, -4, 0, -138, 0},
            {52, -64, 52, 0, 0, 4, 0, -4, 52, -64},
            {176, 28, 133, 28, -4, 0, 4, 0, 176, 28},
            {0, 208, 0, 37, 0, -4, 0, 4, 0, 208}};
    private Image[] tipImages = new Image[2];
    /**
     * Loaded while a boss is active and dropped as soon as none is.
     */
    private Image[] bossBannerImages = new Image[2];
    /**
     * Paints the boss banner has blinked; drawing stops at 40, and the count resets when no boss
     * is active.
     */
    private int bossFlash;
    // scroll offset of the about text
    private int helpScroll = 0;
    /**
     * Loaded lazily from /last.png by renderExitConfirm and shown by screen 35; nulled when the
     * exit dialog is cancelled.
     */
    private Image exitBackground;
    private Image moreGamesBackground;
    // background image heights
    private int[] backgroundHeights = {0, 0};
    private Image[] gameOverImages = new Image[2];
    /**
     * Frame of the 15-frame hit effect, drawn as effectFrames[effectTick / 3].
     */
    private int effectTick;
    /**
     * Blink draws of the shield timer image in the shield's last two seconds, capped at 16.
     */
    private int shieldBlinks;
    private int explodeTick;
    private int shieldBurstTick;
    /**
     * Counts paints so that explodeTick and shieldBurstTick advance on every fourth one.
     */
    private int animDivider;
    private Image shieldTimerImage;
    /**
     * Cell width of the digit strip, rewritten by drawNumber to 9 or 13 for the strip in use.
     */
    private int charWidth = 13;
    private int coinTimer2 = 0;
    /**
     * Time the shield was raised; renderFrame compares shieldNow against it for the 15 and 17
     * second marks.
     */
    private long shieldStart;
    private long shieldNow;
    /**
     * Lives taken per hit. drawTextBox doubles it after each stage-clear story while the double
     * stays below maxLives, giving 1, 2, 4 with maxLives 5. Leaving the win screen for the menu
     * resets it to 1.
     */
    private int damageStep = 1;
    /**
     * Half width and half height of each boss type for bullet hits, row type - 1.
     */
    private final short[][] bossHitBoxes = {
            {100, 40},
            {90, 50},
            {50, 60},
            {100, 35}
    };
    private int bossSparkFrame;
    /**
     * Impact marks on the boss, stored in the slot of the bullet that hit.
     */
    private int[] bossSparkX = new int[100];
    private int[] bossSparkY = new int[100];
    private boolean[] bossSparkActive = new boolean[100];
    /**
     * Screen points where the kind-3 attack draws its bombImages explosions, read two numbers at a
     * time as x and y.
     */
    private int[] bombPoints = {
            112, 179, 133, 142, 129, 215,
            152, 158, 103, 132, 93, 197,
            164, 188, 87, 161, 139, 120,
            98, 229, 101, 95, 155, 218,
            65, 109, 169, 89, 64, 195,
            191, 132, 50, 243, 195, 216,
            62, 64, 177, 258, 132, 61,
            80, 268, 49, 134, 144, 276,
            179, 63};
    /**
     * bombPoints holds 50 numbers read as 25 x/y pairs. These arrays get one slot per pair.
     */
    private int[] bombTimer = new int[bombPoints.length >> 1];
    private boolean[] bombDone = new boolean[bombPoints.length >> 1];
    /**
     * Last bomb point started by the chain in updateBullets. Once it passes the last point and
     * that point is done, skill 0 is ended through skillTimer.
     */
    private int bombIndex = 0;
    // horizontal shake offset of the background
    private int shakeX = 0;
    /**
     * How many of scoreThresholds the score has reached; addScore raises it by at most one per
     * call.
     */
    private byte thresholdsPassed = 0;
    private final int[] scoreThresholds = {20000, 80000, 100000};
    /**
     * Next entry of waveList. One past its end the boss starts, and further checkpoints only raise
     * it.
     */
    private int waveIndex;
    /**
     * Starting hit points, indexed by type - 10: type 10 gets 40, 13 gets 50, 40 gets 30, 46 gets
     * 60 and 50 gets 60.
     */
    private short[] enemyHpTable = {
            40, 60, 50, 50, 4, 5, 6, 7, 8, 9,
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 500,
            30, 10, 10, 33, 34, 35, 60, 0, 0, 0,
            60, 80, 70, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Half width and half height of each enemy shot type, added to hitBox or to a bar's half size
     * in checkEnemyShots.
     */
    private byte[][] enemyShotSizes = {{3, 3}, {3, 3}, {4, 5}, {6, 6}, {9, 9}};
    /**
     * One counter for all item banners. renderFrame adds to it each frame for every slot whose
     * kind's itemState is 1, and ends the banner once it passes 200.
     */
    private int pickupBannerTimer;
    // 偏移列表（每组为一个 dx/dy）
    private byte[][] moveTable = {
            {2, -1},
            {1, -2},
            {-1, -2},
            {-2, -1}};
    /**
     * Per pickup kind: 0 not yet taken, 1 banner showing, 2 banner done. collectPickups counts it
     * up and, once it is at 2, frees that kind's itemImages slot on a further pickup.
     */
    private int[] itemState = {0, 0, 0, 0};
    /**
     * Item banner images item0 to item3, loaded at manageImages step 10 on stage 1.
     */
    private Image[] itemImages = new Image[4];
    private int highlightLine; // 红色显示的行
    /**
     * Last pressed key, or -99 for none; run handles it and resets it on each pass. The starting
     * value is not -99, so the first pass in state 1, phase 0 counts as a key press.
     */
    private int keyCode = -12345;
    private int magicB = -54321;
    private int verifyValue;

    /**
     * Starts the frame thread before reading high scores and creating the MIDI players, then sets
     * inputPhase to 0.
     */
    public GameCanvas(Main midlet) {
        Runtime.getRuntime().totalMemory();
        this.midlet = midlet;
        setFullScreenMode(true);
        // Opens on the title screen, state 1, phase 0.
        setState((byte) 1);
        gameThread = new Thread(this);
        gameThread.start();
        initGame();
        try {
            // Any exception while creating the players is swallowed by the catch below.
            InputStream stream0 = getClass().getResourceAsStream("/0.mid");
            InputStream stream1 = getClass().getResourceAsStream("/1.mid");
            bgmPlayer = Manager.createPlayer(stream0, "audio/midi");
            sfxPlayer = Manager.createPlayer(stream1, "audio/midi");
        } catch (Exception e) {}
        inputPhase = 0;
    }

    private void initGame() {
        loadHiScore();
    }

    // 正版激活界面
    private void drawActivation(Graphics graphics) {
        // Purchase complete: the drawing below is skipped, the banner images are freed, the
        // counters and sending flag are cleared, and frameTime is set to -1 so the trial clock
        // stays still. That state is saved, and play resumes in state 3.
        if (smsSent == smsRequired) {
            onActivated();
            blinkImages[0] = null;
            blinkImages[1] = null;
            blinkImages = null;
            sendStep = 0;
            sending = false;
            smsSent = 0;
            frameTime = -1L;
            try {
                // Writes an int and then a long, the layout loadRecord reads back. An existing
                // store is overwritten at record id 1, so the first record added must carry that
                // id.
                RecordStore store = RecordStore.openRecordStore("ldzj2009", true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                out.writeInt(smsSent);
                out.writeLong(frameTime);
                byte[] data = stream.toByteArray();
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
                stream.close();
                store.closeRecordStore();
            } catch (Exception e) {
                System.out.println("Can't save Role RMS");
            }
            setState((byte) 3);
            return;
        }
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // blinkCounter rises once per second, so the banner alternates between blinkImages[0] and
        // blinkImages[1] each second.
        nowTime = System.currentTimeMillis();
        if (nowTime - lastBlink >= 1000L) {
            lastBlink = System.currentTimeMillis();
            blinkCounter++;
        }
        graphics.drawImage(blinkImages[blinkCounter % 2], screenWidth >> 1, 3, 17);
        graphics.setColor(65280);
        graphics.drawLine(0, headerHeight + 10, screenWidth, headerHeight + 10);
        // Rewrapped on every paint to screenWidth - 50 = 190 px; the text scrolls by scrollY
        // inside the clip from y 72 to just above the soft-key row.
        textLines = wrapText(message, screenWidth - 50);
        graphics.setClip(0, headerHeight + 10 + 2, screenWidth,
                screenHeight - font.getHeight() - 5 - (headerHeight + 10) - 2);
        for (int i = 0; i < textLines.length; i++) {
            if (i == highlightLine && i != 0) {
                graphics.setColor(16711680);
            }
            // Each line's y is 73 + i * fontHeight - scrollY, so raising scrollY moves the
            // text up inside the clip.
            graphics.drawString(textLines[i], screenWidth >> 1,
                    headerHeight + 13 + i * font.getHeight() - scrollY, 17);
        }
        // Bottom row: the two answer labels at the corners, then a small yellow up and down arrow
        // pair between them.
        graphics.setClip(0, screenHeight - font.getHeight() - 6, screenWidth, screenHeight);
        graphics.setColor(16711680);
        graphics.drawString("是", 2, screenHeight - font.getHeight() - 5, 0);
        graphics.drawString("否", screenWidth - font.stringWidth("否"), screenHeight - font.getHeight() - 5, 0);
        graphics.setColor(16776960);
        // 底部上下滚动箭头
        for (int i = 0; i < 5; i++) {
            // Each pass draws one row that loses a pixel at each end. At i 0 the rows span x 112
            // to 120, and at i 4 they are a single pixel at 116, forming a down-pointing triangle
            // at the bottom and an up-pointing one above it.
            graphics.drawLine((screenWidth - 16) / 2 + i, screenHeight - 5 + i,
                    (screenWidth - 16) / 2 + 8 - i, screenHeight - 5 + i);
            graphics.drawLine((screenWidth - 16) / 2 + i, screenHeight - 10 - i,
                    (screenWidth - 16) / 2 + 8 - i, screenHeight - 10 - i);
        }
    }

    // Play resumes after activation: no key held on the purchase screen may keep the plane moving.
    private void onActivated() {
        releaseKeys();
    }

    // Sends the next purchase message; a failed send stops sending until OK is pressed again.
    private void sendMessage() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + smsNumbers[smsSent]);
            try {
                TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                sms.setPayloadText(smsTargets[smsSent]);
                connection.send(sms);
                smsSent++;
            } finally {
                connection.close();
            }
        } catch (Exception e) {
            sending = false;
        }
    }

    // 道具购买界面
    private void drawItemShop(Graphics graphics) {
        // Phase 0 draws the three item buttons, the selected one in white on button image 1. Phase
        // 1 first checks for a finished purchase and then shows the text for cursorIndex over
        // loadingImages[0].
        graphics.setFont(font);
        if (inputPhase == 0) {
            for (int i = 0; i < menuItems.length; i++) {
                if (cursorIndex == i) {
                    graphics.drawImage(menuButtonImages[1], screenWidth >> 1, screenHeight / 4 + i * 35, 17);
                    graphics.setColor(16777215);
                    graphics.drawString(menuItems[i], screenWidth >> 1, screenHeight / 4 + i * 35 + 3, 17);
                } else {
                    graphics.drawImage(menuButtonImages[0], screenWidth >> 1, screenHeight / 4 + i * 35, 17);
                    graphics.setColor(1555199);
                    graphics.drawString(menuItems[i], screenWidth >> 1, screenHeight / 4 + i * 35 + 3, 17);
                }
            }
        }
        if (inputPhase == 1) {
            // A finished purchase grants the selected item and returns to play: lives go to
            // maxLives, the weapon gains two levels capped at 5 (1 to 3, 3 to 5, 4 to 5), or ten
            // bombs are added.
            if (smsSent == smsRequired) {
                sendStep = 0;
                sending = false;
                smsSent = 0;
                switch (cursorIndex) {
                    case 0:
                        lives = maxLives;
                        setState((byte) 3);
                        return;
                    case 1:
                        if (attackLevel < 4) {
                            attackLevel += 2;
                        } else {
                            attackLevel = 5;
                        }
                        setState((byte) 3);
                        return;
                    case 2:
                        bombCount += 10;
                        setState((byte) 3);
                        return;
                    default:
                        break;
                }
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // loadingImages[0] is drawn three times through different clips: top-left at y 16
            // clipped to 115 px, bottom-left at y 302 clipped from y 203 down, and centred with
            // the clip from y 115 to 203.
            graphics.setClip(0, 16, screenWidth, 115);
            graphics.drawImage(loadingImages[0], 0, 16, 0);
            graphics.setClip(0, screenHeight - 18 - 99, screenWidth, screenHeight);
            graphics.drawImage(loadingImages[0], 0, screenHeight - 18, 36);
            graphics.setClip(0, 115, screenWidth, 88);
            graphics.drawImage(loadingImages[0], screenWidth >> 1, screenHeight >> 1, 3);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // Help rows start at y 90, lineHeight apart, in white with a black outline.
            textLines = wrapText(helpTexts[cursorIndex], screenWidth - 50);
            for (int i = 0; i < textLines.length; i++) {
                drawOutlinedText(graphics, textLines[i], screenWidth >> 1, 90 + i * lineHeight, 16777215, 0, 17);
            }
        }
        drawSoftKeys(graphics, "确定", "返回");
    }

    static int getFrameCount(GameCanvas game) {
        return game.frameCount;
    }

    // 读取存档数据
    private void loadRecord() {
        try {
            // Uses the same store and record id 1 as drawActivation and is called when a new game
            // is confirmed on screen 17. Any exception is only printed and leaves the fields as
            // they were.
            RecordStore store = RecordStore.openRecordStore("ldzj2009", true);
            // On an empty store the fields keep their defaults: smsSent 0 and frameTime -1.
            if (store.getNumRecords() > 0) {
                ByteArrayInputStream stream = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream in = new DataInputStream(stream);
                smsSent = in.readInt();
                frameTime = in.readLong();
                in.close();
                stream.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }
    }

    /**
     * The previous screen is kept in previousState, and every state change restarts the new screen
     * at phase 0.
     */
    private void setState(byte state) {
        previousState = screenState;
        screenState = state;
        inputPhase = 0;
    }

	public final void run() {
		// Target frame length in ms; the end of each pass sleeps off whatever remains.
		long frameDelay = 60L;
		while (running) {
			final long currentTimeMillis = System.currentTimeMillis();
			Thread.yield();
			GameCanvas game = this;
			// Input phase. break l1 jumps past the switch and break l2 out of it, and either way
			// keyCode is reset to -99 below, so each key press is handled at most once.
			l1: {
				l2: switch (screenState) {
					case 1:
						// Title: phase 0 moves to the menu on any key.
						if (inputPhase == 0 && game.keyCode != -99) {
							inputPhase = 1;
							break l1;
						}
						if (inputPhase == 1) {
							switch (game.keyCode) {
								default:
									// Menu confirm (key codes -6, -5 or 53, which is
									// Canvas.KEY_NUM5). Entry 0 asks to start a new game (17), 1
									// opens the ranking (9), 2 the help (4), 3 the about page (2),
									// 4 opens gameUrl and 5 the exit dialog (34).
									if (game.keyCode == -6 || this.keyCode == -5 || this.keyCode == 53) {
										switch (menuCursor) {
											case 0:
												setState((byte) 17);
												break;
											case 1:
												setState((byte) 9);
												break;
											case 2:
												storyPages = new String[] {
														"移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n游戏中按5键使用先天罡气技能,用先天罡气环绕自身,形成不灭金身,在一定时间内无视任何妖魔的攻击!\n 按0键使用天剑技能,召唤紫青宝剑对妖魔造成巨大的伤害,使用此技能会消耗自身一部分精血,请谨慎使用.道具说明：蓝葫芦:道术升级,黄葫芦:增加一次防护罩,红葫芦:增加生命值" };
												// Wrapped to the screen width less the width of the
												// two-character heading.
												textLines = wrapText(storyPages[0], screenWidth
														- font.stringWidth("帮助"));
												setState((byte) 4);
												break;
											case 3:
												storyPages = new String[] {
														"样例工作室为御剑仙魔传的软\n件著作权人,样例工作室通过授\n权示范运营在中国大陆从事\n本游戏的商业运营。示范\n运营同时负责处理本游戏运营\n的相关客户及技术支持。\n运营商名称：\n示范运营集团\n运营商简称:\n示范运营\n客服电话:\n000-00000000\n客服邮箱：\nsupport@mail.example\n" };
												textLines = wrapText(storyPages[0], screenWidth
														- font.stringWidth("帮助"));
												setState((byte) 2);
												break;
											case 4:
												keyCode = -99;
												try {
													midlet.platformRequest(this.gameUrl);
												} catch (ConnectionNotFoundException obj) {
													obj.printStackTrace();
												}
												break;
											case 5:
												setState((byte) 34);
												break;
											case 6:
												try {
													midlet.platformRequest(this.gameUrl);
												} catch (ConnectionNotFoundException obj) {
													obj.printStackTrace();
												}
												running = false;
												if (!soundOn) {
													stopMusic(0);
												}
												bgmPlayer.close();
												sfxPlayer.close();
												running = false;
												break;
										}
									}
									// Key codes -7 or -22 step back to the title picture, phase 0.
									if (keyCode != -7 && keyCode != -22) {
										break;
									}
									inputPhase = 0;
									break l1;
								case -2:
								case 56:
									// -2 or 56 (KEY_NUM8) moves down and wraps, 5 going to 0; -1
									// or 50 (KEY_NUM2) moves up and wraps from 0 to lastMenuItem.
									if (++game.menuCursor > game.lastMenuItem) {
										game.menuCursor = 0;
									}
									break l1;
								case -1:
								case 50:
									if (--game.menuCursor < 0) {
										game.menuCursor = game.lastMenuItem;
									}
									break l1;
							}
						}
						break;
					// Help, about and ranking scroll with the same keys in 20 px steps from 0 to
					// 160. -7 resets the scroll and returns to the pause menu during a game or to
					// the main menu otherwise.
					case 2:
					case 4:
					case 9:
						switch (game.keyCode) {
							case -1:
							case 50:
								if (helpScroll > 0) {
									helpScroll -= 20;
									break;
								}
								break;
							case -2:
							case 56:
								if (helpScroll < 160) {
									helpScroll += 20;
									break;
								}
								break;
							case -7:
								helpScroll = 0;
								if (inGame) {
									setState((byte) 8);
									break;
								} else {
									setState((byte) 1);
									inputPhase = 1;
									break;
								}
						}
						break;
					// Gameplay keys. 53 and -5 go to the shield code below. 48 (KEY_NUM0) starts
					// the sword attack through the explosion on screen 15, which renderFrame
					// finishes by costing a life, so it needs more than one life.
					case 3:
						if (keyCode != 53 && keyCode != -5) {
							if (keyCode == 48) {
								if (lives > 1 && !skillRunning[1] && !attached[0] && alive) {
									explodeTick = 0;
									setState((byte) 15);
								}
								break l1;
							}
							switch (keyCode) {
								default:
									// -6 pauses while lives remain. At game over it instead
									// rebuilds the stage's bosses, clears enemies, enemy shots,
									// pickups and skills, records the score and sets smsSent equal
									// to smsRequired.
									if (keyCode == -6) {
										if (lives > 0) {
											setState((byte) 8);
											menuCursor = 0;
											releaseKeys();
											keyCode = -99;
										} else {
											gameOverTicks = 1;
											this.currentBoss.active = false;
											bossActive = false;
											bossBeaten = false;
											bosses = new Boss[this.stageBosses[stage - 1].length];
											for (int n = 0; n < bosses.length; ++n) {
												bosses[n] = new Boss(this, this.stageBosses[stage - 1][n]);
											}
											currentBoss = bosses[0];
											bossIndex = 0;
											for (int n2 = 0; n2 < skillRunning.length; ++n2) {
												skillRunning[n2] = false;
											}
											for (int n3 = 0; n3 < 20; ++n3) {
												if (enemyActive[n3]) {
													enemyActive[n3] = false;
													// 99 frees the slot at once and skips the death
													// explosion, since the draw code animates only
													// values below 18.
													enemyDeathFrame[n3] = 99;
													enemyDrop[n3] = 99;
												}
											}
											for (int n4 = 0; n4 < 100; ++n4) {
												if (enemyShotActive[n4]) {
													enemyShotActive[n4] = false;
												}
											}
											for (int n5 = 0; n5 < 10; ++n5) {
												if (pickupActive[n5]) {
													pickupActive[n5] = false;
												}
											}
											insertScore();
											// renderFrame's dead-player branch sees smsSent equal
											// to smsRequired and refills lives to maxLives, then
											// respawns the player, restarting the stage's waves
											// with a score of 0.
											smsSent = smsRequired;
										}
									}
									// -7 at game over leaves for the main menu: stage images are
									// freed, menu images loaded and the score recorded.
									if (keyCode == -7 && lives <= 0) {
										gameOverTicks = 0;
										setState((byte) 1);
										inputPhase = 1;
										menuCursor = 0;
										inGame = false;
										loadData(2, false, 999);
										loadData(0, true, 999);
										insertScore();
									}
									break l2;
								case -2:
								case 56:
									// Direction keys only set held flags; keyReleased clears them,
									// and updatePlayer does the moving.
									this.downHeld = true;
									break;
								case -3:
								case 52:
									this.leftHeld = true;
									break;
								case -4:
								case 54:
									this.rightHeld = true;
									break;
								case -1:
								case 50:
									this.upHeld = true;
							}
							break l1;
						}
						// 5 / fire key: shield skill
						if (shieldState < 1 && bombCount > 0 && lives > 0 && !skillRunning[1] && alive
								&& attackPattern == 0) {
							// shieldState must be 1 when raiseShield runs; screen 16 then plays
							// the ten-frame burst from boomImages before play resumes.
							shieldBurstTick = 0;
							shieldState++;
							raiseShield();
							setState((byte) 16);
						}
						break;
					case 5: {
						// Between stages the story group number equals the new stage number (2 to
						// 4), and loading that group also loads the stage's backgrounds.
						++stage;
						loadStageData(true, stage);
						textY = baseY + lineHeight;
						textLines = wrapText(storyPages[storyPage], 100);
						setState((byte) 13);
						break;
					}
					case 6:
						// Win screen: -7 returns to the menu and resets damageStep, and -6
						// restarts from the opening story, which sets stage back to 1.
						if (keyCode == -7) {
							damageStep = 1;
							this.winImages[0] = null;
							this.winImages[1] = null;
							loadData(0, true, 999);
							setState((byte) 1);
							menuCursor = 0;
							inputPhase = 1;
						} else if (keyCode == -6) {
							scrollingText = false;
							firstLine = (pageStartLine = 0);
							loadStageData(true, 0);
							textLines = wrapText(storyPages[0], 100);
							setState((byte) 13);
						}
						break;
					case 8:
						// Pause menu: confirm resumes (0), opens help (1), asks about returning to
						// the main menu (36) or asks about quitting (37). -7 also resumes, and
						// releaseKeys stops any held direction.
						switch (game.keyCode) {
							default:
								if (game.keyCode != -6 && this.keyCode != -5 && this.keyCode != 53) {
									if (game.keyCode == -7) {
										releaseKeys();
										setState((byte) 3);
									}
									break l2;
								}
								switch (game.menuCursor) {
									case 0:
										releaseKeys();
										setState((byte) 3);
										break l2;
									case 1:
										storyPages = new String[] {
												"移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n游戏中按5键使用先天罡气技能,用先天罡气环绕自身,形成不灭金身,在一定时间内无视任何妖魔的攻击!\n 按0键使用天剑技能,召唤紫青宝剑对妖魔造成巨大的伤害,使用此技能会消耗自身一部分精血,请谨慎使用.道具说明：蓝葫芦:道术升级,黄葫芦:增加一次防护罩,红葫芦:增加生命值" };
										textLines = wrapText(storyPages[0], screenWidth - font.stringWidth("帮助"));
										setState((byte) 4);
										break l2;
									case 2:
										setState((byte) 36);
										break l2;
									case 3:
										setState((byte) 37);
										break l2;
								}
								break l2;
							case -2:
							case 56:
								// Wraps over the four entries, so 3 + 1 gives 0.
								menuCursor = (game.menuCursor + 1) % game.pauseMenuItems.length;
								break;
							case -1:
							case 50:
								if (--game.menuCursor < 0) {
									game.menuCursor = game.pauseMenuItems.length - 1;
								}
								break;
						}
						break;
					case 10:
						// Sound prompt: -6 or -21 turns sound on, and -7 or -22 turns it off. Both
						// free soundImages, load the menu images and go to the menu. The stop and
						// play calls below run on each pass that starts in this state, and
						// playMusic does nothing while sound is off.
						if (keyCode == -6 || keyCode == -21) {
							soundOn = true;
							this.soundImages[0] = null;
							this.soundImages[1] = null;
							loadData(0, true, 999);
							menuCursor = 0;
							setState((byte) 1);
						}
						if (keyCode == -7 || keyCode == -22) {
							soundOn = false;
							this.soundImages[0] = null;
							this.soundImages[1] = null;
							loadData(0, true, 999);
							menuCursor = 0;
							setState((byte) 1);
						}
						stopMusic(1);
						playMusic(0);
						break;
					case 11:
						// Plane select: left or right toggles plane between 0 and 1, and confirm
						// loads the story for the current stage and shows it.
						switch (game.keyCode) {
							default:
								break l2;
							case -4:
							case 54:
								if (plane == 0) {
									plane++;
									break l2;
								}
								plane = 0;
								break l2;
							case -3:
							case 52:
								if (plane > 0) {
									--plane;
									break l2;
								}
								plane = 1;
								break l2;
							case -6:
							case -5:
							case 53:
								firstLine = 0;
								pageStartLine = 0;
								loadStageData(true, stage);
								textY = baseY + lineHeight;
								textLines = wrapText(storyPages[storyPage], 100);
								setState((byte) 13);
								break l2;
						}
					case 12:
						// Sound toggle; any confirm key or -7 returns to the menu.
						switch (game.keyCode) {
							default:
								break l2;
							case -3:
							case 52:
							case -4:
							case 54:
								final GameCanvas gameCanvas = this;
								if (!(gameCanvas.soundOn = !gameCanvas.soundOn)) {
									gameCanvas.stopMusic(0);
									break l2;
								}
								gameCanvas.playMusic(0);
								break l2;
							case -7:
							case -6:
							case -5:
							case 53:
								setState((byte) 1);
								inputPhase = 1;
								break l2;
						}
					case 13:
						// Story, on any key. In paged mode a finished page moves to the next one.
						// After the last page the story images are freed, the plane-preview images
						// loaded and the trial clock's startTime set. The game then goes to plane
						// select 11 on the first run or to loading screen 7 otherwise. An
						// unfinished page shows its next chunk.
						if (keyCode != -99) {
							if (previousState != 1 && !scrollingText && previousState != 6) {
								if (pageEndShown) {
									firstLine = (pageStartLine = 0);
									if (storyPage >= storyPages.length - 1) {
										stopMusic(0);
										loadStageData(false, 0);
										loadStageData(true, 6);
										for (int n6 = 0; n6 < loadingImages.length; ++n6) {
											loadingImages[n6] = loadImage(loadingImages[n6],
													new StringBuffer().append("/tui").append(n6).append(".png")
															.toString());
										}
										storyPages = new String[] { "" };
										textLines = wrapText(storyPages[0],
												screenWidth - font.stringWidth("帮助"));
										if (fromIntro) {
											setState((byte) 11);
										} else {
											setState((byte) 7);
										}
										startTime = System.currentTimeMillis();
										break l2;
									}
									++storyPage;
									textLines = wrapText(storyPages[storyPage], 100);
									break l2;
								} else {
									pageStartLine = firstLine;
									break l2;
								}
							}
							// Scrolling mode: jump scrollOffset straight to the value that
							// drawTextBox treats as the end of the text.
							scrollOffset = clipHeight + textLines.length * (lineHeight << 1);
						}
						break;
					case 14:
						// Tip screen: two tips are shown, then play resumes.
						if (keyCode == -6 || this.keyCode == -5) {
							tipIndex++;
							if (tipIndex > 2) {
								releaseKeys();
								setState((byte) 3);
							}
						}
						break;
					case 17:
						// New-game confirm: -6 restores the purchase record, frees the title
						// images and starts the opening story (group 0).
						switch (game.keyCode) {
							case -7:
								setState((byte) 1);
								inputPhase = 1;
								break;
							case -6:
								loadRecord();
								for (int n7 = 0; n7 < bgImages.length; ++n7) {
									bgImages[n7] = null;
								}
								scrollingText = false;
								firstLine = (pageStartLine = 0);
								loadStageData(true, 0);
								textLines = wrapText(storyPages[0], 100);
								fromIntro = true;
								setState((byte) 13);
								break;
						}
						break;
					case 33:
						switch (game.keyCode) {
							case -7:
								setState((byte) 1);
								inputPhase = 1;
								if (moreGamesBackground != null) {
									moreGamesBackground = null;
								}
								break;
							case -6:
								try {
									midlet.platformRequest(this.gameUrl);
								} catch (ConnectionNotFoundException obj) {
									obj.printStackTrace();
								}
								hideNotify();
								break;
						}
						break;
					case 34:
					case 37:
						// Exit dialog from the menu (34) or the pause menu (37). -7 goes back
						// where it came from and frees the background, and -6 ends the run loop.
						switch (game.keyCode) {
							case -7:
								if (screenState == 34) {
									setState((byte) 1);
									inputPhase = 1;
								} else {
									setState((byte) 8);
								}
								if (exitBackground != null) {
									exitBackground = null;
								}
								break;
							case -6:
								running = false;
								break;
						}
						break;
					case 35:
						// -6 opens gameUrl and then falls through to -7; both end the run loop.
						switch (game.keyCode) {
							case -6:
								try {
									midlet.platformRequest(this.gameUrl);
								} catch (ConnectionNotFoundException obj) {
									obj.printStackTrace();
								}
							case -7:
								running = false;
								break;
						}
						break;
					case 36:
						// Return-to-menu confirm: -7 goes back to pause, and -6 leaves the game
						// the same way as the game-over -7 path.
						switch (game.keyCode) {
							case -7:
								setState((byte) 8);
								break;
							case -6:
								releaseKeys();
								setState((byte) 1);
								menuCursor = 0;
								inputPhase = 1;
								inGame = false;
								gameOverTicks = 0;
								loadData(2, false, 999);
								loadData(0, true, 999);
								insertScore();
								break;
						}
						break;
					case 101:
						// Purchase screen: -7 closes both players and ends the run loop, and -6
						// starts sending four messages unless a send is already under way. Up and
						// down scroll the text by one font height with no bound.
						switch (game.keyCode) {
							case -7:
								if (!soundOn) {
									stopMusic(0);
								}
								bgmPlayer.close();
								sfxPlayer.close();
								running = false;
								break;
							case -6:
								if (!sending) {
									smsTargets[0] = "DB";
									smsTargets[1] = "DB";
									smsTargets[2] = "DB";
									smsTargets[3] = "DB";
									smsRequired = 4;
									sending = true;
								}
								break;
							case -1:
							case 50:
								scrollY -= font.getHeight();
								break;
							case -2:
							case 56:
								scrollY += font.getHeight();
								break;
						}
						break;
					case 102:
						// Item shop, phase 0: up and down wrap over three entries. -6 swaps in the
						// 'not needed' text (3 or 4) when lives are full or the weapon is at level
						// 5, and break l1 skips the phase 1 block, so the same key press cannot
						// also confirm a purchase.
						if (inputPhase == 0) {
							switch (game.keyCode) {
								case -7:
									releaseKeys();
									setState((byte) 3);
									break;
								case -6:
									if (cursorIndex == 0 && lives == maxLives) {
										cursorIndex = 3;
									}
									if (cursorIndex == 1 && attackLevel == 5) {
										cursorIndex = 4;
									}
									inputPhase = 1;
									break l1;
								case -1:
								case 50:
									--cursorIndex;
									if (cursorIndex >= 0) {
										break;
									}
									cursorIndex = 2;
									break;
								case -2:
								case 56:
									++cursorIndex;
									if (cursorIndex <= 2) {
										break;
									}
									cursorIndex = 0;
									break;
							}
						}
						if (inputPhase == 1) {
							// Phase 1: -6 starts sending one message for entries 0 to 2 and simply
							// resumes play for 3 and 4; -7 always resumes.
							switch (game.keyCode) {
								case -7:
									releaseKeys();
									setState((byte) 3);
									break;
								case -6:
									if (cursorIndex < 3) {
										if (!sending) {
											smsTargets[0] = "DB";
											smsTargets[1] = "DB";
											smsTargets[2] = "DB";
											smsTargets[3] = "DB";
											smsRequired = 1;
											sending = true;
										}
										break;
									}
									releaseKeys();
									setState((byte) 3);
									break;
							}
						}
						break;
				}
				keyCode = -99;
			}
			keyCode = -99;
			GameCanvas game1 = this;
			// Simulation phase, run after input on every pass.
			switch (screenState) {
				case 3: {
					if (frameTime >= 0L) {
						frameTime = System.currentTimeMillis();
					}
					// Wave checkpoints fall on multiples of 50. With scrollSpeed 2 from 0 that is
					// every 25 ticks, 1.5 s at 60 ms, and the first checkpoint only loads the
					// list.
					scrollOffset += scrollSpeed;
					updatePlayer();
					final GameCanvas game2 = game1;
					// Boss movement and attacks run before the waves and enemies; both need
					// currentBoss set.
					if (game1.bossActive && game2.currentBoss.active) {
						Boss.update(game2.currentBoss);
						Boss.spawnAttacks(game2.currentBoss);
					}
					final GameCanvas game3 = game1;
					if (game1.scrollOffset % 50 == 0) {
						final GameCanvas game4 = game3;
						// first tick loads the stage's wave list, later ticks spawn one entry each, then the boss
						if (!game3.waveListLoaded) {
							switch (game4.stage) {
								case 1:
									game4.waveList = new int[] { 42, 40, 42, 41, 46, 41, 42, 42, 48, 40, 42, 41, 42, 47,
											42, 41, 42, 42, 40, 42, 41, 46, 43, 41, 42, 42, 41, 43, 42, 47, 43, 41, 42,
											41, 42, 41, 42, 42, 43, 41, 42, 41, 43, 42, 47, 42, 46, 40, 42, 40, 42, 43,
											42, 40, 42, 10, 47, 42, 41, 48, 42, 41, 43, 46, 42, 40, 43, 41, 40, 42, 10,
											42, 46, 42, 40, 43, 42, 41, 42, 47, 42 };
									break;
								case 2:
									game4.waveList = new int[] { 19, 11, 16, 11, 12, 12, 18, 18, 11, 16, 19, 11, 11,
											12, 12, 18, 11, 15, 18, 19, 11, 20, 15, 13, 12, 18, 12, 14, 18, 13, 19, 11,
											13, 14, 16, 11, 19, 15, 11, 12, 11, 19, 20, 11, 12, 13, 12, 11, 20, 19, 12,
											16, 11, 12, 13, 14, 15, 11, 18, 20, 13, 11, 18, 16, 11, 12, 18, 12, 11, 18,
											12, 12, 16, 13, 11, 20, 12, 18, 15, 12, 11, 18, 11, 13, 12, 12, 13, 19, 16,
											20, 12, 15, 13, 11, 12, 11, 13, 14 };
									break;
								case 3:
									game4.waveList = new int[] { 51, 50, 52, 0, 53, 52, 59, 0, 51, 0, 52, 50, 58, 50,
											52, 0, 51, 0, 60, 0, 53, 51, 51, 53, 52, 0, 58, 0, 52, 52, 0, 50, 60, 0, 53,
											50, 0, 59, 0, 53, 0, 51, 52, 50, 51, 60, 0, 53, 52, 53, 0, 60, 0, 52, 51, 0,
											52, 53, 0, 59, 50, 0, 51, 0, 53, 0, 51, 60, 52, 0, 53, 58, 0, 51, 0, 53, 59,
											52, 0, 53, 0, 51, 0, 52, 0, 51, 0 };
									break;
								case 4:
									game4.waveList = new int[] { 58, 0, 59, 0, 60, 0, 58, 0, 58, 59, 0, 60, 0, 51, 58,
											0, 58, 0, 50, 60, 0, 53, 50, 0, 59, 0, 58, 58, 53 };
									break;
							}
							game4.waveListLoaded = true;
							game4.waveIndex = 0;
						} else if (game4.waveIndex < game4.waveList.length) {
							game4.spawnWave(game4.waveList[game4.waveIndex++]);
						} else if (game4.waveIndex++ == game4.waveList.length) {
							game4.bossActive = true;
							game4.currentBoss.active = true;
						}
					}
					// Order within a tick: enemies move, enemies fire, enemy shots move, enemy
					// shots hit, pickups move and are collected, then body contacts are checked.
					// Player bullets were moved in updatePlayer above but are tested against
					// enemies during paint, in updateBullets.
					game3.updateEnemies();
					game3.fireEnemyShots();
					game3.moveEnemyShots();
					game3.checkEnemyShots();
					final GameCanvas game5 = game1;
					game1.movePickups();
					game5.collectPickups();
					game1.checkCollisions();
					break;
				}
				case 13:
					// The story text scrolls with the same scrollOffset.
					game1.scrollOffset += game1.scrollSpeed;
					break;
			}
			// trial time used up: show the purchase screen
			if (screenState == 3 && frameTime - this.startTime >= this.elapsedTime) {
				// Trial over: the banner images load, message is set to the purchase text and
				// screen 101 takes over. The check runs only while in state 3.
				this.blinkImages[0] = loadImage(this.blinkImages[0], "/ad0.png");
				this.blinkImages[1] = loadImage(this.blinkImages[1], "/ad1.png");
				this.message = "本号终身永久享受游戏乐趣需开启本游戏正版,只需4元,发送4条短信秘籍,1元/条(不含通信费)客服:000-00000001，左软键 确定 右软键 退出\n& 《雷电战机2009》呈现给玩家一款场景写实、逼真，战机生动、炫酷，特效绚丽多彩，情节紧张刺激，操作简单、方便，游戏性高的飞行射击类游戏。";
				this.setState((byte) 101);
			}
			// One message per pass, so a four-message purchase takes at least four passes; the
			// screens notice completion when they next paint.
			if (sending && smsSent < smsRequired) {
				sendMessage();
			}
			// serviceRepaints waits for paint to finish, so the time measured below covers drawing
			// too.
			repaint();
			this.serviceRepaints();
			final long currentTimeMillis2 = System.currentTimeMillis();
			final long n8 = currentTimeMillis2 - currentTimeMillis;
			// Sleeps off the rest of the 60 ms: a 25 ms pass sleeps 35 ms, while a pass longer
			// than 60 ms is not made up later.
			if (n8 < frameDelay) {
				try {
					Thread.sleep(frameDelay - n8);
				} catch (Exception obj2) {
					System.out.println("sleep error in run()");
				}
			}
		}
		if (!this.running) {
			try {
				// Runs once the loop has stopped; an exception from destroyApp is only printed.
				this.midlet.destroyApp(false);
				return;
			} catch (Exception obj3) {
				System.out.println("app.destroyApp(false) app.notifyDestroyed();");
			}
		}
	}

	static {
		// Static initialisers run in textual order, so this block re-creates swordImage and
		// pickupImages and resets stageImageCounts after their field initialisers. The block
		// further down does the same for the screen size and enemyImages.
		swordImage = new Image[1];
		pickupImages = new Image[4][3];
		stageImageCounts = new byte[] { 1, 1, 2, 2 };
	}

	static Boss getCurrentBoss(GameCanvas game) {
		return game.currentBoss;
	}

	private void releaseKeys() {
		// Clears the four held-direction flags so the plane does not keep drifting after a screen
		// change.
		this.upHeld = false;
		this.downHeld = false;
		this.leftHeld = false;
		this.rightHeld = false;
	}

	/**
	 * Does nothing unless soundOn is true, and always drives bgmPlayer whatever the bgm value. Any
	 * media exception is swallowed, so a failure leaves the music silent rather than stopping the
	 * game.
	 */
	private void playMusic(final int bgm) {
		if (!this.soundOn) {
			return;
		}

		try {
			// An already prefetched player only needs to be started
			if (bgmPlayer.getState() == Player.PREFETCHED) {
				bgmPlayer.start();
				return;
			}
			// Otherwise prefetch, loop without end (a loop count of -1) and start.
			bgmPlayer.prefetch();
			bgmPlayer.setLoopCount(-1);
			bgmPlayer.start();
		} catch (Exception e) {
		}
	}

	private void stopMusic(final int bgm) {
		try {
			// 0 stops the music player when it is playing, and any other value stops sfxPlayer;
			// exceptions are swallowed.
			switch (bgm) {
			case 0:
				if (bgmPlayer.getState() != Player.STARTED) {
					return;
				}
				bgmPlayer.stop();
				break;
			default:
				if (sfxPlayer.getState() == Player.STARTED) {
					sfxPlayer.stop();
				}
				break;
			}

		} catch (Exception e) {
		}
	}

	protected final void showNotify() {  	}

	/**
	 * Runs when the canvas is hidden. Only in screen state 3 with alive set does it move to
	 * state 8, clear menuCursor and clear the four flags.
	 */
	public final void hideNotify() {
		if (this.screenState == 3) {
			if (this.alive) {
				this.setState((byte) 8);
				this.menuCursor = 0;
				this.releaseKeys();
			}
		}
	}

	final void setScrollSpeed(final int phase) {
		this.scrollSpeed = phase;
	}

	private boolean loadLevelSprites(final boolean load, final int assetCode) {
		// Loading-screen phase 1 calls this with loadStep 0, 1, 2 and so on, one step per paint.
		// Steps 7, 9, 10 and 17 load nothing, and returning true at 18 ends the phase. With load
		// false nothing happens and false is returned.
		if (assetCode < 0) {
			System.out.println("error in loadData_1 guage < 0");
			return false;
		} else {
			if (load) {
				switch (assetCode) {
				case 0:
					for (int i = 0; i < this.playerImages.length; ++i) {
						// The path depends on plane, e.g. plane 1 and i 0 give
						// "/player1_0.png".
						this.playerImages[i] = this.loadImage(
								this.playerImages[i], "/player" + this.plane
										+ "_" + i + ".png");
					}

					for (int i = 0; i < this.explodeFrames.length; ++i) {
						this.explodeFrames[i] = this.loadImage(
								this.explodeFrames[i], "/p" + i + ".png");
						this.boomImages[i] = this.loadImage(this.boomImages[i],
								"/x" + i + ".png");
					}
					break;
				case 1:
					// Row 0 takes the shotw images, which are the same for both planes.
					this.shotImages[0][0] = this.loadImage(
							this.shotImages[0][0], "/shotw_0.png");
					this.shotImages[0][1] = this.loadImage(
							this.shotImages[0][1], "/shotw_1.png");
					break;
				case 2:
					// Rows 1 to 3 are named by plane and then row, so plane 1, row 2 reads
					// /shot12_0.png and /shot12_1.png.
					this.shotImages[1][0] = this.loadImage(
							this.shotImages[1][0], "/shot" + this.plane
									+ "1_0.png");
					this.shotImages[1][1] = this.loadImage(
							this.shotImages[1][1], "/shot" + this.plane
									+ "1_1.png");
					break;
				case 3:
					this.shotImages[2][0] = this.loadImage(
							this.shotImages[2][0], "/shot" + this.plane
									+ "2_0.png");
					this.shotImages[2][1] = this.loadImage(
							this.shotImages[2][1], "/shot" + this.plane
									+ "2_1.png");
					break;
				case 4:
					this.shotImages[3][0] = this.loadImage(
							this.shotImages[3][0], "/shot" + this.plane
									+ "3_0.png");
					this.shotImages[3][1] = this.loadImage(
							this.shotImages[3][1], "/shot" + this.plane
									+ "3_1.png");
					break;
				case 5:
					// Rows 4 to 6 are loaded only when plane is 1, so shotImages needs at
					// least seven rows in that case.
					if (this.plane == 1) {
						this.shotImages[4][0] = this.loadImage(
								this.shotImages[4][0], "/shot"
										+ this.plane + "4_0.png");
						this.shotImages[4][1] = this.loadImage(
								this.shotImages[4][1], "/shot"
										+ this.plane + "4_1.png");
						this.shotImages[5][0] = this.loadImage(
								this.shotImages[5][0], "/shot"
										+ this.plane + "5_0.png");
						this.shotImages[5][1] = this.loadImage(
								this.shotImages[5][1], "/shot"
										+ this.plane + "5_1.png");
						this.shotImages[6][0] = this.loadImage(
								this.shotImages[6][0], "/shot"
										+ this.plane + "6_0.png");
						this.shotImages[6][1] = this.loadImage(
								this.shotImages[6][1], "/shot"
										+ this.plane + "6_1.png");
					}
					break;
				case 6:
					// Both arrays read the same six files into separate slots.
					for (int i = 0; i < GameCanvas.enemyBombImages.length; ++i) {
						GameCanvas.enemyBombImages[i] = this.loadImage(
								GameCanvas.enemyBombImages[i],
								"/bomb_enemy_" + i + ".png");
						GameCanvas.bombFrames[i] = this.loadImage(
								GameCanvas.bombFrames[i], "/bomb_enemy_" + i
										+ ".png");
					}
					break;
				case 8:
					GameCanvas.swordImage[0] = this.loadImage(
							GameCanvas.swordImage[0], "/sa2_0.png");
					break;
				case 11:
					for (int i = 0; i < 5; ++i) {
						this.effectFrames[i] = this.loadImage(
								this.effectFrames[i], "/hited_" + i + ".png");
					}
					break;
				case 12:
					// Each enemyShotImages row needs at least three columns.
					for (int i = 0; i < this.enemyShotImages.length; ++i) {
						this.enemyShotImages[i][0] = this.loadImage(
								this.enemyShotImages[i][0], "/eshot" + i + "_" + 0
										+ ".png");
						this.enemyShotImages[i][1] = this.loadImage(
								this.enemyShotImages[i][1], "/eshot" + i + "_" + 1
										+ ".png");
						this.enemyShotImages[i][2] = this.loadImage(
								this.enemyShotImages[i][2], "/eshot" + i + "_" + 2
										+ ".png");
					}
					break;
				case 13:
					// The static block sizes pickupImages as 4 by 3, so this covers four items
					// of three frames.
					for (int i = 0; i < GameCanvas.pickupImages.length; ++i) {
						GameCanvas.pickupImages[i][0] = this.loadImage(
								GameCanvas.pickupImages[i][0], "/item_" + i
										+ "_" + 0 + ".png");
						GameCanvas.pickupImages[i][1] = this.loadImage(
								GameCanvas.pickupImages[i][1], "/item_" + i
										+ "_" + 1 + ".png");
						GameCanvas.pickupImages[i][2] = this.loadImage(
								GameCanvas.pickupImages[i][2], "/item_" + i
										+ "_" + 2 + ".png");
					}
					break;
				case 14:
					for (int i = 0; i < this.wingImages.length; ++i) {
						this.wingImages[i] = this.loadImage(this.wingImages[i],
								"/wing" + i + ".png");
					}
					for (int i = 0; i < this.bombImages.length; ++i) {
						this.bombImages[i] = this.loadImage(this.bombImages[i],
								"/zhadan" + (i + 1) + ".png");
					}
					break;
				case 15:
					// loadImage only fills empty slots, and loadData step 0 fills digitImages and
					// gauzeImage from other paths, so these paths apply only if those slots are
					// still empty at this point.
					this.digitImages[0] = this.loadImage(
							this.digitImages[0], "/num0.png");
					this.digitImages[1] = this.loadImage(
							this.digitImages[1], "/num1.png");
					this.hudImages[0] = this.loadImage(
							this.hudImages[0], "/ui0.png");
					this.hudImages[1] = this.loadImage(
							this.hudImages[1], "/ui1.png");
					this.gauzeImage = this.loadImage(this.gauzeImage,
							"/gauze.png");
					break;
				case 16:
					this.menuButtonImages[0] = this.loadImage(
							this.menuButtonImages[0], "/xit1.png");
					this.menuButtonImages[1] = this.loadImage(
							this.menuButtonImages[1], "/xit2.png");
					break;
				case 18:
					return true;
				}
			}
			return false;
		}
	}

	private boolean loadStageData(final boolean isLoad, final int dataGroup) {
		// With isLoad true, groups 0 to 5 set storyPages and group 6 loads the plane-preview
		// images, and the steps after the switch add backgrounds and portraits depending on the
		// group. With isLoad false, dataGroup is ignored and the story, stage and preview images
		// are freed.
		if (isLoad) {
			switch (dataGroup) {
			case 0:/*游戏开始的剧情*/
				this.stage = 1;
				this.storyPages = new String[] {
						"  \u81ea\u8700\u5c71\u6d3e\u5f00\u5c71\u4ee5\u6765\uff0c\u8700\u5c71\u5251\u4ed9\u4fbf\u80a9\u8d1f\u7740\u65a9\u5996\u9664\u9b54\u7684\u4f7f\u547d\u3002\u4e00\u65e5\uff0c\u8700\u5c71\u5f1f\u5b50\u51cc\u971c\u5fa1\u5251\u98de\u884c\u65f6\uff0c\u8def\u8fc7\u9752\u5cf0\u5c71\uff0c\u53d1\u73b0\u5996\u6c14\u5f25\u6f2b\u3002\u4e8e\u662f\u51cc\u971c\u7980\u660e\u5e08\u5085\uff0c\u5faa\u7740\u5996\u6c14\uff0c\u524d\u5f80\u4e00\u63a2\u7a76\u7adf\u3002\n \u4e34\u884c\u524d\uff0c\u5e08\u5085\u6388\u4e88\u51cc\u971c\u7d2b\u9752\u5b9d\u5251\uff0c\u8ba9\u51cc\u971c\u53ef\u4ee5\u81ea\u7531\u4f7f\u7528\u5148\u5929\u7f61\u6c14\u548c\u5bd2\u971c\u771f\u6c14\uff0c\u4ee4\u51cc\u971c\u529f\u529b\u5927\u8fdb\uff01",
				};
				// Group 0 sets stage to 1 and reads stageImageCounts[2], so it loads two images,
				// "/stage3/0.png" and "/stage3/1.png". backgroundHeights needs a slot for each.
				this.backgroundImages = new Image[GameCanvas.stageImageCounts[this.stage + 1]];
				for (int i = 0; i < this.backgroundImages.length; ++i) {
					this.backgroundImages[i] = this.loadImage(
							this.backgroundImages[i], "/stage" + (this.stage + 2)
									+ "/" + i + ".png");
					this.backgroundHeights[i] = this.backgroundImages[i].getHeight();
				}
				this.scrollOffset = 0;
				// One layer scrolls 1 px per tick, two layers 2 px.
				this.scrollSpeed = ((this.backgroundImages.length <= 1) ? 1 : 2);
				break;
			case 1:/*凌霜：前往青峰山*/
				this.stage = 1;
				this.storyPages = new String[] {
						"  \u51cc\u971c\uff1a\u9752\u5cf0\u5c71\u5996\u6c14\u5f25\u6f2b\uff0c\u5f1f\u5b50\u73b0\u5728\u4fbf\u524d\u5f80\u4e00\u63a2\u7a76\u7adf\u3002",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u4e16\u95f4\u592a\u5e73\u65f6\u65e5\u592a\u4e45\uff0c\u6b64\u65f6\u9752\u5cf0\u5c71\u5996\u6c14\u5f25\u6f2b\uff0c\u5fc5\u6709\u5f02\u4e8b\u53d1\u751f\u3002\u4e07\u4e07\u4e0d\u53ef\u5927\u610f\u3002",
						"  \u51cc\u971c\uff1a\u5f92\u513f\u660e\u767d",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u8700\u5c71\u4ed9\u6cd5\u5148\u5929\u7f61\u6c14\u548c\u5929\u5251\uff0c\u8db3\u4ee5\u52a9\u4f60\u8361\u5e73\u5996\u9b54\uff0c\u4e3a\u5e08\u7b49\u4f60\u7684\u597d\u6d88\u606f\u3002" };
				break;
			case 2:
				this.storyPages = new String[] {
						"  \u51cc\u971c\uff1a\u8fd9\u5080\u5121\u5047\u9762\u4e0d\u662f\u4e5d\u9b3c\u5b50\u6bcd\u7684\u624b\u4e0b\u4e48\uff0c\u600e\u4e48\u4f1a\u51fa\u73b0\u5728\u9ec4\u6c99\u9547\uff1f",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u2026\u4e5f\u8bb8\u662f\u5c01\u5370\u88ab\u7834\u574f\u4e86\u3002",
						"  \u51cc\u971c\uff1a\u5c01\u5370\uff1f",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u524d\u4efb\u638c\u95e8\u5386\u5c3d\u5343\u8f9b\u5c06\u9b3c\u6bcd\u4e00\u65cf\u8001\u5996\u5c01\u5165\u4e86\u8840\u6c60\u6df1\u8c37\uff0c\u73b0\u5728\u5080\u5121\u5047\u9762\u91cd\u73b0\uff0c\u6211\u6000\u7591\u662f\u5c01\u5370\u53d7\u5230\u4e86\u7834\u574f\u3002\u65e2\u7136\u8fd9\u4ef6\u4e8b\u843d\u5728\u4e86\u4f60\u7684\u80a9\u4e0a\uff0c\u4e5f\u7b97\u662f\u547d\u4e2d\u6ce8\u5b9a\u7684\u52ab\u6570\u3002\u53bb\u5427\uff0c\u51cc\u971c\u3002\u53bb\u5bfb\u627e\u5230\u8fd9\u5996\u9b54\uff0c\u628a\u5b83\u5c01\u5370\u4f4f\uff01" };
				break;
			case 3:
				this.storyPages = new String[] {
						" \u51cc\u971c\uff1a\u638c\u95e8\uff0c\u6211\u9664\u6389\u4e86\u4e5d\u9b3c\u5b50\u6bcd\u7684\u5f92\u5f1f\u5080\u5121\u5047\u9762\u3002",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u6bd4\u8d77\u5f53\u5e74\u6765\uff0c\u5b83\u5df2\u7ecf\u8fdb\u5316\u4e86\u5f88\u591a\uff0c\u4e5d\u9b3c\u5b50\u6bcd\u80af\u5b9a\u66f4\u96be\u5bf9\u4ed8\uff0c\u4e07\u4e07\u4e0d\u53ef\u5927\u610f\u3002" };
				break;
			case 4:
				this.storyPages = new String[] {
						"  \u51cc\u971c\uff1a\u4e5d\u9b3c\u5b50\u6bcd\u5df2\u7ecf\u9664\u6389\uff0c\u4f46\u662f\u6211\u53d1\u73b0\u5996\u6c14\u5374\u8d8a\u6765\u8d8a\u91cd\uff01",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u6069\u2026\u60f3\u6765\u4e5d\u9b3c\u5b50\u6bcd\u4e0d\u53ef\u80fd\u81ea\u5df1\u6323\u8131\u5c01\u5370\uff0c\u4e00\u5b9a\u662f\u6709\u66f4\u5389\u5bb3\u7684\u5996\u9b54\u5728\u4f5c\u795f\uff0c\u51cc\u971c\uff0c\u627e\u5230\u5e76\u9664\u6389\u5b83\uff01" };
				break;
			case 5:/*凌霜：通关的话*/
				this.storyPages = new String[] { "\u5e7d\u51a5\u9b3c\u738b\u88ab\u51cc\u971c\u9664\u6389\u4e86\uff0c\u4f46\u662f\u5996\u9b54\u4e00\u65cf\u5374\u6ca1\u6709\u6d88\u5931\uff0c\u4ed6\u4eec\u4f9d\u7136\u9690\u85cf\u5728\u8fd9\u4e2a\u4e16\u95f4\u7684\u67d0\u4e2a\u89d2\u843d\u91cc\uff0c\u6697\u6697\u7684\u6253\u78e8\u4ed6\u4eec\u7684\u7360\u7259\u3002\u8700\u5c71\u5251\u4ed9\u964d\u5996\u9664\u9b54\uff0c\u62ef\u6551\u5929\u4e0b\u82cd\u751f\u7684\u9053\u8def\uff0c\u8fd8\u5f88\u6f2b\u957f\u2026\u2026." };
				break;
			case 6:
				// Plane-preview images for screen 11. Because loadImage skips filled slots, the
				// preview shot and player images stay until loadData step 2 clears shotImages and
				// playerImages at the start of loading screen 7; loadLevelSprites then reloads
				// them for the chosen plane.
				final Image[] sceneImages = this.sceneImages;
				for (int k = 0; k < sceneImages.length; ++k) {
					sceneImages[k] = this
							.loadImage(sceneImages[k], "/xuanui_" + k + ".png");
					// Widths and heights are cached per slot, so sceneWidths and sceneHeights must
					// be at least as long as sceneImages.
					this.sceneWidths[k] = sceneImages[k].getWidth();
					this.sceneHeights[k] = sceneImages[k].getHeight();
				}
				this.shotImages[0][0] = this.loadImage(
						this.shotImages[0][0], "/shot01_0.png");
				this.shotImages[0][1] = this.loadImage(
						this.shotImages[0][1], "/shot01_1.png");
				this.shotImages[1][0] = this.loadImage(
						this.shotImages[1][0], "/shot12_0.png");
				this.shotImages[1][1] = this.loadImage(
						this.shotImages[1][1], "/shot12_1.png");
				this.shotImages[2][0] = this.loadImage(
						this.shotImages[2][0], "/shot14_0.png");
				this.shotImages[2][1] = this.loadImage(
						this.shotImages[2][1], "/shot14_1.png");
				this.playerImages[0] = this.loadImage(this.playerImages[0],
						"/player0_1.png");
				this.playerImages[1] = this.loadImage(this.playerImages[1],
						"/player1_1.png");
				break;
			}
			// Groups 1 to 5 load the stage title strip and the backgrounds of this.stage, which
			// group 1 has just set to 1.
			if (dataGroup != 6 && dataGroup != 0) {
				this.stageTitleImage = this.loadImage(this.stageTitleImage,
						"/stage_0.png");
				this.backgroundImages = new Image[GameCanvas.stageImageCounts[this.stage - 1]];
				for (int l = 0; l < this.backgroundImages.length; ++l) {
					this.backgroundImages[l] = this.loadImage(
							this.backgroundImages[l], "/stage" + this.stage
									+ "/" + l + ".png");
					this.backgroundHeights[l] = this.backgroundImages[l].getHeight();
				}
				this.scrollOffset = 0;
				this.scrollSpeed = ((this.backgroundImages.length <= 1) ? 1 : 2);
			}
			// Groups 1 to 4 also load the speech tail and the two portraits t3 and t4 into
			// sceneImages 3 and 4, the loop stopping before the last slot.
			if (dataGroup != 0 && dataGroup != 6 && dataGroup != 5) {
				this.bubbleTail = this.loadImage(this.bubbleTail, "/xiejiao.png");
				for (int j = 3; j < this.sceneImages.length - 1; ++j) {
					this.sceneImages[j] = this.loadImage(this.sceneImages[j], "/t"
							+ j + ".png");
					this.sceneWidths[j] = this.sceneImages[j].getWidth();
					this.sceneHeights[j] = this.sceneImages[j].getHeight();
				}
			}
		} else {
			this.scrollOffset = 0;
			this.storyPage = 0;
			if (this.storyPages != null) {
				for (int l2 = 0; l2 < this.storyPages.length; ++l2) {
					this.storyPages[l2] = null;
				}
			}
			if (this.backgroundImages != null) {
				for (int l3 = 0; l3 < this.backgroundImages.length; ++l3) {
					this.backgroundImages[l3] = null;
				}
			}
			this.backgroundImages = null;
			this.stageTitleImage = null;
			if (this.sceneImages != null) {
				for (int l4 = 3; l4 < this.sceneImages.length - 1; ++l4) {
					this.sceneImages[l4] = null;
					this.sceneWidths[l4] = 0;
					this.sceneHeights[l4] = 0;
				}
			}
			if (this.bubbleTail != null) {
				this.bubbleTail = null;
			}
			if (this.playerImages != null) {
				for (int l5 = 0; l5 < this.playerImages.length; ++l5) {
					this.playerImages[l5] = null;
				}
			}
			if (this.sceneImages != null) {
				for (int l6 = 0; l6 < this.sceneImages.length; ++l6) {
					this.sceneImages[l6] = null;
				}
			}
			if (this.shotImages != null) {
				for (int l7 = 0; l7 < this.shotImages.length; ++l7) {
					this.shotImages[l7][0] = null;
					this.shotImages[l7][1] = null;
				}
			}
		}
		return true;
	}

	private boolean loadData(final int step, final boolean load, final int resourceId) {
		// Step 0 loads or frees the menu images, steps 1 and 2 hand resourceId to the stage
		// loaders, and any other step prints an error and returns false.
		switch (step) {
		case 0:
			if (load) {
				for (int i = 1; i < this.bgImages.length; ++i) {
					this.bgImages[i] = this.loadImage(this.bgImages[i],
							"/title_" + i + ".png");
				}
				this.bgImages[0] = this.loadImage(this.bgImages[0], "/tui0.png");
				for (int i = 0; i < this.buttonImages.length; ++i) {
					this.buttonImages[i] = this.loadImage(
							this.buttonImages[i], "/menu_" + i + ".png");
				}
				this.soundImages[0] = this.loadImage(this.soundImages[0],
						"/off.png");
				this.soundImages[1] = this.loadImage(this.soundImages[1],
						"/on.png");
				this.digitImages[0] = this.loadImage(this.digitImages[0],
						"/num_0.png");
				this.digitImages[1] = this.loadImage(this.digitImages[1],
						"/num_1.png");
				this.gauzeImage = this.loadImage(this.gauzeImage,
						"/gauze.png");
				this.aboutBackground = this.loadImage(this.aboutBackground,
						"/hp.png");
				this.shieldTimerImage = this.loadImage(this.shieldTimerImage, "/dt.png");
			} else {
				for (int i = 0; i < this.bgImages.length; ++i) {
					this.bgImages[i] = null;
				}
				// Asks for collection right after the title images are dropped, before the stage
				// images load.
				System.gc();
			}
			return true;
		case 1:
			return this.loadLevelSprites(load, resourceId);
		case 2:
			return this.manageImages(load, resourceId);
		default:
			System.out
					.println("error in loadData(int step,boolean is)");
			System.out.println("step = " + step);
			return false;
		}
	}

    /**
     * @param isLoading 是true则加载资源，false则卸载资源
     * @param resourceId 加载步骤
     * @return 加载到第15步时返回true，否则返回false
     */
    private boolean manageImages(boolean isLoading, int resourceId) {
        if (resourceId < 0) {
            System.out.println("error in loadData_2 guage < 0");
            return false;
        }

        // Loading runs one step per call. Step 2 builds the bosses and step 7 the backgrounds,
        // while steps 10 to 13 load per-stage images. stage must be 1 to 4 to index
        // stageImageCounts and stageBosses.
        if (isLoading) {
            switch (resourceId) {
                case 2: //载入boss
                    // Bosses are built only when none exist, so repeating step 2 keeps the current
                    // set and does not reset bossIndex.
                    if (bosses == null) {
                        bosses =
                                new Boss[stageBosses[stage -
                                        1].length];
                        for (int i = 0; i < bosses.length; i++) {
                            bosses[i] = new Boss(this, stageBosses[stage -
                                    1][i]);
                        }
                        currentBoss = bosses[0];
                        bossIndex = 0;
                    }


                    break;
                case 7:
                    //载入背景
                    backgroundImages =
                            new Image[stageImageCounts[stage - 1]];
                    for (int i = 0; i < backgroundImages.length; i++) {
                        backgroundImages[i] = loadImage(backgroundImages[i],
                                "/stage" + stage + "/" + i + ".png");
                        // This records each background height in backgroundHeights, so backgroundHeights
                        // needs at least as many entries as the stage has backgrounds, which is at most 2.
                        backgroundHeights[i] = backgroundImages[i].getHeight();
                    }

                    break;
            }

            // Steps 10 to 13 load the current stage's own images. Only column 0 of each enemy row
            // is filled, types 41 and 42 share type 40's image, and stages 3 and 4 use the same
            // set.
            switch (stage) {
                case 1:
                    if (resourceId == 10) {
                        for (int i = 0; i < itemImages.length; i++) {
                            itemImages[i] = loadImage(
                                    itemImages[i], "/item" + i + ".png");
                        }

                        //载入对话框图片
                        tipImages[0] = loadImage(tipImages[0], "/tishi.png");
                        tipImages[1] = loadImage(tipImages[1], "/tishi1.png");
                    }

                    if (resourceId == 11) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[40][i] =
                                    loadImage(enemyImages[40][i],
                                            "/enemy/e40_" + i + ".png");
                            enemyImages[41][i] =
                                    enemyImages[40][i];
                            enemyImages[42][i] =
                                    enemyImages[40][i];
                        }
                    }

                    if (resourceId == 12) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[10][i] =
                                    loadImage(enemyImages[10][i],
                                            "/enemy/e10_" + i + ".png");
                        }
                    }

                    if (resourceId == 13) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[46][i] =
                                    loadImage(enemyImages[46][i],
                                            "/enemy/e46_" + i + ".png");
                        }
                    }

                    break;
                case 2:

                    if (resourceId == 10) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[11][i] =
                                    loadImage(enemyImages[11][i],
                                            "/enemy/e11_" + i + ".png");
                        }
                    }

                    if (resourceId == 11) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[12][i] =
                                    loadImage(enemyImages[12][i],
                                            "/enemy/e12_" + i + ".png");
                        }
                    }

                    if (resourceId == 12) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[13][i] =
                                    loadImage(enemyImages[13][i],
                                            "/enemy/e13_" + i + ".png");
                        }
                    }

                    break;
                case 3:
                case 4:

                    if (resourceId == 10) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[50][i] =
                                    loadImage(enemyImages[50][i],
                                            "/enemy/e50_" + i + ".png");
                        }
                    }

                    if (resourceId == 11) {
                        enemyImages[51][0] =
                                loadImage(enemyImages[51][0],
                                        "/enemy/e51_" + 0 + ".png");
                    }

                    if (resourceId == 12) {
                        for (int i = 0; i < 1; i++) {
                            enemyImages[52][i] =
                                    loadImage(enemyImages[52][i],
                                            "/enemy/e52_" + i + ".png");

                        }
                    }
                    break;
            }

            // Returning true at step 15 ends loading phase 2 in renderTutorial.
            if (resourceId == 15) {
                return true;
            }

        } else {
            // Unloading drops frames, bosses and backgrounds entirely. The extra, cached and
            // effect arrays keep their length with emptied entries, so shotImages rows need at
            // least 2 entries each.
            if (bosses != null) {
                for (int i = 0; i < bosses.length; i++) {
                    if (bosses[i].frames != null) {
                        for (int j = 0; j < bosses[i].frames.length; j++) {
                            bosses[i].frames[j] = null;
                        }
                        bosses[i].frames = null;
                    }
                }
                bosses = null;
                currentBoss = null;
            }

            if (backgroundImages != null) {
                for (int i = 0; i < backgroundImages.length; i++) {
                    backgroundImages[i] = null;
                }
                backgroundImages = null;
            }

            if (playerImages != null) {
                for (int i = 0; i < playerImages.length; i++) {
                    playerImages[i] = null;
                }
            }

            if (sceneImages != null) {
                for (int i = 0; i < sceneImages.length; i++) {
                    sceneImages[i] = null;
                }
            }

            if (shotImages != null) {
                for (int i = 0; i < shotImages.length; i++) {
                    shotImages[i][0] = null;
                    shotImages[i][1] = null;
                }
            }

            // Every enemy row is cleared, since each stage loads its own rows.
            for (int i = 0; i < enemyImages.length; i++) {
                for (int j = 0; j < enemyImages[i].length; j++) {
                    enemyImages[i][j] = null;
                }
            }
            System.gc();
        }
        return false;
    }

    static Image loadImage(GameCanvas game, Image target, String path) {
        return loadImage(target, path);
    }

    private static Image loadImage(Image target, String path) {
        // Only an empty slot is loaded; a filled slot is returned unchanged, so callers must store
        // the result back. A failed load prints the path and returns null.
        if (target == null) {
            try {
                return Image.createImage(path);
            } catch (Exception e) {
                System.out.println("create Image error" + path);
            }
        }
        return target;
    }


    static int[] getVelocity(GameCanvas game) {
        return game.velocity;
    }

    private void checkCollisions() {


        // Per enemy, the player body test comes first, then the bar test.
        for (int i = 0; i < 20; i++) {
            if (enemyActive[i]) {
                // Body contact counts only while alive and while bar 0 is not attached. It
                // compares centre distances against half sizes plus the player hitBox.
                if (alive) {
                    if (Math.abs(enemyX[i] - playerX) <= (enemyWidth[i] / 2) + hitBox[0] &&
                            Math.abs(enemyY[i] - playerY) <= (enemyHeight[i] / 2) + hitBox[1]) {
                        if (!attached[0]) {
                            // hitX and hitY mark where the hit effect is drawn.
                            hitX = enemyX[i];
                            hitY = enemyY[i];
                            takeHit();
                        }
                    }


                }
            }
            // Bar hits are skipped entirely when shieldState is 2, and only bar 0 is tested.
            if (shieldState != 2) {
                for (int j = 0; j < 1; j++) {
                    if (enemyActive[i]) {
                        if (attached[j]) {
                            // A bar's hitbox is the player size shrunk before halving. For
                            // example, barWidth 40 gives (40 - 15) >> 1 = 12 and barHeight
                            // 30 gives (30 - 10) >> 1 = 10, each added to the enemy's half size.
                            if (Math.abs(enemyX[i] - barX[j]) <=
                                    (enemyWidth[i] / 2) + ((barWidth - 15) >> 1) &&
                                    Math.abs(enemyY[i] - barY[j]) <=
                                            (enemyHeight[i] / 2) + ((barHeight - 10) >> 1)) {
                                // A bar hit while the cooldown is positive has no effect.
                                // Otherwise it shows the hit effect and detaches the bar if its
                                // health is spent.
                                if (barCooldowns[j] <= 0) {
                                    hitX = enemyX[i];
                                    hitY = enemyY[i];
                                    effectShowing = true;
                                    if (barHealth[j] <= 0) {
                                        attached[j] = false;
                                        barDestroyed[j] = true;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // The boss hitbox is looked up with a 1-based type, so currentBoss.type must be at least
        // 1. currentBoss must also be set, which happens at load step 2, before this runs.
        if (alive && currentBoss.active &&
                Math.abs(currentBoss.bossX - playerX) <=
                        (bossBodyBoxes[currentBoss.type - 1][0] + hitBox[0]) &&
                Math.abs(currentBoss.bossY - playerY) <=
                        (bossBodyBoxes[currentBoss.type - 1][1] + hitBox[1])) {
            if (!attached[0]) {
                hitX = currentBoss.bossX;
                hitY = currentBoss.bossY;
                takeHit();
            }
        }

        // The same bar test, against the boss body box.
        if (shieldState != 2) {
            for (int i = 0; i < 1; i++) {
                if (currentBoss.active) {
                    if (attached[i]) {
                        if (Math.abs(currentBoss.bossX - barX[i]) <=
                                (bossBodyBoxes[currentBoss.type - 1][0] +
                                        ((barWidth - 15) >> 1)) &&
                                Math.abs(currentBoss.bossY - barY[i]) <=
                                        ((bossBodyBoxes[currentBoss.type - 1][1] +
                                                ((barHeight - 10) >> 1)))) {
                            if (barCooldowns[i] <= 0) {
                                hitX = currentBoss.bossX;
                                hitY = currentBoss.bossY;
                                effectShowing = true;
                                if (barHealth[i] <= 0) {
                                    attached[i] = false;
                                    barDestroyed[i] = true;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    static int[] getEnemyTypes(GameCanvas game) {
        return game.enemyType;
    }

    private void updatePlayer() {
        // The three bars move as one group. The left and up clamps test bar 0 and the right and
        // down clamps test bar 2, and a clamp pins only the tested bar. On the left, bar 0 stops
        // at barWidth >> 1 = 19.
        if (leftHeld) {
            if (barX[0] <= barWidth >> 1) {
                barX[0] = barWidth >> 1;
            } else {
                barX[0] -= barSpeed;
                barX[1] -= barSpeed;
                barX[2] -= barSpeed;
            }
        }
        if (rightHeld) {
            // Bar 2 may go to screenWidth + 19 = 259, beyond the right edge.
            if (barX[2] >= screenWidth + (barWidth >> 1)) {
                barX[2] = screenWidth + (barWidth >> 1);
            } else {
                barX[0] += barSpeed;
                barX[1] += barSpeed;
                barX[2] += barSpeed;
            }
        }
        if (upHeld) {
            if (barY[0] <= 60) {
                barY[0] = 60;
            } else {
                barY[0] -= barSpeed;
                barY[1] -= barSpeed;
                barY[2] -= barSpeed;
            }
        }
        if (downHeld) {
            if (barY[2] >= screenHeight - 10) {
                barY[2] = screenHeight - 10;
            } else {
                barY[0] += barSpeed;
                barY[1] += barSpeed;
                barY[2] += barSpeed;
            }
        }

        // While riseTimer is positive, the player rises 5 pixels per tick and ignores steering.
        if (riseTimer > 0) {
            playerY -= 5;
        } else if (alive && riseTimer <= 0) {
            // The player only steers while alive and not rising. The bounds are y from 60 to
            // screenHeight - 36 and x from 18 to screenWidth - 18, which is 60..284 and 18..222 on
            // a 240x320 screen.
            if (upHeld) {

                if (playerY <= 60) {
                    playerY = 60;
                } else {
                    playerY -= playerSpeed;
                }
            }
            if (downHeld) {

                if (playerY >= screenHeight - 36) {
                    playerY = screenHeight - 36;
                } else {
                    playerY += playerSpeed;
                }
            }
            if (leftHeld) {

                if (playerX <= 18) {
                    playerX = 18;
                } else {
                    playerX -= playerSpeed;
                }
            }
            if (rightHeld) {

                if (playerX >= screenWidth - 18) {
                    playerX = screenWidth - 18;
                } else {
                    playerX += playerSpeed;
                }
            }
        }

        if (riseTimer > 0) {
            // After the climb, stage 1 shows the first tip once. -5 stops this from firing again
            // until riseTimer is set to 20 at the next entry.
            riseTimer--;
        } else if (stage == 1 && riseTimer == 0 && gameOverTicks < 1) {
            tipIndex = 1;
            setState((byte) 14);
            riseTimer = -5;
        }

        // invincibleTimer holds while a hit effect is showing and resumes counting once it clears.
        if (invincibleTimer > 0 && !effectShowing) {
            invincibleTimer--;
        }
        // Example: a cooldown of 10 goes to 6, 2 and then -2, and hits count again from then on.
        for (int i = 0; i < barCooldowns.length; i++) {
            if (attached[i]) {
                if (barCooldowns[i] > 0) {
                    barCooldowns[i] -= 4;
                }
            }
        }

        // Volleys come every fourth tick: 3, 2, 1, 0, then -1 fires and resets the count to 3.
        fireCountdown--;

        if (fireCountdown < 0) {
            switch (attackPattern) {

                case 0:
                    if (plane == 0) {
                        // Plane 0 layouts: level 1 fires one narrow shot, 2 one wider shot, 3 two
                        // narrow shots 30 px apart, 4 two wider shots 50 px apart, and 5 one broad
                        // shot moving 13 px per tick instead of 18. All are kind 1, which keeps
                        // flying through enemies.
                        switch (attackLevel) {
                            case 1:
                                addBullet(1, 0, -180, playerX, playerY -
                                        25, 8, 18, 1, 0);
                                fireCountdown = 3;
                                break;
                            case 2:
                                addBullet(1, 0, -180, playerX, playerY -
                                        25, 17, 15, 2, 0);
                                fireCountdown = 3;
                                break;
                            case 3:
                                addBullet(1, 0, -180, playerX - 15, playerY -
                                        25, 8, 18, 1, 0);
                                addBullet(1, 0, -180, playerX + 15, playerY -
                                        25, 8, 18, 1, 0);
                                fireCountdown = 3;
                                break;
                            case 4:
                                addBullet(1, 0, -180, playerX - 25, playerY -
                                        25, 17, 15, 2, 0);

                                addBullet(1, 0, -180, playerX + 25, playerY -
                                        25, 17, 15, 2, 0);

                                fireCountdown = 3;
                                break;

                            case 5:
                                addBullet(1, 0, -130, playerX, playerY -
                                        25, 30, 15, 3, 0);

                                fireCountdown = 3;
                                break;
                        }

                    } else if (plane == 1) {
                        // Plane 1 layouts use kind 2, which stops at the first enemy hit. The
                        // outer shots angle out by their dx, and transform 2 mirrors the
                        // right-hand sprite. Level 1 staggers its two shots 34 px apart
                        // vertically.
                        switch (attackLevel) {
                            case 1:
                                addBullet(2, 0, -150, playerX - 9, playerY -
                                        25, 9, 13, 1, 0);
                                addBullet(2, 0, -150, playerX + 9, playerY -
                                        25 - 34, 9, 13, 1, 0);
                                fireCountdown = 3;
                                break;
                            case 2:
                                addBullet(2, -30, -100, playerX - 15, playerY -
                                        25, 9, 13, 2, 0);
                                addBullet(2, 0, -180, playerX, playerY -
                                        25, 9, 13, 4, 0);
                                addBullet(2, 30, -100, playerX + 15, playerY -
                                        25, 9, 13, 2, 2);
                                fireCountdown = 3;
                                break;
                            case 3:
                                addBullet(2, -25, -100, playerX - 15, playerY -
                                        25, 9, 13, 2, 0);
                                addBullet(2, 25, -100, playerX + 15, playerY -
                                        25, 9, 13, 2, 2);

                                addBullet(2, -55, -100, playerX - 35, playerY -
                                        25, 9, 13, 3, 0);
                                addBullet(2, 55, -100, playerX + 35, playerY -
                                        25, 9, 13, 3, 2);

                                addBullet(2, 0, -180, playerX, playerY -
                                        25, 9, 13, 4, 0);
                                fireCountdown = 3;
                                break;
                            case 4:
                                addBullet(2, -45, -180, playerX - 15, playerY -
                                        25, 9, 13, 5, 0);
                                addBullet(2, 45, -180, playerX + 15, playerY -
                                        25, 9, 13, 5, 2);

                                addBullet(2, -55, -100, playerX - 35, playerY -
                                        25, 9, 13, 3, 0);
                                addBullet(2, 55, -100, playerX + 35, playerY -
                                        25, 9, 13, 3, 2);

                                addBullet(2, 0, -180, playerX, playerY -
                                        25, 9, 13, 4, 0);
                                fireCountdown = 3;

                                break;
                            case 5:
                                addBullet(2, -20, -100, playerX - 30, playerY -
                                        25, 9, 13, 2, 0);
                                addBullet(2, 20, -100, playerX + 30, playerY -
                                        25, 9, 13, 2, 2);

                                addBullet(2, -70, -180, playerX - 50, playerY -
                                        25, 9, 13, 5, 0);
                                addBullet(2, 70, -180, playerX + 50, playerY -
                                        25, 9, 13, 5, 2);

                                addBullet(2, 0, -180, playerX - 15, playerY -
                                        25, 9, 13, 4, 0);

                                addBullet(2, 0, -180, playerX + 15, playerY -
                                        25, 9, 13, 4, 0);
                                fireCountdown = 3;

                                break;
                        }
                    }
                    break;

                // This refills lives by 3, capped at maxLives, and switches back to pattern 0. It
                // leaves fireCountdown negative, so pattern 0 fires on the very next tick.
                case 1:
                    if (lives + 3 < maxLives) {
                        lives += 3;
                    } else {
                        lives = maxLives;
                    }

                    attackPattern = 0;
                    break;

            }
        }

        //子弹移动
        for (int i = 99; i >= 0; i--) {
            // Moves every bullet in tenths of a pixel: a shot at y 2500 (250 px) with dy -180 is
            // at 2320 on the next tick. Kinds 10 to 12 gain 2 tenths of upward speed per tick, and
            // kind 5 gains an amount set by its slot, e.g. slot 7 gains 2 and slot 10 gains 1.
            if (bulletActive[i]) {
                if (bulletKind[i] == 10 || bulletKind[i] == 11 || bulletKind[i] == 12) {
                    bulletDy[i] -= 2;
                }
                if (bulletKind[i] == 5) {
                    bulletDy[i] -= i % 5 == 0 ? 1 : i % 5;
                }
                bulletX[i] += bulletDx[i];
                bulletY[i] += bulletDy[i];
            }
        }

        // Only the first held entry is handled per tick, because of the return below. skillTimer
        // is never reset here, so the 70, 20 and 40 limits count ticks since it was last reset
        // elsewhere.
        for (int i = 0; i < skillRunning.length; i++) {
            if (skillRunning[i]) {
                // Any held entry clears every enemyShotActive flag on each tick it stays held.
                for (int j = 0; j < enemyShotActive.length; j++) {
                    enemyShotActive[j] = false;
                }
                switch (i) {
                    case 0:
                        if (skillTimer >= 70) {
                            skillRunning[0] = false;
                        }
                        break;
                    case 1:
                        if (skillTimer >= 20) {
                            skillRunning[1] = false;
                        }
                        break;
                    case 2:
                        if (skillTimer >= 40) {
                            skillRunning[2] = false;
                        }
                        break;
                }
                skillTimer++;
                return;
            }
        }
    }

    private void drawPauseMenu(Graphics graphics) {
        graphics.setFont(font);
        for (int i = 0; i < pauseMenuItems.length; i++) {
            if (menuCursor == i) {
                // The selected entry, menuCursor, uses button image 1 and the others image 0. Rows
                // are 35 pixels apart, starting a quarter of the way down. Anchor 17 is HCENTER |
                // TOP.
                graphics.drawImage(menuButtonImages[1], screenWidth >> 1, (screenHeight / 4) + i * 35, 17);
                drawOutlinedText(graphics, pauseMenuItems[i], (screenWidth >> 1), (screenHeight / 4) + i * 35 + 3, 16777215, 0, 17);
            } else {
                graphics.drawImage(menuButtonImages[0], screenWidth >> 1, (screenHeight / 4) + i * 35, 17);
                drawOutlinedText(graphics, pauseMenuItems[i], (screenWidth >> 1), (screenHeight / 4) + i * 35 + 3, 16777215, 0, 17);
            }
        }
        drawSoftKeys(graphics, "确定", "返回");
    }

    static {
        GameCanvas.screenWidth = 240;
        GameCanvas.screenHeight = 320;
        // Shared by all instances: 60 object types with up to 6 frames each. drawObjects indexes
        // it by enemyType[i], which must stay below 60.
        GameCanvas.enemyImages = new Image[60][6];
    }


    protected final void paint(final Graphics graphics) {
        // Prints the state on every paint.
        System.out.println("mainFlag== " + screenState);
        // Wrapped so the counter stays positive.
        frameCount = (frameCount + 1) % 2147483646;
        final GameCanvas gameCanvas = this;
        // System font by default; screens that need the small font set it themselves.
        graphics.setFont(Font.getFont(0, 0, 0));
        switch (gameCanvas.screenState) {
            case 0: {
                gameCanvas.drawLogo(graphics);
                break;
            }
            case 1: {
                // Runs on every menu paint; loadImage makes the repeat calls return at once once
                // the images are in.
                gameCanvas.loadData(0, true, 999);
                if (gameCanvas.inputPhase == 0) {
                    graphics.drawImage(gameCanvas.bgImages[3], GameCanvas.screenWidth >> 1, 0, 17);
                    // frameCount % 6 / 2 runs 0, 0, 1, 1, 2, 2, so title frames 5, 6 and 7 each
                    // show for two paints, and image 2 blinks two paints on and two off.
                    if (gameCanvas.frameCount % 6 / 2 == 0) {
                        graphics.drawImage(gameCanvas.bgImages[5], GameCanvas.screenWidth >> 1, 60, 17);
                    }
                    else if (gameCanvas.frameCount % 6 / 2 == 1) {
                        graphics.drawImage(gameCanvas.bgImages[6], GameCanvas.screenWidth >> 1, 60, 17);
                    }
                    else if (gameCanvas.frameCount % 6 / 2 == 2) {
                        graphics.drawImage(gameCanvas.bgImages[7], GameCanvas.screenWidth >> 1, 60, 17);
                    }
                    if (gameCanvas.frameCount % 4 < 2) {
                        graphics.drawImage(gameCanvas.bgImages[2], GameCanvas.screenWidth >> 1, 295, 17);
                        break;
                    }
                    break;
                }
                else if (gameCanvas.inputPhase == 1) {
                    graphics.setColor(0, 0, 24);
                    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.drawImage(gameCanvas.bgImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                    // Menu rows are 25 pixels apart from y 80, and the clip shows rows only up to
                    // lastMenuItem.
                    graphics.setClip(0, 80, GameCanvas.screenWidth, 20 + gameCanvas.lastMenuItem * 25);
                    graphics.drawImage(gameCanvas.buttonImages[0], GameCanvas.screenWidth >> 1, 80, 17);
                    graphics.setClip(0, gameCanvas.menuCursor * 25 + 73, GameCanvas.screenWidth, 30);
                    graphics.drawImage(gameCanvas.buttonImages[2], GameCanvas.screenWidth >> 1, gameCanvas.menuCursor * 25 + 74, 17);
                    // The selected row, 24 pixels from y menuCursor * 25 + 76, is painted again from
                    // buttonImages[1] at the same origin, so only that row changes. For example,
                    // menuCursor 2 covers y 126 to 150.
                    graphics.setClip(0, gameCanvas.menuCursor * 25 + 76, GameCanvas.screenWidth, 24);
                    graphics.drawImage(gameCanvas.buttonImages[1], GameCanvas.screenWidth >> 1, 80, 17);
                    gameCanvas.drawSoftKeys(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
                    graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    break;
                }
                break;
            }
            case 2: {
                gameCanvas.drawAbout(graphics);
                break;
            }
            case 6: {
                // Win screen over the tui0 background; the second image blinks five paints on and
                // five off.
                graphics.drawImage(gameCanvas.bgImages[0], 0, 0, 0);
                graphics.drawImage(gameCanvas.winImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 33);
                if (gameCanvas.frameCount % 10 < 5) {
                    graphics.drawImage(gameCanvas.winImages[1], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 5, 17);
                }
                gameCanvas.drawSoftKeys(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
                break;
            }
            case 8:
            case 14:
            case 15:
            case 16:
            case 102: {
                // These states draw their overlays on top of the running game scene.
                gameCanvas.renderFrame(graphics);
                break;
            }
            case 3: {
                gameCanvas.renderFrame(graphics);
                break;
            }
            case 4: {
                gameCanvas.renderHelp(graphics);
                break;
            }
            case 7: {
                gameCanvas.renderTutorial(graphics);
                break;
            }
            case 5: {
                // Between stages: the backdrop with the gauze tiling and an outlined prompt in the
                // centre.
                gameCanvas.drawTiledBackground(graphics, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, true);
                final int centerX = GameCanvas.screenWidth >> 1;
                final int centerY = GameCanvas.screenHeight >> 1;
                final String s = "\u6309\u4efb\u610f\u952e\u7ee7\u7eed";
                // outlined text: black shadow in four directions, white on top
                graphics.setColor(0);
                graphics.drawString(s, centerX + 1, centerY, 17);
                graphics.drawString(s, centerX - 1, centerY, 17);
                graphics.drawString(s, centerX, centerY + 1, 17);
                graphics.drawString(s, centerX, centerY - 1, 17);
                graphics.setColor(16777215);
                graphics.drawString(s, centerX, centerY, 17);
                break;
            }
            case 9: {
                gameCanvas.renderRanking(graphics);
                break;
            }
            case 10: {
                gameCanvas.drawSoundPrompt(graphics);
                break;
            }
            case 11: {
                // Plane select. The two side strips scroll down one pixel per paint, wrapping
                // every screenHeight + 1 px. Drawing each strip at the offset and a screen height
                // above covers the seam: scrollTick 330 gives offsets 9 and -311.
                gameCanvas.fromIntro = false;
                gameCanvas.scrollTick++;
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, gameCanvas.sceneHeights[0] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, gameCanvas.sceneHeights[0] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                graphics.drawImage(gameCanvas.sceneImages[1], gameCanvas.sceneWidths[0], 0, 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.sceneWidths[2], 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.sceneWidths[2], gameCanvas.sceneHeights[2] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.sceneWidths[2], 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.sceneWidths[2], gameCanvas.sceneHeights[2] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                // Only one volley is recycled per paint, the first taking priority.
                if (gameCanvas.firstShotY < -60) {
                    gameCanvas.firstShotY = 55;
                    // firstSpread and secondSpread grow 5 per paint from 40 and set the horizontal spread of
                    // the mirrored sprite pairs in the second layout.
                    gameCanvas.firstSpread = 40;
                }
                else if (gameCanvas.secondShotY < -60) {
                    gameCanvas.secondShotY = 55;
                    gameCanvas.secondSpread = 40;
                }
                // Plane 0 previews straight twin shots and plane 1 the mirrored spread pairs.
                if (gameCanvas.plane == 0) {
                    graphics.drawImage(gameCanvas.sceneImages[3], (GameCanvas.screenWidth >> 1) - gameCanvas.sceneWidths[3] - 1, 136, 0);
                    graphics.drawImage(gameCanvas.shotImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.sceneWidths[3] >> 1) - 1 - 15, gameCanvas.firstShotY, 17);
                    graphics.drawImage(gameCanvas.shotImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.sceneWidths[3] >> 1) - 1 + 15, gameCanvas.firstShotY, 17);
                    graphics.drawImage(gameCanvas.shotImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.sceneWidths[3] >> 1) - 1 - 15, gameCanvas.secondShotY, 17);
                    graphics.drawImage(gameCanvas.shotImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.sceneWidths[3] >> 1) - 1 + 15, gameCanvas.secondShotY, 17);
                }
                else {
                    graphics.drawImage(gameCanvas.sceneImages[4], (GameCanvas.screenWidth >> 1) + 1, 136, 0);
                    graphics.drawImage(gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - gameCanvas.secondSpread + 55, gameCanvas.secondShotY - 10, 0);
                    graphics.drawRegion(gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2], 0, 0, gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2].getWidth(), gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2].getHeight(), 2, (GameCanvas.screenWidth >> 1) + gameCanvas.secondSpread + 12, gameCanvas.secondShotY - 10, 0);
                    graphics.drawImage(gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - gameCanvas.firstSpread + 55, gameCanvas.firstShotY - 5, 0);
                    graphics.drawRegion(gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2], 0, 0, gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2].getWidth(), gameCanvas.shotImages[1][gameCanvas.frameCount % 4 / 2].getHeight(), 2, (GameCanvas.screenWidth >> 1) + gameCanvas.firstSpread + 12, gameCanvas.firstShotY - 5, 0);
                    graphics.drawImage(gameCanvas.shotImages[2][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) + 28, gameCanvas.firstShotY, 0);
                    graphics.drawImage(gameCanvas.shotImages[2][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) + 28, gameCanvas.secondShotY, 0);
                }
                graphics.drawImage(gameCanvas.playerImages[0], (GameCanvas.screenWidth >> 1) - (gameCanvas.sceneWidths[3] >> 1) - 1, 90, 17);
                graphics.drawImage(gameCanvas.playerImages[1], (GameCanvas.screenWidth >> 1) + 25, 90, 0);
                // Each paint the volleys rise 15 px and the spreads widen by 5 px.
                gameCanvas.firstShotY -= 15;
                gameCanvas.secondShotY -= 15;
                gameCanvas.firstSpread += 5;
                gameCanvas.secondSpread += 5;
                graphics.drawImage(gameCanvas.sceneImages[5], 0, GameCanvas.screenHeight - gameCanvas.sceneHeights[5], 0);
                break;
            }
            case 12: {
                graphics.drawImage(gameCanvas.buttonImages[3], GameCanvas.screenWidth >> 1, 150, 17);
                // soundOn picks which of the two soundImages overlays is shown.
                if (!gameCanvas.soundOn) {
                    graphics.drawImage(gameCanvas.soundImages[0], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 9, 17);
                    break;
                }
                graphics.drawImage(gameCanvas.soundImages[1], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 9, 17);
                break;
            }
            case 13: {
                gameCanvas.drawTextBox(graphics);
                break;
            }
            case 33: {
                gameCanvas.renderMoreGames(graphics);
                break;
            }
            case 34:
            case 37: {
                gameCanvas.renderExitConfirm(graphics);
                break;
            }
            case 35: {
                // Final screen: exitBackground, three centred lines and the two labels anchored
                // bottom-left (36) and bottom-right (40).
                graphics.drawRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.setFont(gameCanvas.font);
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.drawImage(gameCanvas.exitBackground, 0, 0, 0);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 22, 17);
                graphics.drawString("\u5c3d\u5728\u6e38\u620f\u9891\u9053", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 17);
                graphics.drawString("wap.games.example", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 22, 17);
                graphics.drawString("\u786e\u5b9a", 1, GameCanvas.screenHeight - 1, 36);
                graphics.drawString("\u9000\u51fa", GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1, 40);
                break;
            }
            case 36: {
                // Return-to-menu question, drawn on black.
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.setFont(gameCanvas.font);
                graphics.setColor(255, 255, 255);
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.drawString("\u662f\u5426\u8fd4\u56de", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 22, 17);
                graphics.drawString("\u4e3b\u83dc\u5355\uff1f", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 17);
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u786e\u5b9a", 0, GameCanvas.screenHeight, 36);
                graphics.drawString("\u8fd4\u56de", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
            case 101: {
                gameCanvas.drawActivation(graphics);
                break;
            }
            case 17: {
                gameCanvas.drawDeleteConfirm(graphics);
                break;
            }
            default:
                break;
        }
    }

    /**
     * loadingImages must already hold at least 3 entries, each loaded from /tui<i>.png on every paint
     * before drawing. Anchor 3 centres the first two; anchor 36 pins the third to the bottom-left
     * corner.
     */
    private void drawSoundPrompt(final Graphics graphics) {
        for (int i = 0; i < loadingImages.length; i++) {
            loadingImages[i] = loadImage(loadingImages[i], "/tui" + i + ".png");
        }
        graphics.setColor(0, 0, 24);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(loadingImages[0], screenWidth >> 1, screenHeight >> 1, 3);
        graphics.drawImage(loadingImages[1], screenWidth >> 1, screenHeight >> 1, 3);
        graphics.drawImage(loadingImages[2], 0, screenHeight, 36);
    }

    private void drawLogo(final Graphics graphics) {
        try {
            // Each phase counts paints in logoTicks and returns early until its limit: logo1 on
            // black for one paint, then logo2 and logo3 on white for 20 paints each. Phase 3 frees
            // the logo and moves to the sound prompt, state 10.
            switch (inputPhase) {
                case 0:
                    logoTicks += 1L;
                    logoImage = loadImage(logoImage, "/logo1.png");
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, 3);
                    if (logoTicks >= 1L) {
                        inputPhase = 1;
                        logoTicks = 0L;
                        break;
                    }
                    return;
                case 1:
                    logoTicks += 1L;
                    logoImage = null;
                    logoImage = loadImage(logoImage, "/logo2.png");
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, 3);
                    if (logoTicks >= 20L) {
                        logoTicks = 0L;
                        inputPhase = 2;
                        break;
                    }
                    return;
                case 2:
                    logoTicks += 1L;
                    logoImage = null;
                    logoImage = loadImage(logoImage, "/logo3.png");
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, 3);
                    if (logoTicks >= 20L) {
                        inputPhase = 3;
                        logoTicks = 0L;
                        break;
                    }
                    return;
                case 3:
                    logoImage = null;
                    System.gc();
                    setState((byte) 10);
                    if (1000L - (System.currentTimeMillis() - logoTicks) > 0L) {
                        Thread.sleep(1000L - (System.currentTimeMillis() - logoTicks));
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {}
    }

    private void drawTextBox(final Graphics graphics) {
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The panel background uses the stage backgrounds through the right-hand clip, x 149 to
        // 233.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        drawBackground(graphics);
        // stage title: one 17 pixel row of the strip per stage
        if (stage > 0 && stage < 4 && !fromIntro) {
            // For stage 2 the strip is drawn at y 160 - 17 = 143, so its second 17 px row fills
            // the clip at y 160.
            graphics.setClip(clipX, screenHeight >> 1, stageTitleImage.getWidth(), 17);
            graphics.drawImage(stageTitleImage, clipX, (screenHeight >> 1) - (stage - 1) * 17, 0);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        // striped fade at the top and bottom edges
        for (int i = 0; i < 7; i++) {
            graphics.fillRect(clipX, clipY + 1 + (i << 3), clipWidth, 7 - i);
            graphics.fillRect(clipX, screenHeight - 7 - (i << 3), clipWidth, 7 - i);
        }
        if (previousState != 1 && !scrollingText && previousState != 6 && previousState != 17) {
            // paged dialogue box
            graphics.setClip(boxX, baseY, boxWidth + 1, screenHeight);
            graphics.setColor(5921370);
            graphics.drawRect(boxX, baseY, boxWidth, boxHeight);
            // An even storyPage puts the portrait right-aligned at boxWidth, with a mirrored
            // tail at x 20. An odd one puts it at boxX, with the tail centred at 105.
            if (storyPage % 2 == 0) {
                graphics.drawImage(sceneImages[3], boxWidth, baseY + boxHeight + 6, 24);
                graphics.drawRegion(bubbleTail, 0, 0, bubbleTail.getWidth(), bubbleTail.getHeight(), 2, 20, boxHeight + baseY, 0);
            } else {
                graphics.drawImage(sceneImages[4], boxX, baseY + boxHeight + 5, 0);
                graphics.drawImage(bubbleTail, 105, boxHeight + baseY, 17);
            }
            graphics.setColor(16777215);
            // Lines are drawn until the next would cross the box. With boxHeight 113 and
            // lineHeight 14 the limit is 100, so six 16 px rows fit and the seventh breaks the
            // loop. On that first overflow firstLine moves to the next unshown line and
            // pageEndShown turns false, so the next key press turns the chunk rather than the
            // page.
            for (int i = 0; i < textLines.length - pageStartLine; i++) {
                if (boxHeight + 1 - lineHeight < (i + 1) * (lineHeight + 2)) {
                    if (pageStartLine == firstLine) {
                        firstLine += i;
                        pageEndShown = false;
                    }
                    break;
                }
                graphics.drawString(textLines[i + pageStartLine], textX, textY + (i * lineHeight + 2), 17);
                // Reaching the last line marks the page complete for run.
                if (pageStartLine + i + 1 == textLines.length && !pageEndShown) {
                    pageEndShown = true;
                    break;
                }
            }
        } else {
            // text scrolling upwards
            graphics.setClip(0, clipY, screenWidth, clipHeight);
            graphics.setColor(0, 200, 250);
            // Scrolling layout: the text starts at the bottom of the clip and rises with
            // scrollOffset, with rows 2 * lineHeight apart.
            textY = clipHeight - scrollOffset;
            // The end comes when scrollOffset reaches clipHeight plus all rows, e.g. 300 + 10 * 28
            // = 580 for ten lines at lineHeight 14.
            if (scrollOffset >= clipHeight + textLines.length * (lineHeight << 1)) {
                if (previousState != 17 && previousState != 6) {
                    // Doubling stops below maxLives. With damageStep 4 and maxLives 10 it
                    // becomes 8, then stays 8 because 16 is not below 10.
                    if (damageStep << 1 < maxLives) {
                        damageStep <<= 1;
                    }
                    // Stage-clear story: free its images, load the win screen and show it.
                    loadStageData(false, stage + 1);
                    bgImages[0] = loadImage(bgImages[0], "/tui0.png");
                    winImages[0] = loadImage(winImages[0], "/win0.png");
                    winImages[1] = loadImage(winImages[1], "/win1.png");
                    setState((byte) 6);
                } else {
                    // Story entered from new-game screen 17 or win screen 6: load the plane
                    // preview and go to plane select.
                    loadStageData(false, 0);
                    loadStageData(true, 6);
                    for (int i = 0; i < loadingImages.length; i++) {
                        loadingImages[i] = loadImage(loadingImages[i], "/tui" + i + ".png");
                    }
                    // State 11 draws its first layout when plane is 0.
                    plane = 0;
                    setState((byte) 11);
                }
            }
            for (int line = firstLine; line < textLines.length; line++) {
                // Rows more than a line above the top advance firstLine so later paints skip them,
                // and a row scrollOffset has not reached yet stops the loop.
                if (textY + line * (lineHeight << 1) < -lineHeight) {
                    firstLine++;
                }
                if (scrollOffset < line * (lineHeight << 1)) {
                    break;
                }
                graphics.drawString(textLines[line], textX, textY + line * (lineHeight << 1), 17);
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawObjects(final Graphics graphics) {
        // Draws enemy types 40 and up, from slot 19 down; types 10 to 29 are drawn in renderFrame.
        // Inactive slots whose death frame is below 18 play the explosion and count it up here, so
        // the explosion runs at paint speed.
        for (int i = 19; i >= 0; i--) {
            if (enemyType[i] >= 40) {
                if (enemyActive[i]) {
                    switch (enemyType[i]) {
                        case 40:
                        case 41:
                        case 42:
                        case 50:
                            graphics.drawImage(enemyImages[enemyType[i]][0], enemyX[i], enemyY[i], 3);
                            break;
                        case 46:
                            graphics.drawImage(enemyImages[enemyType[i]][0], enemyX[i], enemyY[i], 3);
                            break;
                        case 51:
                            graphics.drawImage(enemyImages[enemyType[i]][0], enemyX[i], enemyY[i], 3);
                            break;
                        case 52:
                            switch (enemyState[i]) {
                                case 1:
                                case 2:
                                case 3:
                                    graphics.drawImage(enemyImages[enemyType[i]][0], enemyX[i], enemyY[i], 3);
                                    break;
                                case 4:
                                    graphics.drawImage(enemyImages[enemyType[i]][0], enemyX[i], enemyY[i], 3);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Both flags are cleared after each draw, so a value set during an update
                    // lasts until the next paint.
                    enemyFired[i] = false;
                    enemyHit[i] = false;
                } else if (enemyDeathFrame[i] < 18) {
                    // hit effect, with the value rising above it for the first frames
                    drawExplosion(graphics, enemyDeathFrame[i], enemyX[i], enemyY[i]);
                    if (enemyDeathFrame[i] < 8) {
                        drawNumber(graphics, 1, enemyScore[i] + "", enemyX[i], enemyY[i] - enemyDeathFrame[i] * 3);
                    }
                    enemyDeathFrame[i]++;
                }
            }
        }
    }

    private void drawDeleteConfirm(final Graphics graphics) {
        // Only used to measure the labels; the graphics keep their current font.
        Font boldFont = Font.getFont(0, 1, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(-1);
        graphics.drawString("\u65b0\u6e38\u620f\u4f1a\u5220\u9664\u8bb0\u5f55", screenWidth >> 1, screenHeight >> 1, 17);
        graphics.drawString("\u662f", 2, screenHeight - boldFont.getHeight(), 0);
        graphics.drawString("\u5426", screenWidth - boldFont.stringWidth("\u5426"), screenHeight - boldFont.getHeight(), 0);
        // This screen blocks the paint call for 70 ms. An interrupt is ignored.
        try {
            Thread.sleep(70L);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private void renderFrame(Graphics g) {
        // Draws one game frame in layers and runs game logic along the way: the stage-3 point
        // easing, boss defeat and phase changes, bullet collisions, the player's explosion, shield
        // timing, death and respawn, and the stage exit.
        drawBackground(g);
        int i;
        int type;
        // All items share one pickupBannerTimer counter. A type-0 item adds 1 per frame, type 1 adds 6,
        // any higher type adds type*2. A lone type-1 item therefore blinks for 34 frames (34*6 =
        // 204 > 200) before it is marked 2.
        for (i = 9; i >= 0; i--) {
            if (itemState[pickupKind[i]] == 1) {
                type = pickupKind[i];
                if (type == 0) {
                    pickupBannerTimer += type + 1;
                } else if (type == 1) {
                    pickupBannerTimer += type * 6;
                } else {
                    pickupBannerTimer += type << 1;
                }
                if (pickupBannerTimer < 201) {
                    if (frameCount % 8 < 4) {
                        g.drawImage(itemImages[type], screenWidth >> 1, (screenHeight - 25) >> 1, 3);
                    }
                } else {
                    pickupBannerTimer = 0;
                    itemState[type] = 2;
                }
            }
        }
        int i2;
        if (stage == 3) {
            // Boss points ease between their home (0,1) and target (2,3) positions
            if (bossPointMode < 0) {
                bossPointMode = (byte) 127;
                for (i2 = 0; i2 < bossPoints.length; i2++) {
                    bossPoints[i2][8] = bossPoints[i2][0];
                    bossPoints[i2][9] = bossPoints[i2][1];
                }
            } else {
                switch (bossPointMode) {
                    case 1:
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            // A point snaps to the target only once the remaining distance is
                            // strictly less than one step, so the step sign must point toward the
                            // target. A step of 0, or one pointing away, never arrives and leaves
                            // bossPointMode at 1.
                            if (Math.abs(bossPoints[i2][8] - bossPoints[i2][2]) < Math.abs(bossPoints[i2][4])) {
                                bossPoints[i2][8] = bossPoints[i2][2];
                            } else {
                                bossPoints[i2][8] += bossPoints[i2][4];
                            }
                            if (Math.abs(bossPoints[i2][9] - bossPoints[i2][3]) < Math.abs(bossPoints[i2][5])) {
                                bossPoints[i2][9] = bossPoints[i2][3];
                            } else {
                                bossPoints[i2][9] += bossPoints[i2][5];
                            }
                        }
                        bossPointMode = (byte) 0;
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            if (bossPoints[i2][8] != bossPoints[i2][2] || bossPoints[i2][9] != bossPoints[i2][3]) {
                                bossPointMode = (byte) 1;
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            if (Math.abs(bossPoints[i2][8] - bossPoints[i2][0]) < Math.abs(bossPoints[i2][6])) {
                                bossPoints[i2][8] = bossPoints[i2][0];
                            } else {
                                bossPoints[i2][8] += bossPoints[i2][6];
                            }
                            if (Math.abs(bossPoints[i2][9] - bossPoints[i2][1]) < Math.abs(bossPoints[i2][7])) {
                                bossPoints[i2][9] = bossPoints[i2][1];
                            } else {
                                bossPoints[i2][9] += bossPoints[i2][7];
                            }
                        }
                        bossPointMode = (byte) 127;
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            if (bossPoints[i2][8] != bossPoints[i2][0] || bossPoints[i2][9] != bossPoints[i2][1]) {
                                bossPointMode = (byte) 2;
                                break;
                            }
                        }
                        break;
                }
            }
        }
        // On skill ticks 2, 4, 6 and 8 the scene is washed with a colour chosen by attackPattern.
        if (skillTimer > 0 && skillTimer < 10 && skillTimer % 2 == 0) {
            switch (attackPattern) {
                case 0:
                    g.setColor(205, 243, 250);
                    break;
                case 1:
                    g.setColor(207, 255, 172);
                    break;
                case 2:
                    g.setColor(252, 241, 143);
                    break;
            }
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
        }
        // Small enemies (types 10 to 29) are drawn here, behind the boss; only 10 to 13 have
        // images.
        for (i2 = 19; i2 >= 0; i2--) {
            if (enemyType[i2] >= 10 && enemyType[i2] <= 29) {
                if (enemyActive[i2]) {
                    switch (enemyType[i2]) {
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            g.drawImage(enemyImages[enemyType[i2]][0], enemyX[i2], enemyY[i2], 3);
                            break;
                    }
                    enemyFired[i2] = false;
                    enemyHit[i2] = false;
                } else if (enemyDeathFrame[i2] < 18) {
                    drawExplosion(g, enemyDeathFrame[i2], enemyX[i2], enemyY[i2]);
                    if (enemyDeathFrame[i2] < 8) {
                        drawNumber(g, 1, enemyScore[i2] + "", enemyX[i2], enemyY[i2] - (enemyDeathFrame[i2] * 3));
                    }
                    enemyDeathFrame[i2]++;
                }
            }
        }
        if (bossActive) {
            // A boss whose health has dropped below zero is deactivated once: the score gains its
            // maxHealth, and all enemy shots are cleared.
            if (currentBoss.health < 0 && currentBoss.active) {
                currentBoss.active = false;
                addScore(currentBoss.maxHealth);
                for (i2 = 0; i2 < 100; i2++) {
                    enemyShotActive[i2] = false;
                }
            }
            if (currentBoss.active) {
                Boss.render(currentBoss, g);
                for (i2 = 0; i2 < 100; i2++) {
                    if (bossSparkActive[i2]) {
                        // bossSparkFrame is a single counter shared by every active drop, advanced once
                        // per active drop per frame. Reaching 18 deactivates only the slot being
                        // drawn at that moment.
                        if (bossSparkFrame < 18) {
                            bossSparkFrame++;
                            drawExplosion(g, bossSparkFrame, bossSparkX[i2], bossSparkY[i2]);
                        } else {
                            bossSparkFrame = 0;
                            bossSparkActive[i2] = false;
                        }
                    }
                }
            } else if (Boss.renderDeath(currentBoss, g)) {
                if (bossIndex < bosses.length - 1) {
                    bossIndex++;
                    currentBoss = bosses[bossIndex];
                    currentBoss.active = true;
                    currentBoss.bossX = bosses[bossIndex - 1].bossX;
                    currentBoss.bossY = bosses[bossIndex - 1].bossY;
                    switch (currentBoss.type) {
                        case 4:
                            bossPointMode = (byte) 2;
                            break;
                    }
                } else {
                    // Last phase beaten: exitCountdown = 100 starts the exit countdown handled near the
                    // end of this method.
                    bossActive = false;
                    bossBeaten = true;
                    exitCountdown = 100;
                }
            }
        }
        drawObjects(g);
        // During the explosion (15) and the shield burst (16), bullets are neither moved through
        // hit tests nor drawn.
        if (screenState != (byte) 15 && screenState != 16) {
            updateBullets(g);
        }
        // explodeTick and shieldBurstTick advance once every 4 frames, so a 10-frame explosion (0..9) lasts
        // 40 frames.
        animDivider++;
        if (animDivider > 3) {
            animDivider = 0;
            explodeTick++;
            shieldBurstTick++;
        }
        drawPlayer:
        {
            if (alive) {
                g.setClip(0, 0, screenWidth, screenHeight);
                if (screenState == (byte) 3) {
                    // While invincibleTimer > 0 the player is drawn only when invincibleTimer is a multiple of
                    // 3, which makes it blink. While attached[0] is set, this sprite is not drawn
                    // at all.
                    if (invincibleTimer <= 0 || invincibleTimer % 3 != 0 || attached[0]) {
                        if (invincibleTimer <= 0 && !attached[0]) {
                            // (frameCount % 10) / 2 gives 0..4, so playerImages needs at least 5
                            // frames.
                            g.drawImage(playerImages[(frameCount % 10) / 2], playerX, playerY, 3);
                        }
                    } else {
                        g.drawImage(playerImages[(frameCount % 10) / 2], playerX, playerY, 3);
                    }
                } else if (screenState == (byte) 15) {
                    // The ten explosion frames advance every fourth paint. On frame 9 a life is
                    // spent and 50 invincible frames are given. The kind-4 sword then starts at
                    // (120, 120), rising 30 px per tick, with skill 1 running.
                    g.drawImage(explodeFrames[explodeTick], playerX, playerY, 3);
                    if (explodeTick == 9) {
                        explodeTick = 0;
                        lives--;
                        invincibleTimer = 50;
                        skillTimer = 0;
                        skillRunning[1] = true;
                        addBullet(4, 0, -300, screenWidth >> 1, screenHeight - 200, 0, 0, 0, 0);
                        setState((byte) 3);
                    }
                }
                if (attached[0]) {
                    if (screenState == 16) {
                        // Screen 16 plays the burst at bar 0, and frame 9 returns to play.
                        g.drawImage(boomImages[shieldBurstTick], barX[0], barY[0], 3);
                        if (shieldBurstTick == 9) {
                            shieldBurstTick = 0;
                            if (!attached[0] && !skillRunning[0]) {
                                shieldState = 0;
                                shieldBlinks = 0;
                            }
                            setState((byte) 3);
                        }
                    } else if (screenState == (byte) 3) {
                        // In play the bar cycles through three wing frames.
                        g.drawImage(wingImages[(frameCount % 6) / 2], barX[0], barY[0], 3);
                        // attached[0] expires 17000 ms after shieldStart. From 15000 ms the coin
                        // image blinks instead of showing steadily, capped at 16 blink draws by
                        // shieldBlinks.
                        if (shieldNow - shieldStart > 17000) {
                            attached[0] = false;
                            shieldState = 0;
                            shieldBlinks = 0;
                            break drawPlayer;
                        } else {
                            if (frameCount % 8 < 4 && shieldBlinks < 16 && shieldNow - shieldStart > 15000) {
                                shieldBlinks++;
                                g.drawImage(shieldTimerImage, screenWidth >> 1, (screenHeight - 20) - (shieldTimerImage.getHeight() / 2), 3);
                            }
                            if (shieldNow - shieldStart <= 15000) {
                                g.drawImage(shieldTimerImage, screenWidth >> 1, (screenHeight - 20) - (shieldTimerImage.getHeight() / 2), 3);
                            }
                            shieldNow = System.currentTimeMillis();
                        }
                    }
                }
                if (effectShowing) {
                    // Fifteen frames: five images shown for three frames each.
                    if (effectTick < 15) {
                        g.drawImage(effectFrames[effectTick / 3], hitX, hitY, 3);
                        effectTick++;
                    } else {
                        effectShowing = false;
                        effectTick = 0;
                    }
                }
            } else {
                if (smsSent == smsRequired) {
                    sendStep = 0;
                    sending = false;
                    smsSent = 0;
                    lives = maxLives;
                }
                // Entry animation lasts 40 frames. For the first 6 frames the player rises 2 px
                // and drifts right 1 px per frame. Afterwards it drops by fallTick - 1 each frame
                // (5, 6, ... 38), 731 px in total.
                if (fallTick < 40) {
                    g.drawImage(playerImages[1], playerX, playerY, 3);
                    if (fallTick < 6) {
                        drawAnimation(g, fallTick, playerX, playerY);
                        playerY -= 2;
                        playerX++;
                    } else {
                        playerY += fallTick - 1;
                    }
                    fallTick++;
                } else if (lives > 0) {
                    alive = true;
                    waveListLoaded = false;
                    lives = maxLives;
                    scrollOffset = 0;
                    fallTick = 0;
                    bombCount = 3;
                    invincibleTimer = 60;
                    riseTimer = 20;
                    fireCountdown = riseTimer >> 1;
                    playerX = screenWidth / 2;
                    playerY = screenHeight + 20;
                    score = 0;
                    attackPattern = 0;
                    attackLevel = 1;
                }
            }
        }
        drawEnemyShots(g);
        drawPickups(g);
        g.drawImage(hudImages[0], 0, 0, 0);
        // Clips to an 18 px strip per lost life, ending at x = 94. With maxLives 3 and lives 1 the
        // clip is x 58..94. At full lives the width is 0, so nothing is drawn.
        g.setClip(94 + ((lives - maxLives) * 18), 3, (lives - maxLives) * -18, 18);
        g.drawImage(hudImages[1], 4, 4, 0);
        drawNumber(g, 0, score + "", 105, 3);
        drawNumber(g, 1, bombCount + "", 203, 8);
        if (bossActive && currentBoss.active) {
            bossBannerImages[0] = loadImage(bossBannerImages[0], "/bosst0.png");
            bossBannerImages[1] = loadImage(bossBannerImages[1], "/bosst1.png");
            if (bossFlash < 40) {
                bossFlash++;
                if (frameCount % 8 < 4) {
                    g.drawImage(bossBannerImages[0], 0, screenHeight >> 1, 36);
                    g.drawImage(bossBannerImages[1], screenWidth >> 1, (screenHeight >> 1) - (bossBannerImages[0].getHeight() / 2), 3);
                }
            }
        } else {
            bossFlash = 0;
            bossBannerImages[1] = null;
            bossBannerImages[0] = null;
        }
        if (screenState == (byte) 14) {
            // tipIndex must be at least 1 in state 14.
            g.drawImage(tipImages[tipIndex - 1], screenWidth >> 1, screenHeight >> 1, 3);
            drawSoftKeys(g, "确定", "");
        }
        drawGameOver(g);
        if (bossBeaten) {
            // Once exitCountdown drops below 70, the player rises (70 - exitCountdown) / 10 px per frame: 1 px
            // at 60, 7 px at 0. The exit ends at 0 or when the player leaves the top.
            if (exitCountdown > 0) {
                exitCountdown--;
            }
            if (exitCountdown < 70 && playerY + 10 > 0) {
                playerY -= (70 - exitCountdown) / 10;
            }
            if (exitCountdown <= 0 || playerY + 10 < 0) {
                if (stage < 4) {
                    setState((byte) 5);
                } else {
                    insertScore();
                    loadStageData(false, 5);
                    loadData(2, false, 999);
                    inGame = false;
                    scrollingText = true;
                    loadStageData(true, stage + 1);
                    textY = baseY + lineHeight;
                    textLines = wrapText(storyPages[storyPage], 100);
                    setState((byte) 13);
                }
            }
        }
        if (screenState == (byte) 8) {
            drawPauseMenu(g);
        }
        if (screenState == 102) {
            drawItemShop(g);
        }
    }

    private void renderTutorial(Graphics g) {
        loadStep++;
        g.setColor(0, 0, 24);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(loadingImages[0], screenWidth >> 1, screenHeight >> 1, 3);
        g.drawImage(loadingImages[3], screenWidth >> 1, screenHeight >> 1, 3);
        g.setColor(0);
        // A black bar covers the unloaded part of a 160 px progress bar: all of it at loadStep 0,
        // none at 16.
        g.fillRect(46 + (loadStep * 10), (screenHeight >> 1) + 7, 160 - (loadStep * 10), 6);
        g.setFont(font);
        drawOutlinedText(g, "游戏教程", (screenWidth >> 1) + loadingImages[0].getHeight(), 5, 5078150, 0, 17);
        g.setColor(5078150);
        for (int i = 0; i < textLines.length; i++) {
            g.drawString(textLines[i], 10, (loadingImages[0].getHeight() + ((i + 1) * lineHeight)) + 5, 0);
        }
        switch (inputPhase) {
            case 0:
                loadData(0, false, 999);
                loadData(2, false, 999);
                loadStep = -1;
                inputPhase = (byte) (inputPhase + 1);
                return;
            case 1:
                if (loadData(1, true, loadStep)) {
                    loadStep = -1;
                    inputPhase = (byte) (inputPhase + 1);
                    return;
                }
                return;
            case 2:
                if (loadData(2, true, loadStep)) {
                    GameCanvas gameCanvas = this;
                    gameCanvas.inGame = true;
                    if (gameCanvas.stage == 1) {
                        gameCanvas.inGame = true;
                        gameCanvas.score = 0;
                        gameCanvas.bombCount = 3;
                        gameCanvas.attackPattern = 0;
                        gameCanvas.attackLevel = 1;
                        gameCanvas.shieldState = 0;
                        for (int i = 0; i < gameCanvas.attached.length; i++) {
                            gameCanvas.attached[i] = false;
                            gameCanvas.barY[i] = screenHeight + gameCanvas.barWidth;
                            gameCanvas.itemState[i] = 0;
                            gameCanvas.pickupBannerTimer = 0;
                        }
                    }
                    gameCanvas.lives = gameCanvas.maxLives;
                    gameCanvas.releaseKeys();
                    gameCanvas.alive = true;
                    gameCanvas.fallTick = 0;
                    gameCanvas.invincibleTimer = 60;
                    gameCanvas.riseTimer = 20;
                    gameCanvas.fireCountdown = 20;
                    gameCanvas.playerX = screenWidth >> 1;
                    gameCanvas.playerY = screenHeight + 20;
                    gameCanvas.waveListLoaded = false;
                    gameCanvas.frameCount = 0;
                    gameCanvas.scrollOffset = 0;
                    gameCanvas.scrollSpeed = backgroundImages.length > 1 ? 4 : 2;
                    gameCanvas.bossPointMode = (byte) -1;
                    gameCanvas.bossActive = false;
                    gameCanvas.bossBeaten = false;
                    for (int i2 = 0; i2 < gameCanvas.skillRunning.length; i2++) {
                        gameCanvas.skillRunning[i2] = false;
                    }
                    for (int i3 = 0; i3 < 100; i3++) {
                        gameCanvas.bulletActive[i3] = false;
                    }
                    for (int i4 = 0; i4 < 20; i4++) {
                        gameCanvas.enemyActive[i4] = false;
                        gameCanvas.enemyDeathFrame[i4] = 99;
                        gameCanvas.enemyDrop[i4] = 99;
                    }
                    for (int i5 = 0; i5 < 100; i5++) {
                        gameCanvas.enemyShotActive[i5] = false;
                    }
                    for (int i6 = 0; i6 < 10; i6++) {
                        gameCanvas.pickupActive[i6] = false;
                    }
                    loadStep = -1;
                    setState((byte) 3);
                    for (int i7 = 1; i7 < loadingImages.length; i7++) {
                        loadingImages[i7] = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void drawSoftKeys(Graphics g, String left, String right) {
        if (left.equals("")) {
            g.setClip(168, screenHeight - buttonImages[4].getHeight(), screenWidth, screenHeight - buttonImages[4].getHeight());
            g.drawImage(buttonImages[4], 0, (int) screenHeight, 36);
        } else if (right.equals("")) {
            g.setClip(0, screenHeight - buttonImages[4].getHeight(), 72, screenHeight - buttonImages[4].getHeight());
            g.drawImage(buttonImages[4], 0, (int) screenHeight, 36);
        } else {
            g.setClip(0, screenHeight - buttonImages[4].getHeight(), screenWidth, screenHeight - buttonImages[4].getHeight());
            g.drawImage(buttonImages[4], 0, (int) screenHeight, 36);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawTiledBackground(Graphics g, int x, int y, int width, int height, boolean wrap) {
        g.drawImage(bgImages[0], 0, 0, 20);
        g.setClip(0, 0, width, height);
        for (int y2 = 0; y2 < (height / 10) + 1; y2++) {
            for (int x2 = 0; x2 < (width / 60) + 1; x2++) {
                g.drawImage(gauzeImage, 0 + (x2 * 60), 0 + (y2 * 10), 20);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void renderRanking(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(aboutBackground, 0, 0, 0);
        drawOutlinedText(g, "排行榜", screenWidth >> 1, 30, 16777215, 0, 17);
        for (int i = 0; i < hiScores.length; i++) {
            drawNumber(g, 1, i + 1 + "", 20, 98 + (i * 20));
            drawNumber(g, 0, hiScores[i] + "", (screenWidth >> 1) + 10, 98 + (i * 20));
        }
        drawSoftKeys(g, "", "返回");
    }

    private void renderHelp(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(aboutBackground, 0, 0, 0);
        drawOutlinedText(g, "帮助", (int) (screenWidth >> 1), 5, 16777215, 0, 17);
        g.setFont(font);
        // Text scrolls by helpScroll inside the band from y = 30 to 30 px above the bottom.
        g.setClip(0, 30, screenWidth, screenHeight - 60);
        for (int i = 0; i < textLines.length; i++) {
            drawOutlinedText(g, textLines[i], 10, (i * lineHeight) + 40 - helpScroll, 16777215, 0, 0);
        }
        drawSoftKeys(g, "", "返回");
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 255, 255);
        // The arrows show only when there is more text above (helpScroll > 0) or below (helpScroll <
        // 160).
        if (helpScroll > 0) {
            g.drawString("上", (screenWidth - buttonImages[4].getHeight()) / 3, screenHeight - 25, 17);
        }
        if (helpScroll < 160) {
            g.drawString("下", ((screenWidth - buttonImages[4].getHeight()) / 3) << 1, screenHeight - 25, 17);
        }
    }

    private void renderExitConfirm(Graphics g) {
        try {
            if (exitBackground == null) {
                exitBackground = Image.createImage("/last.png");
            }
        } catch (Exception e) {
        }
        g.drawRect(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(exitBackground, 0, 0, 0);
        g.setColor(255, 255, 255);
        g.drawString("确定退出游戏？", screenWidth >> 1, screenHeight >> 1, 17);
        g.drawString("是", 1, screenHeight - 1, 36);
        g.drawString("否", screenWidth - 1, screenHeight - 1, 40);
    }

    private void renderMoreGames(Graphics g) {
        try {
            if (moreGamesBackground == null) {
                moreGamesBackground = Image.createImage("/last.png");
            }
        } catch (Exception e) {
        }
        g.drawImage(moreGamesBackground, 0, 0, 0);
        g.setFont(font);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("更多精彩游戏", (int) screenWidth >> 1, (int) (screenHeight >> 1) - 22, 17);
        g.drawString("尽在游戏频道", (int) screenWidth >> 1, (int) screenHeight >> 1, 17);
        g.drawString("确定", 0, (int) screenHeight, 36);
        g.drawString("返回", (int) screenWidth, (int) screenHeight, 40);
    }

	private void drawAbout(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(
				this.aboutBackground,
				0,
				0,
				0
				);
		drawOutlinedText(g, "关于", screenWidth>>1, 5,
				0x00ffffff, 0, Graphics.HCENTER|Graphics.TOP);
		g.setFont(font);
		g.setClip(0, 30, screenWidth, screenHeight-60);
		for (int i = 0; i < textLines.length; i++)
			drawOutlinedText(g,
					textLines[i],
					10,
					35+(i*this.lineHeight)-helpScroll,
					0x00ffffff, 0,
					0
					);
		drawSoftKeys(g, "", "返回");
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0, 255, 255);
		// Arrows show whether the text can still scroll; helpScroll runs from 0 to 160.
		if(helpScroll>0)
			g.drawString("上",(screenWidth-this.buttonImages[4].getHeight())/3,screenHeight-25,Graphics.HCENTER|Graphics.TOP);
		if(helpScroll<160)
			g.drawString("下",(screenWidth-this.buttonImages[4].getHeight())/3<<1,screenHeight-25,Graphics.HCENTER|Graphics.TOP);
	}

	private void drawBackground(Graphics g) {

		if (screenState == 15 || screenState == 16) {
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
		} else {

			if (skillTimer > 0 && skillTimer < 10) {

				if (skillTimer % 2 == 0) {
					shakeX = -2;
				} else {
					shakeX = 4;
				}

			} else {
				shakeX = 0;
			}

			if (stage == 4 || stage == 3) {
				// the far layer scrolls at half speed
				g.drawImage(backgroundImages[0], 0 + shakeX,
						((int) (scrollOffset / 2) % (backgroundHeights[0] + 1)),
						20);
				g.drawImage(backgroundImages[0], 0 + shakeX,
						( (scrollOffset / 2) % (backgroundHeights[0] + 1)) - backgroundHeights[0],
						20);

				if (backgroundImages.length > 1) {
					g.drawImage(backgroundImages[1], 0 + shakeX,
							scrollOffset % (backgroundHeights[1] + 1), 20);
					g.drawImage(backgroundImages[1], 0 + shakeX,
							scrollOffset % (backgroundHeights[1] + 1) - backgroundHeights[1], 20);
				}

			} else {

				g.drawImage(backgroundImages[0], 0 + shakeX,
						scrollOffset % (backgroundHeights[0] + 1), 20);
				g.drawImage(backgroundImages[0], 0 + shakeX,
						(scrollOffset % (backgroundHeights[0] + 1)) - backgroundHeights[0],
						20);
			}

		}

	}
	private void drawGameOver(Graphics g) {
		// gameOverTicks counts frames after death; the screen appears from frame 18 and the prompt shows
		// on 5 frames out of every 10.
		if (lives <= 0) {
			for(int i=0;i<gameOverImages.length;i++)
				gameOverImages[i]=loadImage(gameOverImages[i], "/gameover_"+i+".png");
		if(gameOverTicks>=18){
			g.drawImage(gameOverImages[0], screenWidth >>1, (screenHeight>>1)-12, Graphics.HCENTER|Graphics.VCENTER);
			// blinking prompt
			if(gameOverTicks%10<5)
			g.drawImage(gameOverImages[1], screenWidth>>1, 42+(screenHeight>>1), Graphics.HCENTER|Graphics.VCENTER);
			drawSoftKeys(g, "确定", "返回");
		}
			gameOverTicks++;
		}
	}

	// Draws digits from a bitmap font strip; strip selects the small (0) or large (1) one.
	private void drawNumber(Graphics g, int strip, String s, int x, int y) {

		String ch;
		for (int i = 0; i < s.length(); i++) {
			ch = s.substring(i, i + 1);
			int a = ch.hashCode();
			a-=32;
			int px = i * charWidth + x;

			if (strip == 0) {
				charWidth=9;
				g.setClip(px, y, charWidth, this.digitImages[0].getHeight());
				g.drawImage(this.digitImages[0], px
						- ((a - 16) * charWidth), y, Graphics.TOP
						| Graphics.LEFT);
			}

			if (strip == 1) {
				charWidth=13;
				g.setClip(px, y, charWidth, this.digitImages[1].getHeight());
				g.drawImage(this.digitImages[1], px
						- ((a - 16) * charWidth), y, Graphics.TOP
						| Graphics.LEFT);
			}

		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}


	static void drawAnimation(GameCanvas game, Graphics g, int tick, int x, int y) {
		drawAnimation(g, tick, x, y);
	}

	private static void drawAnimation(Graphics g, int tick, int x, int y) {
		if (tick % 21 < 3) {
			g.drawImage(enemyBombImages[0], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (tick % 21 < 6) {
			g.drawImage(bombFrames[0], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (tick % 21 < 9) {
			g.drawImage(bombFrames[1], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (tick % 21 < 12) {
			g.drawImage(enemyBombImages[1], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (tick % 21 < 15) {
			g.drawImage(enemyBombImages[2], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (tick % 21 < 18) {
			g.drawImage(enemyBombImages[3], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (tick % 21 < 21) {
			g.drawImage(enemyBombImages[4], x, y,
                    Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	static void drawExplosion(GameCanvas game, Graphics g, int frame, int x, int y) {
		drawExplosion(g, frame, x, y);
	}

	private static void drawExplosion(Graphics g, int frame, int x, int y) {
		if(frame<0||frame>=18)
			return;
		if(frame==0||frame==1||frame==2){
			g.drawImage(enemyBombImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(frame==3||frame==4||frame==5){
			g.drawImage(enemyBombImages[1], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(frame==6||frame==7||frame==8){
			g.drawImage(enemyBombImages[2], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(frame==9||frame==10||frame==11){
			g.drawImage(enemyBombImages[3], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(frame==12||frame==13||frame==14){
			g.drawImage(enemyBombImages[4], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(frame==15||frame==16||frame==17){
			g.drawImage(enemyBombImages[5], x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	static boolean[] getEnemyActive(GameCanvas game) {
		return game.enemyActive;
	}

	private void raiseShield() {

		// Only pattern 0 fires, and only with shieldState at 1, a bomb left, the player alive and
		// neither skillRunning[1] nor skillRunning[2] held.
		switch (attackPattern) {
		case 0:
			if(shieldState==1)
			if(bombCount>0)
				if(alive)
	if(!skillRunning[1]&&!skillRunning[2]){
			for (byte i = 0; i < 1; i++) {
				barHealth[i] = 10;
				attached[i] = true;
				barY[i] = screenHeight;
			}

			barCooldowns[0] = 0;
			barCooldowns[1] = 0;
			barCooldowns[2] = 0;
			barY[0] = playerY - 5;
			barY[1] = playerY + 30;
			barY[2] = playerY + 30;
			barX[0] = playerX + 6;
			barX[1] = playerX - 40;
			barX[2] = playerX + 40;
			shieldStart=System.currentTimeMillis();
			bombCount--;
	}
			break;

		default:
			break;
		}

	}

	static byte[] getSinTable(GameCanvas game) {
		return game.sinTable;
	}

	private void takeHit() {

			// Damage lands only once invincibleTimer has run out; a survived hit sets 60 frames before
			// the next.
			if(invincibleTimer<=0){
			if (lives > damageStep) {
				lives-=damageStep;
				if(attackLevel>1)
					attackLevel--;
				invincibleTimer=60;
				effectShowing=true;
			} else {
				// A hit that leaves no life takes the player off the ground and releases every
				// attached bar.
				lives = 0;
				alive = false;

				for (int i2 = 0; i2 < attached.length; i2++)
					attached[i2] = false;
			}
		}
	}

	private void addBullet(int kind, int dx, int dy, int x, int y,
			int halfWidth, int halfHeight, int imageRow, int transform) {
if(alive)
		for (int i2 = 0; i2 < 100; i2++) {
			if (!bulletActive[i2]) {
				bulletActive[i2] = true;
				bulletKind[i2] = kind;
				bulletDx[i2] = dx;
				bulletDy[i2] = dy;
				bulletX[i2] = x * 10;
				bulletY[i2] = y * 10;
				bulletHalfWidth[i2] = halfWidth;
				bulletHalfHeight[i2] = halfHeight;
				bulletFrame[i2] = imageRow;
				bulletTransform[i2] = transform;
				break;
			}
		}

	}

	private void updateBullets(Graphics g) {
		for (int i = 0; i < 100; i++) {
			if (!bulletActive[i])
				continue;

			switch (bulletKind[i]) {
			case 10:
			case 11:
			case 12:
			case 0:
			case 1:
			case 2:
				if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0
						|| bulletX[i] / 10 > screenWidth) {
					bulletActive[i] = false;
					continue;
				}

				for (int e = 0; e < 20 && bulletActive[i]; e++) {
					if (!this.enemyActive[e])
						continue;
					if (Math.abs((bulletX[i] / 10) - enemyX[e]) <= (enemyWidth[e] >> 1)
							+ bulletHalfWidth[i]
							&& Math.abs((bulletY[i] / 10) - enemyY[e]) <= (enemyHeight[e] >> 1)
									+ bulletHalfHeight[i]) {

						if (frameCount%10 > 8) {
							g.drawImage(effectFrames[4], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else if (frameCount%10 > 6) {
							g.drawImage(effectFrames[3], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else if (frameCount%10 > 4) {
							g.drawImage(effectFrames[2], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else if (frameCount%10 > 2) {
							g.drawImage(effectFrames[1], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else {
							g.drawImage(effectFrames[0], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						}
						if (enemyHp[e] <= 0)
							killEnemy(e);
						else {
							enemyHit[e] = true;

							// Damage is 2 for kind 0, 8 when plane is 1, and otherwise 12..32
							// in steps of 5 by attackLevel; a level outside 1..5 deals nothing.
							if (bulletKind[i] == 0)
								enemyHp[e] -= 2;
							else if (plane == 1)
								enemyHp[e] -= 8;
							else
								switch (attackLevel) {
								case 1:
									enemyHp[e] -= 12;
									break;
								case 2:
									enemyHp[e] -= 17;
									break;
								case 3:
									enemyHp[e] -= 22;
									break;
								case 4:
									enemyHp[e] -= 27;
									break;
								case 5:
									enemyHp[e] -= 32;
									break;
								}
						}

						// piercing shots (kind 1) keep flying
						if (bulletKind[i] != 1)
							bulletActive[i] = false;
					}
				}
				if (this.currentBoss.active && bulletActive[i]){

					// bossHitBoxes rows are indexed by type-1 and hold the boss's half width and half
					// height.
					if (Math.abs((bulletX[i] / 10) - this.currentBoss.bossX) <= bossHitBoxes[currentBoss.type-1][0]
							+ bulletHalfWidth[i]
							&& Math.abs((bulletY[i] / 10) - this.currentBoss.bossY) <= bossHitBoxes[currentBoss.type-1][1]
									+ bulletHalfHeight[i]) {

						bossSparkActive[i]=true;
						bossSparkX[i]=bulletX[i]/10;
						bossSparkY[i]=bulletY[i]/10;

						if (bulletKind[i] == 0)
							Boss.takeDamage(currentBoss,	2);
						else if (plane == 1)
							Boss.takeDamage(currentBoss, 10);
						else {
							switch (attackLevel) {
							case 1:
								Boss.takeDamage(currentBoss, 10);
								break;
							case 2:
								Boss.takeDamage(currentBoss, 15);
								break;
							case 3:
								Boss.takeDamage(currentBoss, 20);
								break;
							case 4:
								Boss.takeDamage(currentBoss, 25);
								break;
							case 5:
								Boss.takeDamage(currentBoss, 30);
								break;
							}
						}

						bulletActive[i] = false;
					}
				}
				break;

			case 3:
			case 4:
			case 5:
				// 炸弹攻击
				if (!skillRunning[bulletKind[i]-3]) {
					bulletActive[i] = false;
					continue;
				}
				for (int e = 0; e < 20; e++) {
					if (!this.enemyActive[e])
						continue;
						if (enemyHp[e] <= 0)
							killEnemy(e);
						else {
							enemyHit[e] = true;

							enemyHp[e] -= 65;
						}
				}

				if (this.currentBoss.active){

					if (Math.abs((bulletX[i] / 10) - this.currentBoss.bossX) <= bossHitBoxes[currentBoss.type-1][0]
								+ (screenWidth>>1)
	&& Math.abs((bulletY[i] / 10) - this.currentBoss.bossY) <= bossHitBoxes[currentBoss.type-1][1]
						+ (screenHeight>>1) ) {
						Boss.takeDamage(currentBoss,
								250);
					}
				}
				break;

			}
		}

		for (int i = 0; i < 100; i++) {
			if (bulletActive[i]) {
			switch (bulletKind[i]) {
			case 0:
			case 1:
			case 2:
				int i1=shotImages[bulletFrame[i]][0].getWidth(),
				i2=shotImages[bulletFrame[i]][0].getHeight();
				// frameCount%4/2 switches between the two frames every second frame.
				g.drawRegion(shotImages[bulletFrame[i]][frameCount%4 / 2],0,0,i1,i2,bulletTransform[i],bulletX[i] / 10,
						bulletY[i] / 10,
						Graphics.VCENTER | Graphics.HCENTER);
				break;

			case 3:
				int xx,yy,i3;
				for(int d=0;d<bombDone.length;d++){
					if(bombDone[d])
						continue;
                    xx=d<<1;
                    i3=bombPoints[xx];
                    yy=bombPoints[xx+1];
		g.drawImage(bombImages[bombTimer[d]],i3,yy, Graphics.VCENTER | Graphics.HCENTER);
				// advance the explosion every other frame; start the next one halfway through
				if((frameCount&1)==0){
					bombTimer[d]++;
				if(bombTimer[d]>3)
					bombDone[d]=true;
				else
					if(bombTimer[d]==2){
						bombIndex++;
						if(bombIndex<bombTimer.length){
							bombDone[bombIndex]=false;
							bombTimer[bombIndex]=0;
						}
					}
				}
				}

				if(bombIndex>bombDone.length-1&&bombDone[bombDone.length-1])
					skillTimer=70;

				break;
			case 4:
				g.setClip(0, 0, screenWidth, screenHeight);
				if (bulletDx[i] == 0 && bulletDy[i] < 0)
					g.drawImage(swordImage[0], bulletX[i] / 10,
							bulletY[i] / 10, Graphics.TOP
									| Graphics.HCENTER);
				break;
			}
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	static void addScore(GameCanvas game, int damage) {
		game.addScore(damage);
	}

	private void addScore(int points) {

		score += points;
		if(score<scoreThresholds[0]){
			if(thresholdsPassed!=0)
			thresholdsPassed=0;
		}
		if(thresholdsPassed<scoreThresholds.length)
		if (score >= scoreThresholds[thresholdsPassed]) {

			thresholdsPassed++;
		}

	}

	// Draws text with a black one-pixel outline.
	private static void drawOutlinedText(Graphics g, String text, int x, int y, int color,
			int a, int flags) {

		g.setColor(0);
		for (byte i = -1; i <= 1; i++)
			for (byte i2 = -1; i2 <= 1; i2++)
				g.drawString(text, x + i, y + i2, flags);
		g.setColor(color);
		g.drawString(text, x, y, flags);
	}

	private void spawnEnemy(int type, int x, int y, int direction, int drop){
		int i;
		// Slots are scanned from 19 down, and a slot is reused only when it is inactive and its
		// enemyTimer has reached 18; when none qualifies, nothing spawns.
		for(i=19;i>=0;i--){
			if(enemyActive[i]==false)
				if(enemyDeathFrame[i]>=18){
					enemyActive[i]=true;
					enemyDeathFrame[i]=99;
					enemyTimer[i]=0;
					enemyHit[i]=false;
					enemyFired[i]=false;

					enemyType[i]=type;
					enemyX[i]=x;
					enemyY[i]=y;
					enemyState[i]=direction;
					enemyDrop[i] = drop;
					enemyDx[i]=enemyDy[i]=0;
					enemyWidth[i]=enemyImages[type][0].getWidth();
					enemyHeight[i]=(enemyImages[type][0].getHeight());
					// Hit points come from enemyHpTable[type-10], so type must be at least 10;
					// enemyScore keeps the starting value.
					enemyHp[i]=enemyHpTable[type-10];
					enemyScore[i]=enemyHp[i];
					return;
				}
		}
	}
	private void spawnEnemyAt(int type, int x, int y, int direction){

		spawnEnemy(type, x, y, direction, 99);
	}
	private void spawnEnemyWithDrop(int type, int x, int y, int direction, int drop){
		spawnEnemy(type, x, y, direction, drop);

	}



	private void spawnWave(int wave){

		switch(wave){
		case 0:
			break;
		case 10:
			spawnEnemyAt(10,screenWidth/5,-10,0);
			spawnEnemyAt(10,screenWidth/5<<1,-60,0);
			spawnEnemyAt(10,screenWidth/5*3,-20,0);
			spawnEnemyAt(10,screenWidth/5<<2,-70,0);
			spawnEnemyAt(10,screenWidth/5,-70,0);
			break;
		case 11:
			spawnEnemyAt(11,screenWidth/3,-22,1);
			spawnEnemyAt(11,screenWidth/3<<1,-66,2);
			break;
		case 12:
			spawnEnemyAt(12,screenWidth>>2,-23,1);
			spawnEnemyAt(12,screenWidth>>1,-50,2);
			spawnEnemyAt(12,screenWidth/3<<1,-50,1);
			break;
		case 13:
			spawnEnemyAt(13,-10,0,1);
			spawnEnemyAt(13,-90,0,1);
			spawnEnemyAt(13,screenWidth+10,0,-1);
			spawnEnemyAt(13,screenWidth+90,0,-1);
			break;
		case 14:
			spawnEnemyWithDrop(13,screenWidth/3,-22,14,3);
			break;
		case 15:
			spawnEnemyWithDrop(13,screenWidth>>1,-22,15,(attackPattern+1)%3);
			break;
		case 16:
			spawnEnemyWithDrop(13,screenWidth/3<<1,-22,16,attackPattern);
			break;
		case 17:
			spawnEnemyAt(11,screenWidth/3,-22,1);
			spawnEnemyAt(12,screenWidth>>1,-80,3);
			spawnEnemyAt(11,screenWidth/3<<1,-66,2);
			spawnEnemyAt(12,screenWidth/3,-22,2);
			break;
		case 18:
			byte gp=(byte)(Math.abs(random.nextInt()%3)+3);
		for(int j=1;j<=gp;j++){
			spawnEnemyAt(12,screenWidth/(gp+1)*j,
					-Math.abs(random.nextInt()%70+22),Math.abs(random.nextInt()%4)+1);
		}
		break;
			case 19:
				byte gp3=(byte)(Math.abs(random.nextInt()%3)+3);
				for(int j=1;j<=gp3;j++){
					spawnEnemyAt(11,screenWidth/(gp3+1)*j,
							-Math.abs(random.nextInt()%70+22),Math.abs(random.nextInt()%4)+1);
				}
				break;
		case 20:
			gp=(byte)(Math.abs(random.nextInt()%4)+4);
		for(int j=1;j<=gp;j++){
			if(random.nextInt()<0)
			spawnEnemyAt(12,screenWidth/8*j,
					-Math.abs(random.nextInt()%70+22),Math.abs(random.nextInt()%4)+1);
			else
				spawnEnemyAt(11,screenWidth/8*j,
					-Math.abs(random.nextInt()%70+22),Math.abs(random.nextInt()%4)+1);
		}
			break;

		case 29:
			break;
		case 40:
			spawnEnemyAt(40,screenWidth>>2,-20,0);
			spawnEnemyAt(40,screenWidth>>1,0,0);
			spawnEnemyAt(40,(screenWidth>>2)*3,-20,0);
			break;
		case 41:
			spawnEnemyAt(40,screenWidth/3,0,0);
			spawnEnemyAt(40,screenWidth/3<<1,0,0);
			break;
		case 42:
			spawnEnemyAt(41,-20,-20,0);
			spawnEnemyAt(41,screenWidth+20,-20,1);
			break;
		case 43:
			spawnEnemyAt(42,0,0,0);
			spawnEnemyAt(42,-20,-20,0);
			spawnEnemyAt(42,-40,-40,0);
			spawnEnemyAt(42,-60,-60,0);
			spawnEnemyAt(42,screenWidth,0,1);
			spawnEnemyAt(42,screenWidth+20,-20,1);
			spawnEnemyAt(42,screenWidth+40,-40,1);
			spawnEnemyAt(42,screenWidth+60,-60,1);
			break;
		case 44:
			break;
		case 45:
			break;
		case 46:
			spawnEnemyWithDrop(46,screenWidth/3,0,0,attackPattern);
			break;
		case 47:
			spawnEnemyWithDrop(46,screenWidth/3<<1,0,0,(attackPattern+1)%3);
			break;
		case 48:
			spawnEnemyWithDrop(46,screenWidth>>1,0,0,3);
			break;
		case 49:
			break;
		case 50:
			spawnEnemyAt(50,screenWidth>>2,-36,2);
			spawnEnemyAt(50,screenWidth>>1,-18,1);
			spawnEnemyAt(50,screenWidth/4*3,-25,2);
			break;
		case 51:
			spawnEnemyAt(51,screenWidth/5,-10,0);
			spawnEnemyAt(51,screenWidth/5*3,-10,0);
			spawnEnemyAt(51,screenWidth/5<<1,-80,0);
			spawnEnemyAt(51,screenWidth/5<<2,-80,0);
			break;
		case 52:
			spawnEnemyAt(52,35,-22,1);
			spawnEnemyAt(52,85,-69,1);
			spawnEnemyAt(52,133,-40,1);
			break;
		case 53:
			byte gp1=(byte)(Math.abs(random.nextInt()%3)+3);
			for(int j=1;j<=gp1;j++){
			spawnEnemyAt(50,screenWidth/(gp1+1)*j,
					-Math.abs(random.nextInt()%70+22),Math.abs(random.nextInt()%3)+1);
			}
			break;
		case 54:
			break;
		case 58:
			spawnEnemyWithDrop(50,screenWidth/3,-18,58,3);
			break;
		case 59:
			spawnEnemyWithDrop(50,screenWidth>>1,-18,59,attackPattern);
			break;
		case 60:
			spawnEnemyWithDrop(50,screenWidth/3<<1,-18,60,(attackPattern+1)%3);
			break;


			default:
				break;
		}
	}

    
    static byte[] getCosTable(GameCanvas game) {
        return game.cosTable;
    }

    /**
     * enemyState is each sprite's state, enemyDx its x step and enemyDy its y step. Every
     * active sprite moves by both after its state update.
     */
    private void updateEnemies() {
	for (int n = 0; n < 20; n++) {
	    if (enemyX[n] < -100 || enemyX[n] > screenWidth + 100
		    || enemyY[n] < -100 || enemyY[n] > screenHeight + 50) {
		enemyActive[n] = false;
		continue;
	    }
	    if (enemyActive[n]) {
		switch (enemyType[n]) {
		case 12 :
		case 11 : {
		    if (enemyState[n] < 100 && enemyState[n] >= 0) {
			enemyDy[n] = scrollSpeed + enemyState[n];
			enemyState[n] = 100;
		    }
		    switch (enemyState[n]) {
		    case 101 :
			enemyState[n]++;
			break;
		    case 100 :
			if (enemyType[n] == 11
				&& enemyY[n] >= screenHeight / 12)
			    enemyState[n]++;
			if (enemyType[n] == 12
				&& enemyY[n] >= screenHeight / 12)
			    enemyState[n]++;
		    }
		    break;
		}
		case 13 : {
		    switch (enemyState[n]) {
		    case -1 :
		    case 1 :
			enemyDy[n] = scrollSpeed + 1;
			enemyDx[n] = enemyState[n] << 1;
			enemyState[n] = 0;
			break;
		    case 14 :
		    case 15 :
		    case 16 :
			enemyDy[n] = scrollSpeed + 2;
			enemyState[n] = 99;
			break;
		    }
		    break;
		}
		case 39 : {
		    // boss parts follow the boss while it is active
		    if (currentBoss.type != 1 || currentBoss.type == 1 && !currentBoss.active) {
			enemyActive[n] = false;
			break;
		    }
		    enemyX[n] = currentBoss.bossX + currentBoss.offsets[enemyState[n]][0];
		    enemyY[n] = currentBoss.bossY + currentBoss.offsets[enemyState[n]][1];
		    break;
		}
		case 40 : {
		    enemyDy[n] = 3;
		    switch (enemyState[n]) {
		    case 1 :
			enemyState[n]++;
			break;
		    case 0 :
			if (enemyY[n] >= screenHeight >> 10)
			    enemyState[n]++;
		    }
		    break;
		}
		case 41 :
		case 42 : {
		    switch (enemyState[n]) {
		    case 0 :
			enemyDx[n] = 3;
			enemyDy[n] = 5;
			if (enemyX[n] >= screenWidth / 6)
			    enemyState[n] = 2;
			break;
		    case 1 :
			enemyDx[n] = -3;
			enemyDy[n] = 5;
			if (enemyX[n] <= screenWidth / 6 * 5)
			    enemyState[n] = 2;
			break;
		    case 2 :
			enemyState[n]++;
			break;
		    case 3 :
			if (enemyY[n] % 4 == 0)
			    enemyDy[n]--;
			break;
		    }
		    break;
		}
		case 10 : {
		    enemyDy[n] = scrollSpeed + 1;
		    switch (enemyState[n]) {
		    case 1 :
			enemyState[n]++;
			break;
		    case 0 :
			if (enemyY[n] >= screenHeight / 10)
			    enemyState[n]++;
			break;
		    }
		    break;
		}
		case 46 : {
		    enemyDy[n] = (scrollSpeed << 1) + 1;
		    break;
		}
		case 50 : {
		    if (enemyState[n] >= 0 && enemyState[n] < 10) {
			enemyDx[n] = 0;
			enemyDy[n] = scrollSpeed + enemyState[n];
			enemyState[n] = 10;
		    }
		    if (enemyState[n] == 58) {
			enemyDx[n] = 0;
			enemyDy[n] = scrollSpeed + 1;
			enemyState[n]++;
		    }
		    switch (enemyState[n]) {
		    case 11 :
			enemyState[n] = 12;
			break;
		    case 10 :
			if (enemyY[n] >= screenHeight / 10)
			    enemyState[n] = 11;
			break;
		    }
		    break;
		}
		case 51 : {
		    switch (enemyState[n]) {
		    case 0 :
			enemyDy[n] = 4;
			if (enemyY[n] >= screenHeight / 3) {
			    enemyDy[n] = 0;
			    enemyState[n]++;
			}
			break;
		    case 10 :
			enemyDy[n] = -4;
			break;
		    default :
			enemyState[n]++;
			break;
		    }
		    break;
		}
		case 52 : {
		    switch (enemyState[n]) {
		    case 1 :
			enemyDy[n] = scrollSpeed + 1;
			enemyState[n]++;
			break;
		    case 2 :
			// Stops within one step of a third of the height. State 3 then sets enemyFired,
			// which makes it fire every update.
			if (Math.abs(enemyY[n] - screenHeight / 3) < enemyDy[n])
			    enemyState[n]++;
			break;
		    case 3 :
			enemyDy[n] = scrollSpeed << 2;
			enemyFired[n] = true;
			enemyState[n]++;
			break;
		    }
		}
		}
		enemyX[n] += enemyDx[n];
		enemyY[n] += enemyDy[n];
	    }
	}
	return;
    }

    private void firePattern(int pattern, int posX, int posY, int ownerIdx) {
	switch (pattern) {
	case 0 : {
	    spawnEnemyShot(2, posX, posY, -40, 20, ownerIdx);
	    spawnEnemyShot(2, posX, posY, -10, 25, ownerIdx);
	    spawnEnemyShot(2, posX, posY, 10, 25, ownerIdx);
	    spawnEnemyShot(2, posX, posY, 40, 25, ownerIdx);
	    break;
	}
	case 1 : {
	    spawnEnemyShot(1, posX, posY, -8, 15, ownerIdx);
	    spawnEnemyShot(1, posX, posY, 0, 25, ownerIdx);
	    spawnEnemyShot(1, posX, posY, 8, 15, ownerIdx);
	    break;
	}
	case 2 : {
	    // two shots aimed at the player
	    velocity = computeVelocity(posX, posY, playerX, playerY, 4);
	    spawnEnemyShot(0, posX, posY, velocity[0] * 3, velocity[1] * 3, ownerIdx);
	    velocity = computeVelocity(posX, posY, playerX + 10, playerY, 4);
	    spawnEnemyShot(0, posX, posY, velocity[0] * 3, velocity[1] * 3, ownerIdx);
	    break;
	}
	}
	return;
    }
    
    static Random getRandom(GameCanvas game) {
        return game.random;
    }

    private void fireEnemyShots() {
	for (int n = 0; n < 20; n++) {
	    if (enemyActive[n])
		switch (enemyType[n]) {
		case 40 : {
		    if (enemyState[n] == 1)
			firePattern(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 41 : {
		    if (enemyState[n] == 2)
			firePattern(1, enemyX[n], enemyY[n], n);
		    break;
		}
		case 50 : {
		    if (enemyState[n] == 11)
			if (random.nextInt() < 0)
			    firePattern(2, enemyX[n], enemyY[n], n);
			else
			    firePattern(1, enemyX[n], enemyY[n], n);
		    break;
		}
		case 51 : {
		    if (enemyState[n] == 5)
			if (random.nextInt() < 0)
			    firePattern(1, enemyX[n], enemyY[n], n);
			else
			    firePattern(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 10 : {
		    if (enemyState[n] == 1)
			if (random.nextInt() < 0)
			    firePattern(1, enemyX[n], enemyY[n], n);
			else
			    firePattern(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 11 :
		case 12 : {
		    if (enemyState[n] == 101)
			if (random.nextInt() < 0)
			    firePattern(1, enemyX[n], enemyY[n], n);
			else
			    firePattern(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 39 : {
		    if (currentBoss.type != 1 || currentBoss.state != 1)
			break;
		    // boss parts fire on a 120-frame cycle
		    enemyTimer[n]++;
		    enemyTimer[n] = enemyTimer[n] % 120;
		    switch(enemyState[n]) {
			case 0:
			    if (enemyTimer[n] == 1) {
				firePattern(0, enemyX[n], enemyY[n], n);
			    }
			    if((enemyTimer[n] >= 20) && (enemyTimer[n] <= 32) && (enemyTimer[n] % 4 == 0)) {
				spawnEnemyShot(2, enemyX[n] + 40, enemyY[n], 30, 40, n);
			    }
			    if((enemyTimer[n] >= 28) && (enemyTimer[n] <= 40) && (enemyTimer[n] % 4 == 0)) {
				spawnEnemyShot(2, enemyX[n] + 20, enemyY[n], 30, 40, n);
			    }
			    if((enemyTimer[n] >= 36) && (enemyTimer[n] <= 48) && (enemyTimer[n] % 4 == 0)) {
				spawnEnemyShot(2, enemyX[n], enemyY[n], 30, 40, n);
			    }
			    if(enemyTimer[n] == 52 || enemyTimer[n] == 84)
				firePattern(1, enemyX[n], enemyY[n], n);
			    break;
			case 1:
			    if(enemyTimer[n] == 5) {
				firePattern(1, enemyX[n], enemyY[n], n);
			    }
			    if(enemyTimer[n] == 60 || enemyTimer[n] == 90)
				firePattern(1, enemyX[n], enemyY[n], n);
			    break;
			case 2:
			    if(enemyTimer[n] == 5) {
				firePattern(1, enemyX[n], enemyY[n], n);
			    }
			    if(enemyTimer[n] == 68 || enemyTimer[n] == 98)
				firePattern(1, enemyX[n], enemyY[n], n);
			    break;
			case 3:
			    if (enemyTimer[n] == 1) {
				firePattern(0, enemyX[n], enemyY[n], n);
			    }
			    if((enemyTimer[n] >= 24) && (enemyTimer[n] <= 36) && (enemyTimer[n] % 4 == 0)) {
				spawnEnemyShot(2, enemyX[n] - 40, enemyY[n], -30, 40, n);
			    }
			    if((enemyTimer[n] >= 32) && (enemyTimer[n] <= 44) && (enemyTimer[n] % 4 == 0)) {
				spawnEnemyShot(2, enemyX[n] - 20, enemyY[n], -30, 40, n);
			    }
			    if((enemyTimer[n] >= 40) && (enemyTimer[n] <= 52) && (enemyTimer[n] % 4 == 0)) {
				spawnEnemyShot(2, enemyX[n], enemyY[n], -30, 40, n);
			    }
			    if(enemyTimer[n] == 76 || enemyTimer[n] == 106)
				firePattern(1, enemyX[n], enemyY[n], n);
			    break;
		    }
		    break;
		}
		case 20 : {
		    enemyTimer[n]++;
		    break;
		}
		case 52:
		    if(enemyFired[n] == true)
			firePattern(1, enemyX[n], enemyY[n], n);
		    break;
		case 13 : {
		    enemyTimer[n]++;
		    if (enemyTimer[n] != 30)
			break;
		    if (enemyState[n] == 0)
			firePattern(1, enemyX[n], enemyY[n], n);
		}
		}
	}
    }

    /**
     * Pickup slots hold the kind in pickupKind, the position in pickupX and pickupY, the velocity in
     * pickupVx and pickupVy, and the bounce lifetime in pickupLife. With all ten slots busy no
     * pickup drops, but score and removal still happen.
     */
    private void killEnemy(int n) {
	// kinds 0-3 leave a pickup in the first free slot
	if (enemyDrop[n] < 4) {
	    int kind = enemyDrop[n];
	    int X = enemyX[n];
	    int Y = enemyY[n];
	    GameCanvas dd = this;
	    for (int n2 = 9; n2 >= 0; n2--) {
		if (!dd.pickupActive[n2]) {
		    dd.pickupActive[n2] = true;
		    dd.pickupKind[n2] = kind;
		    dd.pickupLife[n2] = 500;
		    dd.pickupX[n2] = X;
		    dd.pickupY[n2] = Y;
		    byte dir1;
		    if ((dir1 = (byte) Math.abs(dd.random.nextInt() % 8)) < 4) {
			dd.pickupVx[n2] = dd.moveTable[dir1][0];
			dd.pickupVy[n2] = dd.moveTable[dir1][1];
			break;
		    }
		    dd.pickupVx[n2] = -dd.moveTable[dir1 - 4][0];
		    dd.pickupVy[n2] = -dd.moveTable[dir1 - 4][1];
		    break;
		}
	    }
	}
	addScore(enemyScore[n]);
	enemyActive[n] = false;
	enemyDeathFrame[n] = 0;
	return;
    }

    static void spawnEnemyShot(GameCanvas game, int type, int x, int y, int vx, int vy, int ownerIdx) {
        game.spawnEnemyShot(type, x, y, vx, vy, ownerIdx);
    }

    /**
     * Takes the highest free slot of 100, and when all are busy the shot is dropped. Position is
     * stored times ten. Any owner other than 999 must index enemyFired, so it must be below 20.
     */
    private void spawnEnemyShot(int type, int x, int y, int vx, int vy, int ownerIdx) {
	for (int n2 = 99; n2 >= 0; n2--) {
	    if (enemyShotActive[n2])
		continue;
	    enemyShotActive[n2] = true;
	    enemyShotType[n2] = type;
	    enemyShotX[n2] = x * 10;
	    enemyShotY[n2] = y * 10;
	    enemyShotVx[n2] = vx;
	    enemyShotVy[n2] = vy;
	    if (type == 3)
		enemyShotTimer[n2] = 10;
	    else
		enemyShotTimer[n2] = 0;
	    // 999 marks a shot without an owning sprite
	    if (ownerIdx != 999)
		enemyFired[ownerIdx] = true;
	    return;
	}
	return;
    }

    private void drawEnemyShots(Graphics g) {
	for (int n = 99; n >= 0; n--) {
	    if (!enemyShotActive[n])
		continue;
	    switch (enemyShotType[n]) {
	    case 0 :
	    case 1 :
	    case 2 :
	    case 3 :
	    case 4 :
		// frameCount % 6 / 2 cycles 0,0,1,1,2,2, so each type needs three images. Anchor 3
		// centres the image on the point.
		g.drawImage(enemyShotImages[enemyShotType[n]][frameCount % 6 / 2],
			enemyShotX[n] / 10, enemyShotY[n] / 10, 3);
		break;
	    }
	}
	return;
    }

    static int getPlayerX(GameCanvas game) {
        return game.playerX;
    }

    private void moveEnemyShots() {
	for (int n = 99; n >= 0; n--) {
	    if (enemyShotActive[n]) {
		// enemyShotTimer starts at 0 for type 4 and drops by one per collision pass. The shot is
		// therefore pinned below the boss for 26 passes and then moves by its own velocity.
		if (enemyShotType[n] == 4 && enemyShotTimer[n] > -26) {
		    enemyShotX[n] = currentBoss.bossX * 10;
		    enemyShotY[n] = (currentBoss.bossY + currentBoss.hotspots[7][1]
			    + currentBoss.offsetY[0] + 84) * 10;
		} else {
		    enemyShotX[n] += enemyShotVx[n];
		    enemyShotY[n] += enemyShotVy[n];
		}
	    }
	}
	return;
    }

    static int getPlayerY(GameCanvas game) {
        return game.playerY;
    }

    private void checkEnemyShots() {
	for (int n = 99; n >= 0; n--) {
	    if (!enemyShotActive[n])
		continue;
	    enemyShotTimer[n]--;
	    // type 3 bursts into a ring of shots when its timer runs out
	    if (enemyShotType[n] == 3 && enemyShotTimer[n] < 0) {
		enemyShotActive[n] = false;
		int x = enemyShotX[n] / 10;
		int y = enemyShotY[n] / 10;
		for (int n2 = 0; n2 < sinTable.length; n2 += 2) {
		    spawnEnemyShot(0, x, y, sinTable[n2] << 1, cosTable[n2]
			    << 1, 999);
		}
	    }
	    if (enemyShotX[n] / 10 < 0 || enemyShotX[n] / 10 > screenWidth
		    || enemyShotY[n] / 10 < 0 || enemyShotY[n] / 10 > screenHeight) {
		enemyShotActive[n] = false;
	    }
	    // The player is hit only while alive and unshielded, when the shot lies within hitBox
	    // plus the shot's half-size on both axes. enemyShotSizes needs a row for each effect type 0 to
	    // 4.
	    if (alive
		    && Math.abs(enemyShotX[n] / 10 - playerX) <= hitBox[0]
			    + enemyShotSizes[enemyShotType[n]][0]
		    && Math.abs(enemyShotY[n] / 10 - playerY) <= hitBox[1]
			    + enemyShotSizes[enemyShotType[n]][1] && !attached[0]) {
		if (enemyShotType[n] != 4)
		    enemyShotActive[n] = false;
		hitX = enemyShotX[n] / 10;
		hitY = enemyShotY[n] / 10;
		takeHit();
	    }
	    if (shieldState == 2)
		continue;
	    // Runs once, for shield 0. The box is half of (barWidth - 15) wide, so a width of 45
	    // gives 15.
	    for (int n2 = 0; n2 < 1; n2++)
		if (attached[0]
			&& Math.abs(enemyShotX[n] / 10 - barX[0]) <= (barWidth - 15 >> 1)
				+ enemyShotSizes[enemyShotType[n]][0]
			&& Math.abs(enemyShotY[n] / 10 - barY[0]) <= (barHeight - 10 >> 1)
				+ enemyShotSizes[enemyShotType[n]][1]) {
		    if (enemyShotType[n] != 4)
			enemyShotActive[n] = false;
		    if (barCooldowns[n2] > 0)
			continue;
		    hitX = enemyShotX[n] / 10;
		    hitY = enemyShotY[n] / 10;
		    effectShowing = true;
		    if (barHealth[n2] <= 0) {
			attached[0] = false;
			barDestroyed[0] = true;
		    }
		    
		}
	}
	return;
    }

    private void drawPickups(Graphics g) {
	for (int n = 9; n >= 0; n--) {
	    if (pickupActive[n]) {
		// Only kinds 0 to 3 have rows in pickupImages.
		if (pickupKind[n] > 3)
		    continue;
		 // frameCount % 15 / 5 picks frame 0, 1 or 2, each held five ticks.
		 g.drawImage(pickupImages[pickupKind[n]][frameCount % 15 / 5],
			 pickupX[n], pickupY[n], 3);
	    }
	}
	return;
    }

    private void movePickups() {
	for (int n = 9; n >= 0; n--) {
	    if (!pickupActive[n])
		continue;
	    // bounce off the screen edges while the lifetime lasts
	    if (--pickupLife[n] > 0) {
		if (pickupX[n] < 10
			|| pickupX[n] > screenWidth - 10) {
		    if (pickupX[n] < 10)
			pickupX[n] = 10;
		    if (pickupX[n] > screenWidth - 10)
			pickupX[n] = screenWidth - 10;
		    pickupVx[n] = -pickupVx[n];
		}
		if (pickupY[n] < 10
			|| pickupY[n] > screenHeight - 10) {
		    if (pickupY[n] < 10)
			pickupY[n] = 10;
		    if (pickupY[n] > screenHeight - 10)
			pickupY[n] = screenHeight - 10;
		    pickupVy[n] = -pickupVy[n];
		}
	    } else if (pickupX[n] < -10
		    || pickupX[n] > screenWidth + 10
		    || pickupY[n] < -10
		    || pickupY[n] > screenHeight + 10) {
		pickupActive[n] = false;
	    }
	    pickupX[n] += pickupVx[n];
	    pickupY[n] += pickupVy[n];
	}
	return;
    }

    /**
     * Pickups are taken within 21 pixels across and 12 down. While pickupBannerTimer is non-zero nothing
     * is collected and pickupBannerTimer is set to 200.
     */
    private void collectPickups() {
	for (int n = 9; n >= 0; n--)
	    if (pickupActive[n] && alive
		&& Math.abs(playerX - pickupX[n]) <= 21
		&& Math.abs(playerY - pickupY[n]) <= 12) {
            if (pickupBannerTimer == 0) {
            if(pickupKind[n] == 2)
		    pickupKind[n] = 0;
        int kind = pickupKind[n];
            GameCanvas dd = this;
        if (kind < 3) {
            if (dd.attackPattern == kind) {
                if (dd.attackLevel >= 5) {
                    dd.score += 1000;
                } else {
                    dd.attackLevel++;
                }
            } else {
                dd.attackPattern = kind;
            }
        } else if (kind == 3) {
            dd.bombCount++;
        }
            pickupActive[n] = false;
            if ((itemState[pickupKind[n]]) < 2) {
                (itemState[pickupKind[n]])++;
            } else {
                itemImages[pickupKind[n]] = null;
            }
            
            }
            
            else {
                    pickupBannerTimer = 200;
            }
        }
	return;
    }

    static void setVelocity(GameCanvas game, int[] velocity) {
        game.velocity = velocity;
    }

    public static int[] computeVelocity(int fromX, int fromY, int toX,
	    int toY, int speed) {
	int vx;
	int vy;
	if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
	    if (toX < fromX)
		vx = -4;
	    else
		vx = 4;
	    if (toY < fromY)
		vy = -(Math.abs(fromY - toY) << 2) / Math.abs(fromX - toX);
	    else
		vy = (Math.abs(fromY - toY) << 2) / Math.abs(fromX - toX);
	} else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
	    if (toY < fromY)
		vy = -4;
	    else
		vy = 4;
	    if (toX < fromX)
		vx = -(Math.abs(fromX - toX) << 2) / Math.abs(fromY - toY);
	    else
		vx = (Math.abs(fromX - toX) << 2) / Math.abs(fromY - toY);
	} else {
	    if (toX < fromX)
		vx = -4;
	    else
		vx = 4;
	    if (toY < fromY)
		vy = -4;
	    else
		vy = 4;
	}
	return new int[] { vx * speed, vy * speed };
    }

    private String[] wrapText(String text, int maxWidth) {
	int lineStart = 0;
	int lineWidth = 0;
	int lineCount = 0;
	Vector lines = new Vector();
	String padded = text + '\n';
	// '&' and '\n' force a line break; '&' also marks the highlighted line
	for (int pos = 0; pos < padded.length(); pos++) {
	    lineWidth += font.charWidth(padded.charAt(pos));
	    if (lineWidth < maxWidth && padded.charAt(pos) != '&'
		    && padded.charAt(pos) != '\n')
		continue;
	    lines.addElement(new String(padded.substring(lineStart, pos)));
	    lineStart = pos;
	    if (padded.charAt(pos) == '\n') {
		lineStart++;
	    }
	    if (padded.charAt(pos) == '&') {
		lineStart++;
		highlightLine = lineCount;
	    }
	    lineCount++;
	    // The character that overflowed is the first of the new line.
	    lineWidth = lineStart == pos ? font.charWidth(padded.charAt(pos)) : 0;
	}
	String[] result = new String[lines.size()];
	for (int pos = 0; pos < lines.size(); pos++) {
	    result[pos] = (String) lines.elementAt(pos);
	}
	return result;
    }

    protected final void keyPressed(int key) {
	keyCode = key;
    }
	
	protected final void keyReleased(int key) {
	keyCode = -99;
	switch (screenState) {

	case 3 : {
	    switch (getGameAction(key)) {
	    case UP :
	        upHeld = false;
	        break;
	    case DOWN :
	        downHeld = false;
	        break;
	    case LEFT :
	        leftHeld = false;
	        break;
	    case RIGHT :
	        rightHeld = false;
	    }
	}
	}
	return;
    }

  
  
  
  private void loadHiScore(){
    RecordStore rs=null;
    int i=0;
    try {
        recordIds.removeAllElements();
        rs = RecordStore.openRecordStore("baiChi999", true); 
        RecordEnumeration re = rs.enumerateRecords(null,null,true);
        
        
        while (re.hasNextElement())
        {
          int id=re.nextRecordId();
          byte[] raw = rs.getRecord(id);
          String str = new String(raw);
          // Every record competes for the five places, and every record id is kept in recordIds.
          int value=Integer.parseInt(str);
          for (int k=0;k<5;k++)
            if (value>hiScores[k])
            {
              System.arraycopy(hiScores, k, hiScores, k+1, 4-k);
              hiScores[k]=value;
              break;
            }
          recordIds.addElement(new Integer(id));
        }
      } catch (RecordStoreException e)
      {}
      finally
      {
        if (rs!=null)
        {
          try
          {
            rs.closeRecordStore();
          } catch (RecordStoreException ex2)
          {}
        }
      }
    // sort the five scores in descending order
    for (int j=0;j<4;j++)
      for (i=0;i<(4-j);i++)
        if (hiScores[i]<hiScores[i+1])
        {
          int swap=hiScores[i];
          hiScores[i]=hiScores[i+1];
          hiScores[i+1]=swap;
        }
  }
    
  // returns false only when the store has no room left for the record
  private boolean saveRecord(int index, String data)
  {
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore("baiChi999", true); 
      int iSize = rs.getSizeAvailable();
      byte[] raw = data.getBytes(); 
      if (iSize<raw.length) return false;
      index = rs.addRecord(raw, 0, raw.length);
      recordIds.addElement(new Integer(index));
      return true;
    } catch (RecordStoreException ex2) {
      return true;
    } finally {
      if (rs!=null) {
        try {
          rs.closeRecordStore();
        } catch (RecordStoreException ex2) {
        }
      }
    }
  }
    
  private void insertScore()
  {
    for (int i=0;i<=4;i++){
      if (score>hiScores[i])
      {
        for (int j=4;j>i;j--)
          hiScores[j]=hiScores[j-1];
        hiScores[i]=score;
        saveRecord(-1, score+"");
        break;
      }  
    }
  }
    
  // draws one of the six animation images; each image covers three frames
  private static void drawAnimationFrame(Graphics g, int frame, int x, int y)
  {
    if (frame>=0 && frame<18)
      g.drawImage(enemyBombImages[frame/3], x, y, 3);
  }
}
