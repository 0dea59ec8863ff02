/*
 * Checks the boss rules: the velocity helper's arithmetic, a boss's entry slide, waits and steps
 * along its path, the wrap of its attack plan, and the easing of the boss points in a running
 * game. Boss internals such as pathIndex, path, attackPlan, planIndex and tick are private, so the
 * field helper at the end reads and writes them by reflection. The path and plan tests drive
 * Boss.update and Boss.spawnAttacks directly on a Boss built for a started game. The last test
 * instead waits on the live game loop through Play.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;

public class BossRulesTest {

    private Play play;

    /**
     * The velocity test starts no game, so play can still be null here.
     */
    @After
    public void stop() throws Exception {
        if (play != null) {
            play.stop();
        }
    }

    /**
     * The longer axis gets four times the speed and the other axis a proportional share cut toward
     * zero: 16 * 50 / 100 = 8, 12 * 30 / 60 = 6, and 4 * -10 / 30 gives -1, while equal axes both
     * get the full 8.
     */
    @Test
    public void velocityGivesFourOnTheLongerAxisAndAShareOnTheOther() {
        assertArrayEquals(new int[] {16, 8}, GameCanvas.computeVelocity(0, 0, 100, 50, 4));
        assertArrayEquals(new int[] {-16, -8}, GameCanvas.computeVelocity(100, 50, 0, 0, 4));
        assertArrayEquals(new int[] {6, -12}, GameCanvas.computeVelocity(0, 0, 30, -60, 3));
        assertArrayEquals(new int[] {-1, 4}, GameCanvas.computeVelocity(0, 0, -10, 30, 1));
        assertArrayEquals(new int[] {-8, 8}, GameCanvas.computeVelocity(5, 5, 0, 10, 2));
    }

    @Test
    public void bossSlidesInThenWaitsStepsAndWrapsAlongItsPath() throws Exception {
        play = Play.start();
        Boss boss = new Boss(play.game, (byte) 3);
        int frames = 0;
        // The 1000-update cap turns a boss that never leaves state 0 into a failed count instead
        // of an endless loop.
        while (boss.state == 0 && frames < 1000) {
            Boss.update(boss);
            frames++;
        }
        // 120 pixels high: from centre -60 down until the top edge is at 10.
        assertEquals(130, frames);
        // bossY is the centre: a top edge at 10 plus half of 120 gives 70, and one pixel per
        // update from -60 takes the 130 updates counted above.
        assertEquals(70, boss.bossY);
        assertEquals(2, boss.state);
        assertEquals(1, play.game.bossPointMode);

        // First point {-999, 40}: 40 updates in place.
        int x = boss.bossX;
        int y = boss.bossY;
        // Exactly 39 updates leave the index on the first point and the 40th moves it on, so the
        // wait counts 40 updates in place.
        update(boss, 39);
        assertEquals((byte) 0, field("pathIndex").get(boss));
        update(boss, 1);
        assertEquals((byte) 1, field("pathIndex").get(boss));
        assertEquals(x, boss.bossX);
        assertEquals(y, boss.bossY);

        // Next point {87, 18, 7}: a quarter of the velocity, once in three updates.
        int moves = 0;
        for (int i = 0; i < 6; i++) {
            // The velocity is worked out from where the boss stands before each update, so each
            // step can be compared with a quarter of it.
            int[] v = GameCanvas.computeVelocity(x, y, 87, 18, 7);
            Boss.update(boss);
            if (boss.bossX != x || boss.bossY != y) {
                assertEquals(x + v[0] / 4, boss.bossX);
                assertEquals(y + v[1] / 4, boss.bossY);
                x = boss.bossX;
                y = boss.bossY;
                moves++;
            }
        }
        // Six updates with one move in three give exactly 2 moves.
        assertEquals(2, moves);
        for (int i = 0; i < 1000 && (Byte) field("pathIndex").get(boss) == 1; i++) {
            Boss.update(boss);
        }
        // Arrival is accepted within 4 pixels on each axis, because quarter-velocity steps need
        // not land on the point exactly.
        assertTrue(Math.abs(boss.bossX - 87) <= 4 && Math.abs(boss.bossY - 18) <= 4);

        // The last point {-999, 60} wraps to the first.
        short[][][] path = (short[][][]) field("path").get(boss);
        // Puts the boss on the last point of path[1], whose wait of 60 updates must finish before
        // the index returns to 0.
        field("pathIndex").set(boss, (byte) (path[1].length - 1));
        update(boss, 60);
        assertEquals((byte) 0, field("pathIndex").get(boss));
    }

    @Test
    public void attackPlanFinishesItsLastWaitRowThenWrapsToTheFirst() throws Exception {
        play = Play.start();
        Boss boss = new Boss(play.game, (byte) 1);
        int[][] plan = (int[][]) field("attackPlan").get(boss);
        int last = plan.length - 1;
        field("planIndex").set(boss, last);
        // A negative first entry makes a wait row, and its magnitude is how many calls stay on it:
        // a row starting -5 keeps planIndex there for five calls, and the sixth moves it on.
        for (int i = 0; i < -plan[last][0]; i++) {
            Boss.spawnAttacks(boss);
        }
        assertEquals(last, field("planIndex").get(boss));
        Boss.spawnAttacks(boss);
        assertEquals(0, field("planIndex").get(boss));
        // Wrapping also resets tick to -1.
        assertEquals(-1, field("tick").get(boss));
    }

    @Test
    public void bossPointsEaseToTheirTargetsAndBackHomeInPlay() throws Exception {
        play = Play.start();
        play.menu();
        play.newGame(0);
        // Stage 1's wave list is loaded first, so only the stage-3 drawing applies.
        Play.waitFor(() -> (Boolean) play.get("waveListLoaded"));
        // Stage 3 is set only after the wave list has loaded, so the loader cannot overwrite it.
        play.set("stage", (byte) 3);
        Play.waitFor(() -> play.game.bossPointMode == 127);
        // Mode 1 starts easing toward the targets, and mode 0 marks arrival. Mode 2 eases back,
        // and 127 marks rest at home.
        play.game.bossPointMode = 1;
        Play.waitFor(() -> play.game.bossPointMode == 0);
        for (short[] p : (short[][]) play.get("bossPoints")) {
            // p[8] and p[9] hold each point's current position, which must now equal its target
            // p[2], p[3].
            assertArrayEquals(new short[] {p[2], p[3]}, new short[] {p[8], p[9]});
        }
        play.game.bossPointMode = 2;
        Play.waitFor(() -> play.game.bossPointMode == 127);
        for (short[] p : (short[][]) play.get("bossPoints")) {
            // Back home, the current position equals the start p[0], p[1].
            assertArrayEquals(new short[] {p[0], p[1]}, new short[] {p[8], p[9]});
        }
    }

    private static void update(Boss boss, int times) {
        for (int i = 0; i < times; i++) {
            Boss.update(boss);
        }
    }

    private static Field field(String name) throws Exception {
        Field f = Boss.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
