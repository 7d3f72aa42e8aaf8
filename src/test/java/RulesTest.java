/*
 * Checks single game rules on towers and monsters built directly on the FX thread, without the
 * window or clicks. Before each test, the game's static lists and counters are reset to cash 0,
 * lives 10 and not dead. Monsters are placed with at() on a 1 px path so they stay in place.
 * Towers get their targets added by hand and are made to act through handleMonsters or shoot;
 * health, cash, lives and the number of projectiles in flight are then read back on the FX thread,
 * with sleeps that let shots land or reloads pass.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.paint.Color;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, with towers and monsters built as the game builds them. */
class RulesTest {

	@BeforeAll
	static void startFx() {
		// Starts the JavaFX platform alone; no game window is opened.
		GameWindow.startFx();
	}

	@BeforeEach
	void newGame() {
		// The game keeps its state in static fields, so every test starts from these values.
		GameWindow.run(() -> {
			GenericTower.towers.clear();
			GenericMonster.monsters.clear();
			GenericProjectile.projectiles.clear();
			Defence.cash = 0;
			Defence.lives = 10;
			Defence.isDead = false;
		});
	}

	/** A monster on a path that barely moves, so that it stands at (x, y). */
	static <M extends GenericMonster> M at(double x, double y, Class<M> kind) {
		// kind needs a public constructor taking a Path; the path runs 1 px from (x, y).
		return GameWindow.get(() -> kind.getConstructor(Path.class).newInstance(new Path(new MoveTo(x, y), new LineTo(x + 1, y))));
	}

	static int health(GenericMonster m) {
		return GameWindow.get(() -> m.health);
	}

	static int flying() {
		return GameWindow.get(GenericProjectile.projectiles::size);
	}

	@Test
	void damageShortensAndRecoloursTheBarAndAKillPaysOnce() {
		NormalMonster m = at(500, 500, NormalMonster.class);
		GameWindow.run(() -> {
			QuickTower tower = new QuickTower(500, 400, 30);
			tower.getMonstersInRange().add(m);
			m.damage(25);
			// The bar is 30 px at 100 health: 75 left gives 22.5 and 25 left gives 7.5, with the
			// colour moving toward red.
			assertEquals(22.5, m.healthBar.getWidth());
			assertEquals(Color.color(0.5, 1, 0), m.healthBar.getFill());
			m.damage(50);
			assertEquals(7.5, m.healthBar.getWidth());
			assertEquals(Color.color(1, 0.5, 0), m.healthBar.getFill());
			m.damage(24);
			// 100 - 25 - 50 - 24 leaves 1.
			assertTrue(GenericMonster.monsters.contains(m), "1 health left is alive");
			m.damage(1);
			assertFalse(GenericMonster.monsters.contains(m));
			assertFalse(tower.getMonstersInRange().contains(m));
			assertEquals(5, Defence.cash);
			assertEquals("5 kr", Defence.cashText.getText());
			// Damage after death pays nothing more.
			m.damage(10);
			assertEquals(5, Defence.cash);
		});
	}

	@Test
	void reachingTheEndCostsLivesUnlessTheGameIsOver() {
		// A normal monster costs 1 (10 to 9), a big one 3 (9 to 6), and once the game is dead,
		// nothing.
		int[] livesAfter = {9, 6, 6};
		List<Class<? extends GenericMonster>> kinds = List.of(NormalMonster.class, BigMonster.class, NormalMonster.class);
		for (int i = 0; i < kinds.size(); i++) {
			if (i == 2) GameWindow.run(() -> Defence.isDead = true);
			GenericMonster m = at(100, 100, kinds.get(i));
			// Speeds up the monster's path transition so the end is reached quickly.
			GameWindow.run(() -> m.pt.setRate(1000));
			GameWindow.waitFor("the monster to reach the end", 5, () -> !GenericMonster.monsters.contains(m));
			assertEquals(livesAfter[i], Defence.lives);
			assertEquals(String.valueOf(livesAfter[i]), GameWindow.get(Defence.livesText::getText));
		}
	}

