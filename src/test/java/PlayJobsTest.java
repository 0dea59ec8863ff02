/*
 * Plays whole flows through keys with the game loop running. The flows are a new game from story
 * to play, held movement and auto-fire scoring, the sword on key 0 and the shield on key 5, and a
 * boss fight that ends a stage. The helpers read int fields, boolean-array flags and frameCount
 * through Play's reflection. Polling with waitFor and frames lets each step wait for the loop
 * instead of sleeping for a fixed time. The tests set invincibleTimer to a large value where
 * damage would end the run early.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Plays through the keys and the game loop: new game, flying and shooting, the two skills, a boss. */
public class PlayJobsTest {

    private Play play;

    @After
    public void stop() {
        play.stop();
    }

    private int num(String field) {
        return (Integer) play.get(field);
    }

    /**
     * Returns element i of a private boolean array on the canvas.
     */
    private boolean flag(String field, int i) {
        return ((boolean[]) play.get(field))[i];
    }

    private boolean any(String field) {
        for (boolean b : (boolean[]) play.get(field)) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until n more frames have run, counted from the current frameCount.
     */
    private void frames(int n) throws InterruptedException {
        int end = num("frameCount") + n;
        Play.waitFor(() -> num("frameCount") >= end);
    }

    @Test
    public void newGameGoesThroughStoryAndPlaneChoiceIntoPlayWithFullLives() throws Exception {
        play = Play.start();
        play.menu();
        play.key(Play.SOFT_LEFT);
        play.waitState(17);
        play.key(Play.SOFT_LEFT);
        play.waitState(13);
        play.key(Play.SOFT_LEFT);
        play.waitState(11);
        // Plane 0 is preselected.
        assertEquals(0, num("plane"));
        play.key(Play.RIGHT);
        assertEquals(1, num("plane"));
        play.key(Play.RIGHT);
        assertEquals(0, num("plane"));
        play.key(Play.LEFT);
        assertEquals(1, num("plane"));
        play.key(Play.SOFT_LEFT);
        while (play.state() == 13) { // a stage briefing, if one is shown
            play.key(Play.SOFT_LEFT);
        }
        // Choosing a plane leads straight to loading, state 7, once any briefing pages are passed.
        assertEquals(7, play.state());
        play.waitState(3);
        assertEquals(num("maxLives"), num("lives"));
        // Tips, state 14, show after play has started with full lives, and SOFT_LEFT closes them.
        play.waitState(14);
        while (play.state() == 14) {
            play.key(Play.SOFT_LEFT);
        }
        assertEquals(3, play.state());
        // plane 1 fires its own shots, kind 2 (plane 0 fires kind 1)
        int[] kind = (int[]) play.get("bulletKind");
        // Plane 1 was chosen above, so one of its own kind-2 shots must appear.
        Play.waitFor(() -> {
            for (int i = 0; i < kind.length; i++) {
                if (flag("bulletActive", i) && kind[i] == 2) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void heldKeysMoveThePlayerUpToTheEdgesAndAutoFireKillsAnEnemyForItsValue() throws Exception {
        play = Play.start();
        play.menu();
        play.newGame(0);
        play.set("invincibleTimer", 1 << 20); // no damage, so the player stays in play
        Play.waitFor(() -> any("bulletActive"));
        Play.waitFor(() -> any("enemyActive"));
        assertTrue(num("waveIndex") > 0);
        int[] value = (int[]) play.get("enemyScore");
        int[] hitFrame = (int[]) play.get("enemyDeathFrame"); // 99 until killed, then 0..18
        // Every point so far comes from kills: the score must equal the summed values of enemies
        // that are inactive with a death frame of 18 or less.
        Play.waitFor(() -> {
            int killed = 0;
            for (int i = 0; i < 20; i++) {
                if (!flag("enemyActive", i) && hitFrame[i] <= 18) {
                    killed += value[i];
                }
            }
            return killed > 0 && num("score") == killed;
        });

        play.press(Play.RIGHT);
        play.press(Play.DOWN);
        // Down-right held, the plane stops at x 222 and y 284.
        Play.waitFor(() -> num("playerX") == 222 && num("playerY") == 284);
        // Three more frames leave the position unchanged, so the limits hold while the keys stay
        // down.
        frames(3);
        assertEquals(222, num("playerX"));
        assertEquals(284, num("playerY"));
        play.release(Play.RIGHT);
        play.release(Play.DOWN);
        play.press(Play.LEFT);
        play.press(Play.UP);
        // Up-left held, the plane stops at x 18 and y 60.
        Play.waitFor(() -> num("playerX") == 18 && num("playerY") == 60);
        frames(3);
        assertEquals(18, num("playerX"));
        assertEquals(60, num("playerY"));
        play.release(Play.UP);
        play.release(Play.LEFT);
        play.press(Play.RIGHT);
        Play.waitFor(() -> num("playerX") > 40);
        play.release(Play.RIGHT);
        // One frame lets the release take effect before the position is taken as the reference.
        frames(1);
        int x = num("playerX");
        frames(3);
        assertEquals(x, num("playerX"));
    }

    @Test
    public void key0PlaysTheSkySwordForALifeAndKey5RaisesTheShieldForABomb() throws Exception {
        play = Play.start();
        play.menu();
        play.newGame(0);
        play.set("invincibleTimer", 1 << 20);
        // 48 is the key code of '0'. The sword shows state 15 and costs one life, 5 to 4.
        play.key(48);
        assertEquals(15, play.state());
        play.waitState(3);
        // The grace is set again, since the skill may have changed invincibleTimer.
        play.set("invincibleTimer", 1 << 20);
        assertEquals(4, num("lives"));
        assertTrue(flag("skillRunning", 1)); // the sword strikes for a while
        Play.waitFor(() -> !flag("skillRunning", 1));

        // 53 is the key code of '5'. The shield shows state 16, leaves bombCount at 2 and attaches
        // bar 0.
        play.key(53);
        assertEquals(16, play.state());
        assertEquals(2, num("bombCount"));
        play.waitState(3);
        assertTrue(flag("attached", 0));

        // while the shield is up neither skill starts
        play.key(53);
        play.key(48);
        assertEquals(3, play.state());
        assertEquals(2, num("bombCount"));
        assertEquals(4, num("lives"));
        // the sword needs a life to spare
        ((boolean[]) play.get("attached"))[0] = false;
        play.set("lives", 1);
        play.key(48);
        assertEquals(3, play.state());
        assertEquals(1, num("lives"));
        // the shield does not start while a life pickup is being taken in, nor either skill while
        // the plane is down
        play.set("shieldState", 0);
        // A huge fireCountdown with attackPattern 1 stands for a life pickup being taken in.
        play.set("fireCountdown", 1 << 20);
        play.set("attackPattern", 1);
        play.key(53);
        assertEquals(3, play.state());
        play.set("attackPattern", 0);
        play.set("lives", 3);
        play.set("alive", false);
        play.key(48);
        play.key(53);
        assertEquals(3, play.state());
    }

    @Test
    public void theBossComesAfterTheWavesTurnsShotDamageIntoScoreAndItsDeathEndsTheStage() throws Exception {
        play = Play.start();
        play.menu();
        play.newGame(0);
        play.set("invincibleTimer", 1 << 20);
        Play.waitFor(() -> (Boolean) play.get("waveListLoaded"));
        // Setting waveIndex to the list's length counts every wave as done, so the boss follows.
        play.set("waveIndex", ((int[]) play.get("waveList")).length); // all waves done
        Boss boss = (Boss) play.get("currentBoss");
        boss.health = 100; // a short fight
        int score = num("score");
        Play.waitFor(() -> (Boolean) play.get("bossActive") && boss.active);
        // Each point of damage adds one point of score.
        Play.waitFor(() -> boss.health < 100 && num("score") == score + 100 - boss.health);
        Play.waitFor(() -> !(Boolean) play.get("bossActive"));
        assertTrue(boss.health < 0);
        play.waitState(13);
        // previousState 5 and stage 2 show that the story pages came from the boss's death.
        assertEquals(5, (byte) (Byte) play.get("previousState"));
        assertEquals(2, (byte) (Byte) play.get("stage"));
        // The final score adds the boss's maxHealth as a bonus. health ends negative, so 100 -
        // health counts the overkill too: ending at -3 counts 103.
        assertEquals(score + 100 - boss.health + boss.maxHealth, num("score"));
        // the next story's pages lead to the next stage
        while (play.state() == 13) {
            play.key(Play.SOFT_LEFT);
        }
        assertEquals(7, play.state());
        play.waitState(3);
    }
}
