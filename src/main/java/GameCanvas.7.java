import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game canvas: about screen, game-over screen, background, bullet updates,
// enemy spawning and the wave scripts.
public final class GameCanvas extends Canvas implements Runnable {

	private String portalUrl = "http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
	private int menuCount = 4;
	private String[] menuItems;
	private long lastTime;
	private boolean enabled;
	private String message;
	private final Font font;
	public static short screenWidth = 240;
	public static short screenHeight = 320;
	private byte stage;
	public boolean running;
	private Random random;
	private Boss currentEnemy;
	boolean loaded;
	private int frameCounter;
	private byte pendingAction;
	private Image aboutBackground;
	private Image[] buttonImages;
	private Image[] backgroundImages;
	private Image[][] effectImages;
	private Image[] effectFrames;
	private static Image[] logoImage = new Image[1];
	// bitmap font strips used by drawText
	private Image[] buttonImages2;
	// screen shake counter
	private int comboCount;
	private boolean[] attached;
	private int[] barWidths;
	private int[] barX;
	private int[] barY;
	private int[] cooldowns;
	private int hitCount2;
	private Image[] bombImages;
	private int playerX;
	private int playerY;
	private int lastPage;
	private boolean grounded;
	private int fireDelay;
	private int lives;
	private int bombCount;
	private boolean effectShowing;
	private boolean[] bulletActive;
	private int[] bulletKind;
	private int[] bulletX;
	private int[] bulletY;
	private int[] bulletOwner;
	private int[] bulletDirection;
	private int[] bulletHalfWidth;
	private int[] bulletHalfHeight;
	private int[] bulletFrame;
	private int[] bulletAngle;
	// background scroll position
	private int enemyIndex;
	private static Image[] enemyBombImages = new Image[6];
	private static Image[] bombFrames = new Image[6];
	private static Image[][] enemyImages = new Image[60][6];
	private boolean[] activeFlags;
	private int[] bulletType;
	private int[] enemyX;
	private int[] enemyY;
	private int[] effectType;
	private int[] effectDamage;
	private int[] effectSpeed;
	private int[] enemyWidth;
	private int[] enemyHeight;
	// enemy hit points
	private int[] effectDir;
	private int[] bulletValue;
	private int[] bulletAge;
	private int[] bulletPhase;
	private int[] effectSprite;
	private boolean[] bulletHit;
	private boolean[] bonusSpawned;
	private int choice;
	private String[] aboutLines;
	private int lineHeight;
	byte mode;
	// scroll offset of the about text
	private int cursorX;
	// background image heights
	private int[] ammo;
	private long hitStart;
	private int damageStep;
	private final short[][] hitBoxes;
	private int[] dropX;
	private int[] dropY;
	private boolean[] dropActive;
	private int[] pathPoints;
	private int[] dropTimer;
	private boolean[] dropDone;
	private int pathIndex;
	// horizontal shake offset of the background
	private int scoreCount;
	private byte doneCount;
	private final int[] priceList;
	private short[] damageTable;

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
		String[] about=this.aboutLines;
		int i=0;
		g.setFont(font);
		// The text scrolls inside a band that leaves 30 px at the top for the title and 30 px at
		// the bottom for the soft keys.
		g.setClip(0, 30, screenWidth, screenHeight-60);
		for(;i<about.length;i++)
			drawOutlinedText(g,
					about[i],
					10,
					35+(i*this.lineHeight)-cursorX,
					0x00ffffff, 0,
					0
					);
		drawSoftKeys(g, "", "返回");
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0, 255, 255);
		// Arrows show whether the text can still scroll; cursorX runs from 0 to 160.
		if(cursorX>0)
			g.drawString("上",(screenWidth-this.buttonImages[4].getHeight())/3,screenHeight-25,Graphics.HCENTER|Graphics.TOP);
		if(cursorX<160)
			g.drawString("下",(screenWidth-this.buttonImages[4].getHeight())/3<<1,screenHeight-25,Graphics.HCENTER|Graphics.TOP);
	}

	private int attackPattern, attackLevel;

	private void drawBackground(Graphics g) {

		// Actions 15 and 16 blank the screen black instead of drawing the scrolling background.
		if (pendingAction == 15 || pendingAction == 16) {
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
		} else {

			// Shake runs only while the counter is 1..9, alternating offsets of -2 and 4 px each
			// frame.
			if (comboCount > 0 && comboCount < 10) {

				if (comboCount % 2 == 0) {
					scoreCount = -2;
				} else {
					scoreCount = 4;
				}

			} else {
				scoreCount = 0;
			}

			if (stage == 4 || stage == 3) {
				// the far layer scrolls at half speed
				g.drawImage(backgroundImages[0], 0 + scoreCount,
						((int) (enemyIndex / 2) % (ammo[0] + 1)),
						20);
				g.drawImage(backgroundImages[0], 0 + scoreCount,
						( (enemyIndex / 2) % (ammo[0] + 1)) - ammo[0],
						20);

				if (backgroundImages.length > 1) {
					g.drawImage(backgroundImages[1], 0 + scoreCount,
							enemyIndex % (ammo[1] + 1), 20);
					g.drawImage(backgroundImages[1], 0 + scoreCount,
							enemyIndex % (ammo[1] + 1) - ammo[1], 20);
				}

			} else {

				g.drawImage(backgroundImages[0], 0 + scoreCount,
						enemyIndex % (ammo[0] + 1), 20);
				g.drawImage(backgroundImages[0], 0 + scoreCount,
						(enemyIndex % (ammo[0] + 1)) - ammo[0],
						20);
			}

		}

	}

	private Image[] extraImages2;
	private int charWidth;
	private void drawGameOver(Graphics g) {
		// choice counts frames after death; the screen appears from frame 18 and the prompt shows
		// on 5 frames out of every 10.
		if (lives <= 0) {
			for(int i=0;i<extraImages2.length;i++)
				extraImages2[i]=loadImage(extraImages2[i], "/gameover_"+i+".png");
		if(choice>=18){
			g.drawImage(extraImages2[0], screenWidth >>1, (screenHeight>>1)-12, Graphics.HCENTER|Graphics.VCENTER);
			// blinking prompt
			if(choice%10<5)
			g.drawImage(extraImages2[1], screenWidth>>1, 42+(screenHeight>>1), Graphics.HCENTER|Graphics.VCENTER);
			drawSoftKeys(g, "确定", "返回");
		}
			choice++;
		}
	}

	// Draws digits from a bitmap font strip; len selects the small (0) or large (1) strip.
	private void drawText(Graphics g, int len, String s, int x, int y) {

		String ch;
		for (int i = 0; i < s.length(); i++) {
			ch = s.substring(i, i + 1);
			// A one-character string hashes to its char code, so after removing 32 and then 16
			// below, '0' becomes column 0. For '7' on the small strip that is 55-48=7, and the
			// strip shifts 63 px left so the clip shows only that glyph.
			int a = ch.hashCode();
			a-=32;
			// px uses the charWidth left by the previous character or call, since the width is set
			// only after this line.
			int px = i * charWidth + x;

			if (len == 0) {
				charWidth=9;
				g.setClip(px, y, charWidth, this.buttonImages2[0].getHeight());
				g.drawImage(this.buttonImages2[0], px
						- ((a - 16) * charWidth), y, Graphics.TOP
						| Graphics.LEFT);
			}

			if (len == 1) {
				charWidth=13;
				g.setClip(px, y, charWidth, this.buttonImages2[1].getHeight());
				g.drawImage(this.buttonImages2[1], px
						- ((a - 16) * charWidth), y, Graphics.TOP
						| Graphics.LEFT);
			}

		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}


	private static void drawAnimation(Graphics g, int pos, int xx, int yy) {
		// 21-tick cycle of seven frames, three ticks each.
		if (pos % 21 < 3) {
			g.drawImage(enemyBombImages[0], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (pos % 21 < 6) {
			g.drawImage(bombFrames[0], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (pos % 21 < 9) {
			g.drawImage(bombFrames[1], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (pos % 21 < 12) {
			g.drawImage(enemyBombImages[1], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (pos % 21 < 15) {
			g.drawImage(enemyBombImages[2], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (pos % 21 < 18) {
			g.drawImage(enemyBombImages[3], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);

		} else if (pos % 21 < 21) {
			g.drawImage(enemyBombImages[4], xx, yy,
                    Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	private static void drawIcon(Graphics g, int enemyIcon, int x, int y) {
		// Indices outside 0..17 draw nothing; each group of three shares one image.
		if(enemyIcon<0||enemyIcon>=18)
			return;
		if(enemyIcon==0||enemyIcon==1||enemyIcon==2){
			g.drawImage(enemyBombImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(enemyIcon==3||enemyIcon==4||enemyIcon==5){
			g.drawImage(enemyBombImages[1], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(enemyIcon==6||enemyIcon==7||enemyIcon==8){
			g.drawImage(enemyBombImages[2], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(enemyIcon==9||enemyIcon==10||enemyIcon==11){
			g.drawImage(enemyBombImages[3], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(enemyIcon==12||enemyIcon==13||enemyIcon==14){
			g.drawImage(enemyBombImages[4], x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if(enemyIcon==15||enemyIcon==16||enemyIcon==17){
			g.drawImage(enemyBombImages[5], x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private void fireShot() {

		// Only pattern 0 fires, and only with hitCount2 at 1, a bomb left, the player grounded and
		// neither keyHeld[1] nor keyHeld[2] held.
		switch (attackPattern) {
		case 0:
			if(hitCount2==1)
			if(bombCount>0)
				if(grounded)
	if(!keyHeld[1]&&!keyHeld[2]){
			for (byte i = 0; i < 1; i++) {
				barWidths[i] = 10;
				attached[i] = true;
				barY[i] = screenHeight;
			}

			cooldowns[0] = 0;
			cooldowns[1] = 0;
			cooldowns[2] = 0;
			barY[0] = playerY - 5;
			barY[1] = playerY + 30;
			barY[2] = playerY + 30;
			barX[0] = playerX + 6;
			barX[1] = playerX - 40;
			barX[2] = playerX + 40;
			// Start time of the shot; taking one bomb closes it.
			hitStart=System.currentTimeMillis();
			bombCount--;
	}
			break;

		default:
			break;
		}

	}

	private void tickCooldown() {

			// Damage lands only once fireDelay has run out; a survived hit sets 60 frames before
			// the next.
			if(fireDelay<=0){
			if (lives > 1) {
				lives-=damageStep;
				// The attack level drops by one per hit but stays at least 1.
				if(attackLevel>1)
					attackLevel--;
				fireDelay=60;
				effectShowing=true;
			} else {
				// On the last life the player leaves the ground and every attached bar is
				// released.
				lives--;
				grounded = false;

				for (int i2 = 0; i2 < attached.length; i2++)
					attached[i2] = false;
			}
		}
	}

	private boolean[] keyHeld;

	private void addBullet(int i, int attack, int dir, int x, int y,
			int halfw, int halfh, int pic, int frame) {
if(grounded)
		for (int i2 = 0; i2 < 100; i2++) {
			if (!bulletActive[i2]) {
				bulletActive[i2] = true;
				bulletKind[i2] = i;
				bulletOwner[i2] = attack;
				bulletDirection[i2] = dir;
				// Positions are kept in tenths of a pixel, so every reader divides by 10; a shot
				// added at x 24 is stored as 240.
				bulletX[i2] = x * 10;
				bulletY[i2] = y * 10;
				bulletHalfWidth[i2] = halfw;
				bulletHalfHeight[i2] = halfh;
				bulletFrame[i2] = pic;
				bulletAngle[i2] = frame;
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

				for (int e = 0; e < 20; e++) {
					if (!this.activeFlags[e])
						continue;
					// Overlap test on centres: the gap on each axis must not exceed the sum of the
					// half sizes.
					if (Math.abs((bulletX[i] / 10) - enemyX[e]) <= (enemyWidth[e] >> 1)
							+ bulletHalfWidth[i]
							&& Math.abs((bulletY[i] / 10) - enemyY[e]) <= (enemyHeight[e] >> 1)
									+ bulletHalfHeight[i]) {

						if (frameCounter%10 > 8) {
							g.drawImage(effectFrames[4], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else if (frameCounter%10 > 6) {
							g.drawImage(effectFrames[3], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else if (frameCounter%10 > 4) {
							g.drawImage(effectFrames[2], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else if (frameCounter%10 > 2) {
							g.drawImage(effectFrames[1], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						} else {
							g.drawImage(effectFrames[0], enemyX[e], enemyY[e],
									Graphics.BOTTOM | Graphics.HCENTER);
						}
						// An enemy already at zero or below is removed on this hit instead of
						// taking more damage.
						if (effectDir[e] <= 0)
							killSprite(e);
						else {
							bulletHit[e] = true;

							// Damage is 2 for kind 0, 8 when lastPage is 1, and otherwise 12..32
							// in steps of 5 by attackLevel; a level outside 1..5 deals nothing.
							if (bulletKind[i] == 0)
								effectDir[e] -= 2;
							else if (lastPage == 1)
								effectDir[e] -= 8;
							else
								switch (attackLevel) {
								case 1:
									effectDir[e] -= 12;
									break;
								case 2:
									effectDir[e] -= 17;
									break;
								case 3:
									effectDir[e] -= 22;
									break;
								case 4:
									effectDir[e] -= 27;
									break;
								case 5:
									effectDir[e] -= 32;
									break;
								}
						}

						// piercing shots (kind 1) keep flying
						if (bulletKind[i] != 1)
							bulletActive[i] = false;
					}
				}
				if (this.currentEnemy.active){

					// hitBoxes rows are indexed by type-1 and hold the boss's half width and half
					// height.
					if (Math.abs((bulletX[i] / 10) - this.currentEnemy.bossX) <= hitBoxes[currentEnemy.type-1][0]
							+ bulletHalfWidth[i]
							&& Math.abs((bulletY[i] / 10) - this.currentEnemy.bossY) <= hitBoxes[currentEnemy.type-1][1]
									+ bulletHalfHeight[i]) {

						// The drop marker uses the bullet's slot index, not an enemy index.
						dropActive[i]=true;
						dropX[i]=bulletX[i]/10;
						dropY[i]=bulletY[i]/10;

						if (bulletKind[i] == 0)
							Boss.takeDamage(currentEnemy,	2);
						else if (lastPage == 1)
							Boss.takeDamage(currentEnemy, 10);
						else {
							switch (attackLevel) {
							case 1:
								Boss.takeDamage(currentEnemy, 10);
								break;
							case 2:
								Boss.takeDamage(currentEnemy, 15);
								break;
							case 3:
								Boss.takeDamage(currentEnemy, 20);
								break;
							case 4:
								Boss.takeDamage(currentEnemy, 25);
								break;
							case 5:
								Boss.takeDamage(currentEnemy, 30);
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
				if (!keyHeld[bulletKind[i]-3]) {
					bulletActive[i] = false;
					continue;
				}
				for (int e = 0; e < 20; e++) {
					if (!this.activeFlags[e])
						continue;
						if (effectDir[e] <= 0)
							killSprite(e);
						else {
							bulletHit[e] = true;

							effectDir[e] -= 65;
						}
				}

				if (this.currentEnemy.active){

					// The boss is hit when it is within half a screen plus its hitbox of the bomb,
					// taking 250 each frame.
					if (Math.abs((bulletX[i] / 10) - this.currentEnemy.bossX) <= hitBoxes[currentEnemy.type-1][0]
								+ (screenWidth>>1)
	&& Math.abs((bulletY[i] / 10) - this.currentEnemy.bossY) <= hitBoxes[currentEnemy.type-1][1]
						+ (screenHeight>>1) ) {
						Boss.takeDamage(currentEnemy,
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
				int i1=effectImages[bulletFrame[i]][0].getWidth(),
				i2=effectImages[bulletFrame[i]][0].getHeight();
				// frameCounter%4/2 switches between the two frames every second frame.
				g.drawRegion(effectImages[bulletFrame[i]][frameCounter%4 / 2],0,0,i1,i2,bulletAngle[i],bulletX[i] / 10,
						bulletY[i] / 10,
						Graphics.VCENTER | Graphics.HCENTER);
				break;

			case 3:
				int xx,yy,i3;
				for(int d=0;d<dropDone.length;d++){
					if(dropDone[d])
						continue;
                    xx=d<<1;
                    i3=pathPoints[xx];
                    yy=pathPoints[xx+1];
		g.drawImage(bombImages[dropTimer[d]],i3,yy, Graphics.VCENTER | Graphics.HCENTER);
				// advance the explosion every other frame; start the next one halfway through
				if((frameCounter&1)==0){
					dropTimer[d]++;
				if(dropTimer[d]>3)
					dropDone[d]=true;
				else
					if(dropTimer[d]==2){
						pathIndex++;
						if(pathIndex<dropTimer.length){
							dropDone[pathIndex]=false;
							dropTimer[pathIndex]=0;
						}
					}
				}
				}

				// Once the last explosion has run and finished, the screen shake counter is set.
				if(pathIndex>dropDone.length-1&&dropDone[dropDone.length-1])
					comboCount=70;

				break;
			case 4:
				g.setClip(0, 0, screenWidth, screenHeight);
				// Only owner 0 with a negative direction is drawn.
				if (bulletOwner[i] == 0 && bulletDirection[i] < 0)
					g.drawImage(logoImage[0], bulletX[i] / 10,
							bulletY[i] / 10, Graphics.TOP
									| Graphics.HCENTER);
				break;
			}
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	private int score;

	private void addScore(int points) {

		score += points;
		// Falling below the first price resets the count of passed thresholds.
		if(score<priceList[0]){
			if(doneCount!=0)
			doneCount=0;
		}
		// At most one threshold is passed per call, even when the points cross several.
		if(doneCount<priceList.length)
		if (score >= priceList[doneCount]) {

			doneCount++;
		}

	}

	// Draws text with a black one-pixel outline.
	private static void drawOutlinedText(Graphics g, String text, int x, int y, int color,
			int a, int flags) {

		g.setColor(0);
		// The text is drawn nine times in black at offsets -1..1 on both axes before the coloured
		// copy on top.
		for (byte i = -1; i <= 1; i++)
			for (byte i2 = -1; i2 <= 1; i2++)
				g.drawString(text, x + i, y + i2, flags);
		g.setColor(color);
		g.drawString(text, x, y, flags);
	}

	private void spawnEnemy(int type, int x, int y, int direction, int i3){
		int i;
		// Slots are scanned from 19 down, and a slot is reused only when it is inactive and its
		// bulletPhase has reached 18; when none qualifies, nothing spawns.
		for(i=19;i>=0;i--){
			if(activeFlags[i]==false)
				if(bulletPhase[i]>=18){
					activeFlags[i]=true;
					bulletPhase[i]=99;
					effectSprite[i]=0;
					bulletHit[i]=false;
					bonusSpawned[i]=false;

					bulletType[i]=type;
					enemyX[i]=x;
					enemyY[i]=y;
					effectType[i]=direction;
					bulletAge[i] = i3;
					effectDamage[i]=effectSpeed[i]=0;
					enemyWidth[i]=enemyImages[type][0].getWidth();
					enemyHeight[i]=(enemyImages[type][0].getHeight());
					// Hit points come from damageTable[type-10], so type must be at least 10;
					// bulletValue keeps the starting value.
					effectDir[i]=damageTable[type-10];
					bulletValue[i]=effectDir[i];
					return;
				}
		}
	}
	private void spawnEnemyAt(int type, int x, int y, int direction){

		// 99 is the default last argument when a wave gives no cooldown.
		spawnEnemy(type, x, y, direction, 99);
	}
	private void spawnEnemyWithCooldown(int type, int x, int y, int direction, int i3){
		spawnEnemy(type, x, y, direction, i3);

	}



	private void spawnWave(int i){

		switch(i){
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
			spawnEnemyWithCooldown(13,screenWidth/3,-22,14,3);
			break;
		case 15:
			// The three waves of this group offset attackPattern differently so that enemies
			// spawned together get different values.
			spawnEnemyWithCooldown(13,screenWidth>>1,-22,15,(attackPattern+1)%3);
			break;
		case 16:
			spawnEnemyWithCooldown(13,screenWidth/3<<1,-22,16,attackPattern);
			break;
		case 17:
			spawnEnemyAt(11,screenWidth/3,-22,1);
			spawnEnemyAt(12,screenWidth>>1,-80,3);
			spawnEnemyAt(11,screenWidth/3<<1,-66,2);
			spawnEnemyAt(12,screenWidth/3,-22,2);
			break;
		case 18:
			// 3..5 enemies spaced evenly; with 4 on a 240 px screen, x is 48, 96, 144 and 192. y
			// lands in -91..0 and direction in 1..4.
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
			// 4..7 enemies at 30 px steps on a 240 px screen, each picked between types 12 and 11
			// by the sign of a random int.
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
			spawnEnemyWithCooldown(46,screenWidth/3,0,0,attackPattern);
			break;
		case 47:
			spawnEnemyWithCooldown(46,screenWidth/3<<1,0,0,(attackPattern+1)%3);
			break;
		case 48:
			spawnEnemyWithCooldown(46,screenWidth>>1,0,0,3);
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
			// Like wave 18, but directions are only 1..3.
			byte gp1=(byte)(Math.abs(random.nextInt()%3)+3);
			for(int j=1;j<=gp1;j++){
			spawnEnemyAt(50,screenWidth/(gp1+1)*j,
					-Math.abs(random.nextInt()%70+22),Math.abs(random.nextInt()%3)+1);
			}
			break;
		case 54:
			break;
		case 58:
			spawnEnemyWithCooldown(50,screenWidth/3,-18,58,3);
			break;
		case 59:
			spawnEnemyWithCooldown(50,screenWidth>>1,-18,59,attackPattern);
			break;
		case 60:
			spawnEnemyWithCooldown(50,screenWidth/3<<1,-18,60,(attackPattern+1)%3);
			break;


			default:
				break;
		}
	}



}
