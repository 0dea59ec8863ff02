import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

    private int difficulty = 4;
    private int cursorPos;
    private String[] labels;
    private long startTime;
    private long frameTime;
    private long elapsedTime;
    private int fadeCounter;
    private String caption;
    private boolean paused2;
    private String message;
    private final Font font;
    public static short screenWidth = 240;
    public static short screenHeight = 320;
    private byte stage;
    public boolean paused;
    private Player bgmPlayer;
    private Player sfxPlayer;
    private int[] scores;
    private int score;
    private Boss currentEnemy;
    private boolean gameOver;
    boolean gameOver2;
    private int frameCounter;
    private int cursorY;
    private byte screenState;
    private byte inputPhase;
    private Image[] bgImages;
    private Image aboutBackground;
    private Image[] buttonImages;
    private Image gauzeImage;
    private Image[] backgroundImages;
    private Image[] extraImages;
    private Image[] explodeFrames;
    private Image[] boomImages;
    private Image[] effectFrames;
    private Image[] buttonFocusImages;
    private int comboCount;
    private boolean[] keyHeld;
    private int playerWidth;
    private boolean[] attached;
    private int[] barX;
    private int[] barY;
    private int hitCount2;
    private Image[] lifeImages;
    private int playerX;
    private int playerY;
    private boolean grounded;
    private int enterTick;
    private int jumpTimer;
    private int fireDelay;
    private int lives;
    private int comboMax;
    private int bombCount;
    private boolean effectShowing;
    private int hitX;
    private int hitY;
    private int attackPattern;
    private int attackLevel;
    private boolean[] bulletActive;
    private int attackDelay;
    private int enemyIndex;
    private int baseSpeed;
    private static Image[][] enemyImages = new Image[60][6];
    private boolean[] activeFlags;
    private int[] bulletType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] bulletValue;
    private int[] bulletAge;
    private int[] bulletPhase;
    private boolean[] bulletHit;
    private boolean[] bonusSpawned;
    private boolean[] effectActive;
    private boolean[] buffActive;
    private int[] buffX;
    private int menuIndex;
    private boolean bannerShown;
    private boolean bossActive;
    private boolean bossSpawned;
    private byte enemyIndex2;
    private Boss[] enemies;
    private int deathCounter;
    private Image[] dialogImages2;
    private String[] dialogs;
    private String[] aboutLines;
    private int blinkCounter;
    private int baseY;
    private int lineHeight;
    private int textY;
    private boolean boxHidden;
    /**
     * Drives the boss-point easing: -1 copies home into current on the next frame, 1 moves toward
     * the target, 2 moves back home, 0 means every point reached its target, 127 means all are
     * home or idle.
     */
    byte pendingAction;
    /**
     * Each row is one boss point: [0,1] home position, [2,3] target position, [4,5] step per frame
     * toward the target, [6,7] step per frame back home, [8,9] current position.
     */
    private short[][] bossPoints;
    private Image[] dialogImages;
    private Image[] bossImages;
    private int bossFlash;
    private int cursorX;
    private Image creditsImage;
    private Image iconImage;
    private int effectTick;
    private int extraY;
    private int explodeTick;
    private int extraH;
    private int extraSpeed;
    private Image coinImage;
    private long hitStart;
    private long coinTimer;
    private int dropIndex;
    private int[] dropX;
    private int[] dropY;
    private boolean[] dropActive;
    private int ammoIndex;
    private int[] itemState;
    private Image[] itemImages;

    private void renderFrame(Graphics g) {
        drawBackground(g);
        int i;
        int type;
        // All items share one ammoIndex counter. A type-0 item adds 1 per frame, type 1 adds 6,
        // any higher type adds type*2. A lone type-1 item therefore blinks for 34 frames (34*6 =
        // 204 > 200) before it is marked 2.
        for (i = 9; i >= 0; i--) {
            if (itemState[buffX[i]] == 1) {
                type = buffX[i];
                if (type == 0) {
                    ammoIndex += type + 1;
                } else if (type == 1) {
                    ammoIndex += type * 6;
                } else {
                    ammoIndex += type << 1;
                }
                if (ammoIndex < 201) {
                    // Visible for 4 of every 8 frames, giving a blink.
                    if (frameCounter % 8 < 4) {
                        g.drawImage(itemImages[type], screenWidth >> 1, (screenHeight - 25) >> 1, 3);
                    }
                } else {
                    ammoIndex = 0;
                    itemState[type] = 2;
                }
            }
        }
        int i2;
        int offsetX;
        int offsetY;
        if (stage == 3) {
            // Boss points ease between their home (0,1) and target (2,3) positions
            if (pendingAction < 0) {
                pendingAction = (byte) 127;
                for (i2 = 0; i2 < bossPoints.length; i2++) {
                    bossPoints[i2][8] = bossPoints[i2][0];
                    bossPoints[i2][9] = bossPoints[i2][1];
                }
            } else {
                switch (pendingAction) {
                    case 1:
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            // A point snaps to the target only once the remaining distance is
                            // strictly less than one step, so the step sign must point toward the
                            // target. A step of 0, or one pointing away, never arrives and leaves
                            // pendingAction at 1.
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
                        pendingAction = (byte) 0;
                        // Reset to 0 first; any point still off target puts it back to 1 so easing
                        // continues next frame.
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            if (bossPoints[i2][8] != bossPoints[i2][2] || bossPoints[i2][9] != bossPoints[i2][3]) {
                                pendingAction = (byte) 1;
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
                        // Same as case 1, but ends at 127 (home) rather than 0, using the return
                        // steps [6,7].
                        pendingAction = (byte) 127;
                        for (i2 = 0; i2 < bossPoints.length; i2++) {
                            if (bossPoints[i2][8] != bossPoints[i2][0] || bossPoints[i2][9] != bossPoints[i2][1]) {
                                pendingAction = (byte) 2;
                                break;
                            }
                        }
                        break;
                }
            }
        }
        // Flashes the screen on combo counts 2, 4, 6 and 8 only. An attackPattern outside 0..2
        // keeps whatever colour was last set.
        if (comboCount > 0 && comboCount < 10 && comboCount % 2 == 0) {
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
            // 16777215 is 0xFFFFFF, white, restored for later drawing.
            g.setColor(16777215);
        }
        for (i2 = 19; i2 >= 0; i2--) {
            if (bulletType[i2] >= 10 && bulletType[i2] <= 29) {
                if (activeFlags[i2]) {
                    switch (bulletType[i2]) {
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            offsetX = bulletType[i2];
                            g.drawImage(enemyImages[offsetX][0], enemyX[i2], enemyY[i2], 3);
                            break;
                    }
                    bonusSpawned[i2] = false;
                    bulletHit[i2] = false;
                } else if (bulletPhase[i2] < 18) {
                    offsetX = bulletPhase[i2];
                    offsetY = i2;
                    drawIcon(g, offsetX, enemyX[offsetY], enemyY[offsetY]);
                    if (bulletPhase[i2] < 8) {
                        drawText(g, 1, new StringBuffer().append(bulletValue[i2]).append("").toString(), enemyX[i2], enemyY[i2] - (bulletPhase[i2] * 3));
                    }
                    int i3 = i2;
                    bulletPhase[i3] = bulletPhase[i3] + 1;
                }
            }
        }
        if (bossActive) {
            // Health must be strictly below zero; a boss at exactly 0 stays active. Clearing
            // active first means the score is added only once.
            if (currentEnemy.health < 0 && currentEnemy.active) {
                currentEnemy.active = false;
                addScore(currentEnemy.maxHealth);
                for (i2 = 0; i2 < 100; i2++) {
                    effectActive[i2] = false;
                }
            }
            if (currentEnemy.active) {
                Boss.render(currentEnemy, g);
                for (i2 = 0; i2 < 100; i2++) {
                    if (dropActive[i2]) {
                        // dropIndex is a single counter shared by every active drop, advanced once
                        // per active drop per frame. Reaching 18 deactivates only the slot being
                        // drawn at that moment.
                        if (dropIndex < 18) {
                            dropIndex++;
                            drawIcon(g, dropIndex, dropX[i2], dropY[i2]);
                        } else {
                            dropIndex = 0;
                            dropActive[i2] = false;
                        }
                    }
                }
            } else if (Boss.renderDeath(currentEnemy, g)) {
                // Moves to the next boss phase and carries over the previous phase's position. A
                // type-4 phase sends the boss points back home.
                if (enemyIndex2 < enemies.length - 1) {
                    enemyIndex2 = (byte) (enemyIndex2 + 1);
                    currentEnemy = enemies[enemyIndex2];
                    currentEnemy.active = true;
                    currentEnemy.bossX = enemies[enemyIndex2 - 1].bossX;
                    currentEnemy.bossY = enemies[enemyIndex2 - 1].bossY;
                    int i4 = currentEnemy.type;
                    switch (i4) {
                        case 4:
                            pendingAction = (byte) 2;
                            break;
                    }
                } else {
                    // Last phase beaten: cursorY = 100 starts the exit countdown handled near the
                    // end of this method.
                    bossActive = false;
                    bossSpawned = true;
                    cursorY = 100;
                }
            }
        }
        drawSprites(g);
        if (screenState != (byte) 15 && screenState != 16) {
            updateBullets(g);
        }
        // explodeTick and extraH advance once every 4 frames, so a 10-frame explosion (0..9) lasts
        // 40 frames.
        extraSpeed++;
        if (extraSpeed > 3) {
            extraSpeed = 0;
            explodeTick++;
            extraH++;
        }
        drawPlayer:
        {
            if (grounded) {
                g.setClip(0, 0, screenWidth, screenHeight);
                if (screenState == (byte) 3) {
                    // While fireDelay > 0 the player is drawn only when fireDelay is a multiple of
                    // 3, which makes it blink. While attached[0] is set, this sprite is not drawn
                    // at all.
                    if (fireDelay <= 0 || fireDelay % 3 != 0 || attached[0]) {
                        if (fireDelay <= 0 && !attached[0]) {
                            // (frameCounter % 10) / 2 gives 0..4, so extraImages needs at least 5
                            // frames.
                            g.drawImage(extraImages[(frameCounter % 10) / 2], playerX, playerY, 3);
                        }
                    } else {
                        g.drawImage(extraImages[(frameCounter % 10) / 2], playerX, playerY, 3);
                    }
                } else if (screenState == (byte) 15) {
                    g.drawImage(explodeFrames[explodeTick], playerX, playerY, 3);
                    if (explodeTick == 9) {
                        explodeTick = 0;
                        lives--;
                        fireDelay = 50;
                        comboCount = 0;
                        keyHeld[1] = true;
                        addBullet(4, 0, -300, screenWidth >> 1, screenHeight - 200, 0, 0, 0, 0);
                        setState((byte) 3);
                    }
                }
                if (attached[0]) {
                    if (screenState == 16) {
                        g.drawImage(boomImages[extraH], barX[0], barY[0], 3);
                        if (extraH == 9) {
                            extraH = 0;
                            if (!attached[0] && !keyHeld[0]) {
                                hitCount2 = 0;
                                extraY = 0;
                            }
                            setState((byte) 3);
                        }
                    } else if (screenState == (byte) 3) {
                        g.drawImage(lifeImages[(frameCounter % 6) / 2], barX[0], barY[0], 3);
                        // attached[0] expires 17000 ms after hitStart. From 15000 ms the coin
                        // image blinks instead of showing steadily, capped at 16 blink draws by
                        // extraY.
                        if (coinTimer - hitStart > 17000) {
                            attached[0] = false;
                            hitCount2 = 0;
                            extraY = 0;
                            // Skips the hit-effect drawing below for this frame.
                            break drawPlayer;
                        } else {
                            if (frameCounter % 8 < 4 && extraY < 16 && coinTimer - hitStart > 15000) {
                                extraY++;
                                g.drawImage(coinImage, screenWidth >> 1, (screenHeight - 20) - (coinImage.getHeight() / 2), 3);
                            }
                            if (coinTimer - hitStart <= 15000) {
                                g.drawImage(coinImage, screenWidth >> 1, (screenHeight - 20) - (coinImage.getHeight() / 2), 3);
                            }
                            // Updated after the checks, so the checks above use the previous
                            // frame's time.
                            coinTimer = System.currentTimeMillis();
                        }
                    }
                }
                if (effectShowing) {
                    if (effectTick < 15) {
                        g.drawImage(effectFrames[effectTick / 3], hitX, hitY, 3);
                        effectTick++;
                    } else {
                        effectShowing = false;
                        effectTick = 0;
                    }
                }
            } else {
                if (cursorPos == difficulty) {
                    fadeCounter = 0;
                    paused2 = false;
                    cursorPos = 0;
                    lives = comboMax;
                }
                // Entry animation lasts 40 frames. For the first 6 frames the player rises 2 px
                // and drifts right 1 px per frame. Afterwards it drops by enterTick - 1 each frame
                // (5, 6, ... 38), 731 px in total.
                if (enterTick < 40) {
                    g.drawImage(extraImages[1], playerX, playerY, 3);
                    if (enterTick < 6) {
                        drawAnimation(g, enterTick, playerX, playerY);
                        playerY -= 2;
                        playerX++;
                    } else {
                        playerY += enterTick - 1;
                    }
                    enterTick++;
                } else if (lives > 0) {
                    grounded = true;
                    bannerShown = false;
                    lives = comboMax;
                    enemyIndex = 0;
                    enterTick = 0;
                    bombCount = 3;
                    fireDelay = 60;
                    jumpTimer = 20;
                    attackDelay = jumpTimer >> 1;
                    playerX = screenWidth / 2;
                    playerY = screenHeight + 20;
                    score = 0;
                    attackPattern = 0;
                    attackLevel = 1;
                }
            }
        }
        renderBack(g);
        drawParticles(g);
        g.drawImage(buttonFocusImages[0], 0, 0, 0);
        // Clips to an 18 px strip per lost life, ending at x = 94. With comboMax 3 and lives 1 the
        // clip is x 58..94. At full lives the width is 0, so nothing is drawn.
        g.setClip(94 + ((lives - comboMax) * 18), 3, (lives - comboMax) * -18, 18);
        g.drawImage(buttonFocusImages[1], 4, 4, 0);
        drawText(g, 0, new StringBuffer().append(score).append("").toString(), 105, 3);
        drawText(g, 1, new StringBuffer().append(bombCount).append("").toString(), 203, 8);
        if (bossActive && currentEnemy.active) {
            bossImages[0] = loadImage(bossImages[0], "/bosst0.png");
            bossImages[1] = loadImage(bossImages[1], "/bosst1.png");
            // The boss banner blinks for 40 frames after a boss appears.
            if (bossFlash < 40) {
                bossFlash++;
                if (frameCounter % 8 < 4) {
                    g.drawImage(bossImages[0], 0, screenHeight >> 1, 36);
                    g.drawImage(bossImages[1], screenWidth >> 1, (screenHeight >> 1) - (bossImages[0].getHeight() / 2), 3);
                }
            }
        } else {
            // The banner images are dropped once no boss is active, so they are loaded again for
            // the next boss.
            bossFlash = 0;
            bossImages[1] = null;
            bossImages[0] = null;
        }
        if (screenState == (byte) 14) {
            // deathCounter must be at least 1 in state 14.
            g.drawImage(dialogImages[deathCounter - 1], screenWidth >> 1, screenHeight >> 1, 3);
            drawSoftKeys(g, "确定", "");
        }
        drawGameOver(g);
        if (bossSpawned) {
            // Once cursorY drops below 70, the player rises (70 - cursorY) / 10 px per frame: 1 px
            // at 60, 7 px at 0. The exit ends at 0 or when the player leaves the top.
            if (cursorY > 0) {
                cursorY--;
            }
            if (cursorY < 70 && playerY + 10 > 0) {
                playerY -= (70 - cursorY) / 10;
            }
            if (cursorY <= 0 || playerY + 10 < 0) {
                // Stages below 4 go to state 5. Otherwise the run ends: the score is inserted and
                // the closing text is loaded.
                if (stage < 4) {
                    setState((byte) 5);
                } else {
                    insertScore();
                    loadStageData(false, 5);
                    loadStep(2, false, 999);
                    gameOver = false;
                    boxHidden = true;
                    loadStageData(true, stage + 1);
                    textY = baseY + lineHeight;
                    aboutLines = wrapText(dialogs[blinkCounter], 100);
                    setState((byte) 13);
                }
            }
        }
        if (screenState == (byte) 8) {
            drawMenu2(g);
        }
        if (screenState == 102) {
            drawMenu(g);
        }
    }

    private void renderTutorial(Graphics g) {
        menuIndex++;
        g.setColor(0, 0, 24);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(dialogImages2[0], screenWidth >> 1, screenHeight >> 1, 3);
        g.drawImage(dialogImages2[3], screenWidth >> 1, screenHeight >> 1, 3);
        g.setColor(0);
        // A black bar covers the unloaded part of a 160 px progress bar: all of it at menuIndex 0,
        // none at 16.
        g.fillRect(46 + (menuIndex * 10), (screenHeight >> 1) + 7, 160 - (menuIndex * 10), 6);
        g.setFont(font);
        drawOutlinedText(g, "游戏教程", (screenWidth >> 1) + dialogImages2[0].getHeight(), 5, 5078150, 0, 17);
        g.setColor(5078150);
        for (int i = 0; i < aboutLines.length; i++) {
            g.drawString(aboutLines[i], 10, (dialogImages2[0].getHeight() + ((i + 1) * lineHeight)) + 5, 0);
        }
        switch (inputPhase) {
            case 0:
                loadStep(0, false, 999);
                loadStep(2, false, 999);
                // -1 so the increment at the top of the next frame starts the next step at 0.
                menuIndex = -1;
                inputPhase = (byte) (inputPhase + 1);
                return;
            case 1:
                if (loadStep(1, true, menuIndex)) {
                    menuIndex = -1;
                    inputPhase = (byte) (inputPhase + 1);
                    return;
                }
                return;
            case 2:
                if (loadStep(2, true, menuIndex)) {
                    GameCanvas gameCanvas = this;
                    gameCanvas.gameOver = true;
                    // Only stage 1 clears score, bombs, weapon level and attachments. Later stages
                    // keep them.
                    if (gameCanvas.stage == 1) {
                        gameCanvas.gameOver = true;
                        gameCanvas.score = 0;
                        gameCanvas.bombCount = 3;
                        gameCanvas.attackPattern = 0;
                        gameCanvas.attackLevel = 1;
                        gameCanvas.hitCount2 = 0;
                        for (int i = 0; i < gameCanvas.attached.length; i++) {
                            gameCanvas.attached[i] = false;
                            gameCanvas.barY[i] = screenHeight + gameCanvas.playerWidth;
                            gameCanvas.itemState[i] = 0;
                            gameCanvas.ammoIndex = 0;
                        }
                    }
                    gameCanvas.lives = gameCanvas.comboMax;
                    gameCanvas.clearFlags();
                    gameCanvas.grounded = true;
                    gameCanvas.enterTick = 0;
                    gameCanvas.fireDelay = 60;
                    gameCanvas.jumpTimer = 20;
                    gameCanvas.attackDelay = 20;
                    gameCanvas.playerX = screenWidth >> 1;
                    gameCanvas.playerY = screenHeight + 20;
                    gameCanvas.bannerShown = false;
                    gameCanvas.frameCounter = 0;
                    gameCanvas.enemyIndex = 0;
                    // Uses scroll speed 4 when there is more than one background image, otherwise
                    // 2.
                    gameCanvas.baseSpeed = backgroundImages.length > 1 ? 4 : 2;
                    gameCanvas.pendingAction = (byte) -1;
                    gameCanvas.bossActive = false;
                    gameCanvas.bossSpawned = false;
                    for (int i2 = 0; i2 < gameCanvas.keyHeld.length; i2++) {
                        gameCanvas.keyHeld[i2] = false;
                    }
                    for (int i3 = 0; i3 < 100; i3++) {
                        gameCanvas.bulletActive[i3] = false;
                    }
                    for (int i4 = 0; i4 < 20; i4++) {
                        gameCanvas.activeFlags[i4] = false;
                        // 99 is past the 18-frame hit animation, so fresh slots draw nothing.
                        gameCanvas.bulletPhase[i4] = 99;
                        gameCanvas.bulletAge[i4] = 99;
                    }
                    for (int i5 = 0; i5 < 100; i5++) {
                        gameCanvas.effectActive[i5] = false;
                    }
                    for (int i6 = 0; i6 < 10; i6++) {
                        gameCanvas.buffActive[i6] = false;
                    }
                    menuIndex = -1;
                    setState((byte) 3);
                    // Keeps index 0 and releases the other tutorial images.
                    for (int i7 = 1; i7 < dialogImages2.length; i7++) {
                        dialogImages2[i7] = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void drawSoftKeys(Graphics g, String left, String right) {
        // Labels are not drawn; they only pick which part of the soft-key strip shows. An empty
        // left label shows the strip from x = 168, an empty right label the first 72 px. Both
        // labels must be non-null.
        if (left.equals("")) {
            g.setClip(168, screenHeight - buttonImages[4].getHeight(), screenWidth, screenHeight - buttonImages[4].getHeight());
            // Anchor 36 is BOTTOM|LEFT, so the strip sits on the screen's bottom edge.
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
        // The +1 covers any remainder: at 240x320 this draws 5 columns by 33 rows of 60x10 tiles.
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
        // Rows are 20 px apart starting at y = 98.
        for (int i = 0; i < scores.length; i++) {
            drawText(g, 1, new StringBuffer().append(i + 1).append("").toString(), 20, 98 + (i * 20));
            drawText(g, 0, new StringBuffer().append(scores[i]).append("").toString(), (screenWidth >> 1) + 10, 98 + (i * 20));
        }
        drawSoftKeys(g, "", "返回");
    }

    private void renderHelp(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(aboutBackground, 0, 0, 0);
        drawOutlinedText(g, "帮助", (int) (screenWidth >> 1), 5, 16777215, 0, 17);
        g.setFont(font);
        // Text scrolls by cursorX inside the band from y = 30 to 30 px above the bottom.
        g.setClip(0, 30, screenWidth, screenHeight - 60);
        for (int i = 0; i < aboutLines.length; i++) {
            drawOutlinedText(g, aboutLines[i], 10, (i * lineHeight) + 40 - cursorX, 16777215, 0, 0);
        }
        drawSoftKeys(g, "", "返回");
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 255, 255);
        // The arrows show only when there is more text above (cursorX > 0) or below (cursorX <
        // 160).
        if (cursorX > 0) {
            g.drawString("上", (screenWidth - buttonImages[4].getHeight()) / 3, screenHeight - 25, 17);
        }
        if (cursorX < 160) {
            g.drawString("下", ((screenWidth - buttonImages[4].getHeight()) / 3) << 1, screenHeight - 25, 17);
        }
    }

    private void renderExitConfirm(Graphics g) {
        Image exitImage = null;
        try {
            // Loaded on first display and kept for later frames.
            if (creditsImage == null) {
                creditsImage = Image.createImage("/last.png");
            }
            exitImage = this.creditsImage;
        } catch (Exception e) {
        }
        g.drawRect(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(exitImage, 0, 0, 0);
        g.setColor(255, 255, 255);
        g.drawString("确定退出游戏？", screenWidth >> 1, screenHeight >> 1, 17);
        // Anchors 36 and 40 put the labels in the bottom-left and bottom-right corners.
        g.drawString("是", 1, screenHeight - 1, 36);
        g.drawString("否", screenWidth - 1, screenHeight - 1, 40);
    }

    private void renderMoreGames(Graphics g) {
        Image exitImage = null;
        try {
            if (iconImage == null) {
                iconImage = Image.createImage("/last.png");
            }
            exitImage = this.iconImage;
        } catch (Exception e) {
        }
        g.drawImage(exitImage, 0, 0, 0);
        g.setFont(font);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("更多精彩游戏", (int) screenWidth >> 1, (int) (screenHeight >> 1) - 22, 17);
        g.drawString("尽在游戏频道", (int) screenWidth >> 1, (int) screenHeight >> 1, 17);
        g.drawString("确定", 0, (int) screenHeight, 36);
        g.drawString("返回", (int) screenWidth, (int) screenHeight, 40);
    }

}
