/*
 * Plays one shared game window through a whole game with real mouse moves and clicks, running the
 * tests in a fixed order so that each one starts from the state the last one left: towers bought,
 * cash spent, waves under way. Before any test, listeners and an animation timer set up on the FX
 * thread record into static fields each monster that appears, each projectile class seen flying,
 * each reward shown and whether a health bar has shrunk. Later tests read those records and the
 * game's static fields through GameWindow.get or run, so that every read happens on the FX thread.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.animation.AnimationTimer;
import javafx.collections.ListChangeListener;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 2 to 9 and 12, in the order a player meets them in one game: the tower menu, buying, the
 * cursor circle, the range, the start of the waves, firing, rewards, and the win.
 */
@TestMethodOrder(OrderAnnotation.class)
class GameTest {
	/**
	 * Built when the class loads, so the game starts once and every test shares it.
	 */
	static final GameWindow window = new GameWindow();
	/** Free ground beside the path's first stretch, where the four towers are built. */
	static final double[][] SPOTS = {{200, 200}, {200, 280}, {200, 360}, {200, 440}};
	/**
	 * Parallel lists: entry i holds the class and the arrival time of the i-th monster to appear,
	 * in order.
	 */
	static final List<Class<?>> spawned = new ArrayList<>();
	static final List<Long> spawnTimes = new ArrayList<>();
	/**
	 * Every projectile class seen in any frame; as a set, repeated shots add nothing.
	 */
	static final Set<Class<?>> flown = new HashSet<>();
	/**
	 * The reward texts in the order they appeared, and the sum of their amounts.
	 */
	static final List<String> rewardsShown = new ArrayList<>();
	static int rewardsSum;
	/**
	 * Latches to true at the first frame in which some bar is shorter than the one before it, and
	 * is never reset.
	 */
	static boolean barShortened;

	@BeforeAll
	static void watchTheGame() {
		GameWindow.run(() -> {
			// Enough lives for the five waves to pass (job 12); job 10 is tested in DeathTest.
			Defence.lives = 1_000_000;
			// A monster counts when a node whose child is its body joins the monster group, so its
			// class lands in spawned in the order of arrival.
			Defence.monsterGroup.getChildren().addListener((ListChangeListener<Node>) c -> {
				while (c.next()) for (Node body : c.getAddedSubList()) for (GenericMonster m : GenericMonster.monsters)
					if (m.getBody().getParent() == body) {
						spawned.add(m.getClass());
						spawnTimes.add(System.nanoTime());
					}
			});
			Defence.rewardGroup.getChildren().addListener((ListChangeListener<Node>) c -> {
				while (c.next()) for (Node pane : c.getAddedSubList()) {
					// Each reward pane's first child holds text such as "+5"; dropping the first
					// character leaves 5 to add to the sum.
					String reward = ((Text) ((HBox) pane).getChildren().get(0)).getText();
					rewardsShown.add(reward);
					rewardsSum += Integer.parseInt(reward.substring(1));
				}
			});
			// Runs on every frame, sampling the projectiles in flight and the health bars.
			new AnimationTimer() {
				@Override
				public void handle(long now) {
					for (GenericProjectile p : GenericProjectile.projectiles) flown.add(p.getClass());
					List<Node> bars = Defence.healthBarGroup.getChildren();
					// Bars come in pairs, an even index with the node after it; the loop bound
					// skips a trailing node that has no partner.
					for (int i = 0; i + 1 < bars.size(); i += 2)
						barShortened |= ((Rectangle) bars.get(i + 1)).getWidth() < ((Rectangle) bars.get(i)).getWidth();
				}
			}.start();
		});
	}

	/** Where the menu opened at (x, y) shows item i: 127.5 px away, 45 degrees apart, the first straight above. */
	static double[] item(double x, double y, int i) {
		// An index of 0 gives -90 degrees, straight up, since screen y grows downward; item(200,
		// 200, 0) is (200, 72.5), and index 4 gives 90 degrees, straight below.
		double theta = Math.toRadians(i * 45 - 90);
		return new double[] {x + 127.5 * Math.cos(theta), y + 127.5 * Math.sin(theta)};
	}

	static void openMenu(double x, double y) {
		window.click(x, y);
		// Gives the menu 800 ms to appear before its items are read or clicked.
		GameWindow.sleep(800);
	}

