/*
 * Drives menu flows through key presses on a headless emulated MIDlet: the pause menu, game over,
 * the high-score ranking, help and about, exit, and the platform request for more games. Each test
 * reads screenState by reflection after each step. It waits where the game loop acts on its own,
 * such as a hidden canvas, a death or destruction. The scores persist in a record store, and
 * storedScores reads that store back to check what was written.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Test;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;

public class MenuJobsTest {

    private Play play;

    @After
    public void stop() {
        play.stop();
    }

    @Test
    public void pauseMenuResumesShowsHelpAndReturnsToMenu() throws Exception {
        play = Play.start();
        play.menu();
        play.newGame(0);
        play.key(Play.SOFT_LEFT);
        assertEquals(8, play.state());
        // While paused, frameCount keeps rising but scrollOffset must not move, so the loop still
        // runs while the scrolling stops.
        int scroll = (Integer) play.get("scrollOffset");
        int frame = (Integer) play.get("frameCount");
        Play.waitFor(() -> (Integer) play.get("frameCount") > frame + 3);
        assertEquals(scroll, play.get("scrollOffset"));
        play.key(Play.SOFT_LEFT); // resume
        assertEquals(3, play.state());
        Display display = Display.getDisplay(play.midlet);
        display.setCurrent(new Form("call")); // hides the canvas: hideNotify
        play.waitState(8);
        // The canvas is shown again before the pause menu is driven by keys.
        display.setCurrent(play.game);
        // DOWN moves the pause selection from resume to help.
        play.key(Play.DOWN);
        play.key(Play.SOFT_LEFT); // help
        assertEquals(4, play.state());
        // Leaving help from the pause menu returns to pause, state 8, not to the main menu.
        play.key(Play.SOFT_RIGHT);
        assertEquals(8, play.state());
        play.key(Play.DOWN);
        play.key(Play.SOFT_LEFT); // main menu: asks first
        assertEquals(36, play.state());
        // Declining the question keeps the game paused.
        play.key(Play.SOFT_RIGHT);
        assertEquals(8, play.state());
        // The selection is still on the main menu item, so the first press asks again and the
        // second confirms.
        play.key(Play.SOFT_LEFT);
        play.key(Play.SOFT_LEFT);
        assertEquals(1, play.state());
        // inputPhase 1 is the open main-menu list that Play.menu waits for.
        assertEquals((byte) 1, play.get("inputPhase"));
        assertEquals(false, play.get("inGame"));
    }

    @Test
    public void gameOverContinuesOrSavesScoreBackInMenu() throws Exception {
        play = Play.start();
        play.menu();
        play.newGame(0);
        loseLastLife(1234);
        play.key(Play.SOFT_LEFT); // continue
        Play.waitFor(() -> (Boolean) play.get("alive"));
        assertEquals(3, play.state());
        // Continuing restores the full 5 lives.
        assertEquals(5, play.get("lives"));
        loseLastLife(567);
        play.key(Play.SOFT_RIGHT); // back to the menu
        assertEquals(1, play.state());
        assertEquals(false, play.get("inGame"));
        // The score of the continued run, 1234, is recorded too, so the ranking holds both runs in
        // order with zeros after them.
        assertArrayEquals(new int[] {1234, 567, 0, 0, 0}, (int[]) play.get("hiScores"));
        // Each saved score is a record of its own, here two records.
        assertEquals(2, storedScores().size());
        assertTrue(storedScores().contains("567"));
    }

    /**
     * Sets up a certain death on the next frame: one life, no grace period, and an enemy shot
     * placed on the player's own position.
     */
    private void loseLastLife(int score) throws Exception {
        play.set("score", score);
        play.set("lives", 1);
        play.set("invincibleTimer", 0);
        // an enemy shot standing on the player
        play.call("spawnEnemyShot", new Class<?>[] {int.class, int.class, int.class, int.class, int.class, int.class},
                0, play.get("playerX"), play.get("playerY"), 0, 0, 999);
        Play.waitFor(() -> (Integer) play.get("gameOverTicks") >= 18); // the game-over screen shows
        assertEquals(0, play.get("lives"));
    }

    /**
     * Opens the game's record store, creating it if needed, and reads every record as text. The
     * enumeration has no filter or order, so callers check only the size and membership.
     */
    static List<String> storedScores() throws Exception {
        List<String> scores = new Vector<>();
        RecordStore store = RecordStore.openRecordStore("baiChi999", true);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            scores.add(new String(records.nextRecord()));
        }
        store.closeRecordStore();
        return scores;
    }

    @Test
    public void savedScoreShowsInRankingAfterRestart() throws Exception {
        play = Play.start();
        play.menu();
        // Plane 1 is picked here, and the save does not depend on the plane.
        play.newGame(1);
        play.set("score", 300);
        // Pauses, moves two items down to the main-menu item, then asks and confirms. Returning to
        // the menu is what saves the score.
        play.key(Play.SOFT_LEFT);
        play.key(Play.DOWN);
        play.key(Play.DOWN);
        play.key(Play.SOFT_LEFT);
        play.key(Play.SOFT_LEFT); // back in the main menu: the score is saved
        assertEquals(1, play.state());
        // The restart keeps the record store, so the ranking must come back from it.
        play = play.restart();
        play.menu();
        // The item below new game opens the ranking, state 9.
        play.key(Play.DOWN);
        play.key(Play.SOFT_LEFT);
        assertEquals(9, play.state());
        assertArrayEquals(new int[] {300, 0, 0, 0, 0}, (int[]) play.get("hiScores"));
        play.key(Play.SOFT_RIGHT);
        assertEquals(1, play.state());
    }

    @Test
    public void helpAndAboutScrollBetween0And160AndGoBack() throws Exception {
        play = Play.start();
        play.menu();
        play.key(Play.DOWN);
        play.key(Play.DOWN);
        play.key(Play.SOFT_LEFT);
        assertEquals(4, play.state());
        play.key(Play.DOWN);
        // Each DOWN scrolls 20 pixels.
        assertEquals(20, play.get("helpScroll"));
        play.key(Play.UP);
        play.key(Play.UP);
        // Two UPs from 20 stop at 0, not -20.
        assertEquals(0, play.get("helpScroll"));
        play.set("helpScroll", 140);
        play.key(Play.DOWN);
        play.key(Play.DOWN);
        // From 140, the first DOWN reaches 160 and the second stays there.
        assertEquals(160, play.get("helpScroll"));
        play.key(Play.SOFT_RIGHT);
        assertEquals(1, play.state());
        assertEquals((byte) 1, play.get("inputPhase"));
        // The menu keeps its selection on help after going back, so one DOWN reaches about, state
        // 2, which starts at scroll 0.
        play.key(Play.DOWN);
        play.key(Play.SOFT_LEFT);
        assertEquals(2, play.state());
        assertEquals(0, play.get("helpScroll"));
        play.key(Play.DOWN);
        play.key(Play.SOFT_RIGHT);
        assertEquals(1, play.state());
        assertEquals((byte) 1, play.get("inputPhase"));
        assertEquals(0, play.get("helpScroll"));
    }

    @Test
    public void exitAsksThenDestroysTheMidlet() throws Exception {
        play = Play.start();
        play.menu();
        // UP from the first item wraps to exit, which asks first in state 34.
        play.key(Play.UP);
        play.key(Play.SOFT_LEFT);
        assertEquals(34, play.state());
        play.key(Play.SOFT_RIGHT);
        assertEquals(1, play.state());
        assertEquals(false, Play.destroyed(play.midlet));
        play.key(Play.SOFT_LEFT);
        play.key(Play.SOFT_LEFT);
        // Destruction happens on the game's side after the confirm, so the flag is polled.
        Play.waitFor(() -> {
            try {
                return Play.destroyed(play.midlet);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void moreGamesAsksThePlatformToOpenThePortal() throws Exception {
        play = Play.start();
        List<String> log = new Vector<>();
        // headless MicroEmulator logs each platformRequest URL
        LoggerAppender appender = event -> log.add(event.getMessage());
        Logger.addAppender(appender);
        try {
            play.menu();
            play.key(Play.UP);
            play.key(Play.UP);
            play.key(Play.SOFT_LEFT);
            // The expected log line ends with "following URL: " and the canvas's gameUrl.
            String request = "following URL: " + play.get("gameUrl");
            Play.waitFor(() -> log.stream().anyMatch(m -> m != null && m.endsWith(request)));
            assertEquals(1, play.state());
        } finally {
            // Removing the appender keeps later tests from collecting into this list.
            Logger.removeAppender(appender);
        }
    }
}
