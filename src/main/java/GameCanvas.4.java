import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    private String gameUrl = "http://portal.example/gamecms/go/jpgd?cpId=CP_ID_PLACEHOLDER&contentId=CONTENT_ID_PLACEHOLDER";

    private int cursorPos;

    private String[] labels;
    private final Font font;

    public static short screenWidth = 240;
    public static short screenHeight = 320;

    private byte stage;

    public boolean paused;
    private Boss currentEnemy;

    boolean gameOver2;

    private byte[] hitBox;
    private int hitCount;

    private Image[] cachedImages;
    private static byte[] stageImageCounts = {1, 1, 2, 2};
    private Image[] backgroundImages;
    private Image[] extraImages;
    private Image[][] effectImages;
    private int comboCount;
    private boolean[] keyHeld;
    private int playerWidth;
    private int playerHeight;
    private boolean[] attached;

    private int[] barWidths;

    private int[] barX;
    private int[] barY;
    private int[] cooldowns;
    private int hitCount2;
    private int maxLives;
    private boolean[] enemyDefeated;

    private int playerX;
    private int playerY;
    private int maxPage;

    /**
     * @param isLoading 是true则加载资源，false则卸载资源
     * @param resourceId 加载步骤
     * @return 加载到第15步时返回true，否则返回false
     */
    private boolean manageImages(boolean isLoading, int resourceId) {
        // A negative step logs a message and returns false without loading or unloading anything.
        if (resourceId < 0) {
            System.out.println("error in loadData_2 guage < 0");
            return false;
        }

        // Loading runs one step per call. Step 2 builds the bosses and step 7 the backgrounds,
        // while steps 10 to 13 load per-stage images. stage must be 1 to 4 to index
        // stageImageCounts and animFrames.
        if (isLoading) {
            switch (resourceId) {
                case 2: //载入boss
                    // Bosses are built only when none exist, so repeating step 2 keeps the current
                    // set and does not reset enemyIndex2.
                    if (enemies == null) {
                        enemies =
                                new Boss[animFrames[stage -
                                        1].length];
                        for (int i = 0; i < enemies.length; i++) {
                            enemies[i] = new Boss(this, animFrames[stage -
                                    1][i]);
                        }
                        currentEnemy = enemies[0];
                        enemyIndex2 = 0;
                    }


                    break;
                case 7:
                    //载入背景
                    backgroundImages =
                            new Image[stageImageCounts[stage - 1]];
                    for (int i = 0; i < backgroundImages.length; i++) {
                        backgroundImages[i] = loadImage(backgroundImages[i],
                                "/stage" + stage + "/" + i + ".png");
                        // This records each background height in ammo, so ammo needs at least as
                        // many entries as the stage has backgrounds, which is at most 2.
                        ammo[i] = backgroundImages[i].getHeight();
                    }

                    break;
            }

            switch (stage) {
                case 1:
                    if (resourceId == 10) {
                        for (int i = 0; i < itemImages.length; i++) {
                            itemImages[i] = loadImage(
                                    itemImages[i], "/item" + i + ".png");
                        }

                        //载入对话框图片
                        dialogImages[0] = loadImage(dialogImages[0], "/tishi.png");
                        dialogImages[1] = loadImage(dialogImages[1], "/tishi1.png");
                    }

                    if (resourceId == 11) {
                        // Slots 41 and 42 hold the very same Image as slot 40, so all three enemy
                        // types share one load; unloading nulls every slot, so none of them keeps
                        // it alive.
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

            // Only step 15 reports completion. Every other step, including unknown ones, returns
            // false.
            if (resourceId == 15) {
                return true;
            }

        } else {
            // Unloading drops frames, bosses and backgrounds entirely. The extra, cached and
            // effect arrays keep their length with emptied entries, so effectImages rows need at
            // least 2 entries each.
            if (enemies != null) {
                for (int i = 0; i < enemies.length; i++) {
                    if (enemies[i].frames != null) {
                        for (int j = 0; j < enemies[i].frames.length; j++) {
                            enemies[i].frames[j] = null;
                        }
                        enemies[i].frames = null;
                    }
                }
                enemies = null;
                currentEnemy = null;
            }

            if (backgroundImages != null) {
                for (int i = 0; i < backgroundImages.length; i++) {
                    backgroundImages[i] = null;
                }
                backgroundImages = null;
            }

            if (extraImages != null) {
                for (int i = 0; i < extraImages.length; i++) {
                    extraImages[i] = null;
                }
            }

            if (cachedImages != null) {
                for (int i = 0; i < cachedImages.length; i++) {
                    cachedImages[i] = null;
                }
            }

            if (effectImages != null) {
                for (int i = 0; i < effectImages.length; i++) {
                    effectImages[i][0] = null;
                    effectImages[i][1] = null;
                }
            }

            // enemyImages is static, so clearing it here affects every instance of this class.
            for (int i = 0; i < enemyImages.length; i++) {
                for (int j = 0; j < enemyImages[i].length; j++) {
                    enemyImages[i][j] = null;
                }
            }
            // System.gc only asks the VM to collect the images just released; it does not force a
            // collection.
            System.gc();
        }
        return false;
    }

    /**
     * An image is created only into an empty slot, so reloading keeps images already present. If
     * creation fails, the message is printed and the slot stays null.
     */
    private static Image loadImage(Image target, String path) {
        if (target == null) {
            try {
                return Image.createImage(path);
            } catch (Exception e) {
                String errorMsg = "create Image error" + path;
                System.out.println(errorMsg);
            }
        }
        return target;
    }

    private int[] ammo;
    private int lastPage;
    private boolean grounded;
    private int jumpTimer;
    private int fireDelay;
    private int lives;
    private int comboMax;
    private boolean effectShowing;
    private int hitX;
    private int hitY;
    private int attackPattern;
    private int attackLevel;
    private boolean[] bulletActive;
    private int[] bulletKind;
    private int[] bulletX;
    private int[] bulletY;
    private int[] bulletOwner;
    private int[] bulletDirection;
    private int attackDelay;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;

    private static Image[][] enemyImages = new Image[60][6];

    private boolean[] activeFlags;
    private int[] enemyX;
    private int[] enemyY;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private boolean[] effectActive;
    private int choice;
    private byte enemyIndex2;
    private byte[][] animFrames;
    private Boss[] enemies;
    private short[][] enemyHitBox;
    private int deathCounter;

    private String[] menuItems2;
    private Image[] buttonImages3;
    private Image[] dialogImages;

    private Image[] itemImages;


    private void checkCollisions() {


        // Exactly 20 enemy slots are scanned, so the enemy arrays need at least 20 entries.
        for (int i = 0; i < 20; i++) {
            if (activeFlags[i]) {
                // Body contact counts only while grounded and while bar 0 is not attached. It
                // compares centre distances against half sizes plus the player hitBox.
                if (grounded) {
                    if (Math.abs(enemyX[i] - playerX) <= (enemyWidth[i] / 2) + hitBox[0] &&
                            Math.abs(enemyY[i] - playerY) <= (enemyHeight[i] / 2) + hitBox[1]) {
                        if (!attached[0]) {
                            hitX = enemyX[i];
                            hitY = enemyY[i];
                            tickCooldown();
                        }
                    }


                }
            }
            // Bar hits are skipped entirely when hitCount2 is 2, and only bar 0 is tested.
            if (hitCount2 != 2) {
                for (int j = 0; j < 1; j++) {
                    if (activeFlags[i]) {
                        if (attached[j]) {
                            // A bar's hitbox is the player size shrunk before halving. For
                            // example, playerWidth 40 gives (40 - 15) >> 1 = 12 and playerHeight
                            // 30 gives (30 - 10) >> 1 = 10, each added to the enemy's half size.
                            if (Math.abs(enemyX[i] - barX[j]) <=
                                    (enemyWidth[i] / 2) + ((playerWidth - 15) >> 1) &&
                                    Math.abs(enemyY[i] - barY[j]) <=
                                            (enemyHeight[i] / 2) + ((playerHeight - 10) >> 1)) {
                                // A hit counts only after the bar's cooldown has run out. A bar
                                // whose width has reached zero is detached and marked defeated.
                                if (cooldowns[j] <= 0) {
                                    hitX = enemyX[i];
                                    hitY = enemyY[i];
                                    effectShowing = true;
                                    if (barWidths[j] <= 0) {
                                        attached[j] = false;
                                        enemyDefeated[j] = true;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // The boss hitbox is looked up with a 1-based type, so currentEnemy.type must be at least
        // 1. currentEnemy must also be set, which happens at load step 2, before this runs.
        if (grounded && currentEnemy.active &&
                Math.abs(currentEnemy.bossX - playerX) <=
                        (enemyHitBox[currentEnemy.type - 1][0] + hitBox[0]) &&
                Math.abs(currentEnemy.bossY - playerY) <=
                        (enemyHitBox[currentEnemy.type - 1][1] + hitBox[1])) {
            if (!attached[0]) {
                hitX = currentEnemy.bossX;
                hitY = currentEnemy.bossY;
                tickCooldown();
            }
        }

        if (hitCount2 != 2) {
            for (int i = 0; i < 1; i++) {
                if (currentEnemy.active) {
                    if (attached[i]) {
                        if (Math.abs(currentEnemy.bossX - barX[i]) <=
                                (enemyHitBox[currentEnemy.type - 1][0] +
                                        ((playerWidth - 15) >> 1)) &&
                                Math.abs(currentEnemy.bossY - barY[i]) <=
                                        ((enemyHitBox[currentEnemy.type - 1][1] +
                                                ((playerHeight - 10) >> 1)))) {
                            if (cooldowns[i] <= 0) {
                                hitX = currentEnemy.bossX;
                                hitY = currentEnemy.bossY;
                                effectShowing = true;
                                if (barWidths[i] <= 0) {
                                    attached[i] = false;
                                    enemyDefeated[i] = true;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    private void updatePhysics() {
        if (flagC) {
            // The three bars move as one group, and only the edge bar is checked: barX[0] on the
            // left and barX[2] on the right. They must stay in that order for the clamp to hold
            // the whole group on screen.
            if (barX[0] <= playerWidth >> 1) {
                barX[0] = playerWidth >> 1;
            } else {
                barX[0] -= maxLives;
                barX[1] -= maxLives;
                barX[2] -= maxLives;
            }
        }
        if (flagD) {
            if (barX[2] >= screenWidth + (playerWidth >> 1)) {
                barX[2] = screenWidth + (playerWidth >> 1);
            } else {
                barX[0] += maxLives;
                barX[1] += maxLives;
                barX[2] += maxLives;
            }
        }
        if (flagA) {
            if (barY[0] <= 60) {
                barY[0] = 60;
            } else {
                barY[0] -= maxLives;
                barY[1] -= maxLives;
                barY[2] -= maxLives;
            }
        }
        if (flagB) {
            if (barY[2] >= screenHeight - 10) {
                barY[2] = screenHeight - 10;
            } else {
                barY[0] += maxLives;
                barY[1] += maxLives;
                barY[2] += maxLives;
            }
        }

        // While jumpTimer is positive, the player rises 5 pixels per tick and ignores steering.
        if (jumpTimer > 0) {
            playerY -= 5;
        } else if (grounded && jumpTimer <= 0) {
            // The player only steers while grounded and not rising. The bounds are y from 60 to
            // screenHeight - 36 and x from 18 to screenWidth - 18, which is 60..284 and 18..222 on
            // a 240x320 screen.
            if (flagA) {

                if (playerY <= 60) {
                    playerY = 60;
                } else {
                    playerY -= maxPage;
                }
            }
            if (flagB) {

                if (playerY >= screenHeight - 36) {
                    playerY = screenHeight - 36;
                } else {
                    playerY += maxPage;
                }
            }
            if (flagC) {

                if (playerX <= 18) {
                    playerX = 18;
                } else {
                    playerX -= maxPage;
                }
            }
            if (flagD) {

                if (playerX >= screenWidth - 18) {
                    playerX = screenWidth - 18;
                } else {
                    playerX += maxPage;
                }
            }
        }

        if (jumpTimer > 0) {
            jumpTimer--;
        } else if (stage == 1 && jumpTimer == 0 && choice < 1) {
            deathCounter = 1;
            setState((byte) 14);
            jumpTimer = -5;
        }

        // fireDelay holds while a hit effect is showing and resumes counting once it clears.
        if (fireDelay > 0 && !effectShowing) {
            fireDelay--;
        }
        // Cooldowns only tick down for attached bars, by 4 per tick, and may go below zero.
        // Collision checks treat any value at or below zero as ready.
        for (int i = 0; i < cooldowns.length; i++) {
            if (attached[i]) {
                if (cooldowns[i] > 0) {
                    cooldowns[i] -= 4;
                }
            }
        }

        attackDelay--;

        // Firing happens when the counter drops below zero and is reset to 3, so a pattern fires
        // every fourth tick. Attack levels outside 1 to 5 reset nothing, so the switch is
        // re-entered each tick.
        if (attackDelay < 0) {
            switch (attackPattern) {

                case 0:
                    if (lastPage == 0) {
                        switch (attackLevel) {
                            case 1:
                                addBullet(1, 0, -180, playerX, playerY -
                                        25, 8, 18, 1, 0);
                                attackDelay = 3;
                                break;
                            case 2:
                                addBullet(1, 0, -180, playerX, playerY -
                                        25, 17, 15, 2, 0);
                                attackDelay = 3;
                                break;
                            case 3:
                                addBullet(1, 0, -180, playerX - 15, playerY -
                                        25, 8, 18, 1, 0);
                                addBullet(1, 0, -180, playerX + 15, playerY -
                                        25, 8, 18, 1, 0);
                                attackDelay = 3;
                                break;
                            case 4:
                                addBullet(1, 0, -180, playerX - 25, playerY -
                                        25, 17, 15, 2, 0);

                                addBullet(1, 0, -180, playerX + 25, playerY -
                                        25, 17, 15, 2, 0);

                                attackDelay = 3;
                                break;

                            case 5:
                                addBullet(1, 0, -130, playerX, playerY -
                                        25, 30, 15, 3, 0);

                                attackDelay = 3;
                                break;
                        }

                    } else if (lastPage == 1) {
                        switch (attackLevel) {
                            case 1:
                                addBullet(2, 0, -150, playerX - 9, playerY -
                                        25, 9, 13, 1, 0);
                                addBullet(2, 0, -150, playerX + 9, playerY -
                                        25 - 34, 9, 13, 1, 0);
                                attackDelay = 3;
                                break;
                            case 2:
                                addBullet(2, -30, -100, playerX - 15, playerY -
                                        25, 9, 13, 2, 0);
                                addBullet(2, 0, -180, playerX, playerY -
                                        25, 9, 13, 4, 0);
                                addBullet(2, 30, -100, playerX + 15, playerY -
                                        25, 9, 13, 2, 2);
                                attackDelay = 3;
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
                                attackDelay = 3;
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
                                attackDelay = 3;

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
                                attackDelay = 3;

                                break;
                        }
                    }
                    break;

                // This refills lives by 3, capped at comboMax, and switches back to pattern 0. It
                // leaves attackDelay negative, so pattern 0 fires on the very next tick.
                case 1:
                    if (lives + 3 < comboMax) {
                        lives += 3;
                    } else {
                        lives = comboMax;
                    }

                    attackPattern = 0;
                    break;

            }
        }

        //子弹移动
        for (int i = 99; i >= 0; i--) {
            if (bulletActive[i]) {
                // Kinds 10, 11 and 12 lose 2 from their y step on each tick.
                if (bulletKind[i] == 10 || bulletKind[i] == 11 || bulletKind[i] == 12) {
                    bulletDirection[i] -= 2;
                }
                if (bulletKind[i] == 5) {
                    // Kind 5 bullets change speed by their slot number mod 5, with multiples of 5
                    // using 1. For example, slot 7 loses 2 per tick and slot 10 loses 1, so
                    // bullets fired together fan out over time.
                    bulletDirection[i] -= i % 5 == 0 ? 1 : i % 5;
                }
                bulletX[i] += bulletOwner[i];
                bulletY[i] += bulletDirection[i];
            }
        }

        // Only the first held entry is handled per tick, because of the return below. comboCount
        // is never reset here, so the 70, 20 and 40 limits count ticks since it was last reset
        // elsewhere.
        for (int i = 0; i < keyHeld.length; i++) {
            if (keyHeld[i]) {
                // Any held entry clears every effectActive flag on each tick it stays held.
                for (int j = 0; j < effectActive.length; j++) {
                    effectActive[j] = false;
                }
                switch (i) {
                    case 0:
                        if (comboCount >= 70) {
                            keyHeld[0] = false;
                        }
                        break;
                    case 1:
                        if (comboCount >= 20) {
                            keyHeld[1] = false;
                        }
                        break;
                    case 2:
                        if (comboCount >= 40) {
                            keyHeld[2] = false;
                        }
                        break;
                }
                comboCount++;
                return;
            }
        }
    }

    private void drawMenu2(Graphics graphics) {
        graphics.setFont(font);
        for (int i = 0; i < menuItems2.length; i++) {
            if (hitCount == i) {
                // The selected entry, hitCount, uses button image 1 and the others image 0. Rows
                // are 35 pixels apart, starting a quarter of the way down. Anchor 17 is HCENTER |
                // TOP.
                graphics.drawImage(buttonImages3[1], screenWidth >> 1, (screenHeight / 4) + i * 35, 17);
                // The label sits 3 pixels below the top of its button.
                drawOutlinedText(graphics, menuItems2[i], (screenWidth >> 1), (screenHeight / 4) + i * 35 + 3, 16777215, 0, 17);
            } else {
                graphics.drawImage(buttonImages3[0], screenWidth >> 1, (screenHeight / 4) + i * 35, 17);
                drawOutlinedText(graphics, menuItems2[i], (screenWidth >> 1), (screenHeight / 4) + i * 35 + 3, 16777215, 0, 17);
            }
        }
        drawSoftKeys(graphics, "确定", "返回");
    }
}
