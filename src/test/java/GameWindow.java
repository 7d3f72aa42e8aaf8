import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/** The game started as its main starts it, driven with real mouse moves and clicks. */
class GameWindow {
	final Defence game;
	/** Kept so that a timer the game leaves running is not ended by the garbage collector. */
	final Timer timerAtStart;
	final Stage stage;
	private final Robot robot;

	/**
	 * FX runs first, the game is built and started on the FX thread, and the timer is read before
	 * start.
	 */
	GameWindow() {
		startFx();
		game = get(Defence::new);
		timerAtStart = game.timer;
		stage = get(() -> {
			Stage s = new Stage();
			game.start(s);
			return s;
		});
		robot = get(Robot::new);
		// Gives the window 500 ms to appear before any robot move.
		sleep(500);
	}

	static void startFx() {
		try {
			// Startup throws IllegalStateException if FX already runs, as it does for every test
			// class after the first in one JVM.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {
		}
	}

	static <T> T get(Callable<T> call) {
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		try {
			// A task that hangs for more than 10 s ends the test through the catch below.
			return task.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Assertion errors thrown on the FX thread pass on unwrapped, keeping their message.
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new AssertionError(e.getCause());
		} catch (Exception e) {
			// Covers a timeout or an interrupt of the test thread.
			throw new AssertionError(e);
		}
	}

	static void run(Runnable action) {
		get(() -> {
			action.run();
			return null;
		});
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits, checking on the FX thread, until the condition holds. */
	static void waitFor(String what, long seconds, Callable<Boolean> condition) {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
		// The condition is checked at least once before the deadline, so one that already holds
		// passes at once.
		while (!get(condition)) {
			if (System.nanoTime() > end) fail("timed out waiting for " + what);
			sleep(50);
		}
	}

	/** Moves the mouse to a point of the scene. */
	void move(double x, double y) {
		// The robot works in screen coordinates: the stage's position plus the scene's offset
		// inside the window frame.
		run(() -> robot.mouseMove(stage.getX() + stage.getScene().getX() + x, stage.getY() + stage.getScene().getY() + y));
		// 150 ms for the event to be delivered and handled.
		sleep(150);
	}

	void click(double x, double y) {
		move(x, y);
		run(() -> robot.mouseClick(MouseButton.PRIMARY));
		sleep(150);
	}

	/** Every node that the window shows; call it on the FX thread. */
	List<Node> nodes() {
		List<Node> all = new ArrayList<>();
		collect(stage.getScene().getRoot(), all);
		return all;
	}

	private static void collect(Node node, List<Node> all) {
		all.add(node);
		// Depth first, each parent before its children.
		if (node instanceof Parent) for (Node child : ((Parent) node).getChildrenUnmodifiable()) collect(child, all);
	}

	/** The shown Text node with this text, or null; call it on the FX thread. */
	Text text(String content) {
		// The first match in tree order.
		for (Node n : nodes()) if (n instanceof Text && content.equals(((Text) n).getText())) return (Text) n;
		return null;
	}

	boolean shows(String content) {
		// Safe to call from the test thread, since it moves to the FX thread.
		return get(() -> text(content) != null);
	}
}
