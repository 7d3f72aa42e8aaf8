import javafx.animation.Interpolator;
import javafx.animation.PathTransition;
import javafx.animation.PauseTransition;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.util.Duration;

public class QuickProjectile extends GenericProjectile {
	
	/**
	 * Triangle shaped projectile
	 */
	private Polygon bullet;

	/**
	 * Class constructor
	 */
	public QuickProjectile(GenericTower t, GenericMonster m) {
		// One firing cycle is hitTime plus reloadTime, 70 + 150 = 220 ms, dealing 7 damage.
		this.damage 	= 7;
		this.hitTime 	= 70;
		this.reloadTime	= 150;
		this.fromTower 	= t;
		
		// when instantiated the tower goes on a respawn timer.
		t.setHasAmmo(false);

		// The projectile stays registered and drawn only until its flight finishes.
		projectiles.add(this);
		Defence.projectileGroup.getChildren().add(this.body);
		bullet = new Polygon();
		// A 10x10 triangle pointing along +x, which ORTHOGONAL_TO_TANGENT turns along the flight
		// path.
		bullet.getPoints().addAll(new Double[] {0.0, 0.0, 0.0, 10.0, 10.0, 5.0});
		bullet.setFill(Color.YELLOWGREEN);
		body.getChildren().add(this.bullet);

		pt = new PathTransition();
		pt.setDuration(Duration.millis(hitTime));
		pt.setNode(body);
		pt.setInterpolator(Interpolator.LINEAR);
		// Uses the tower's shared path, so the flight follows wherever the tower last aimed.
		pt.setPath(fromTower.getProjectilePath());
		pt.setOrientation(PathTransition.OrientationType.ORTHOGONAL_TO_TANGENT);
		pt.play();

		pt.setOnFinished(e -> {
			// The monster takes damage once the projectile has reached it.
			m.damage(damage);
			// Removed from both the list and the scene before the reload pause, so the bullet
			// disappears on impact.
			projectiles.remove(this);
			Defence.projectileGroup.getChildren().remove(body);

			// After seeing projectile hit the monster we start the cool down timer.
			PauseTransition pause = new PauseTransition();
			pause.setDuration(Duration.millis(reloadTime));

			pause.setOnFinished(ep -> {
				// Ammo returns only after the pause, never during the flight.
				t.setHasAmmo(true);
			});
			pause.play();
		});
	}
}
