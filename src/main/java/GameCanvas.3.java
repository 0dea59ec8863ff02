import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

// Game canvas: loads and frees menu, stage and sprite images and the story text,
// and starts and stops the music players.
public final class GameCanvas extends Canvas implements Runnable {
	public static short screenWidth = 240;
	private byte stage;
	public boolean paused;
	private Player bgmPlayer;
	private Player sfxPlayer;
	private byte screenState;
	private int hitCount;
	private Image[] bgImages;
	private Image aboutBackground;
	private Image[] menuItemImages;
	private Image[] bgImages2;
	private Image gauzeImage;
	private Image[] uiImages;
	private int[] imageWidths;
	private int[] imageHeights;
	private static byte[] stageImageCounts;
	private Image[] backgroundImages;
	private Image[] extraImages;
	private Image[] explodeFrames;
	private Image[] boomImages;
	private Image[][] effectImages;
	private Image[] effectFrames;
	private static Image[] logoImage;
	private Image[] buttonImages2;
	private Image[] buttonFocusImages;
	private Image[] lifeImages;
	private Image[] bombImages;
	private int lastPage;
	private boolean grounded;
	private int bgOffset;
	private int baseSpeed;
	private boolean flagA;
	private boolean flagB;
	private boolean flagC;
	private boolean flagD;
	private static Image[] enemyBombImages = new Image[6];
	private static Image[] bombFrames = new Image[6];
	private Image[][] bulletImages;
	private static Image[][] explosionImages;
	private Image[] buttonImages3;
	private String[] dialogs;
	private Image frameImage;
	private Image cursorImage;
	private int blinkCounter;
	private int[] ammo;
	private Image coinImage;

	static {
		// stageImageCounts holds the number of background layers per stage. It is indexed by stage
		// - 1 for stages 1 to 4, and by stage + 1 in story group 0.
		logoImage = new Image[1];
		explosionImages = new Image[4][3];
		stageImageCounts = new byte[] { 1, 1, 2, 2 };
	}

	private void clearFlags() {
		this.flagA = false;
		this.flagB = false;
		this.flagC = false;
		this.flagD = false;
	}

