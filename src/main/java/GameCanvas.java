import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameCanvas
        extends Canvas
        implements Runnable {

    private String portalUrl = "http://portal.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID";
    /**
     * This must match the message count and price quoted in activationText and helpTexts.
     */
    private int smsRequired = 4; // 激活所需短信条数
    private int smsSent; // 已发送短信条数
    private String[] smsTargets = new String[4];
    private long sendStartTime;
    private long savedTime = -1L;
    private long sendTimeout = 30000L;
    private int sendStep;
    private String sendingText = "信息发送中，请稍候...\n";
    private boolean sending;
    private String activationText = "本号终身永久享受游戏乐趣需开启本游戏正版,只需4元,发送4条短信秘籍,1元/条(不含通信费)客服:010-55500000，左软键 确定 右软键 退出\n& 《雷电战机2009》呈现给玩家一款场景写实、逼真，战机生动、炫酷，特效绚丽多彩，情节紧张刺激，操作简单、方便，游戏性高的飞行射击类游戏。";
    private final Font font = Font.getFont(64, 0, 8);
    /**
     * These defaults are read by field initialisers such as columnX and laneY. Changing them later
     * does not update arrays already built.
     */
    public static short screenWidth = 240; // 画面宽度
    public static short screenHeight = 320; // 画面高度
    private byte runMode = 1;
    public boolean paused = false;
    private Player midiPlayer0;
    private Player midiPlayer1;
    private Vector eventQueue = new Vector();
    private int[] counters = new int[5];
    private int counterIndex = 0;
    private Main midlet;
    private Thread gameThread;
    private Random random = new Random();
    private Boss currentEnemy;
    private boolean loaded = false;
    boolean running = true;
    private int frameCounter = 0;
    private int keyCode = 0;
    private byte screenState = 0; // 当前屏幕状态
    private byte dialogState = 0; // 上一个屏幕状态
    private byte inputPhase = 0; // 当前屏幕内的阶段
    private final byte[] debrisOffsetX = {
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
    private byte[] hitBox = {10, 13};
    private int animFrame = 0;
    private int animDelay = 5;
    private Image[] bgImages = new Image[8]; // 背景图
    private Image aboutBackground;
    private Image[] buttonImages = new Image[5];
    private Image[] bgImages2 = new Image[2];
    private Image gauzeImage;
    private Image[] shotImages = new Image[6]; // 主角子弹
    private int[] imageWidths = new int[6];
    private int[] imageHeights = new int[6];
    private static byte[] stageImageCounts = {1, 1, 2, 2}; // 关卡图片数量
    private Image[] backgroundImages;
    private Image[] sparkImages = new Image[5];
    private Image[] explodeFrames = new Image[10];
    private Image[] boomImages = new Image[10];
    private Image[][] effectImages = new Image[7][2];
    private Image[] effectFrames = new Image[5];
    private static Image[] logoImage = new Image[1];
    private Image[] buttonImages2 = new Image[2];
    private Image[] buttonFocusImages = new Image[2];
    private int comboCount = 0;
    private boolean[] keyHeld = {false, false, false};
    private int columnWidth = 39;
    private int columnHeight = 56;
    private boolean[] columnActive = {false, false, false};
    private int[] barWidths = {4, 4, 4};
    /**
     * At the defaults these are 39, 78 and 159.
     */
    private int[] columnX = {columnWidth, columnWidth << 1, columnWidth + screenWidth / 2};
    private int[] laneY = {screenHeight, screenHeight, screenHeight, screenHeight};
    private int[] columnTimers = new int[3];
    private int columnCount;
    private int columnLimit = 5;
    private Image[] backgroundImages2 = new Image[3];
    private Image[] laneImages = new Image[4];
    private boolean[] enemyDefeated = {false, false, false, false};
    private int laneIndex;
    private int laneTimer;
    private int maxPage = 5;
    private int lastPage = 0;
    private boolean grounded = true;
    private int enterTick = 0;
    private int jumpTimer = 0;
    private int laserSpeed = 0;
    private int playerLife; // 当前生命
    private int maxLife = 5; // 满血值
    private int wingmanCount = 3; // 僚机数量
    private boolean effectShowing;
    private int hitX;
    private int hitY;
    private int killCount = 0;
    private int weaponLevel = 1; // 武器等级，最高5
    private boolean[] bulletActive = new boolean[100];
    private int[] bulletX = new int[100];
    private int[] bulletY = new int[100];
    private int[] bulletKind = new int[100];
    private int[] bulletDx = new int[100];
    private int[] bulletDy = new int[100];
    private int[] bulletPower = new int[100];
    private int[] bulletTimer = new int[100];
    private int[] bulletFrame = new int[100];
    private int bulletCount;
    private int[] bulletTarget = new int[100];
    private int bulletCursor;
    private int baseSpeed = 1;
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean stageCleared = false;
    private boolean gameOver = false;
    private static Image[] bombFrames = new Image[6];
    private static Image[] smokeFrames = new Image[6];
    private static Image[][] enemyFrames = new Image[60][6];
    private boolean[] activeFlags = new boolean[20];
    private int[] bulletType = new int[20];
    private int[] enemyX = new int[20];
    private int[] enemyY = new int[20];
    private int[] effectType = new int[20];
    private int[] effectSpeed = new int[20];
    private int[] effectDamage = new int[20];
    private int[] effectDir = new int[20];
    private int[] bulletValue = new int[20];
    private int[] bulletAge = new int[20];
    private int[] bulletPhase = new int[20];
    private int[] enemyHp = new int[20];
    private int[] enemyMaxHp = new int[20];
    private int[] enemyScore = new int[20];
    private boolean[] bonusSpawned = new boolean[20];
    private boolean[] enemyHit = new boolean[20];
    private Image[][] bulletImages = new Image[5][4];
    private boolean[] effectActive = new boolean[100];
    private int[] effectType2 = new int[100];
    private int[] effectX = new int[100];
    private int[] effectY = new int[100];
    private int[] effectLife = new int[100];
    private int[] effectFrame = new int[100];
    private int[] effectDelay = new int[100];
    private int[] cameraOffset = new int[2];
    private static Image[][] explosionImages = new Image[4][3];
    private boolean[] buffActive = new boolean[10];
    private int[] buffX = new int[10];
    private int[] buffY = new int[10];
    private int[] buffType = new int[10];
    private int[] buffValue = new int[10];
    private int[] buffSpeed = new int[10];
    private int[] buffTimer = new int[10];
    private int menuIndex = 0;
    private Image bannerImage = null;
    private boolean bannerShown = false;
    private int[] bannerPos = null;
    private boolean bossActive = false;
    private int choice = 0;
    private boolean bossSpawned = false;
    private int textScroll; // 说明文字滚动偏移
    private int blinkCounter; // 每秒加一，用于图片闪烁
    private int headerHeight = 60;
    private long nowTime;
    private long lastBlink;
    private Image[] blinkImages = new Image[2];
    private int cursorIndex; // 道具菜单选中项
    private String[] menuItems = {"增加生命", "武器升级", "获得僚机"};
    private String[] helpTexts = {
            "战争必然会有牺牲，证战斗的胜利，只需1元,发送1条短信秘籍,1元/条(不含通信费)即可给战机加满血,客服:010-55500000",
            "弹药威力小无法给敌人造成致命伤害，只需1元,发送1条短信秘籍,1元/条(不含通信费)武器升2级,客服:010-55500000",
            "没有足够的僚机，战斗会很艰苦的,只需1元,发送1条短信秘籍,1元/条(不含通信费)即可获得10个僚机,客服:010-55500000",
            "血已满无需加血。谢谢使用！",
            "您的武器已经是最高等级无需升级。谢谢使用！"
    };
    private byte stage = 0;
    private byte[][] patternTable = {
            {0x01}, {0x02}, {0x03, 0x04}, {0x01, 0x02, 0x03, 0x04}};
    private Boss[] enemies;
    private short[][] enemyHitBox = {{-1, -1}, {27, 27}, {27, 27}, {27, 27}};
    private int pauseIndex;
    private String[] menuItems2 = {"回到游戏", "游戏帮助", "回主菜单", "退出游戏"};
    private Image[] buttonImages3 = new Image[2];
    private Image[] dialogImages2 = new Image[4];
    private long pauseTime = 0L;
    private String[] strInfo;
    private String[] textLines; // 当前分行后的文字
    private Image frameImage;
    private Image cursorImage;
    private Image[] adImages2 = new Image[2];
    private int infoPage = 0;
    private int infoLine = 0;
    private int infoX = 149;
    private int infoY = 13;
    private int infoWidth = 84;
    private int infoHeight = 300;
    private int boxX = 5;
    private int baseY = 13;
    private int boxWidth = 135;
    private int boxHeight = 113;
    /**
     * This depends on font, which is declared above. Moving this field before font would read it
     * before it is set.
     */
    private int lineHeight = font.getHeight(); // 行高
    /**
     * Addition binds tighter than the shift, so this is (135 + 10) >> 1 = 72.
     */
    private int textX = boxWidth + (boxX << 1) >> 1;
    private int textY = baseY + lineHeight;
    private int infoBottom;
    private int dcolor;
    private boolean showArrows = true;
    private boolean fromIntro;
    private boolean boxHidden = true;
    private int leftCarY = -30;
    private int rightCarY = 40;
    private int carSpeed;
    private int leftCarY2 = -30;
    private int rightCarY2 = 40;
    byte pendingAction = -1;
    private short[][] introPaths = {
            {-138, 0, 0, 0, 4, 0, -4, 0, -138, 0},
            {52, -64, 52, 0, 0, 4, 0, -4, 52, -64},
            {176, 28, 133, 28, -4, 0, 4, 0, 176, 28},
            {0, 208, 0, 37, 0, -4, 0, 4, 0, 208}};
    private Image[] bossImages = new Image[2];
    private Image[] bossImages2 = new Image[2];
    private int scrollY;
    private int cursorX = 0;
    private Image titleImage;
    private Image overlayImage;
    private int[] titleOffset = {0, 0};
    private Image[] extraImages = new Image[2];
    private int effectTick;
    private int extraY;
    private int explodeTick;
    private int extraH;
    private int extraSpeed;
    private Image coinImage;
    private int charWidth2 = 13;
    private int coinTimer2 = 0;
    private long hitStart;
    private long hitEnd;
    private int speedFactor = 1;
    private final short[][] hitBoxes = {
            {100, 40},
            {90, 50},
            {50, 60},
            {100, 35}
    };
    private int dropIndex;
    private int[] dropX = new int[100];
    private int[] dropY = new int[100];
    private boolean[] dropActive = new boolean[100];
    private int[] pathPoints = {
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
     * pathPoints holds 50 numbers read as 25 x/y pairs. These arrays get one slot per pair.
     */
    private int[] dropTimer = new int[pathPoints.length >> 1];
    private boolean[] dropDone = new boolean[pathPoints.length >> 1];
    private int pathIndex = 0;
    private int spawnTimer = 0;
    private byte dropStage = 0;
    private final int[] priceList = {20000, 80000, 100000};
    private int priceIndex;
    private short[] damageTable = {
            40, 60, 50, 50, 4, 5, 6, 7, 8, 9,
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 500,
            30, 10, 10, 33, 34, 35, 60, 0, 0, 0,
            60, 80, 70, 3, 4, 5, 6, 7, 8, 9};
    private byte[][] ammoTable = {{3, 3}, {3, 3}, {4, 5}, {6, 6}, {9, 9}};
    private int ammoIndex;
    // 偏移列表（每组为一个 dx/dy）
    private byte[][] moveTable = {
            {2, -1},
            {1, -2},
            {-1, -2},
            {-2, -1}};
    private int[] itemState = {0, 0, 0, 0};
    private Image[] itemImages = new Image[4];
    private int highlightLine; // 红色显示的行
    private int magicA = -12345;
    private int magicB = -54321;
    private int verifyValue;

    public GameCanvas(Main midlet) {
        String[] smsNumbers = {"SMS_NUMBER", "SMS_NUMBER", "SMS_NUMBER", "SMS_NUMBER"};
        Runtime.getRuntime().totalMemory();
        this.midlet = midlet;
        setFullScreenMode(true);
        // The state is set before the game thread starts, so the first loop pass already sees
        // screen state 1.
        setState((byte) 1);
        gameThread = new Thread(this);
        gameThread.start();
        initGame();
        // If either MIDI resource fails to load or decode, the exception is swallowed and both
        // players may stay null.
        try {
            InputStream stream0 = getClass().getResourceAsStream("/0.mid");
            InputStream stream1 = getClass().getResourceAsStream("/1.mid");
            midiPlayer0 = Manager.createPlayer(stream0, "audio/midi");
            midiPlayer1 = Manager.createPlayer(stream1, "audio/midi");
        } catch (Exception e) {}
        inputPhase = 0;
    }

    // 正版激活界面
    private void drawActivation(Graphics graphics) {
        // Reaching the required count finishes activation. The counters are cleared first and then
        // written back, so the saved record shows no sends in progress.
        if (smsSent == smsRequired) {
            onActivated();
            blinkImages[0] = null;
            blinkImages[1] = null;
            // The blink images are released here. This screen must not be drawn again afterwards,
            // because the drawing code below indexes blinkImages.
            blinkImages = null;
            sendStep = 0;
            sending = false;
            smsSent = 0;
            savedTime = -1L;
            try {
                RecordStore store = RecordStore.openRecordStore("ldzj2009", true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                // The record layout is an int followed by a long. loadRecord reads them back in
                // the same order, so both sides must change together.
                out.writeInt(smsSent);
                out.writeLong(savedTime);
                byte[] data = stream.toByteArray();
                // RMS record ids start at 1, so the single record is overwritten in place once it
                // exists. On an empty store it is appended instead.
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
            // The method returns right after switching to state 3, so nothing of the activation
            // screen is drawn in this frame.
            setState((byte) 3);
            return;
        }
        graphics.setFont(font);
        graphics.setColor(0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        nowTime = System.currentTimeMillis();
        // blinkCounter advances at most once per second. Its parity picks which of the two header
        // images is shown.
        if (nowTime - lastBlink >= 1000L) {
            lastBlink = System.currentTimeMillis();
            blinkCounter++;
        }
        // Anchor 17 is HCENTER | TOP, so the image is centred horizontally at the given x.
        graphics.drawImage(blinkImages[blinkCounter % 2], screenWidth >> 1, 3, 17);
        graphics.setColor(65280);
        graphics.drawLine(0, headerHeight + 10, screenWidth, headerHeight + 10);
        // The wrap width is screenWidth - 50, 190 pixels at the default width of 240.
        textLines = wrapText(activationText, screenWidth - 50);
        // The clip starts just below the green rule at y 72. It stops above the soft-key row, so
        // scrolled text cannot cover the labels.
        graphics.setClip(0, headerHeight + 10 + 2, screenWidth,
                screenHeight - font.getHeight() - 5 - (headerHeight + 10) + 2);
        for (int i = 0; i < textLines.length; i++) {
            if (i == highlightLine && i != 0) {
                graphics.setColor(16711680);
            }
            // Each line's y is 73 + i * fontHeight - textScroll, so raising textScroll moves the
            // text up inside the clip.
            graphics.drawString(textLines[i], screenWidth >> 1,
                    headerHeight + 13 + i * font.getHeight() - textScroll, 17);
        }
        graphics.setClip(0, screenHeight - font.getHeight() - 6, screenWidth, screenHeight);
        graphics.setColor(16711680);
        graphics.drawString("是", 2, screenHeight - font.getHeight() - 5, 0);
        graphics.drawString("否", screenWidth - font.stringWidth("否"), screenHeight - font.getHeight() - 5, 0);
        graphics.setColor(16776960);
        // 底部上下滚动箭头
        for (int i = 0; i < 5; i++) {
            graphics.drawLine((screenWidth - 16) / 2 + i, screenHeight - 5 + i,
                    (screenWidth - 16) / 2 + 8 - i, screenHeight - 5 + i);
            graphics.drawLine((screenWidth - 16) / 2 + i, screenHeight - 10 - i,
                    (screenWidth - 16) / 2 + 8 - i, screenHeight - 10 - i);
        }
    }

    // 道具购买界面
    private void drawItemShop(Graphics graphics) {
        graphics.setFont(font);
        if (inputPhase == 0) {
            for (int i = 0; i < menuItems.length; i++) {
                if (cursorIndex == i) {
                    // Buttons are spaced 35 pixels apart from screenHeight / 4. At the default
                    // height of 320 they sit at y 80, 115 and 150.
                    graphics.drawImage(buttonImages3[1], screenWidth >> 1, screenHeight / 4 + i * 35, 17);
                    graphics.setColor(16777215);
                    graphics.drawString(menuItems[i], screenWidth >> 1, screenHeight / 4 + i * 35 + 3, 17);
                } else {
                    graphics.drawImage(buttonImages3[0], screenWidth >> 1, screenHeight / 4 + i * 35, 17);
                    graphics.setColor(1555199);
                    graphics.drawString(menuItems[i], screenWidth >> 1, screenHeight / 4 + i * 35 + 3, 17);
                }
            }
        }
        if (inputPhase == 1) {
            // The counters are reset before the reward is granted. The switch then leaves the
            // screen, so each completed purchase applies its reward once.
            if (smsSent == smsRequired) {
                sendStep = 0;
                sending = false;
                smsSent = 0;
                switch (cursorIndex) {
                    case 0:
                        playerLife = maxLife;
                        setState((byte) 3);
                        return;
                    case 1:
                        // The weapon level rises by 2 but never past 5. Levels 1 to 3 become 3 to
                        // 5, and levels 4 and 5 become 5.
                        if (weaponLevel < 4) {
                            weaponLevel += 2;
                        } else {
                            weaponLevel = 5;
                        }
                        setState((byte) 3);
                        return;
                    case 2:
                        // The wingman count has no upper bound here.
                        wingmanCount += 10;
                        setState((byte) 3);
                        return;
                    default:
                        break;
                }
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The same dialog image is drawn three times under different clips to build one frame.
            // The top band covers rows 16 to 130. The bottom is anchored at screenHeight - 18 and
            // clipped from row 203. The centred middle band fills rows 115 to 202.
            graphics.setClip(0, 16, screenWidth, 115);
            graphics.drawImage(dialogImages2[0], 0, 16, 0);
            graphics.setClip(0, screenHeight - 18 - 99, screenWidth, screenHeight);
            graphics.drawImage(dialogImages2[0], 0, screenHeight - 18, 36);
            graphics.setClip(0, 115, screenWidth, 88);
            graphics.drawImage(dialogImages2[0], screenWidth >> 1, screenHeight >> 1, 3);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            textLines = wrapText(helpTexts[cursorIndex], screenWidth - 50);
            for (int i = 0; i < textLines.length; i++) {
                drawOutlinedText(graphics, textLines[i], screenWidth >> 1, 90 + i * lineHeight, 16777215, 0, 17);
            }
        }
        drawSoftKeys(graphics, "确定", "返回");
    }

    // 读取存档数据
    private void loadRecord() {
        try {
            RecordStore store = RecordStore.openRecordStore("ldzj2009", true);
            // On an empty store the fields keep their defaults: smsSent 0 and savedTime -1.
            if (store.getNumRecords() > 0) {
                ByteArrayInputStream stream = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream in = new DataInputStream(stream);
                smsSent = in.readInt();
                savedTime = in.readLong();
                in.close();
                stream.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }
    }

    /**
     * The previous screen is kept in dialogState, and every state change restarts the new screen
     * at phase 0.
     */
    private void setState(byte state) {
        dialogState = screenState;
        screenState = state;
        inputPhase = 0;
    }
}
