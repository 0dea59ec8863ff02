import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable  {

    private String gameUrl = "http://wap.portal.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID";
    private int difficulty = 4;
    private int cursorPos;
    private String[] labels;
    private long startTime;
    private long frameTime;
    private long elapsedTime;
    private final Font font;
    public static short screenWidth = 240;
    public static short screenHeight = 320;
    private Player bgmPlayer;
    private Player sfxPlayer;
    private int score;
    private Random random;
    private Boss boss;
    boolean gameOver2;
    private int frameCounter;
    private byte screenState;
    private final byte[] sinTable;
    private final byte[] cosTable;
    private byte[] hitBox;
    private int playerWidth;
    private int playerHeight;
    private boolean[] attached;
    private int[] barWidths;
    private int[] barX;
    private int[] barY;
    private int[] cooldowns;
    private int hitCount2;
    private boolean[] enemyDefeated;
    private int playerX;
    private int playerY;
    private boolean grounded;
    private int bombCount;
    private boolean effectShowing;
    private int hitX;
    private int hitY;
    private int attackPattern;
    private int attackLevel;
    private int baseSpeed;
    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean[] activeFlags;
    private int[] bulletType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] effectType;
    private int[] effectSpeed;
    private int[] effectDamage;
    private int[] bulletValue;
    private int[] bulletAge;
    private int[] effectSprite;
    private int[] bulletPhase;
    private boolean[] bonusSpawned;
    private Image[][] bulletImages;
    private boolean[] effectActive;
    private int[] effectType2;
    private int[] effectX;
    private int[] effectY;
    private int[] effectVx;
    private int[] effectVy;
    private int[] effectLife;
    private int[] cameraOffset;
    private static Image[][] explosionImages = new Image[4][3];
    private boolean[] buffActive;
    private int[] buffX;
    private int[] buffY;
    private int[] buffTime;
    private int[] buffType;
    private int[] buffValue;
    private int[] buffFrame;
    private byte[][] ammoTable;
    private int ammoIndex;
    private byte[][] moveTable;
    private int[] itemState;
    private Image[] itemImages;
    private int highlightLine;
    private int keyCode;
    
    /**
     * effectType is each sprite's state, effectSpeed its x step and effectDamage its y step. Every
     * active sprite moves by both after its state update.
     */
    private void updateSprites() {
	for (int n = 0; n < 20; n++) {
	    // Culling also applies to inactive slots: the margin is 100 px left, right and top, and 50
	    // below.
	    if (enemyX[n] < -100 || enemyX[n] > screenWidth + 100
		    || enemyY[n] < -100 || enemyY[n] > screenHeight + 50) {
		activeFlags[n] = false;
		continue;
	    }
	    if (activeFlags[n]) {
		switch (bulletType[n]) {
		case 12 :
		case 11 : {
		    if (effectType[n] < 100 && effectType[n] >= 0) {
			effectDamage[n] = baseSpeed + effectType[n];
			effectType[n] = 100;
		    }
		    // State 100 waits for y to reach screenHeight / 12, which is 26 on a 320 screen. State
		    // 101 lasts one update and is the firing state.
		    switch (effectType[n]) {
		    case 101 :
			effectType[n]++;
			break;
		    case 100 :
			if (bulletType[n] == 11
				&& enemyY[n] >= screenHeight / 12)
			    effectType[n]++;
			if (bulletType[n] == 12
				&& enemyY[n] >= screenHeight / 12)
			    effectType[n]++;
		    }
		    break;
		}
		case 13 : {
		    switch (effectType[n]) {
		    case -1 :
		    case 1 :
			effectDamage[n] = baseSpeed + 1;
			// States -1 and 1 give x steps of -2 and 2.
			effectSpeed[n] = effectType[n] << 1;
			effectType[n] = 0;
			break;
		    case 14 :
		    case 15 :
		    case 16 :
			effectDamage[n] = baseSpeed + 2;
			effectType[n] = 99;
			break;
		    }
		    break;
		}
		case 39 : {
		    // boss parts follow the boss while it is active
		    if (boss.type != 1 || boss.type == 1 && !boss.active) {
			activeFlags[n] = false;
			break;
		    }
		    // The velocity is still added after this, so parts stay on the boss only while their
		    // steps are zero.
		    enemyX[n] = boss.bossX + boss.offsets[effectType[n]][0];
		    enemyY[n] = boss.bossY + boss.offsets[effectType[n]][1];
		    break;
		}
		case 40 : {
		    effectDamage[n] = 3;
		    switch (effectType[n]) {
		    case 1 :
			effectType[n]++;
			break;
		    case 0 :
			// screenHeight >> 10 is 0 below 1024, so this advances once y is not negative.
			if (enemyY[n] >= screenHeight >> 10)
			    effectType[n]++;
		    }
		    break;
		}
		case 41 :
		case 42 : {
		    // State 0 drifts right to a sixth of the width and state 1 left to five sixths. State
		    // 2 lasts one update, then state 3 cuts the fall by one on each y divisible by 4.
		    switch (effectType[n]) {
		    case 0 :
			effectSpeed[n] = 3;
			effectDamage[n] = 5;
			if (enemyX[n] >= screenWidth / 6)
			    effectType[n] = 2;
			break;
		    case 1 :
			effectSpeed[n] = -3;
			effectDamage[n] = 5;
			if (enemyX[n] <= screenWidth / 6 * 5)
			    effectType[n] = 2;
			break;
		    case 2 :
			effectType[n]++;
			break;
		    case 3 :
			if (enemyY[n] % 4 == 0)
			    effectDamage[n]--;
			break;
		    }
		    break;
		}
		case 10 : {
		    effectDamage[n] = baseSpeed + 1;
		    switch (effectType[n]) {
		    case 1 :
			effectType[n]++;
			break;
		    case 0 :
			if (enemyY[n] >= screenHeight / 10)
			    effectType[n]++;
			break;
		    }
		    break;
		}
		case 46 : {
		    effectDamage[n] = (baseSpeed << 1) + 1;
		    break;
		}
		case 50 : {
		    if (effectType[n] >= 0 && effectType[n] < 10) {
			effectSpeed[n] = 0;
			effectDamage[n] = baseSpeed + effectType[n];
			effectType[n] = 10;
		    }
		    if (effectType[n] == 58) {
			effectSpeed[n] = 0;
			effectDamage[n] = baseSpeed + 1;
			effectType[n]++;
		    }
		    switch (effectType[n]) {
		    case 11 :
			effectType[n] = 12;
			break;
		    case 10 :
			if (enemyY[n] >= screenHeight / 10)
			    effectType[n] = 11;
			break;
		    }
		    break;
		}
		case 51 : {
		    // Falls at 4 until a third of the height, then counts up each update. State 5 fires,
		    // and state 10 rises at 4 and stays there.
		    switch (effectType[n]) {
		    case 0 :
			effectDamage[n] = 4;
			if (enemyY[n] >= screenHeight / 3) {
			    effectDamage[n] = 0;
			    effectType[n]++;
			}
			break;
		    case 10 :
			effectDamage[n] = -4;
			break;
		    default :
			effectType[n]++;
			break;
		    }
		    break;
		}
		case 52 : {
		    switch (effectType[n]) {
		    case 1 :
			effectDamage[n] = baseSpeed + 1;
			effectType[n]++;
			break;
		    case 2 :
			// Stops within one step of a third of the height. State 3 then sets bonusSpawned,
			// which makes it fire every update.
			if (Math.abs(enemyY[n] - screenHeight / 3) < effectDamage[n])
			    effectType[n]++;
			break;
		    case 3 :
			effectDamage[n] = baseSpeed << 2;
			bonusSpawned[n] = true;
			effectType[n]++;
			break;
		    }
		}
		}
		enemyX[n] += effectSpeed[n];
		enemyY[n] += effectDamage[n];
	    }
	}
	return;
    }

    private void spawnWave (int waveNum, int posX, int posY, int ownerIdx) {
	switch (waveNum) {
	case 0 : {
	    spawnEffect(2, posX, posY, -40, 20, ownerIdx);
	    spawnEffect(2, posX, posY, -10, 25, ownerIdx);
	    spawnEffect(2, posX, posY, 10, 25, ownerIdx);
	    spawnEffect(2, posX, posY, 40, 25, ownerIdx);
	    break;
	}
	case 1 : {
	    spawnEffect(1, posX, posY, -8, 15, ownerIdx);
	    spawnEffect(1, posX, posY, 0, 25, ownerIdx);
	    spawnEffect(1, posX, posY, 8, 15, ownerIdx);
	    break;
	}
	case 2 : {
	    // two shots aimed at the player
	    cameraOffset = computeVelocity(posX, posY, playerX, playerY, 4);
	    // Effect velocities are in tenths of a pixel, so 4*4*3 = 48 moves a shot 4.8 pixels per
	    // update.
	    spawnEffect(0, posX, posY, cameraOffset[0] * 3, cameraOffset[1] * 3, ownerIdx);
	    cameraOffset = computeVelocity(posX, posY, playerX + 10, playerY, 4);
	    spawnEffect(0, posX, posY, cameraOffset[0] * 3, cameraOffset[1] * 3, ownerIdx);
	    break;
	}
	}
	return;
    }
    
    private void triggerSpriteEffects() {
	for (int n = 0; n < 20; n++) {
	    if (activeFlags[n])
		switch (bulletType[n]) {
		case 40 : {
		    if (effectType[n] == 1)
			spawnWave(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 41 : {
		    if (effectType[n] == 2)
			spawnWave(1, enemyX[n], enemyY[n], n);
		    break;
		}
		case 50 : {
		    if (effectType[n] == 11)
			if (random.nextInt() < 0)
			    spawnWave(2, enemyX[n], enemyY[n], n);
			else
			    spawnWave(1, enemyX[n], enemyY[n], n);
		    break;
		}
		case 51 : {
		    if (effectType[n] == 5)
			if (random.nextInt() < 0)
			    spawnWave(1, enemyX[n], enemyY[n], n);
			else
			    spawnWave(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 10 : {
		    if (effectType[n] == 1)
			if (random.nextInt() < 0)
			    spawnWave(1, enemyX[n], enemyY[n], n);
			else
			    spawnWave(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 11 :
		case 12 : {
		    if (effectType[n] == 101)
			if (random.nextInt() < 0)
			    spawnWave(1, enemyX[n], enemyY[n], n);
			else
			    spawnWave(2, enemyX[n], enemyY[n], n);
		    break;
		}
		case 39 : {
		    if (boss.type != 1 || boss.state != 1)
			break;
		    // boss parts fire on a 120-frame cycle
		    bulletPhase[n]++;
		    bulletPhase[n] = bulletPhase[n] % 120;
		    switch(effectType[n]) {
			case 0:
			    if (bulletPhase[n] == 1) {
				spawnWave(0, enemyX[n], enemyY[n], n);
			    }
			    // Three trails of four shots at phases 20-32, 28-40 and 36-48, from 40, 20 and 0
			    // px right. State 3 mirrors this four phases later.
			    if((bulletPhase[n] >= 20) && (bulletPhase[n] <= 32) && (bulletPhase[n] % 4 == 0)) {
				spawnEffect(2, enemyX[n] + 40, enemyY[n], 30, 40, n);
			    }
			    if((bulletPhase[n] >= 28) && (bulletPhase[n] <= 40) && (bulletPhase[n] % 4 == 0)) {
				spawnEffect(2, enemyX[n] + 20, enemyY[n], 30, 40, n);
			    }
			    if((bulletPhase[n] >= 36) && (bulletPhase[n] <= 48) && (bulletPhase[n] % 4 == 0)) {
				spawnEffect(2, enemyX[n], enemyY[n], 30, 40, n);
			    }
			    if(bulletPhase[n] == 52 || bulletPhase[n] == 84)
				spawnWave(1, enemyX[n], enemyY[n], n);
			    break;
			case 1:
			    if(bulletPhase[n] == 5) {
				spawnWave(1, enemyX[n], enemyY[n], n);
			    }
			    if(bulletPhase[n] == 60 || bulletPhase[n] == 90)
				spawnWave(1, enemyX[n], enemyY[n], n);
			    break;
			case 2:
			    if(bulletPhase[n] == 5) {
				spawnWave(1, enemyX[n], enemyY[n], n);
			    }
			    if(bulletPhase[n] == 68 || bulletPhase[n] == 98)
				spawnWave(1, enemyX[n], enemyY[n], n);
			    break;
			case 3:
			    if (bulletPhase[n] == 1) {
				spawnWave(0, enemyX[n], enemyY[n], n);
			    }
			    if((bulletPhase[n] >= 24) && (bulletPhase[n] <= 36) && (bulletPhase[n] % 4 == 0)) {
				spawnEffect(2, enemyX[n] - 40, enemyY[n], -30, 40, n);
			    }
			    if((bulletPhase[n] >= 32) && (bulletPhase[n] <= 44) && (bulletPhase[n] % 4 == 0)) {
				spawnEffect(2, enemyX[n] - 20, enemyY[n], -30, 40, n);
			    }
			    if((bulletPhase[n] >= 40) && (bulletPhase[n] <= 52) && (bulletPhase[n] % 4 == 0)) {
				spawnEffect(2, enemyX[n], enemyY[n], -30, 40, n);
			    }
			    if(bulletPhase[n] == 76 || bulletPhase[n] == 106)
				spawnWave(1, enemyX[n], enemyY[n], n);
			    break;
		    }
		    break;
		}
		case 20 : {
		    bulletPhase[n]++;
		    break;
		}
		case 52:
		    if(bonusSpawned[n] == true)
			spawnWave(1, enemyX[n], enemyY[n], n);
		    break;
		case 13 : {
		    bulletPhase[n]++;
		    if (bulletPhase[n] != 30)
			break;
		    if (effectType[n] == 0)
			spawnWave(1, enemyX[n], enemyY[n], n);
		}
		}
	}
    }

    /**
     * Pickup slots hold the kind in buffX, the position in buffY and buffTime, the velocity in
     * buffType and buffValue, and the bounce lifetime in buffFrame. With all ten slots busy no
     * pickup drops, but score and removal still happen.
     */
    private void killSprite(int n) {
	// kinds 0-3 leave a pickup in the first free slot
	if (bulletAge[n] < 4) {
	    int kind = bulletAge[n];
	    int X = enemyX[n];
	    int Y = enemyY[n];
	    GameCanvas dd = this;
	    for (int n2 = 9; n2 >= 0; n2--) {
		if (!dd.buffActive[n2]) {
		    dd.buffActive[n2] = true;
		    dd.buffX[n2] = kind;
		    dd.buffFrame[n2] = 500;
		    dd.buffY[n2] = X;
		    dd.buffTime[n2] = Y;
		    byte dir1;
		    // Values 0-3 use a moveTable row and 4-7 the same row negated, giving eight directions
		    // from four rows.
		    if ((dir1 = (byte) Math.abs(dd.random.nextInt() % 8)) < 4) {
			dd.buffType[n2] = dd.moveTable[dir1][0];
			dd.buffValue[n2] = dd.moveTable[dir1][1];
			break;
		    }
		    dd.buffType[n2] = -dd.moveTable[dir1 - 4][0];
		    dd.buffValue[n2] = -dd.moveTable[dir1 - 4][1];
		    break;
		}
	    }
	}
	addScore(bulletValue[n]);
	activeFlags[n] = false;
	effectSprite[n] = 0;
	return;
    }

    /**
     * Takes the highest free slot of 100, and when all are busy the shot is dropped. Position is
     * stored times ten. Any owner other than 999 must index bonusSpawned, so it must be below 20.
     */
    private void spawnEffect(int type, int x, int y, int vx, int vy, int ownerIdx) {
	for (int n2 = 99; n2 >= 0; n2--) {
	    if (effectActive[n2])
		continue;
	    effectActive[n2] = true;
	    effectType2[n2] = type;
	    effectX[n2] = x * 10;
	    effectY[n2] = y * 10;
	    effectVx[n2] = vx;
	    effectVy[n2] = vy;
	    if (type == 3)
		effectLife[n2] = 10;
	    else
		effectLife[n2] = 0;
	    // 999 marks a shot without an owning sprite
	    if (ownerIdx != 999)
		bonusSpawned[ownerIdx] = true;
	    return;
	}
	return;
    }

    private void drawEffects(Graphics g) {
	for (int n = 99; n >= 0; n--) {
	    if (!effectActive[n])
		continue;
	    switch (effectType2[n]) {
	    case 0 :
	    case 1 :
	    case 2 :
	    case 3 :
	    case 4 :
		// frameCounter % 6 / 2 cycles 0,0,1,1,2,2, so each type needs three images. Anchor 3
		// centres the image on the point.
		g.drawImage(bulletImages[effectType2[n]][frameCounter % 6 / 2],
			effectX[n] / 10, effectY[n] / 10, 3);
		break;
	    }
	}
	return;
    }

    private void updateEffectPositions() {
	for (int n = 99; n >= 0; n--) {
	    if (effectActive[n]) {
		// effectLife starts at 0 for type 4 and drops by one per collision pass. The shot is
		// therefore pinned below the boss for 26 passes and then moves by its own velocity.
		if (effectType2[n] == 4 && effectLife[n] > -26) {
		    effectX[n] = boss.bossX * 10;
		    effectY[n] = (boss.bossY + boss.hotspots[7][1]
			    + boss.offsetY[0] + 84) * 10;
		} else {
		    effectX[n] += effectVx[n];
		    effectY[n] += effectVy[n];
		}
	    }
	}
	return;
    }

    private void updateEffectCollisions() {
	for (int n = 99; n >= 0; n--) {
	    if (!effectActive[n])
		continue;
	    effectLife[n]--;
	    // type 3 bursts into a ring of shots when its timer runs out
	    if (effectType2[n] == 3 && effectLife[n] < 0) {
		// The slot is freed before the ring spawns, so a ring shot may take this same slot and go
		// through the checks below in its place.
		effectActive[n] = false;
		int x = effectX[n] / 10;
		int y = effectY[n] / 10;
		// Only every second table entry is used, at double speed, so a 16-entry table gives 8
		// shots.
		for (int n2 = 0; n2 < sinTable.length; n2 += 2) {
		    spawnEffect(0, x, y, sinTable[n2] << 1, cosTable[n2]
			    << 1, 999);
		}
	    }
	    if (effectX[n] / 10 < 0 || effectX[n] / 10 > screenWidth
		    || effectY[n] / 10 < 0 || effectY[n] / 10 > screenHeight) {
		effectActive[n] = false;
	    }
	    // The player is hit only while grounded and unshielded, when the shot lies within hitBox
	    // plus the shot's half-size on both axes. ammoTable needs a row for each effect type 0 to
	    // 4.
	    if (grounded
		    && Math.abs(effectX[n] / 10 - playerX) <= hitBox[0]
			    + ammoTable[effectType2[n]][0]
		    && Math.abs(effectY[n] / 10 - playerY) <= hitBox[1]
			    + ammoTable[effectType2[n]][1] && !attached[0]) {
		// Type 4 shots are never consumed by a hit.
		if (effectType2[n] != 4)
		    effectActive[n] = false;
		hitX = effectX[n] / 10;
		hitY = effectY[n] / 10;
		tickCooldown();
	    }
	    if (hitCount2 == 2)
		continue;
	    // Runs once, for shield 0. The box is half of (playerWidth - 15) wide, so a width of 45
	    // gives 15.
	    for (int n2 = 0; n2 < 1; n2++)
		if (attached[0]
			&& Math.abs(effectX[n] / 10 - barX[0]) <= (playerWidth - 15 >> 1)
				+ ammoTable[effectType2[n]][0]
			&& Math.abs(effectY[n] / 10 - barY[0]) <= (playerHeight - 10 >> 1)
				+ ammoTable[effectType2[n]][1]) {
		    if (effectType2[n] != 4)
			effectActive[n] = false;
		    // During cooldown the shot is still absorbed but records no hit.
		    if (cooldowns[n2] > 0)
			continue;
		    hitX = effectX[n] / 10;
		    hitY = effectY[n] / 10;
		    effectShowing = true;
		    if (barWidths[n2] <= 0) {
			attached[0] = false;
			enemyDefeated[0] = true;
		    }
		    
		}
	}
	return;
    }

    private void drawParticles(Graphics g) {
	for (int n = 9; n >= 0; n--) {
	    if (buffActive[n]) {
		// Only kinds 0 to 3 have rows in explosionImages.
		if (buffX[n] > 3)
		    continue;
		 // frameCounter % 15 / 5 picks frame 0, 1 or 2, each held five ticks.
		 g.drawImage(explosionImages[buffX[n]][frameCounter % 15 / 5],
			 buffY[n], buffTime[n], 3);
	    }
	}
	return;
    }

    private void updateParticles() {
	for (int n = 9; n >= 0; n--) {
	    if (!buffActive[n])
		continue;
	    // bounce off the screen edges while the lifetime lasts
	    if (--buffFrame[n] > 0) {
		if (buffY[n] < 10
			|| buffY[n] > screenWidth - 10) {
		    if (buffY[n] < 10)
			buffY[n] = 10;
		    if (buffY[n] > screenWidth - 10)
			buffY[n] = screenWidth - 10;
		    buffType[n] = -buffType[n];
		}
		if (buffTime[n] < 10
			|| buffTime[n] > screenHeight - 10) {
		    if (buffTime[n] < 10)
			buffTime[n] = 10;
		    if (buffTime[n] > screenHeight - 10)
			buffTime[n] = screenHeight - 10;
		    buffValue[n] = -buffValue[n];
		}
	    } else if (buffY[n] < -10
		    || buffY[n] > screenWidth + 10
		    || buffTime[n] < -10
		    || buffTime[n] > screenHeight + 10) {
		buffActive[n] = false;
	    }
	    buffY[n] += buffType[n];
	    buffTime[n] += buffValue[n];
	}
	return;
    }

    /**
     * Pickups are taken within 21 pixels across and 12 down. While ammoIndex is non-zero nothing
     * is collected and ammoIndex is set to 200.
     */
    private void collectPickups() {
	for (int n = 9; n >= 0; n--)
	    if (buffActive[n] && grounded
		&& Math.abs(playerX - buffY[n]) <= 21
		&& Math.abs(playerY - buffTime[n]) <= 12) {
            if (ammoIndex == 0) {
            // Kind 2 counts as kind 0 from here on, itemState included.
            if(buffX[n] == 2)
		    buffX[n] = 0;
        int kind = buffX[n];
            GameCanvas dd = this;
        if (kind < 3) {
            // The same kind raises attackLevel up to 5, after which it adds 1000 score directly. A
            // different kind switches pattern and keeps the level.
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
            buffActive[n] = false;
            // The third pickup of a kind clears its image.
            if ((itemState[buffX[n]]) < 2) {
                (itemState[buffX[n]])++;
            } else {
                itemImages[buffX[n]] = null;
            }
            
            }
            
            else {
                    ammoIndex = 200;
            }
        }
	return;
    }

    /**
     * Returns a step toward the target. The longer axis gets 4 and the shorter gets 4*short/long,
     * truncated toward zero, both times speed. From (0,0) to (100,50) at speed 4 this gives {16,
     * 8}. The divisor is always the strictly longer axis, so it is never zero. Equal distances,
     * including the same point, give ±4 on both axes before scaling.
     */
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
	int[] result;
	return result = new int[] { vx * speed, vy * speed };
    }

    private String[] wrapText(String text, int maxWidth) {
	int lineStart = 0;
	int lineWidth = 0;
	int lineCount = 0;
	Vector lines = new Vector();
	// The trailing '\n' flushes the last line, so empty text yields one empty line.
	String padded = new StringBuffer().append(text).append('\n')
		.toString();
	// '&' and '\n' force a line break; '&' also marks the highlighted line
	for (int pos = 0; pos < padded.length(); pos++) {
	    lineWidth += font.charWidth(padded.charAt(pos));
	    // The character that reaches maxWidth starts the next line, and '&' and '\n' are dropped.
	    // highlightLine keeps its old value when there is no '&'.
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
	    lineWidth = 0;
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
	
	protected final void keyReleased(int param1) {
	// Any release overwrites the stored key, whichever key it was.
	keyCode = 0xffffff9d;
	switch (screenState) {

	case 3 : {
	    // Actions 1, 6, 2 and 5 are Canvas UP, DOWN, LEFT and RIGHT.
	    switch (getGameAction(param1)) {
	    case 1 :
	        upPressed = false;
	        break;
	    case 6 :
	        downPressed = false;
	        break;
	    case 2 :
	        leftPressed = false;
	        break;
	    case 5 :
	        rightPressed = false;
	    }
	}
	}
	return;
    }

}
