import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Screen painting for the game. paint dispatches on screenState, and inputPhase selects a
 * sub-phase inside the logo state (0 to 3) and the title state (0 animation, 1 menu).
 */
public final class GameCanvas extends Canvas implements Runnable {
    private String gameUrl = "http://wap.games.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID";
    private int difficulty = 4;
    private int recordCount;
    private String[] recordNames;
    private long startTime;
    private long pauseTime;
    private long elapsedTime;
    private int recordIndex;
    private String playerName;
    private boolean soundEnabled;
    private String inputText;
    private final Font font;
    public static short screenWidth;
    public static short screenHeight;
    private byte stage;
    public boolean paused;
    private Player musicPlayer;
    boolean isRunning;
    private int frameCount;
    private byte screenState;
    private byte dialogType;
    private byte inputPhase;
    private int hitCount;
    private int lastMenuIndex;
    private Image[] bgImages;
    private Image[] cursorImages;
    private Image[] bgImages2;
    private Image[] sceneImages;
    private int[] imageWidths;
    private int[] ImageHeights;
    private Image[] extraImages;
    private Image[][] effectImages;
    private int lastPage;
    private int maxScoreRate;
    private int scrollOffset;
    private static Image[][] enemyImages;
    private boolean[] activeFlags;
    private int[] objectTypes;
    private int[] objectX;
    private int[] objectY;
    private int[] objectStates;
    private int[] objectValues;
    private int[] effectFrames;
    private boolean[] hitFlags;
    private boolean[] touchFlags;
    private Image frameImage;
    private Image[] tipImages;
    private long logoTicks;
    private String[] textLines;
    private Image bubbleTail;
    private Image stageTitleImage;
    private Image[] winImages;
    private int speakerIndex;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int boxX;
    private int baseY;
    private int boxWidth;
    private int boxHeight;
    private int lineHeight;
    private int textX;
    private int textY;
    private int firstLine;
    private int pageStartLine;
    private boolean lastPage2;
    private boolean boxHidden;
    private boolean fromIntro;
    private int leftCarY;
    private int rightCarY;
    private int scrollTick;
    private int hideX;
    private int hideY;
    byte pendingAction;
    private Image creditsImage;
    private int scoreRate;

    static {
        // Default 240 x 320 screen; all layout uses these fields.
        GameCanvas.screenWidth = 240;
        GameCanvas.screenHeight = 320;
        // Shared by all instances: 60 object types with up to 6 frames each. drawObjects indexes
        // it by objectTypes[i], which must stay below 60.
        GameCanvas.enemyImages = new Image[60][6];
    }