	@Test
	@Order(1)
	void menuOffersTheTowersOnFreeGroundOnly() {
		double x = SPOTS[0][0], y = SPOTS[0][1];
		openMenu(x, y);
		// The array order is the item index that item() expects, so Cancel is index 4.
		String[] items = {"Quick\n100 kr", "Rocket\n150 kr", "Multi\n200 kr", "Sniper\n120 kr", "Cancel"};
		GameWindow.run(() -> {
			for (int i = 0; i < items.length; i++) {
				Text t = window.text(items[i]);
				// The item's group, which holds its price text, is centred on the item.
				Point2D centre = t.getParent().getParent().localToScene(0, 0);
				assertEquals(item(x, y, i)[0], centre.getX(), 0.5, items[i]);
				assertEquals(item(x, y, i)[1], centre.getY(), 0.5, items[i]);
				// White: with the cash the game starts with, every tower is affordable.
				assertEquals(Color.WHITE, t.getFill());
			}
		});
		double[] quick = item(x, y, 0);
		window.move(quick[0], quick[1]);
		// A second, 3 px move stays inside the item before its description is checked.
		window.move(quick[0] + 3, quick[1]);
		assertTrue(window.shows("Regular all-purpose tower\nRange: 200.0"));
		// The white circle of radius 200 matches the "Range: 200.0" in the description.
		assertTrue(GameWindow.get(() -> window.nodes().stream().anyMatch(n -> n instanceof Circle
				&& ((Circle) n).getRadius() == 200 && Color.WHITE.equals(((Circle) n).getStroke()))));

		double[] cancel = item(x, y, 4);
		window.click(cancel[0], cancel[1]);
		assertFalse(window.shows("Cancel"));
		openMenu(x, y);
		window.click(800, 700);
		assertFalse(window.shows("Cancel"), "a click beside the menu closes it");
		// (100, 300) lies on the path, where the cursor test also expects deep pink.
		window.click(100, 300);
		GameWindow.sleep(500);
		assertFalse(window.shows("Cancel"), "a click on the path opens no menu");
		// None of these clicks has placed a tower.
		assertEquals(0, GameWindow.get(GenericTower.towers::size));
	}

	@Test
	@Order(2)
	void buyingPlacesTheTowerForItsPrice() {
		Class<?>[] kinds = {QuickTower.class, RocketTower.class, SniperTower.class, MultiTower.class};
		// Menu items for the kinds above: Sniper is item 3 and Multi item 2.
		int[] items = {0, 1, 3, 2};
		// Cash after each purchase: 600 - 100 = 500, - 150 = 350, - 120 = 230, - 200 = 30.
		int[] cashAfter = {500, 350, 230, 30};
		for (int k = 0; k < kinds.length; k++) {
			double x = SPOTS[k][0], y = SPOTS[k][1];
			openMenu(x, y);
			double[] p = item(x, y, items[k]);
			window.click(p[0], p[1]);
			// A copy of k that the lambda can capture.
			int n = k;
			GameWindow.run(() -> {
				// Towers are listed in the order they were bought.
				GenericTower t = GenericTower.towers.get(n);
				assertEquals(kinds[n], t.getClass());
				assertEquals(x, t.getX());
				assertEquals(y, t.getY());
				assertTrue(window.nodes().contains(t.getBody()));
				assertEquals(cashAfter[n], Defence.cash);
				assertEquals(cashAfter[n] + " kr", Defence.cashText.getText());
			});
		}
		// 30 kr pays for no tower: the menu shows them red, and a click on one places nothing.
		openMenu(200, 600);
		assertEquals(Color.RED, GameWindow.get(() -> window.text("Quick\n100 kr").getFill()));
		double[] quick = item(200, 600, 0);
		window.click(quick[0], quick[1]);
		GameWindow.run(() -> {
			// The click closes the menu yet buys nothing: still four towers and 30 kr.
			assertNull(window.text("Cancel"));
			assertEquals(4, GenericTower.towers.size());
			assertEquals(30, Defence.cash);
			assertEquals("30 kr", Defence.cashText.getText());
		});
	}

