/*
 * Checks play rules by calling canvas methods directly on a game whose loop is stopped: contact
 * damage against enemy and boss boxes, the shield and the grace period; shots that stop against
 * shots that pierce; and the score thresholds. Stopping the loop first means only the test writes
 * the fields, so each call's result comes from the values set just before it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules play rests on, checked on a game whose loop has been stopped. */
public class PlayRulesTest {

    private Play play;

    @Before
    public void startAndHalt() throws Exception {
        play = Play.start();
        // Once the loop has ended, the second stop in the teardown finds the thread already
        // finished.
        play.stop(); // nothing else touches the game now
    }

    @After
    public void stop() {
        play.stop();
    }

    private int num(String field) {
        return (Integer) play.get(field);
    }

    private void collide() throws Exception {
        play.call("checkCollisions", new Class<?>[0]);
    }

    private void addScore(int points) throws Exception {
        play.call("addScore", new Class<?>[] {int.class}, points);
    }

    @Test
    public void contactCostsALifeOnlyInsideTheBoxOutsideGraceAndWithoutShield() throws Exception {
        play.set("stage", (byte) 2);
        // Loads stage 2's boss, whose box the boss part of this test uses.
        play.call("manageImages", new Class<?>[] {boolean.class, int.class}, true, 2); // stage 2's boss
        play.set("playerX", 120);
        play.set("playerY", 200);
        play.set("attackLevel", 3);
        play.set("lives", 5);
        ((boolean[]) play.get("enemyActive"))[0] = true;
        ((int[]) play.get("enemyWidth"))[0] = 32;
        ((int[]) play.get("enemyHeight"))[0] = 32;
        int[] enemyX = (int[]) play.get("enemyX");
        ((int[]) play.get("enemyY"))[0] = 200 - 16 - 13; // touches: half height + hitBox[1]
        enemyX[0] = 120 + 16 + 10 + 1; // one pixel beyond half width + hitBox[0]
        collide();
        assertEquals(5, num("lives"));
        enemyX[0]--;
        collide();
        assertEquals(4, num("lives"));
        // A hit also drops attackLevel by one, 3 to 2, and starts a 60-frame grace.
        assertEquals(2, num("attackLevel"));
        assertEquals(60, num("invincibleTimer"));
        collide(); // grace after a hit
        assertEquals(4, num("lives"));

        // With the grace cleared and bar 0 attached over the player, the same contact hits the
        // shield instead.
        play.set("invincibleTimer", 0);
        play.set("effectShowing", false);
        ((boolean[]) play.get("attached"))[0] = true;
        int[] barX = (int[]) play.get("barX");
        int[] barY = (int[]) play.get("barY");
        barX[0] = 120;
        barY[0] = 200;
        collide(); // the shield takes the contact and shows the hit
        assertEquals(4, num("lives"));
        assertTrue((Boolean) play.get("effectShowing"));
        assertTrue(((boolean[]) play.get("attached"))[0]);

        ((boolean[]) play.get("attached"))[0] = false;
        ((boolean[]) play.get("enemyActive"))[0] = false;
        Boss boss = (Boss) play.get("currentBoss");
        boss.active = true;
        // The boss starts at x 83, 37 to the left, and y 241, 41 below, one pixel outside 27 + 13
        // = 40 down. The decrement to 240 makes contact.
        boss.bossX = 120 - 27 - 10; // its box: 27 + hitBox[0] across, 27 + hitBox[1] down
        boss.bossY = 200 + 27 + 13 + 1;
        collide();
        assertEquals(4, num("lives"));
        boss.bossY--;
        collide();
        assertEquals(3, num("lives"));

        play.set("invincibleTimer", 0);
        play.set("lives", 1);
        collide(); // the last life: the plane goes down
        assertEquals(0, num("lives"));
        assertFalse((Boolean) play.get("alive"));

        play.set("alive", true);
        // With damageStep 2, one hit takes both remaining lives.
        play.set("damageStep", 2); // a replay after a win: two lives a hit
        play.set("lives", 2);
        collide();
        assertEquals(0, num("lives"));
        assertFalse((Boolean) play.get("alive"));
    }

    @Test
    public void aShotThatStopsOnAnEnemyHitsNoOtherWhileAPiercingOneHitsAll() throws Exception {
        play.call("manageImages", new Class<?>[] {boolean.class, int.class}, true, 2); // the boss
        play.call("loadLevelSprites", new Class<?>[] {boolean.class, int.class}, true, 11); // hit marks
        Boss boss = (Boss) play.get("currentBoss");
        boss.active = true;
        boss.bossX = 120;
        boss.bossY = 100;
        int health = boss.health;
        int[] hp = (int[]) play.get("enemyHp");
        for (int e = 0; e < 2; e++) { // two enemies and the boss under one shot
            ((boolean[]) play.get("enemyActive"))[e] = true;
            ((int[]) play.get("enemyX"))[e] = 120;
            ((int[]) play.get("enemyY"))[e] = 100;
            ((int[]) play.get("enemyWidth"))[e] = 32;
            ((int[]) play.get("enemyHeight"))[e] = 32;
            hp[e] = 50;
        }
        // At attack level 1 a kind-0 shot takes 2 from an enemy, and a kind-1 shot takes 12 from
        // an enemy and 10 from the boss.
        play.set("attackLevel", 1);
        for (int kind = 0; kind < 2; kind++) {
            ((boolean[]) play.get("bulletActive"))[0] = true;
            ((int[]) play.get("bulletKind"))[0] = kind;
            ((int[]) play.get("bulletX"))[0] = 1200;
            ((int[]) play.get("bulletY"))[0] = 1000;
            play.call("updateBullets", new Class<?>[] {Graphics.class},
                    Image.createImage(240, 320).getGraphics());
        }
        // Enemy 0 was hit by both kinds, 2 + 12. Enemy 1 was hit only by the piercing kind 1.
        assertEquals(50 - 2 - 12, hp[0]); // kind 0 stops on the first enemy
        assertEquals(50 - 12, hp[1]); // kind 1 goes through to the next, then stops on the boss
        assertEquals(health - 10, boss.health);
    }

    @Test
    public void scoreCountsEachPriceThresholdOncePerAdditionAndResetsBelowTheFirst() throws Exception {
        // 19999 reaches no threshold, and the next 1 reaches 20000, the first.
        addScore(19999);
        assertEquals(0, (byte) (Byte) play.get("thresholdsPassed"));
        addScore(1);
        assertEquals(1, (byte) (Byte) play.get("thresholdsPassed"));
        addScore(100000); // passes 80000 and 100000 at once
        assertEquals(120000, num("score"));
        assertEquals(2, (byte) (Byte) play.get("thresholdsPassed"));
        // Two additions of zero leave the score at 120000 yet move the count from 2 to 3.
        addScore(0);
        addScore(0);
        assertEquals(3, (byte) (Byte) play.get("thresholdsPassed"));
        // 120000 - 110001 leaves 9999, below 20000, which resets the count to 0.
        addScore(-110001);
        assertEquals(0, (byte) (Byte) play.get("thresholdsPassed"));
    }
}