    protected final void paint(final Graphics graphics) {
        System.out.println("mainFlag== " + screenState);
        // Wrapping before Integer.MAX_VALUE keeps frameCount non-negative. The animations use
        // frameCount % n / 2 as an array index, which would turn negative after an overflow.
        frameCount = (frameCount + 1) % 2147483646;
        final GameCanvas gameCanvas = this;
        graphics.setFont(Font.getFont(0, 0, 0));
        switch (gameCanvas.screenState) {
            case 0: {
                gameCanvas.drawLogo(graphics);
                break;
            }
            case 1: {
                gameCanvas.loadStep(0, true, 999);
                if (gameCanvas.inputPhase == 0) {
                    graphics.drawImage(gameCanvas.bgImages[3], GameCanvas.screenWidth >> 1, 0, 17);
                    // frameCount % 6 / 2 runs 0,0,1,1,2,2, so each of the three frames stays for
                    // two paints.
                    if (gameCanvas.frameCount % 6 / 2 == 0) {
                        graphics.drawImage(gameCanvas.bgImages[5], GameCanvas.screenWidth >> 1, 60, 17);
                    }
                    else if (gameCanvas.frameCount % 6 / 2 == 1) {
                        graphics.drawImage(gameCanvas.bgImages[6], GameCanvas.screenWidth >> 1, 60, 17);
                    }
                    else if (gameCanvas.frameCount % 6 / 2 == 2) {
                        graphics.drawImage(gameCanvas.bgImages[7], GameCanvas.screenWidth >> 1, 60, 17);
                    }
                    // Blinks: visible for two paints out of every four.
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
                    // lastMenuIndex.
                    graphics.setClip(0, 80, GameCanvas.screenWidth, 20 + gameCanvas.lastMenuIndex * 25);
                    graphics.drawImage(gameCanvas.cursorImages[0], GameCanvas.screenWidth >> 1, 80, 17);
                    graphics.setClip(0, gameCanvas.hitCount * 25 + 73, GameCanvas.screenWidth, 30);
                    graphics.drawImage(gameCanvas.cursorImages[2], GameCanvas.screenWidth >> 1, gameCanvas.hitCount * 25 + 74, 17);
                    // The selected row, 24 pixels from y hitCount * 25 + 76, is painted again from
                    // cursorImages[1] at the same origin, so only that row changes. For example,
                    // hitCount 2 covers y 126 to 150.
                    graphics.setClip(0, gameCanvas.hitCount * 25 + 76, GameCanvas.screenWidth, 24);
                    graphics.drawImage(gameCanvas.cursorImages[1], GameCanvas.screenWidth >> 1, 80, 17);
                    gameCanvas.drawSoftKeys(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
                    // Restores the full-screen clip the menu narrowed.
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
                graphics.drawImage(gameCanvas.bgImages[0], 0, 0, 0);
                graphics.drawImage(gameCanvas.winImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 33);
                // Blinks for 5 paints out of 10. Anchor 33 bottom-centres the first image on the
                // screen middle, so the second sits 5 pixels below it.
                if (gameCanvas.frameCount % 10 < 5) {
                    graphics.drawImage(gameCanvas.winImages[1], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 5, 17);
                }
                gameCanvas.drawSoftKeys(graphics, "\u786e\u5b9a", "\u8fd4\u56de");
                break;
            }
            // These states share renderFrame with state 3.
            case 8:
            case 14:
            case 15:
            case 16:
            case 102: {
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
                gameCanvas.drawTicket(graphics);
                break;
            }
            case 11: {
                // Cleared here so drawTextBox shows the stage title again.
                gameCanvas.fromIntro = false;
                gameCanvas.scrollTick++;
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // scrollTick % (screenHeight + 1) runs 0 to 320. Each strip is also drawn
                // screenHeight higher, so the part leaving the bottom reappears at the top. Every
                // strip is drawn twice, the second copy one image height lower.
                graphics.drawImage(gameCanvas.sceneImages[0], 0, 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, gameCanvas.ImageHeights[0] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                graphics.drawImage(gameCanvas.sceneImages[0], 0, gameCanvas.ImageHeights[0] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                graphics.drawImage(gameCanvas.sceneImages[1], gameCanvas.imageWidths[0], 0, 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.imageWidths[2], 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.imageWidths[2], gameCanvas.ImageHeights[2] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1), 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.imageWidths[2], 0 + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                graphics.drawImage(gameCanvas.sceneImages[2], GameCanvas.screenWidth - gameCanvas.imageWidths[2], gameCanvas.ImageHeights[2] + gameCanvas.scrollTick % (GameCanvas.screenHeight + 1) - GameCanvas.screenHeight, 0);
                // Both car rows move up 15 pixels per paint and restart at 55 once above -60, so
                // from 55 eight paints reach -65. Only one row restarts per paint because of the
                // else.
                if (gameCanvas.leftCarY < -60) {
                    gameCanvas.leftCarY = 55;
                    // hideX and hideY grow 5 per paint from 40 and set the horizontal spread of
                    // the mirrored sprite pairs in the second layout.
                    gameCanvas.hideX = 40;
                }
                else if (gameCanvas.rightCarY < -60) {
                    gameCanvas.rightCarY = 55;
                    gameCanvas.hideY = 40;
                }
                if (gameCanvas.lastPage == 0) {
                    graphics.drawImage(gameCanvas.sceneImages[3], (GameCanvas.screenWidth >> 1) - gameCanvas.imageWidths[3] - 1, 136, 0);
                    graphics.drawImage(gameCanvas.effectImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.imageWidths[3] >> 1) - 1 - 15, gameCanvas.leftCarY, 17);
                    graphics.drawImage(gameCanvas.effectImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.imageWidths[3] >> 1) - 1 + 15, gameCanvas.leftCarY, 17);
                    graphics.drawImage(gameCanvas.effectImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.imageWidths[3] >> 1) - 1 - 15, gameCanvas.rightCarY, 17);
                    graphics.drawImage(gameCanvas.effectImages[0][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - (gameCanvas.imageWidths[3] >> 1) - 1 + 15, gameCanvas.rightCarY, 17);
                }
                else {
                    graphics.drawImage(gameCanvas.sceneImages[4], (GameCanvas.screenWidth >> 1) + 1, 136, 0);
                    graphics.drawImage(gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - gameCanvas.hideY + 55, gameCanvas.rightCarY - 10, 0);
                    // Transform 2 is TRANS_MIRROR, giving the mirror image on the other side of
                    // the centre.
                    graphics.drawRegion(gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2], 0, 0, gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2].getWidth(), gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2].getHeight(), 2, (GameCanvas.screenWidth >> 1) + gameCanvas.hideY + 12, gameCanvas.rightCarY - 10, 0);
                    graphics.drawImage(gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) - gameCanvas.hideX + 55, gameCanvas.leftCarY - 5, 0);
                    graphics.drawRegion(gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2], 0, 0, gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2].getWidth(), gameCanvas.effectImages[1][gameCanvas.frameCount % 4 / 2].getHeight(), 2, (GameCanvas.screenWidth >> 1) + gameCanvas.hideX + 12, gameCanvas.leftCarY - 5, 0);
                    graphics.drawImage(gameCanvas.effectImages[2][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) + 28, gameCanvas.leftCarY, 0);
                    graphics.drawImage(gameCanvas.effectImages[2][gameCanvas.frameCount % 4 / 2], (GameCanvas.screenWidth >> 1) + 28, gameCanvas.rightCarY, 0);
                }
                graphics.drawImage(gameCanvas.extraImages[0], (GameCanvas.screenWidth >> 1) - (gameCanvas.imageWidths[3] >> 1) - 1, 90, 17);
                graphics.drawImage(gameCanvas.extraImages[1], (GameCanvas.screenWidth >> 1) + 25, 90, 0);
                gameCanvas.leftCarY -= 15;
                gameCanvas.rightCarY -= 15;
                gameCanvas.hideX += 5;
                gameCanvas.hideY += 5;
                graphics.drawImage(gameCanvas.sceneImages[5], 0, GameCanvas.screenHeight - gameCanvas.ImageHeights[5], 0);
                break;
            }
            case 12: {
                graphics.drawImage(gameCanvas.cursorImages[3], GameCanvas.screenWidth >> 1, 150, 17);
                // paused picks which of the two bgImages2 overlays is shown.
                if (!gameCanvas.paused) {
                    graphics.drawImage(gameCanvas.bgImages2[0], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 9, 17);
                    break;
                }
                graphics.drawImage(gameCanvas.bgImages2[1], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 9, 17);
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
                graphics.drawRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.setFont(gameCanvas.font);
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.drawImage(gameCanvas.creditsImage, 0, 0, 0);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 22, 17);
                graphics.drawString("\u5c3d\u5728\u6e38\u620f\u9891\u9053", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 17);
                graphics.drawString("wap.games.example", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 22, 17);
                // Anchors 36 and 40 pin the soft key labels to the bottom-left and bottom-right
                // corners.
                graphics.drawString("\u786e\u5b9a", 1, GameCanvas.screenHeight - 1, 36);
                graphics.drawString("\u9000\u51fa", GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1, 40);
                break;
            }
            case 36: {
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
                gameCanvas.drawEndScreen(graphics);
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
     * tipImages must already hold at least 3 entries, each loaded from /tui<i>.png on every paint
     * before drawing. Anchor 3 centres the first two; anchor 36 pins the third to the bottom-left
     * corner.
     */
    private void drawTicket(final Graphics graphics) {
        for (int i = 0; i < tipImages.length; i++) {
            tipImages[i] = loadImage(tipImages[i], "/tui" + i + ".png");
        }
        graphics.setColor(0, 0, 24);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(tipImages[0], screenWidth >> 1, screenHeight >> 1, 3);
        graphics.drawImage(tipImages[1], screenWidth >> 1, screenHeight >> 1, 3);
        graphics.drawImage(tipImages[2], 0, screenHeight, 36);
    }

    private void drawLogo(final Graphics graphics) {
        try {
            switch (inputPhase) {
                // Phase 0 shows /logo1.png for a single paint. Phases 1 and 2 show /logo2.png and
                // /logo3.png on white for 20 paints each. Phase 3 frees the image and moves to
                // state 10. Any exception, including an interrupted sleep, is swallowed.
                case 0:
                    logoTicks += 1L;
                    frameImage = loadImage(frameImage, "/logo1.png");
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(frameImage, screenWidth >> 1, screenHeight >> 1, 3);
                    if (logoTicks >= 1L) {
                        inputPhase = 1;
                        logoTicks = 0L;
                        break;
                    }
                    return;
                case 1:
                    logoTicks += 1L;
                    // Cleared before loading so loadImage receives null rather than the previous
                    // logo.
                    frameImage = null;
                    frameImage = loadImage(frameImage, "/logo2.png");
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(frameImage, screenWidth >> 1, screenHeight >> 1, 3);
                    if (logoTicks >= 20L) {
                        logoTicks = 0L;
                        inputPhase = 2;
                        break;
                    }
                    return;
                case 2:
                    logoTicks += 1L;
                    frameImage = null;
                    frameImage = loadImage(frameImage, "/logo3.png");
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(frameImage, screenWidth >> 1, screenHeight >> 1, 3);
                    if (logoTicks >= 20L) {
                        inputPhase = 3;
                        logoTicks = 0L;
                        break;
                    }
                    return;
                case 3:
                    frameImage = null;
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
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        drawScene(graphics);
        // stage title: one 17 pixel row of the strip per stage
        if (stage > 0 && stage < 4 && !fromIntro) {
            // For stage 3 the strip is drawn at 160 - 34 = 126, so its rows 34 to 50 fall into the
            // 17 pixel window at y 160. Only stages 1 to 3 have a row.
            graphics.setClip(clipX, screenHeight >> 1, stageTitleImage.getWidth(), 17);
            graphics.drawImage(stageTitleImage, clipX, (screenHeight >> 1) - (stage - 1) * 17, 0);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        // striped fade at the top and bottom edges
        for (int i = 0; i < 7; i++) {
            // Strips are 8 pixels apart and 7 - i tall, so they thin away from the edge. i = 0
            // gives 7 pixels at clipY + 1 and at 313; i = 6 gives 1 pixel at clipY + 49 and at
            // 265.
            graphics.fillRect(clipX, clipY + 1 + (i << 3), clipWidth, 7 - i);
            graphics.fillRect(clipX, screenHeight - 7 - (i << 3), clipWidth, 7 - i);
        }
        // Dialogue types 1, 6 and 17, and a hidden box, use the scrolling text below instead of
        // the paged box.
        if (dialogType != 1 && !boxHidden && dialogType != 6 && dialogType != 17) {
            // paged dialogue box
            graphics.setClip(boxX, baseY, boxWidth + 1, screenHeight);
            // 5921370 is 0x5A5A5A, a mid grey.
            graphics.setColor(5921370);
            graphics.drawRect(boxX, baseY, boxWidth, boxHeight);
            // An even speakerIndex puts the portrait right-aligned at boxWidth, with a mirrored
            // tail at x 20. An odd one puts it at boxX, with the tail centred at 105.
            if (speakerIndex % 2 == 0) {
                graphics.drawImage(sceneImages[3], boxWidth, baseY + boxHeight + 6, 24);
                graphics.drawRegion(bubbleTail, 0, 0, bubbleTail.getWidth(), bubbleTail.getHeight(), 2, 20, boxHeight + baseY, 0);
            } else {
                graphics.drawImage(sceneImages[4], boxX, baseY + boxHeight + 5, 0);
                graphics.drawImage(bubbleTail, 105, boxHeight + baseY, 17);
            }
            graphics.setColor(16777215);
            for (int i = 0; i < textLines.length - pageStartLine; i++) {
                // A row counts as lineHeight + 2 pixels, and the page ends once row i + 1 would
                // pass boxHeight + 1 - lineHeight. With lineHeight 20 and boxHeight 100 the limit
                // is 81, so rows 0 to 2 fit (22, 44, 66) and row 3 (88) ends the page.
                if (boxHeight + 1 - lineHeight < (i + 1) * (lineHeight + 2)) {
                    // Only the first paint of a page moves firstLine on by the number of rows
                    // shown, so firstLine then holds the start of the next page. Later paints of
                    // the same page see pageStartLine != firstLine and leave it alone.
                    if (pageStartLine == firstLine) {
                        firstLine += i;
                        lastPage2 = false;
                    }
                    break;
                }
                graphics.drawString(textLines[i + pageStartLine], textX, textY + (i * lineHeight + 2), 17);
                // Marks that the final entry of textLines is on screen.
                if (pageStartLine + i + 1 == textLines.length && !lastPage2) {
                    lastPage2 = true;
                    break;
                }
            }
        } else {
            // text scrolling upwards
            graphics.setClip(0, clipY, screenWidth, clipHeight);
            graphics.setColor(0, 200, 250);
            textY = clipHeight - scrollOffset;
            // Scrolling ends once the last line, placed (textLines.length - 1) * 2 * lineHeight
            // below the first, has passed the top of the clip. With clipHeight 300, 10 lines and
            // lineHeight 16, that happens at scrollOffset 620.
            if (scrollOffset >= clipHeight + textLines.length * (lineHeight << 1)) {
                if (dialogType != 17 && dialogType != 6) {
                    // Doubling stops below maxScoreRate. With scoreRate 4 and maxScoreRate 10 it
                    // becomes 8, then stays 8 because 16 is not below 10.
                    if (scoreRate << 1 < maxScoreRate) {
                        scoreRate <<= 1;
                    }
                    loadLevel(false, stage + 1);
                    // State 6 paints bgImages[0], winImages[0] and winImages[1], so they are
                    // loaded before the state changes.
                    bgImages[0] = loadImage(bgImages[0], "/tui0.png");
                    winImages[0] = loadImage(winImages[0], "/win0.png");
                    winImages[1] = loadImage(winImages[1], "/win1.png");
                    setState((byte) 6);
                } else {
                    loadLevel(false, 0);
                    loadLevel(true, 6);
                    for (int i = 0; i < tipImages.length; i++) {
                        tipImages[i] = loadImage(tipImages[i], "/tui" + i + ".png");
                    }
                    // State 11 draws its first layout when lastPage is 0.
                    lastPage = 0;
                    setState((byte) 11);
                }
            }
            // Lines are 2 * lineHeight apart. A line more than lineHeight above the top still
            // draws this paint but moves firstLine past it. The first line whose start lies beyond
            // scrollOffset ends the loop, so lines appear one by one as the text rises.
            for (int line = firstLine; line < textLines.length; line++) {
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
        // Fixed 20 slots, drawn from last to first so lower slots end up on top. Every per-object
        // array needs at least 20 entries. Only types from 40 up are drawn here.
        for (int i = 19; i >= 0; i--) {
            if (objectTypes[i] >= 40) {
                if (activeFlags[i]) {
                    switch (objectTypes[i]) {
                        case 40:
                        case 41:
                        case 42:
                        case 50:
                            graphics.drawImage(enemyImages[objectTypes[i]][0], objectX[i], objectY[i], 3);
                            break;
                        case 46:
                            graphics.drawImage(enemyImages[objectTypes[i]][0], objectX[i], objectY[i], 3);
                            break;
                        case 51:
                            graphics.drawImage(enemyImages[objectTypes[i]][0], objectX[i], objectY[i], 3);
                            break;
                        case 52:
                            // Type 52 is drawn only while its state is 1 to 4.
                            switch (objectStates[i]) {
                                case 1:
                                case 2:
                                case 3:
                                    graphics.drawImage(enemyImages[objectTypes[i]][0], objectX[i], objectY[i], 3);
                                    break;
                                case 4:
                                    graphics.drawImage(enemyImages[objectTypes[i]][0], objectX[i], objectY[i], 3);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Touch and hit flags of active objects are cleared on every paint after
                    // drawing.
                    touchFlags[i] = false;
                    hitFlags[i] = false;
                } else if (effectFrames[i] < 18) {
                    // hit effect, with the value rising above it for the first frames
                    drawHitEffect(graphics, effectFrames[i], objectX[i], objectY[i]);
                    // For the first 8 paints the value rises 3 pixels per paint, up to 21 pixels
                    // above the object.
                    if (effectFrames[i] < 8) {
                        drawNumber(graphics, 1, objectValues[i] + "", objectX[i], objectY[i] - effectFrames[i] * 3);
                    }
                    effectFrames[i]++;
                }
            }
        }
    }

    private void drawDeleteConfirm(final Graphics graphics) {
        // Used only to measure the labels; they are drawn with the font set in paint.
        Font boldFont = Font.getFont(0, 1, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Only the low 24 bits of -1 are used as the colour, giving white.
        graphics.setColor(-1);
        graphics.drawString("\u65b0\u6e38\u620f\u4f1a\u5220\u9664\u8bb0\u5f55", screenWidth >> 1, screenHeight >> 1, 17);
        graphics.drawString("\u662f", 2, screenHeight - boldFont.getHeight(), 0);
        graphics.drawString("\u5426", screenWidth - boldFont.stringWidth("\u5426"), screenHeight - boldFont.getHeight(), 0);
        // This screen queues its own next paint and then blocks the paint call for 70 ms. An
        // interrupt is ignored.
        repaint();
        try {
            Thread.sleep(70L);
            return;
        } catch (Exception e) {
            return;
        }
    }
}