	@Test
	@Order(3)
	void cursorCircleShowsWhereATowerMayStand() {
		assertEquals(Color.LIGHTGREEN, cursorAt(200, 120));
		assertEquals(Color.DEEPPINK, cursorAt(100, 300), "on the path");
		assertEquals(Color.DEEPPINK, cursorAt(1455, 730), "on the countdown box");
		assertEquals(Color.PURPLE, cursorAt(SPOTS[0][0], SPOTS[0][1]), "over a tower");
	}

	/**
	 * Finds the cursor circle as the one with radius 30 and opacity 0.5, returning its fill, or
	 * null if none is shown.
	 */
	private static Object cursorAt(double x, double y) {
		window.move(x, y);
		return GameWindow.get(() -> {
			for (Node n : window.nodes())
				if (n instanceof Circle && ((Circle) n).getRadius() == 30 && n.getOpacity() == 0.5) return ((Circle) n).getFill();
			return null;
		});
	}

	@Test
	@Order(4)
	void clickOnATowerTogglesItsRange() {
		// The first tower's range circle is in the scene but hidden; each click on the tower flips
		// its opacity between 0.1 and 0.0.
		Circle range = GameWindow.get(() -> GenericTower.towers.get(0).getRangeCircle());
		assertTrue(GameWindow.get(() -> window.nodes().contains(range)));
		window.click(SPOTS[0][0], SPOTS[0][1]);
		assertEquals(0.1, GameWindow.get(range::getOpacity));
		window.click(SPOTS[0][0], SPOTS[0][1]);
		assertEquals(0.0, GameWindow.get(range::getOpacity));
	}

	@Test
	@Order(5)
	void clickOnTheCountdownBoxStartsWaveOne() {
		// Wave 1 has not yet begun, so the wave can only move to 1/5 through the click on the box.
		assertEquals("0/5", GameWindow.get(Defence.waveText::getText));
		window.click(1455, 730);
		assertEquals("1/5", GameWindow.get(Defence.waveText::getText));
		assertTrue(window.shows("Wave 1"));
		assertFalse(window.shows("Click this box to begin."));
	}

	@Test
	@Order(6)
	void eachTowerFiresItsOwnProjectiles() {
		// The timeout message includes the classes seen so far.
		GameWindow.waitFor("the four towers' projectiles " + flown, 30, () -> flown.size() == 4);
		assertEquals(Set.of(QuickProjectile.class, RocketProjectile.class, MultiProjectile.class, SniperProjectile.class), flown);
	}

	@Test
	@Order(7)
	void hitsShortenTheBarAndKillsPayTheirReward() {
		GameWindow.waitFor("a shortened health bar", 30, () -> barShortened);
		GameWindow.waitFor("a kill", 30, () -> !rewardsShown.isEmpty());
		GameWindow.run(() -> {
			// The first kill pays +5, and cash equals the 30 left after buying plus every reward
			// shown.
			assertEquals("+5", rewardsShown.get(0));
			assertEquals(30 + rewardsSum, Defence.cash);
			assertEquals(Defence.cash + " kr", Defence.cashText.getText());
		});
	}

	@Test
	@Order(8)
	void waveSendsFiftyMonstersEveryTenthBigThenTheNext() {
		// Waiting for more than 50 monsters makes index 50 the first one of wave 2.
		GameWindow.waitFor("wave 2", 60, () -> "2/5".equals(Defence.waveText.getText()));
		GameWindow.waitFor("wave 2's first monster", 5, () -> spawned.size() > 50);
		GameWindow.run(() -> {
			// Indices 9, 19, 29, 39 and 49 are big: five of the fifty.
			for (int i = 0; i < 50; i++) assertEquals(i % 10 == 9 ? BigMonster.class : NormalMonster.class, spawned.get(i), "monster " + i);
			assertEquals(NormalMonster2.class, spawned.get(50));
			// Forty-nine gaps of 0.9 s give 44.1 s from the first monster to the fiftieth, within
			// 1 s.
			assertEquals(49 * 0.9, (spawnTimes.get(49) - spawnTimes.get(0)) / 1e9, 1);
		});
	}

	@Test
	@Order(9)
	void winScreenAfterTheLastWave() {
		// 330 s leaves time for the remaining waves to run.
		GameWindow.waitFor("the win screen", 330, () -> window.text("YOU ARE WIN!\nClick anywhere to restart") != null);
		GameWindow.run(() -> {
			assertEquals("5/5", Defence.waveText.getText());
			assertTrue(GenericMonster.monsters.isEmpty());
		});
	}
}