	/**
	 * Does nothing unless paused is true, and always drives bgmPlayer whatever the bgm value. Any
	 * media exception is swallowed, so a failure leaves the music silent rather than stopping the
	 * game.
	 */
	private void playMusic(final int bgm) {
		if (!this.paused) {
			return;
		}

		try {
			// An already prefetched player only needs to be started
			if (bgmPlayer.getState() == Player.PREFETCHED) {
				bgmPlayer.start();
				return;
			}
			bgmPlayer.prefetch();
			// A loop count of -1 repeats the track without end. It must be set before start, since
			// a started player rejects the change.
			bgmPlayer.setLoopCount(-1);
			bgmPlayer.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Code 0 stops bgmPlayer and any other value stops sfxPlayer. Only a player in STARTED is
	 * stopped, and exceptions are ignored.
	 */
	private void stopMusic(final int bgm) {
		try {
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
	 * Runs when the canvas is hidden. Only in screen state 3 with grounded set does it move to
	 * state 8, clear hitCount and clear the four flags.
	 */
	public final void hideNotify() {
		if (this.screenState == 3) {
			if (this.grounded) {
				this.setState((byte) 8);
				this.hitCount = 0;
				this.clearFlags();
			}
		}
	}

	final void setPhase(final int phase) {
		this.baseSpeed = phase;
	}

	/**
	 * A negative assetCode prints an error and returns false. Only code 18 returns true; every
	 * other code returns false even after loading. Codes 7, 9, 10 and 17, and any call with load
	 * false, do nothing.
	 */
	private boolean loadLevelSprites(final boolean load, final int assetCode) {
		if (assetCode < 0) {
			System.out.println("error in loadData_1 guage < 0");
			return false;
		} else {
			if (load) {
				switch (assetCode) {
				case 0:
					for (int i = 0; i < this.extraImages.length; ++i) {
						// The path depends on lastPage, e.g. lastPage 1 and i 0 give
						// "/player1_0.png".
						this.extraImages[i] = this.loadImage(
								this.extraImages[i], "/player" + this.lastPage
										+ "_" + i + ".png");
					}

					for (int i = 0; i < this.explodeFrames.length; ++i) {
						this.explodeFrames[i] = this.loadImage(
								this.explodeFrames[i], "/p" + i + ".png");
						// Uses the explodeFrames index, so boomImages must be at least as long as
						// explodeFrames.
						this.boomImages[i] = this.loadImage(this.boomImages[i],
								"/x" + i + ".png");
					}
					break;
				case 1:
					this.effectImages[0][0] = this.loadImage(
							this.effectImages[0][0], "/shotw_0.png");
					this.effectImages[0][1] = this.loadImage(
							this.effectImages[0][1], "/shotw_1.png");
					break;
				case 2:
					this.effectImages[1][0] = this.loadImage(
							this.effectImages[1][0], "/shot" + this.lastPage
									+ "1_0.png");
					this.effectImages[1][1] = this.loadImage(
							this.effectImages[1][1], "/shot" + this.lastPage
									+ "1_1.png");
					break;
				case 3:
					this.effectImages[2][0] = this.loadImage(
							this.effectImages[2][0], "/shot" + this.lastPage
									+ "2_0.png");
					this.effectImages[2][1] = this.loadImage(
							this.effectImages[2][1], "/shot" + this.lastPage
									+ "2_1.png");
					break;
				case 4:
					this.effectImages[3][0] = this.loadImage(
							this.effectImages[3][0], "/shot" + this.lastPage
									+ "3_0.png");
					this.effectImages[3][1] = this.loadImage(
							this.effectImages[3][1], "/shot" + this.lastPage
									+ "3_1.png");
					break;
				case 5:
					// Rows 4 to 6 are loaded only when lastPage is 1, so effectImages needs at
					// least seven rows in that case.
					if (this.lastPage == 1) {
						this.effectImages[4][0] = this.loadImage(
								this.effectImages[4][0], "/shot"
										+ this.lastPage + "4_0.png");
						this.effectImages[4][1] = this.loadImage(
								this.effectImages[4][1], "/shot"
										+ this.lastPage + "4_1.png");
						this.effectImages[5][0] = this.loadImage(
								this.effectImages[5][0], "/shot"
										+ this.lastPage + "5_0.png");
						this.effectImages[5][1] = this.loadImage(
								this.effectImages[5][1], "/shot"
										+ this.lastPage + "5_1.png");
						this.effectImages[6][0] = this.loadImage(
								this.effectImages[6][0], "/shot"
										+ this.lastPage + "6_0.png");
						this.effectImages[6][1] = this.loadImage(
								this.effectImages[6][1], "/shot"
										+ this.lastPage + "6_1.png");
					}
					break;
				case 6:
					// Both six-slot arrays are filled from the same file for each index.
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
					GameCanvas.logoImage[0] = this.loadImage(
							GameCanvas.logoImage[0], "/sa2_0.png");
					break;
				case 11:
					// The count of 5 is fixed, so effectFrames must hold at least five entries.
					for (int i = 0; i < 5; ++i) {
						this.effectFrames[i] = this.loadImage(
								this.effectFrames[i], "/hited_" + i + ".png");
					}
					break;
				case 12:
					// Each bulletImages row needs at least three columns.
					for (int i = 0; i < this.bulletImages.length; ++i) {
						this.bulletImages[i][0] = this.loadImage(
								this.bulletImages[i][0], "/eshot" + i + "_" + 0
										+ ".png");
						this.bulletImages[i][1] = this.loadImage(
								this.bulletImages[i][1], "/eshot" + i + "_" + 1
										+ ".png");
						this.bulletImages[i][2] = this.loadImage(
								this.bulletImages[i][2], "/eshot" + i + "_" + 1
										+ ".png");
					}
					break;
				case 13:
					// The static block sizes explosionImages as 4 by 3, so this covers four items
					// of three frames.
					for (int i = 0; i < GameCanvas.explosionImages.length; ++i) {
						GameCanvas.explosionImages[i][0] = this.loadImage(
								GameCanvas.explosionImages[i][0], "/item_" + i
										+ "_" + 0 + ".png");
						GameCanvas.explosionImages[i][1] = this.loadImage(
								GameCanvas.explosionImages[i][1], "/item_" + i
										+ "_" + 1 + ".png");
						GameCanvas.explosionImages[i][2] = this.loadImage(
								GameCanvas.explosionImages[i][1], "/item_" + i
										+ "_" + 2 + ".png");
					}
					break;
				case 14:
					for (int i = 0; i < this.lifeImages.length; ++i) {
						this.lifeImages[i] = this.loadImage(this.lifeImages[i],
								"/wing" + i + ".png");
					}
					for (int i = 0; i < this.bombImages.length; ++i) {
						this.bombImages[i] = this.loadImage(this.bombImages[i],
								"/zhadan" + (i + 1) + ".png");
					}
					break;
				case 15:
					// These slots and gauzeImage are also written by loadData step 0 from other
					// files; whichever call runs last decides which images stay.
					this.buttonImages2[0] = this.loadImage(
							this.buttonImages2[0], "/num0.png");
					this.buttonImages2[1] = this.loadImage(
							this.buttonImages2[1], "/num1.png");
					this.buttonFocusImages[0] = this.loadImage(
							this.buttonFocusImages[0], "/ui0.png");
					this.buttonFocusImages[1] = this.loadImage(
							this.buttonFocusImages[1], "/ui1.png");
					this.gauzeImage = this.loadImage(this.gauzeImage,
							"/gauze.png");
					break;
				case 16:
					this.buttonImages3[0] = this.loadImage(
							this.buttonImages3[0], "/xit1.png");
					this.buttonImages3[1] = this.loadImage(
							this.buttonImages3[1], "/xit2.png");
					break;
				case 18:
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Always returns true. Loading with a group outside 0 to 6 skips the switch but still loads
	 * backgrounds for the current stage.
	 */
	private boolean loadStageData(final boolean isLoad, final int dataGroup) {
		if (isLoad) {
			switch (dataGroup) {
			case 0:/*游戏开始的剧情*/
				final byte n = 1;
				this.stage = n;
				this.dialogs = new String[] {
						"  \u81ea\u8700\u5c71\u6d3e\u5f00\u5c71\u4ee5\u6765\uff0c\u8700\u5c71\u5251\u4ed9\u4fbf\u80a9\u8d1f\u7740\u65a9\u5996\u9664\u9b54\u7684\u4f7f\u547d\u3002\u4e00\u65e5\uff0c\u8700\u5c71\u5f1f\u5b50\u51cc\u971c\u5fa1\u5251\u98de\u884c\u65f6\uff0c\u8def\u8fc7\u9752\u5cf0\u5c71\uff0c\u53d1\u73b0\u5996\u6c14\u5f25\u6f2b\u3002\u4e8e\u662f\u51cc\u971c\u7980\u660e\u5e08\u5085\uff0c\u5faa\u7740\u5996\u6c14\uff0c\u524d\u5f80\u4e00\u63a2\u7a76\u7adf\u3002\n \u4e34\u884c\u524d\uff0c\u5e08\u5085\u6388\u4e88\u51cc\u971c\u7d2b\u9752\u5b9d\u5251\uff0c\u8ba9\u51cc\u971c\u53ef\u4ee5\u81ea\u7531\u4f7f\u7528\u5148\u5929\u7f61\u6c14\u548c\u5bd2\u971c\u771f\u6c14\uff0c\u4ee4\u51cc\u971c\u529f\u529b\u5927\u8fdb\uff01",
				};
				// Group 0 sets stage to 1 and reads stageImageCounts[2], so it loads two images,
				// "/stage3/0.png" and "/stage3/1.png". ammo needs a slot for each.
				this.backgroundImages = new Image[GameCanvas.stageImageCounts[this.stage + 1]];
				for (int i = 0; i < this.backgroundImages.length; ++i) {
					this.backgroundImages[i] = this.loadImage(
							this.backgroundImages[i], "/stage" + (this.stage + 2)
									+ "/" + i + ".png");
					this.ammo[i] = this.backgroundImages[i].getHeight();
				}
				this.bgOffset = 0;
				// More than one background layer gives a base speed of 2, a single one gives 1.
				this.baseSpeed = ((this.backgroundImages.length <= 1) ? 1 : 2);
				break;
			case 1:/*凌霜：前往青峰山*/
				final byte n2 = 1;
				this.stage = n2;
				this.dialogs = new String[] {
						"  \u51cc\u971c\uff1a\u9752\u5cf0\u5c71\u5996\u6c14\u5f25\u6f2b\uff0c\u5f1f\u5b50\u73b0\u5728\u4fbf\u524d\u5f80\u4e00\u63a2\u7a76\u7adf\u3002",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u4e16\u95f4\u592a\u5e73\u65f6\u65e5\u592a\u4e45\uff0c\u6b64\u65f6\u9752\u5cf0\u5c71\u5996\u6c14\u5f25\u6f2b\uff0c\u5fc5\u6709\u5f02\u4e8b\u53d1\u751f\u3002\u4e07\u4e07\u4e0d\u53ef\u5927\u610f\u3002",
						"  \u51cc\u971c\uff1a\u5f92\u513f\u660e\u767d",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u8700\u5c71\u4ed9\u6cd5\u5148\u5929\u7f61\u6c14\u548c\u5929\u5251\uff0c\u8db3\u4ee5\u52a9\u4f60\u8361\u5e73\u5996\u9b54\uff0c\u4e3a\u5e08\u7b49\u4f60\u7684\u597d\u6d88\u606f\u3002" };
				break;
			case 2:
				// Groups 2 to 5 leave stage as it is, so the background below comes from the stage
				// set by an earlier call.
				this.dialogs = new String[] {
						"  \u51cc\u971c\uff1a\u8fd9\u5080\u5121\u5047\u9762\u4e0d\u662f\u4e5d\u9b3c\u5b50\u6bcd\u7684\u624b\u4e0b\u4e48\uff0c\u600e\u4e48\u4f1a\u51fa\u73b0\u5728\u9ec4\u6c99\u9547\uff1f",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u2026\u4e5f\u8bb8\u662f\u5c01\u5370\u88ab\u7834\u574f\u4e86\u3002",
						"  \u51cc\u971c\uff1a\u5c01\u5370\uff1f",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u524d\u4efb\u638c\u95e8\u5386\u5c3d\u5343\u8f9b\u5c06\u9b3c\u6bcd\u4e00\u65cf\u8001\u5996\u5c01\u5165\u4e86\u8840\u6c60\u6df1\u8c37\uff0c\u73b0\u5728\u5080\u5121\u5047\u9762\u91cd\u73b0\uff0c\u6211\u6000\u7591\u662f\u5c01\u5370\u53d7\u5230\u4e86\u7834\u574f\u3002\u65e2\u7136\u8fd9\u4ef6\u4e8b\u843d\u5728\u4e86\u4f60\u7684\u80a9\u4e0a\uff0c\u4e5f\u7b97\u662f\u547d\u4e2d\u6ce8\u5b9a\u7684\u52ab\u6570\u3002\u53bb\u5427\uff0c\u51cc\u971c\u3002\u53bb\u5bfb\u627e\u5230\u8fd9\u5996\u9b54\uff0c\u628a\u5b83\u5c01\u5370\u4f4f\uff01" };
				break;
			case 3:
				this.dialogs = new String[] {
						" \u51cc\u971c\uff1a\u638c\u95e8\uff0c\u6211\u9664\u6389\u4e86\u4e5d\u9b3c\u5b50\u6bcd\u7684\u5f92\u5f1f\u5080\u5121\u5047\u9762\u3002",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u6bd4\u8d77\u5f53\u5e74\u6765\uff0c\u5b83\u5df2\u7ecf\u8fdb\u5316\u4e86\u5f88\u591a\uff0c\u4e5d\u9b3c\u5b50\u6bcd\u80af\u5b9a\u66f4\u96be\u5bf9\u4ed8\uff0c\u4e07\u4e07\u4e0d\u53ef\u5927\u610f\u3002" };
				break;
			case 4:
				this.dialogs = new String[] {
						"  \u51cc\u971c\uff1a\u4e5d\u9b3c\u5b50\u6bcd\u5df2\u7ecf\u9664\u6389\uff0c\u4f46\u662f\u6211\u53d1\u73b0\u5996\u6c14\u5374\u8d8a\u6765\u8d8a\u91cd\uff01",
						"  \u8700\u5c71\u638c\u95e8\uff1a\u6069\u2026\u60f3\u6765\u4e5d\u9b3c\u5b50\u6bcd\u4e0d\u53ef\u80fd\u81ea\u5df1\u6323\u8131\u5c01\u5370\uff0c\u4e00\u5b9a\u662f\u6709\u66f4\u5389\u5bb3\u7684\u5996\u9b54\u5728\u4f5c\u795f\uff0c\u51cc\u971c\uff0c\u627e\u5230\u5e76\u9664\u6389\u5b83\uff01" };
				break;
			case 5:/*凌霜：通关的话*/
				this.dialogs = new String[] { "\u5e7d\u51a5\u9b3c\u738b\u88ab\u51cc\u971c\u9664\u6389\u4e86\uff0c\u4f46\u662f\u5996\u9b54\u4e00\u65cf\u5374\u6ca1\u6709\u6d88\u5931\uff0c\u4ed6\u4eec\u4f9d\u7136\u9690\u85cf\u5728\u8fd9\u4e2a\u4e16\u95f4\u7684\u67d0\u4e2a\u89d2\u843d\u91cc\uff0c\u6697\u6697\u7684\u6253\u78e8\u4ed6\u4eec\u7684\u7360\u7259\u3002\u8700\u5c71\u5251\u4ed9\u964d\u5996\u9664\u9b54\uff0c\u62ef\u6551\u5929\u4e0b\u82cd\u751f\u7684\u9053\u8def\uff0c\u8fd8\u5f88\u6f2b\u957f\u2026\u2026." };
				break;
			case 6:
				final Image[] uiImages = this.uiImages;
				for (int k = 0; k < uiImages.length; ++k) {
					uiImages[k] = this
							.loadImage(uiImages[k], "/xuanui_" + k + ".png");
					// Widths and heights are cached per slot, so imageWidths and imageHeights must
					// be at least as long as uiImages.
					this.imageWidths[k] = uiImages[k].getWidth();
					this.imageHeights[k] = uiImages[k].getHeight();
				}
				this.effectImages[0][0] = this.loadImage(
						this.effectImages[0][0], "/shot01_0.png");
				this.effectImages[0][1] = this.loadImage(
						this.effectImages[0][1], "/shot01_1.png");
				this.effectImages[1][0] = this.loadImage(
						this.effectImages[1][0], "/shot12_0.png");
				this.effectImages[1][1] = this.loadImage(
						this.effectImages[1][1], "/shot12_1.png");
				this.effectImages[2][0] = this.loadImage(
						this.effectImages[2][0], "/shot14_0.png");
				this.effectImages[2][1] = this.loadImage(
						this.effectImages[2][1], "/shot14_1.png");
				this.extraImages[0] = this.loadImage(this.extraImages[0],
						"/player0_1.png");
				this.extraImages[1] = this.loadImage(this.extraImages[1],
						"/player1_1.png");
				break;
			}
			if (dataGroup != 6 && dataGroup != 0) {
				this.cursorImage = this.loadImage(this.cursorImage,
						"/stage_0.png");
				// stage must be 1 to 4 here, or the lookup runs off the four-entry table. For
				// example, stage 1 loads one image, "/stage1/0.png".
				this.backgroundImages = new Image[GameCanvas.stageImageCounts[this.stage - 1]];
				for (int l = 0; l < this.backgroundImages.length; ++l) {
					this.backgroundImages[l] = this.loadImage(
							this.backgroundImages[l], "/stage" + this.stage
									+ "/" + l + ".png");
					this.ammo[l] = this.backgroundImages[l].getHeight();
				}
				this.bgOffset = 0;
				this.baseSpeed = ((this.backgroundImages.length <= 1) ? 1 : 2);
			}
			if (dataGroup != 0 && dataGroup != 6 && dataGroup != 5) {
				this.frameImage = this.loadImage(this.frameImage, "/xiejiao.png");
				// Only slots 3 up to the next-to-last are loaded; the first three and the last
				// keep whatever group 6 put there.
				for (int j = 3; j < this.uiImages.length - 1; ++j) {
					this.uiImages[j] = this.loadImage(this.uiImages[j], "/t"
							+ j + ".png");
					this.imageWidths[j] = this.uiImages[j].getWidth();
					this.imageHeights[j] = this.uiImages[j].getHeight();
				}
			}
		} else {
			this.bgOffset = 0;
			this.blinkCounter = 0;
			// Unloading keeps the arrays and nulls their slots, so later loads can refill them.
			// backgroundImages alone is dropped and reallocated on the next load.
			if (this.dialogs != null) {
				for (int l2 = 0; l2 < this.dialogs.length; ++l2) {
					this.dialogs[l2] = null;
				}
			}
			if (this.backgroundImages != null) {
				for (int l3 = 0; l3 < this.backgroundImages.length; ++l3) {
					this.backgroundImages[l3] = null;
				}
			}
			this.backgroundImages = null;
			this.cursorImage = null;
			if (this.uiImages != null) {
				// Sizes are zeroed only for the slots the stage load fills. The full pass below
				// nulls every image but leaves the cached sizes of the other slots.
				for (int l4 = 3; l4 < this.uiImages.length - 1; ++l4) {
					this.uiImages[l4] = null;
					this.imageWidths[l4] = 0;
					this.imageHeights[l4] = 0;
				}
			}
			if (this.frameImage != null) {
				this.frameImage = null;
			}
			if (this.extraImages != null) {
				for (int l5 = 0; l5 < this.extraImages.length; ++l5) {
					this.extraImages[l5] = null;
				}
			}
			if (this.uiImages != null) {
				for (int l6 = 0; l6 < this.uiImages.length; ++l6) {
					this.uiImages[l6] = null;
				}
			}
			if (this.effectImages != null) {
				for (int l7 = 0; l7 < this.effectImages.length; ++l7) {
					// Only the first two columns of each row are cleared, matching the two frames
					// that are loaded per row.
					this.effectImages[l7][0] = null;
					this.effectImages[l7][1] = null;
				}
			}
		}
		return true;
	}

	/**
	 * Step 0 handles menu images and always returns true, step 1 goes to loadLevelSprites, and
	 * step 2 to manageImages. Any other step prints an error and returns false.
	 */
	private boolean loadData(final int step, final boolean is, final int gauge) {
		switch (step) {
		case 0:
			if (is) {
				// Slot 0 is skipped here because it comes from a separate file just below.
				for (int i = 1; i < this.bgImages.length; ++i) {
					this.bgImages[i] = this.loadImage(this.bgImages[i],
							"/title_" + i + ".png");
				}
				this.bgImages[0] = this.loadImage(this.bgImages[0], "/tui0.png");
				for (int i = 0; i < this.menuItemImages.length; ++i) {
					this.menuItemImages[i] = this.loadImage(
							this.menuItemImages[i], "/menu_" + i + ".png");
				}
				this.bgImages2[0] = this.loadImage(this.bgImages2[0],
						"/off.png");
				this.bgImages2[1] = this.loadImage(this.bgImages2[1],
						"/on.png");
				this.buttonImages2[0] = this.loadImage(this.buttonImages2[0],
						"/num_0.png");
				this.buttonImages2[1] = this.loadImage(this.buttonImages2[1],
						"/num_1.png");
				this.gauzeImage = this.loadImage(this.gauzeImage,
						"/gauze.png");
				this.aboutBackground = this.loadImage(this.aboutBackground,
						"/hp.png");
				this.coinImage = this.loadImage(this.coinImage, "/dt.png");
			} else {
				// Unloading frees only bgImages; menu items, switches, buttons and the other menu
				// images stay loaded. System.gc then asks the VM to reclaim them.
				for (int i = 0; i < this.bgImages.length; ++i) {
					this.bgImages[i] = null;
				}
				System.gc();
			}
			return true;
		case 1:
			return this.loadLevelSprites(is, gauge);
		case 2:
			return this.manageImages(is, gauge);
		default:
			System.out
					.println("error in loadData(int step,boolean is)");
			System.out.println("step = " + step);
			return false;
		}
	}

}
