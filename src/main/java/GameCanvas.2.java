import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

	private String gameUrl = "http://wap.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
	private int difficulty = 4;
	private int cursorPos;
	private String[] labels;
	private long startTime;
	private long frameTime;
	private long elapsedTime;
	private String caption;
	private boolean paused2;
	private String message;
	private final Font font;
	public static short screenWidth = 240;
	private byte stage;
	public boolean paused;
	private Player bgmPlayer;
	private Player sfxPlayer;
	private Main midlet;
	private Boss currentEnemy;
	private boolean gameOver;
	boolean gameOver2;
	private byte screenState;
	private byte dialogState;
	private byte inputPhase;
	private int hitCount;
	private int maxHits;
	private Image[] bgImages;
	private Image[] bgImages2;
	private boolean[] keyHeld;
	private boolean[] attached;
	private int hitCount2;
	private int lastPage;
	private int lives;
	private int comboMax;
	private int bombCount;
	private int attackLevel;
	private int enemyIndex;
	private int baseSpeed;
	private boolean flagA;
	private boolean flagB;
	private boolean flagC;
	private boolean flagD;
	private boolean[] activeFlags;
	private int[] bulletAge;
	private int[] bulletPhase;
	private boolean[] effectActive;
	private boolean[] buffActive;
	private boolean bannerShown;
	private int[] bannerPos;
	private boolean bossActive;
	private int choice;
	private boolean bossSpawned;
	private int scrollY;
	private Image[] adImages;
	private int cursorIndex;
	private byte enemyIndex2;
	private byte[][] stageEnemies;
	private Boss[] enemies;
	private int deathCounter;
	private String[] menuItems2;
	private Image[] dialogImages2;
	private String[] dialogs;
	private String[] aboutLines;
	private Image[] promptImages;
	private int blinkCounter;
	private int clipHeight;
	private int baseY;
	private int lineHeight;
	private int textY;
	private int firstLine;
	private int infoY;
	private boolean lastPage2;
	private boolean boxHidden;
	private boolean fromIntro;
	byte modeFlag;
	private int cursorX;
	private Image creditsImage;
	private Image iconImage;
	private int explodeTick;
	private int shieldTick;
	private int damageStep;
	private int priceIndex;
	private int keyCode;

	public final void run() {
		long frameDelay = 60L;
		while (gameOver2) {
			final long currentTimeMillis = System.currentTimeMillis();
			Thread.yield();
			GameCanvas game = this;
			l1: {
				l2: switch (screenState) {
					case 1:
						if (inputPhase == 0 && game.keyCode != -99) {
							inputPhase = 1;
							break l1;
						}
						if (inputPhase == 1) {
							switch (game.keyCode) {
								default:
									if (game.keyCode == -6 || this.keyCode == -5 || this.keyCode == 53) {
										switch (hitCount) {
											case 0:
												setState((byte) 17);
												break;
											case 1:
												setState((byte) 9);
												break;
											case 2:
												dialogs = new String[] {
														"移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n游戏中按5键使用先天罡气技能,用先天罡气环绕自身,形成不灭金身,在一定时间内无视任何妖魔的攻击!\n 按0键使用天剑技能,召唤紫青宝剑对妖魔造成巨大的伤害,使用此技能会消耗自身一部分精血,请谨慎使用.道具说明：蓝葫芦:道术升级,黄葫芦:增加一次防护罩,红葫芦:增加生命值" };
												aboutLines = wrapText(dialogs[0], screenWidth
														- font.stringWidth("帮助"));
												setState((byte) 4);
												break;
											case 3:
												dialogs = new String[] {
														"样例工作室为御剑仙魔传的软\n件著作权人,样例工作室通过授\n权示范运营在中国大陆从事\n本游戏的商业运营。示范\n运营同时负责处理本游戏运营\n的相关客户及技术支持。\n运营商名称：\n示范运营集团\n运营商简称:\n示范运营\n客服电话:\n000-00000000\n客服邮箱：\nsupport@mail.example\n" };
												aboutLines = wrapText(dialogs[0], screenWidth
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
												gameOver2 = false;
												if (!paused) {
													stopMusic(0);
												}
												bgmPlayer.close();
												sfxPlayer.close();
												gameOver2 = false;
												break;
										}
									}
									if (keyCode != -7 && keyCode != -22) {
										break;
									}
									inputPhase = 0;
									break l1;
								case -2:
								case 56:
									if (++game.hitCount > game.maxHits) {
										game.hitCount = 0;
									}
									break l1;
								case -1:
								case 50:
									if (--game.hitCount < 0) {
										game.hitCount = game.maxHits;
									}
									break l1;
							}
						}
						break;
					case 2:
					case 4:
					case 9:
						switch (game.keyCode) {
							case -1:
							case 50:
								if (cursorX > 0) {
									cursorX -= 20;
									break;
								}
								break;
							case -2:
							case 56:
								if (cursorX < 160) {
									cursorX += 20;
									break;
								}
								break;
							case -7:
								cursorX = 0;
								if (gameOver) {
									setState((byte) 8);
									break;
								} else {
									setState((byte) 1);
									inputPhase = 1;
									break;
								}
						}
						break;
					case 3:
						if (keyCode != 53 && keyCode != -5) {
							if (keyCode == 48) {
								if (lives > 1 && !keyHeld[1] && !attached[0]) {
									explodeTick = 0;
									setState((byte) 15);
								}
								break l1;
							}
							switch (keyCode) {
								default:
									if (keyCode == -6) {
										if (lives > 0) {
											setState((byte) 8);
											hitCount = 0;
											clearFlags();
											keyCode = -99;
										} else {
											choice = 1;
											this.currentEnemy.active = false;
											bossActive = false;
											bossSpawned = false;
											enemies = new Boss[this.stageEnemies[stage - 1].length];
											for (int n = 0; n < enemies.length; ++n) {
												enemies[n] = new Boss(this, this.stageEnemies[stage - 1][n]);
											}
											currentEnemy = enemies[0];
											enemyIndex2 = 0;
											for (int n2 = 0; n2 < keyHeld.length; ++n2) {
												keyHeld[n2] = false;
											}
											for (int n3 = 0; n3 < 20; ++n3) {
												if (activeFlags[n3]) {
													activeFlags[n3] = false;
													bulletPhase[n3] = 99;
													bulletAge[n3] = 99;
												}
											}
											for (int n4 = 0; n4 < 100; ++n4) {
												if (effectActive[n4]) {
													effectActive[n4] = false;
												}
											}
											for (int n5 = 0; n5 < 10; ++n5) {
												if (buffActive[n5]) {
													buffActive[n5] = false;
												}
											}
											insertScore();
											cursorPos = difficulty;
										}
									}
									if (keyCode == -7 && lives <= 0) {
										choice = 0;
										setState((byte) 1);
										inputPhase = 1;
										hitCount = 0;
										gameOver = false;
										loadStep(2, false, 999);
										loadStep(0, true, 999);
										insertScore();
									}
									break l2;
								case -2:
								case 56:
									this.flagB = true;
									break;
								case -3:
								case 52:
									this.flagC = true;
									break;
								case -4:
								case 54:
									this.flagD = true;
									break;
								case -1:
								case 50:
									this.flagA = true;
							}
							break l1;
						}
						// 5 / fire key: shield skill
						if (hitCount2 < 1 && bombCount > 0 && lives > 0 && !keyHeld[1]) {
							shieldTick = 0;
							hitCount2++;
							fireShot();
							setState((byte) 16);
						}
						break;
					case 5: {
						++stage;
						loadStageData(true, stage);
						textY = baseY + lineHeight;
						aboutLines = wrapText(dialogs[blinkCounter], 100);
						setState((byte) 13);
						break;
					}
					case 6:
						if (keyCode == -7) {
							damageStep = 1;
							this.promptImages[0] = null;
							this.promptImages[1] = null;
							loadStep(0, true, 999);
							setState((byte) 1);
							hitCount = 0;
							inputPhase = 1;
						} else if (keyCode == -6) {
							boxHidden = false;
							firstLine = (infoY = 0);
							loadStageData(true, 0);
							aboutLines = wrapText(dialogs[0], 100);
							setState((byte) 13);
						}
						break;
					case 8:
						switch (game.keyCode) {
							default:
								if (game.keyCode != -6 && this.keyCode != -5 && this.keyCode != 53) {
									if (game.keyCode == -7) {
										clearFlags();
										setState((byte) 3);
									}
									break l2;
								}
								switch (game.hitCount) {
									case 0:
										clearFlags();
										setState((byte) 3);
										break l2;
									case 1:
										dialogs = new String[] {
												"移动：导航键与2、4、6、8键\n系统菜单：游戏中左软键\n游戏中按5键使用先天罡气技能,用先天罡气环绕自身,形成不灭金身,在一定时间内无视任何妖魔的攻击!\n 按0键使用天剑技能,召唤紫青宝剑对妖魔造成巨大的伤害,使用此技能会消耗自身一部分精血,请谨慎使用.道具说明：蓝葫芦:道术升级,黄葫芦:增加一次防护罩,红葫芦:增加生命值" };
										aboutLines = wrapText(dialogs[0], screenWidth - font.stringWidth("帮助"));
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
								hitCount = (game.hitCount + 1) % game.menuItems2.length;
								break;
							case -1:
							case 50:
								if (--game.hitCount < 0) {
									game.hitCount = game.menuItems2.length - 1;
								}
								break;
						}
						break;
					case 10:
						if (keyCode == -6 || keyCode == -21) {
							paused = true;
							this.bgImages2[0] = null;
							this.bgImages2[1] = null;
							loadStep(0, true, 999);
							hitCount = 0;
							setState((byte) 1);
						}
						if (keyCode == -7 || keyCode == -22) {
							paused = false;
							this.bgImages2[0] = null;
							this.bgImages2[1] = null;
							loadStep(0, true, 999);
							hitCount = 0;
							setState((byte) 1);
						}
						stopMusic(1);
						playMusic(0);
						break;
					case 11:
						switch (game.keyCode) {
							default:
								break l2;
							case -4:
							case 54:
								if (lastPage == 0) {
									lastPage++;
									break l2;
								}
								lastPage = 0;
								break l2;
							case -3:
							case 52:
								if (lastPage > 0) {
									--lastPage;
									break l2;
								}
								lastPage = 1;
								break l2;
							case -6:
							case -5:
							case 53:
								firstLine = 0;
								infoY = 0;
								loadStageData(false, stage);
								textY = baseY + lineHeight;
								aboutLines = wrapText(dialogs[blinkCounter], 100);
								setState((byte) 7);
								break l2;
						}
					case 12:
						switch (game.keyCode) {
							default:
								break l2;
							case -3:
							case 52:
							case -4:
							case 54:
								final GameCanvas gameCanvas = this;
								if (!(gameCanvas.paused = !gameCanvas.paused)) {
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
						if (keyCode != -99) {
							if (dialogState != 1 && !boxHidden && dialogState != 6) {
								if (lastPage2) {
									firstLine = (infoY = 0);
									if (blinkCounter >= dialogs.length - 1) {
										stopMusic(0);
										loadStageData(false, 0);
										loadStageData(true, 6);
										for (int n6 = 0; n6 < dialogImages2.length; ++n6) {
											dialogImages2[n6] = loadImage(dialogImages2[n6],
													new StringBuffer().append("/tui").append(n6).append(".png")
															.toString());
										}
										dialogs = new String[] { "" };
										aboutLines = wrapText(dialogs[0],
												screenWidth - font.stringWidth("帮助"));
										if (fromIntro) {
											setState((byte) 11);
										} else {
											setState((byte) 7);
										}
										startTime = System.currentTimeMillis();
										break l2;
									}
									++blinkCounter;
									aboutLines = wrapText(dialogs[blinkCounter], 100);
									break l2;
								} else {
									infoY = firstLine;
									break l2;
								}
							}
							enemyIndex = clipHeight + aboutLines.length * (lineHeight << 1);
						}
						break;
					case 14:
						if (keyCode == -6 || this.keyCode == -5) {
							deathCounter++;
							if (deathCounter > 2) {
								clearFlags();
								setState((byte) 3);
							}
						}
						break;
					case 17:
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
								boxHidden = false;
								firstLine = (infoY = 0);
								loadStageData(true, 0);
								aboutLines = wrapText(dialogs[0], 100);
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
								if (iconImage != null) {
									iconImage = null;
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
						switch (game.keyCode) {
							case -7:
								if (screenState == 34) {
									setState((byte) 1);
									inputPhase = 1;
								} else {
									setState((byte) 8);
								}
								if (creditsImage != null) {
									creditsImage = null;
								}
								break;
							case -6:
								gameOver2 = false;
								break;
						}
						break;
					case 35:
						switch (game.keyCode) {
							case -6:
								try {
									midlet.platformRequest(this.gameUrl);
								} catch (ConnectionNotFoundException obj) {
									obj.printStackTrace();
								}
							case -7:
								gameOver2 = false;
								break;
						}
						break;
					case 36:
						switch (game.keyCode) {
							case -7:
								setState((byte) 8);
								break;
							case -6:
								clearFlags();
								setState((byte) 1);
								hitCount = 0;
								inputPhase = 1;
								gameOver = false;
								loadStep(2, false, 999);
								loadStep(0, true, 999);
								insertScore();
								break;
						}
						break;
					case 101:
						switch (game.keyCode) {
							case -7:
								if (!paused) {
									stopMusic(0);
								}
								bgmPlayer.close();
								sfxPlayer.close();
								gameOver2 = false;
								break;
							case -6:
								if (!paused2) {
									labels[0] = "DB";
									labels[1] = "DB";
									labels[2] = "DB";
									labels[3] = "DB";
									difficulty = 4;
									paused2 = true;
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
						if (inputPhase == 0) {
							switch (game.keyCode) {
								case -7:
									clearFlags();
									setState((byte) 3);
									break;
								case -6:
									if (cursorIndex == 0 && lives == comboMax) {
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
							switch (game.keyCode) {
								case -7:
									clearFlags();
									setState((byte) 3);
									break;
								case -6:
									if (cursorIndex < 3) {
										if (!paused2) {
											labels[0] = "DB";
											labels[1] = "DB";
											labels[2] = "DB";
											labels[3] = "DB";
											difficulty = 1;
											paused2 = true;
										}
										break;
									}
									clearFlags();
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
			switch (screenState) {
				case 3: {
					if (frameTime >= 0L) {
						frameTime = System.currentTimeMillis();
					}
					enemyIndex += baseSpeed;
					updatePhysics();
					final GameCanvas game2 = game1;
					if (game1.bossActive && game2.currentEnemy.active) {
						Boss.update(game2.currentEnemy);
						Boss.spawnAttacks(game2.currentEnemy);
					}
					final GameCanvas game3 = game1;
					if (game1.enemyIndex % 50 == 0) {
						final GameCanvas game4 = game3;
						// first tick loads the stage's wave list, later ticks spawn one entry each, then the boss
						if (!game3.bannerShown) {
							switch (game4.stage) {
								case 1:
									game4.bannerPos = new int[] { 42, 40, 42, 41, 46, 41, 42, 42, 48, 40, 42, 41, 42, 47,
											42, 41, 42, 42, 40, 42, 41, 46, 43, 41, 42, 42, 41, 43, 42, 47, 43, 41, 42,
											41, 42, 41, 42, 42, 43, 41, 42, 41, 43, 42, 47, 42, 46, 40, 42, 40, 42, 43,
											42, 40, 42, 10, 47, 42, 41, 48, 42, 41, 43, 46, 42, 40, 43, 41, 40, 42, 10,
											42, 46, 42, 40, 43, 42, 41, 42, 47, 42 };
									break;
								case 2:
									game4.bannerPos = new int[] { 19, 11, 16, 11, 12, 12, 18, 18, 11, 16, 19, 11, 11,
											12, 12, 18, 11, 15, 18, 19, 11, 20, 15, 13, 12, 18, 12, 14, 18, 13, 19, 11,
											13, 14, 16, 11, 19, 15, 11, 12, 11, 19, 20, 11, 12, 13, 12, 11, 20, 19, 12,
											16, 11, 12, 13, 14, 15, 11, 18, 20, 13, 11, 18, 16, 11, 12, 18, 12, 11, 18,
											12, 12, 16, 13, 11, 20, 12, 18, 15, 12, 11, 18, 11, 13, 12, 12, 13, 19, 16,
											20, 12, 15, 13, 11, 12, 11, 13, 14 };
									break;
								case 3:
									game4.bannerPos = new int[] { 51, 50, 52, 0, 53, 52, 59, 0, 51, 0, 52, 50, 58, 50,
											52, 0, 51, 0, 60, 0, 53, 51, 51, 53, 52, 0, 58, 0, 52, 52, 0, 50, 60, 0, 53,
											50, 0, 59, 0, 53, 0, 51, 52, 50, 51, 60, 0, 53, 52, 53, 0, 60, 0, 52, 51, 0,
											52, 53, 0, 59, 50, 0, 51, 0, 53, 0, 51, 60, 52, 0, 53, 58, 0, 51, 0, 53, 59,
											52, 0, 53, 0, 51, 0, 52, 0, 51, 0 };
									break;
								case 4:
									game4.bannerPos = new int[] { 58, 0, 59, 0, 60, 0, 58, 0, 58, 59, 0, 60, 0, 51, 58,
											0, 58, 0, 50, 60, 0, 53, 50, 0, 59, 0, 58, 58, 53 };
									break;
							}
							game4.bannerShown = true;
							game4.priceIndex = 0;
						} else if (game4.priceIndex < game4.bannerPos.length) {
							game4.spawnWave(game4.bannerPos[game4.priceIndex++]);
						} else if (game4.priceIndex++ == game4.bannerPos.length) {
							game4.bossActive = true;
							game4.currentEnemy.active = true;
						}
					}
					game3.updateSprites();
					game3.triggerSpriteEffects();
					game3.updateEffectPositions();
					game3.updateEffectCollisions();
					final GameCanvas game5 = game1;
					game1.updateParticles();
					game5.collectPickups();
					game1.checkCollisions();
					break;
				}
				case 13:
					game1.enemyIndex += game1.baseSpeed;
					break;
			}
			// trial time used up: show the purchase screen
			if (screenState == 3 && frameTime - this.startTime >= this.elapsedTime) {
				this.adImages[0] = loadImage(this.adImages[0], "/ad0.png");
				this.adImages[1] = loadImage(this.adImages[1], "/ad1.png");
				this.message = "本号终身永久享受游戏乐趣需开启本游戏正版,只需4元,发送4条短信秘籍,1元/条(不含通信费)客服:000-00000001，左软键 确定 右软键 退出\n& 《雷电战机2009》呈现给玩家一款场景写实、逼真，战机生动、炫酷，特效绚丽多彩，情节紧张刺激，操作简单、方便，游戏性高的飞行射击类游戏。";
				this.setState((byte) 101);
			}
			repaint();
			this.serviceRepaints();
			final long currentTimeMillis2 = System.currentTimeMillis();
			final long n8 = currentTimeMillis2 - currentTimeMillis;
			if (n8 < frameDelay) {
				try {
					Thread.sleep(frameDelay - n8);
				} catch (Exception obj2) {
					System.out.println("sleep error in run()");
				}
			}
		}
		if (!this.gameOver2) {
			try {
				this.midlet.destroyApp(false);
				return;
			} catch (Exception obj3) {
				System.out.println("app.destroyApp(false) app.notifyDestroyed();");
			}
		}
	}
}