	@Test
	void sniperAimsAtABigMonsterBeforeTheFirstInRange() {
		NormalMonster normal = at(400, 300, NormalMonster.class), first = at(400, 500, NormalMonster.class),
				second = at(500, 500, NormalMonster.class);
		BigMonster big = at(500, 300, BigMonster.class);
		GameWindow.run(() -> {
			SniperTower withBig = new SniperTower(300, 300, 30), withoutBig = new SniperTower(300, 500, 30);
			withBig.getMonstersInRange().addAll(List.of(normal, big));
			withoutBig.getMonstersInRange().addAll(List.of(first, second));
			withBig.handleMonsters();
			withoutBig.handleMonsters();
		});
		GameWindow.sleep(300);
		// The sniper hits the big monster for 40 (460 down to 420) and leaves the normal one
		// whole; without a big one it hits the first listed.
		assertEquals(List.of(100, 420, 60, 100), List.of(health(normal), health(big), health(first), health(second)));
	}

	@Test
	void multiFiresAtOneToAllInRangeThenReloads() {
		List<NormalMonster> inRange = List.of(at(400, 300, NormalMonster.class), at(450, 300, NormalMonster.class),
				at(500, 300, NormalMonster.class));
		MultiTower tower = GameWindow.get(() -> new MultiTower(300, 300, 30));
		GameWindow.run(() -> tower.getMonstersInRange().addAll(inRange));
		for (int volley = 1; volley <= 10; volley++) {
			int[] before = inRange.stream().mapToInt(RulesTest::health).toArray();
			GameWindow.run(tower::handleMonsters);
			int shots = flying();
			// Each volley holds one to three shots.
			assertTrue(shots >= 1 && shots <= 3, shots + " shots");
			GameWindow.run(tower::handleMonsters);
			// A call right after a volley fires nothing.
			assertEquals(shots, flying());
			GameWindow.sleep(150);
			GameWindow.run(tower::handleMonsters);
			// The shots of a volley have landed 150 ms later, and still no new volley; the next
			// one comes 300 ms after this one.
			assertEquals(0, flying(), "a volley before the reload");
			int hit = 0;
			for (int i = 0; i < 3; i++) {
				int lost = before[i] - health(inRange.get(i));
				assertTrue(lost == 0 || lost == 5, "one shot a monster");
				if (lost == 5) hit++;
			}
			// As many monsters were hit as shots fired, so no monster took two.
			assertEquals(shots, hit);
			GameWindow.sleep(150);
		}
	}

	@Test
	void rocketDamagesEveryMonsterWithin100PxOfWhereItLands() {
		NormalMonster target = at(600, 600, NormalMonster.class), near = at(700, 600, NormalMonster.class),
				outside = at(720, 600, NormalMonster.class);
		GameWindow.run(() -> {
			RocketTower tower = new RocketTower(300, 300, 30);
			tower.rotate(600, 600);
			tower.shoot(target);
		});
		// 2300 ms lets the rocket fly and land; 75 damage reaches the monster 100 px from the
		// target but not the one 120 px away.
		GameWindow.sleep(2300);
		assertEquals(List.of(25, 25, 100), List.of(health(target), health(near), health(outside)));
	}

	@Test
	void quickAndSniperHitTheirTargetAndReloadBeforeTheNextShot() {
		// Pairs of damage and reload in ms: 7 and 150 for the quick tower, 40 and 1000 for the
		// sniper.
		int[][] damageAndReload = {{7, 150}, {40, 1000}};
		for (int[] expected : damageAndReload) {
			// Resets the game between the two kinds within this one test.
			newGame();
			NormalMonster aimed = at(400, 300, NormalMonster.class), other = at(450, 300, NormalMonster.class);
			GenericTower tower = GameWindow.get(() -> expected[0] == 7 ? new QuickTower(300, 300, 30) : new SniperTower(300, 300, 30));
			GameWindow.run(() -> {
				tower.getMonstersInRange().addAll(List.of(aimed, other));
				tower.handleMonsters();
				tower.handleMonsters();
			});
			// The second call fired nothing, so only one projectile flies.
			assertEquals(1, flying());
			GameWindow.sleep(120);
			// After 120 ms the shot has landed on the aimed monster alone.
			assertEquals(List.of(100 - expected[0], 100), List.of(health(aimed), health(other)));
			GameWindow.run(tower::handleMonsters);
			assertEquals(0, flying(), "a shot before the reload");
			// The reload time plus a 100 ms margin.
			GameWindow.sleep(expected[1] + 100);
			GameWindow.run(tower::handleMonsters);
			assertEquals(1, flying());
		}
	}
}
